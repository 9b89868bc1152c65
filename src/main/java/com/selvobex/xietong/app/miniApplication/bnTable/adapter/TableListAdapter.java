/*
 * Array-backed recycler adapter for table list entries with drag-and-drop reordering. Any row may
 * start a drag from any point, and each move reorders the backing list and notifies the view. The
 * drag start and finish hooks do nothing.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.app.base.BaseRecyclerArrayAdapter;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableListEntity;

import java.util.List;

public class TableListAdapter extends BaseRecyclerArrayAdapter<TableListEntity> implements
        DraggableItemAdapter<TableListViewHolder> {


    public TableListAdapter(Context context, List<TableListEntity> objects) {
        super(context, objects);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public boolean onCheckCanStartDrag(TableListViewHolder holder, int position, int x, int y) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(TableListViewHolder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Reorder the adapter's list to match, then tell the view about the move.
        mObjects.add(toPosition, mObjects.remove(fromPosition));
        notifyItemMoved(fromPosition,toPosition);
    }

    // Required by the advrecyclerview version the build uses (0.11): every drop is allowed.
    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }
}
