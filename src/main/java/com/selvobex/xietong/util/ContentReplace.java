/*
 * Restores real line breaks in message text by replacing two marker tags, one with a single
 * newline and the other with two.
 */
package com.selvobex.xietong.util;

public class ContentReplace {

    private final static String WRAP_MARK = "\n";

    /**
     * 一次注释 换一行
     */
    private final static String SINGLE_WRAP_TAG =  "!!wjb!!";

    /**
     * 两次注释 换两行
     */
    private final static String TWICE_WRAP_TAG =  "##wjb##";

    /**
     *  将消息内容中的换行特殊标记替换成 真实换行
     */
    public static String replaceContent(String content){
        // Null passes through unchanged; replaceAll reads the tags as regular expressions, which
        // here match literally.
        if(content != null){
            content = content.replaceAll(SINGLE_WRAP_TAG, WRAP_MARK);
            content = content.replaceAll(TWICE_WRAP_TAG, WRAP_MARK + WRAP_MARK);
        }
        return content;
    }
}
