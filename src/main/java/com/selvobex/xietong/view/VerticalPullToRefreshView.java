/*
 * Lets the pull-to-refresh scroll view take over a gesture only when it moves more vertically than
 * horizontally and the content is at an edge ready for pulling, so sideways swipes stay with child
 * views.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshScrollView;

public class VerticalPullToRefreshView extends PullToRefreshScrollView
{
	
	public VerticalPullToRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}
		
	public VerticalPullToRefreshView(Context context)
	{
		super(context);
	}
	
	private int mLastMotionX;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		int y = (int) ev.getRawY();
		int x = (int) ev.getRawX();
		
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// mLastMotionY is inherited; the down position in raw screen coordinates serves as the
			// reference for the whole gesture.
			mLastMotionY = y;
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int diff;
			
			// 垂直滑动距离大于水平滑动距离时才拦截
			diff = ((y - mLastMotionY) > 0 ? y - (int) mLastMotionY : (int) mLastMotionY
					- y);
			
			int diffX = ((x - mLastMotionX) > 0 ? x - mLastMotionX : mLastMotionX
					- x);
			
			// A move of 30 px down and 10 px across while ready at an edge returns true, whereas
			// 10 down and 30 across returns false.
			if (diff > diffX && (isReadyForPullStart() || isReadyForPullEnd()))
			{
				return true;
			}
			break;
		}
		
		// Every other case returns false without calling super.
		return false;
	}
	
}
