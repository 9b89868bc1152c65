/*
 * Lays out a grid of adapter-supplied cell views that scrolls both ways by pixel offsets, while
 * the first row and first column stay pinned at the top and left. bindCells pulls every cell and
 * its size from the adapter into mCells, mWidths and mHeights. onMeasure sizes each cell exactly,
 * and layoutCells places the cells, shifting body cells by mOffsetX and mOffsetY. Drags past the
 * touch slop become scrollTo calls, which clamp the offsets and re-place the cells without a new
 * layout pass, and adapter change notices rebind the cells and re-clamp the offsets.
 */
package com.selvobex.xietong.view.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.selvobex.xietong.view.tablefixheaders.adapters.TableAdapter;

/**
 * 固定表头表格: a table that scrolls both ways while its header row (row -1) and header column
 * (column -1) stay in place. Cells come from a TableAdapter; row and column -1 are the headers.
 * scrollTo(x, y) scrolls the body by pixels.
 */
public class TableFixHeaders extends ViewGroup {

    private TableAdapter mAdapter;
    /**
     * Cell views indexed [row + 1][column + 1], so the headers sit at index 0.
     */
    private View[][] mCells;
    /**
     * Index c holds the width of adapter column c - 1, so index 0 is the header column; mHeights
     * is indexed the same way by row. Both arrays are replaced on every bind.
     */
    private int[] mWidths;
    private int[] mHeights;
    /**
     * Pixels the body is scrolled right and down, kept between 0 and the table's total size minus
     * the view's size.
     */
    private int mOffsetX;
    private int mOffsetY;

    private final int mTouchSlop;
    /**
     * After each move, these keep the fractional remainder that the integer scroll step dropped.
     */
    private float mLastX;
    private float mLastY;

    private TableDrawCompleteListener mTableDrawCompleteListener;
    private MoveTableCompleteListener mMoveTableCompleteListener;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindCells();
            // The data may have shrunk, so the kept offsets are clamped against the totals that
            // bindCells has just rebuilt.
            mOffsetX = Math.max(0, Math.min(mOffsetX, sum(mWidths, mWidths.length) - getWidth()));
            mOffsetY = Math.max(0, Math.min(mOffsetY, sum(mHeights, mHeights.length) - getHeight()));
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(TableAdapter adapter) {
        // Unregistering stops the old adapter's changes from rebinding this table.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        // Clearing mCells forces a full rebuild, so no view from the old adapter is offered back
        // for reuse.
        mCells = null;
        mOffsetX = 0;
        mOffsetY = 0;
        // adapter must not be null, since it is dereferenced here.
        adapter.registerDataSetObserver(mDataSetObserver);
        bindCells();
    }

    public void setTableDrawCompleteListener(TableDrawCompleteListener listener) {
        mTableDrawCompleteListener = listener;
    }

    public void setMoveTableCompleteListener(MoveTableCompleteListener listener) {
        mMoveTableCompleteListener = listener;
    }

    /**
     * Asks the adapter for every cell, giving back the cell's current view for reuse. Children
     * are added body first, then the header row, the header column and the corner, so headers
     * are drawn and touched above the body.
     */
    private void bindCells() {
        int rows = mAdapter.getRowCount() + 1;
        int columns = mAdapter.getColumnCount() + 1;
        // Views can be reused only when the grid keeps its shape. Any change in the row or column
        // count rebuilds every child.
        boolean rebuild = mCells == null || mCells.length != rows || mCells[0].length != columns;
        View[][] cells = new View[rows][columns];
        mWidths = new int[columns];
        mHeights = new int[rows];
        for (int c = 0; c < columns; c++) {
            mWidths[c] = mAdapter.getWidth(c - 1);
        }
        for (int r = 0; r < rows; r++) {
            mHeights[r] = mAdapter.getHeight(r - 1);
            for (int c = 0; c < columns; c++) {
                // Once rebuild turns true, every later cell is asked for with null and so gets a
                // fresh view. A single changed view therefore re-adds all children.
                View old = rebuild ? null : mCells[r][c];
                cells[r][c] = mAdapter.getView(r - 1, c - 1, old, this);
                rebuild |= cells[r][c] != old;
            }
        }
        mCells = cells;
        if (rebuild) {
            // Children are re-added only on a rebuild. When every view was reused, the existing
            // children stay and just get a new layout.
            removeAllViews();
            for (int r = 1; r < rows; r++) {
                for (int c = 1; c < columns; c++) {
                    addCell(cells[r][c]);
                }
            }
            for (int c = 1; c < columns; c++) {
                addCell(cells[0][c]);
            }
            for (int r = 1; r < rows; r++) {
                addCell(cells[r][0]);
            }
            addCell(cells[0][0]);
        }
        requestLayout();
        invalidate();
    }

    private void addCell(View cell) {
        LayoutParams params = cell.getLayoutParams();
        addView(cell, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = 0;
        int totalHeight = 0;
        if (mCells != null) {
            for (int r = 0; r < mCells.length; r++) {
                for (int c = 0; c < mCells[r].length; c++) {
                    // Each cell is forced to exactly its column width and row height, whatever it
                    // asks for.
                    mCells[r][c].measure(MeasureSpec.makeMeasureSpec(mWidths[c], MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(mHeights[r], MeasureSpec.EXACTLY));
                }
            }
            totalWidth = sum(mWidths, mWidths.length);
            totalHeight = sum(mHeights, mHeights.length);
        }
        // resolveSize gives the full table size when unconstrained, the smaller of it and the
        // limit under AT_MOST, and the exact spec size under EXACTLY.
        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCells();
        if (mTableDrawCompleteListener != null) {
            mTableDrawCompleteListener.onTableDrawComplete();
        }
    }

    private void layoutCells() {
        if (mCells == null) {
            return;
        }
        int y = 0;
        for (int r = 0; r < mCells.length; r++) {
            // Header row cells stay at the top, and body rows start from their cumulative offset
            // minus the scroll. Body cells slide under the headers, which were added last and so
            // draw above them.
            int top = r == 0 ? 0 : y - mOffsetY;
            int x = 0;
            for (int c = 0; c < mCells[r].length; c++) {
                int left = c == 0 ? 0 : x - mOffsetX;
                mCells[r][c].layout(left, top, left + mWidths[c], top + mHeights[r]);
                x += mWidths[c];
            }
            y += mHeights[r];
        }
    }

    /**
     * Scrolls the body so that pixel (x, y) of it is at its top left, kept within the table.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (mCells == null) {
            return;
        }
        // Example: widths [100, 200, 200, 200] in a 400-pixel view give a total of 700, so x is
        // clamped to 0..300. At 300, the last column's right edge meets the view's right edge.
        mOffsetX = Math.max(0, Math.min(x, sum(mWidths, mWidths.length) - getWidth()));
        mOffsetY = Math.max(0, Math.min(y, sum(mHeights, mHeights.length) - getHeight()));
        // Cells are re-placed directly, without requestLayout, so scrolling skips measuring.
        layoutCells();
        invalidate();
        if (mMoveTableCompleteListener != null) {
            // The listener runs on every call, even when clamping left the offsets unchanged.
            mMoveTableCompleteListener.getFirstRowAndColumn();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move farther than the slop on either axis from the down point takes the
                // gesture from the children. Smaller moves and taps still reach the cells.
                return Math.abs(ev.getX() - mLastX) > mTouchSlop || Math.abs(ev.getY() - mLastY) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                // Returning true on down makes the following move events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left or up gives a positive delta, which increases the offset.
                int dx = (int) (mLastX - ev.getX());
                int dy = (int) (mLastY - ev.getY());
                scrollTo(mOffsetX + dx, mOffsetY + dy);
                // Example: with mLastX at 100.0 and the finger at 93.4, dx is 6 and mLastX becomes
                // 94.0, so the 0.6 remainder carries into the next move.
                mLastX -= dx;
                mLastY -= dy;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The first body row at least partly visible (0 is the first row under the header).
     */
    public int getFirstRow() {
        return firstVisible(mHeights, mOffsetY);
    }

    public int getFirstColumn() {
        return firstVisible(mWidths, mOffsetX);
    }

    /**
     * How many body rows fit, at least partly, on screen under the header row.
     */
    public int getTableScreenRow() {
        return visibleCount(mHeights, mOffsetY, getHeight());
    }

    public int getTableScreenColumn() {
        return visibleCount(mWidths, mOffsetX, getWidth());
    }

    /**
     * Returns the body index of the first item whose end passes the offset. Example: heights [50,
     * 40, 40, 40] with offset 45 reach end 40, then 80 > 45, so the result is 1.
     */
    private static int firstVisible(int[] sizes, int offset) {
        int end = 0;
        for (int i = 1; i < sizes.length; i++) {
            end += sizes[i];
            if (end > offset) {
                return i - 1;
            }
        }
        return 0;
    }

    private static int visibleCount(int[] sizes, int offset, int viewSize) {
        int first = firstVisible(sizes, offset) + 1;
        // start is the top of the first visible item relative to the body's top edge, and is zero
        // or negative. Example: heights [50, 40, 40, 40], offset 45 and view height 130 give start
        // 90 - 50 - 45 = -5 and available 80. Rows then begin at -5 and 35, both under 80, so the
        // count is 2.
        int start = sum(sizes, first) - sizes[0] - offset;
        int available = viewSize - sizes[0];
        int count = 0;
        for (int i = first; i < sizes.length && start < available; i++) {
            start += sizes[i];
            count++;
        }
        return count;
    }

    private static int sum(int[] sizes, int end) {
        int total = 0;
        for (int i = 0; i < end; i++) {
            total += sizes[i];
        }
        return total;
    }

    public interface TableDrawCompleteListener {
        void onTableDrawComplete();
    }

    public interface MoveTableCompleteListener {
        void getFirstRowAndColumn();
    }
}
