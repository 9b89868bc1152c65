/*
 * Shows topic images in a grid that takes its full content height instead of scrolling, with 3 dp
 * gaps and stretched columns. A listener can take over touches that land outside any item.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.GridView;

import com.selvobex.xietong.util.DipUtil;

public class TopicShareImageGridView extends GridView {
	private Context mContext;

	public TopicShareImageGridView(Context context) {
		super(context);
		this.mContext = context;
		initGridView();
	}

	public TopicShareImageGridView(Context context, AttributeSet set) {
		super(context, set);
		this.mContext = context;
		initGridView();
	}

	public TopicShareImageGridView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		this.mContext = context;
		initGridView();
	}

	/**
	 * 初始化GridView
	 */
	public void initGridView() {
		setGravity(Gravity.CENTER);
		setHorizontalSpacing(DipUtil.dip2px(this.mContext,3));
		setVerticalSpacing(DipUtil.dip2px(this.mContext,3));
		setStretchMode(STRETCH_COLUMN_WIDTH);
	}

	/**
	 * 设置GridView不可滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is a size large enough for any content that still fits in a
		// MeasureSpec's size bits; with AT_MOST the grid measures all of its rows and leaves
		// scrolling to its parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	/* 当手指触摸不在gridview的item范围内时会回调这个接口中的这个方法*/
	public static interface OnTouchInvalidPositionListener {
		/*
		* @return  此事件的返回值
		*/
		public boolean onTouchInvalidPosition(int motionEvent);
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchInvalidPosListener == null)
			return super.onTouchEvent(event);
		// A disabled grid still consumes the event when it is clickable, but the listener is not
		// called.
		if (!isEnabled())
			return isClickable() || isLongClickable();
		//检测到触摸事件在gridview无效区域，就交给监听器处理
		final int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
		if (motionPosition == INVALID_POSITION) {
			// The grid's own touch handling still runs, then the listener decides the return
			// value, receiving only the masked action such as ACTION_UP.
			super.onTouchEvent(event);
			return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
		}

		return super.onTouchEvent(event);
	}
}
