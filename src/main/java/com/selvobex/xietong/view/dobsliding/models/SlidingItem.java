package com.selvobex.xietong.view.dobsliding.models;

/**
 * Describes how a vertical sliding menu moves: SIZE changes the menu's height, MOVE shifts its top
 * margin.
 */
public class SlidingItem {

    public enum SlidingType {
        SIZE, MOVE
    }

    private final SlidingType slidingType;

    public SlidingItem(SlidingType slidingType) {
        this.slidingType = slidingType;
    }

    public SlidingType getSlidingType() {
        return slidingType;
    }
}
