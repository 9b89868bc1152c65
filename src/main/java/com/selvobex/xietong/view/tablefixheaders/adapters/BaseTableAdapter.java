/*
 * Keeps the observers of a table adapter in a DataSetObservable, so subclasses only supply cells
 * and sizes.
 */
package com.selvobex.xietong.view.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * TableAdapter base that keeps the observers and tells them when the data changes.
 */
public abstract class BaseTableAdapter implements TableAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * Subclasses call this after changing their data. A table that registered through setAdapter
     * then rebinds all its cells.
     */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
