// Stand-in for the IM SDK (not served by any registry): only the members this app calls.
package com.alibaba.mobileim.aop.model;

/** An extra button of the chat reply bar. */
public class ReplyBarItem {
    private int itemId;
    private int itemImageRes;
    private String itemLabel;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemImageRes() {
        return itemImageRes;
    }

    public void setItemImageRes(int itemImageRes) {
        this.itemImageRes = itemImageRes;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }
}
