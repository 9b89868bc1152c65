/*
 * Converts Chinese text to lowercase, toneless pinyin, either as full syllables or as initials,
 * and leaves other characters as they are. Both public methods walk the string one char at a time
 * and ask toPinyin for that char's first reading. When toPinyin returns null, they keep the char
 * itself. Every lookup uses the one output format that the static block configures.
 */
package com.selvobex.xietong.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于按拼音排序和搜索
 */
public class PingYinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 comes out as "lv".
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 全拼，小写无声调：每个汉字取第一个读音，其它字符原样保留；"项目A表" 得到 "xiangmuAbiao"
     */
    public static String getPingYin(String inputString) {
        StringBuilder sb = new StringBuilder();
        for (char c : inputString.toCharArray()) {
            String pinyin = toPinyin(c);
            sb.append(pinyin != null ? pinyin : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * 首字母：每个汉字取拼音的第一个字母，其它字符原样保留；"项目A表" 得到 "xmAb"
     */
    public static String getFirstSpell(String chinese) {
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String pinyin = toPinyin(c);
            sb.append(pinyin != null ? pinyin.charAt(0) : c);
        }
        return sb.toString();
    }

    /**
     * 汉字的第一个读音；不是汉字时为null
     */
    private static String toPinyin(char c) {
        // Chars below 0x80 are ASCII and cannot be Chinese, so they skip the library lookup.
        if (c < 0x80) {
            return null;
        }
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // A char with no known reading gives null; a char with several readings keeps only the
            // first.
            return pinyins != null && pinyins.length > 0 ? pinyins[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The failure is logged and the caller falls back to the original char.
            LogD.output("toPinyin failure: " + e.getMessage());
            return null;
        }
    }
}
