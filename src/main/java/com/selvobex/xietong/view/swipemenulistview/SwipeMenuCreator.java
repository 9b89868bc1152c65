/*
 * Single-method callback interface that receives a SwipeMenu through create.
 */
package com.selvobex.xietong.view.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
