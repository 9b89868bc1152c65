/*
 * Callback interface, called when the sliding menu has fully expanded.
 */
package com.selvobex.xietong.view.dobsliding.events;

/**
 * Description : 当侧拉菜单完全弹出时调用的回调接口
 */
public interface OnExpandedListener {

    void onExpanded();
}
