/*
 * Maps flat list positions to pairs of section and index by walking the sections from the first.
 * Each section takes one header row plus getCountForSection items. The final BaseAdapter methods
 * go through this mapping to the abstract per-section methods, so subclasses never deal with flat
 * positions. Each lookup walks the sections again and asks for their counts again, so the counts
 * must agree across all calls made between two data changes.
 */
package com.selvobex.xietong.view.pinnedHeaderListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a sectioned list: each section is one header row followed by its items. Subclasses
 * give sections and items; the flat list positions are worked out here.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public int getItemViewType(int section, int position) {
        return 0;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Each section adds one header row: sections of 3 and 2 items give 7 rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // Header rows have no item: this returns null for them, and getItemId returns 0.
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return isSectionHeader(position) ? 0
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    /**
     * Item types come first; the header type is the one after them.
     */
    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            // With the default single item type, items are type 0 and headers type 1, which fits
            // the view type count of 2.
            return getItemViewTypeCount();
        }
        return getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final int getViewTypeCount() {
        return getItemViewTypeCount() + 1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // Positions past the end fall back to section 0.
        return 0;
    }

    /**
     * The item's index within its section, or -1 for the section's header row.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // With sections of 3 and 2 items, position 0 gives -1 (the header), 3 gives 2, 4
                // gives -1 (the header of section 1) and 6 gives 1.
                return position - start - 1;
            }
            start = end;
        }
        // Past the end this returns -1, so isSectionHeader reports such positions as headers.
        return -1;
    }
}
