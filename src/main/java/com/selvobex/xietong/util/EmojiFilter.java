package com.selvobex.xietong.util;

/**
 * 表情字符检测
 */
public class EmojiFilter {

    /**
     * 含有表情时为true：Unicode辅助平面的字符（大多数emoji，以代理对存储），以及
     * 杂项符号、装饰符号区（U+2600–U+27BF）和变体选择符 U+FE0F。中文、英文与常用标点不算。
     */
    public static boolean containsEmoji(String source) {
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (codePoint > 0xFFFF
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || codePoint == 0xFE0F) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
