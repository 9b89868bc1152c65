package com.selvobex.xietong.app.workcircle.newshare.ui;

/**
 * What is left of the old share screen: its image-source menu, still shown by the task comment
 * screen. Item 0 picks from the gallery, item 1 takes a photo.
 */
public class BaseNewShareActivityOld {

    public static String[] items = new String[]{"选择本地图片", "拍照"};
}
