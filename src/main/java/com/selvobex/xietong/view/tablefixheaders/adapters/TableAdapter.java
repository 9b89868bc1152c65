/*
 * Data source contract for a table: row and column counts, a width per column and a height per
 * row, a cell view per row and column with a reusable convertView, view types, and data-set
 * observer registration.
 */
package com.selvobex.xietong.view.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

	public static final int IGNORE_ITEM_VIEW_TYPE = -1;

	public int getRowCount();

	public int getColumnCount();

	public int getWidth(int column);

	public int getHeight(int row);

	public View getView(int row, int column, View convertView,
						ViewGroup parent);

	public int getItemViewType(int row, int column);

	public int getViewTypeCount();

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
}
