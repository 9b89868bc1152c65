/*
 * Row holder for a draggable list. Its constructor binds the title, subtitle and icon views
 * through ButterKnife, and setData fills them from one TableListEntity. The drag library reads and
 * writes the drag-state flags through the overridden accessors, which keep them in a field.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableListEntity;

/**
 * @Description: 表格列表ViewHolder
 */

public class TableListViewHolder extends AbstractDraggableItemViewHolder {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_subtitle)
    TextView tvSubtitle;
    @Bind(R.id.iv_iconOfItem)
    ImageView ivIconOfItem;

    /**
     * Holds the last flags passed to setDragStateFlags and starts at 0.
     */
    private int mDragStateFlags;

    public TableListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void setData(TableListEntity tableListEntity){
        // A null entity changes nothing, so a reused row keeps showing the data it was last given.
        if(tableListEntity != null){
            ivIconOfItem.setImageResource(tableListEntity.getEntityTypeEnum().getIconOfTableEntity());
            tvTitle.setText(tableListEntity.getTitle());
            tvSubtitle.setText(tableListEntity.getSubTitle());
        }

    }

    @Override
    public void setDragStateFlags(int flags) {
        mDragStateFlags = flags;
    }

    @Override
    public int getDragStateFlags() {
        return mDragStateFlags;
    }


}
