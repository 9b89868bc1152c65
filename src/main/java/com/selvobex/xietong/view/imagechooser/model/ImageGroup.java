package com.selvobex.xietong.view.imagechooser.model;

import java.util.ArrayList;

/**
 * 相册: the images of one folder, named by the folder (for example "Camera").
 */
public class ImageGroup extends BaseModel {

    private final String dirName;
    private final ArrayList<String> images = new ArrayList<String>();

    public ImageGroup(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }

    /**
     * Absolute file paths, newest first.
     */
    public ArrayList<String> getImages() {
        return images;
    }
}
