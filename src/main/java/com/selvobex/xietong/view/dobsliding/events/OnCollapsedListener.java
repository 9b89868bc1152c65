/*
 * Callback interface, called when the sliding menu has fully collapsed.
 */
package com.selvobex.xietong.view.dobsliding.events;

/**
 * Description : 当侧拉菜单完全收回时调用的回调接口
 */
public interface OnCollapsedListener{

    void onCollapsed();
}
