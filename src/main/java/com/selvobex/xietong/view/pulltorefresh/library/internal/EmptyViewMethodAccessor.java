package com.selvobex.xietong.view.pulltorefresh.library.internal;

import android.view.View;

/**
 * Allows AdapterView to use the 'emptyView' set via
 * {@link EmptyViewMethodAccessor#setEmptyViewInternal(View)}
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the view to be shown when the adapter is empty.
	 *
	 * @param emptyView
	 *            - Empty View to be used
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Calls the {@link android.widget.AdapterView}s "real"
	 * 'setEmptyView(View)' method.
	 *
	 * @param emptyView
	 *            - Empty View to be used
	 */
	public void setEmptyViewInternal(View emptyView);


}
