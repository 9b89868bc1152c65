package com.selvobex.xietong.view.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text, icon and typeface setters for a pull-to-refresh loading view. Each label belongs to one
 * state: pulling, release, refreshing or last update.
 */
public interface ILoadingLayout {

	/**
	 * 处于下拉刷新状态的label
	 *
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 处于刷新状态的label
	 *
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 处于释放刷新状态的label
	 *
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 最后更新时间
	 *
	 * @param releaseLabel
	 */
	public void setLastUpdatedLabel(CharSequence releaseLabel);

	/**
	 * 设置Drawable资源
	 *
	 * @param drawable
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * 设置Typeface资源
	 *
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);
}
