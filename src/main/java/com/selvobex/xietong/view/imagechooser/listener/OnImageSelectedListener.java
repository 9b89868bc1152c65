/*
 * Callback reporting one image path and whether it is now selected.
 */
package com.selvobex.xietong.view.imagechooser.listener;

/**
 * 单个图片
 */
public interface OnImageSelectedListener {

    void onImageSeleted(String path,boolean isSelected);
}
