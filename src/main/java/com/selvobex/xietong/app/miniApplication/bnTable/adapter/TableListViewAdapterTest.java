/*
 * Recycler adapter for the table list screen that opens a row's destination on tap and lets rows
 * be dragged into a new order. Each drop reorders the list at once, tells the view, and sends the
 * new order to the server. If that request fails, the moved entry goes back near where it started
 * and a toast is shown. While a row is being dragged, swipe-to-refresh on the hosting
 * NetSceneRecyclerView is switched off, so the drag is not taken for a pull.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.miniApplication.bnTable.model.SetSortTableNumbersParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.SetSortTableNumbersResult;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableEntityEnum;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableListEntity;
import com.selvobex.xietong.app.miniApplication.bnTable.server.SetSortTableNumbersNetScene;
import com.selvobex.xietong.app.miniApplication.bnTable.ui.BNShareTableActivity;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.openIM.tribeCenter.ui.TribeCenterActivity;
import com.selvobex.xietong.app.storage.ProjectsSQLManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.refreshRecyclerView.NetSceneRecyclerView;

import java.util.List;

public class TableListViewAdapterTest extends RecyclerView.Adapter<TableListViewHolder> implements
		DraggableItemAdapter<TableListViewHolder> {
	/**
	 * The list passed in is kept, not copied, so addAll and drag moves also change the caller's
	 * list.
	 */
	private final List<TableListEntity> tableListEntities;
	private Context mContext;
    private final NetSceneRecyclerView recyclerView;

    public TableListViewAdapterTest(Context context, List<TableListEntity> objects, NetSceneRecyclerView recyclerView) {
		this.tableListEntities = objects;
		this.mContext = context;
        this.recyclerView = recyclerView;
	}

	public void addAll(List<TableListEntity> tableListEntities){
		// Replaces the whole contents and redraws every row.
		this.tableListEntities.clear();
		this.tableListEntities.addAll(tableListEntities);
		notifyDataSetChanged();
	}

	@Override
	public TableListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bn_table_list, parent, false);
		return new TableListViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final TableListViewHolder holder, int position) {
		holder.setData(tableListEntities.get(position));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The row's position now, not at bind time: a drag moves rows without binding them again.
				TableListEntity tableListEntity = tableListEntities.get(holder.getAdapterPosition());
				TableEntityEnum itemType = tableListEntity.getEntityTypeEnum();
				Intent intent ;
				// Each entity type opens its own screen. These are the shared tables screen, a
				// tribe center on its table tab with the project loaded from local storage by the
				// entry's id, or the table itself. Other types do nothing.
				switch (itemType){
					case SHARE_TABLE_FOLDER://发现表格
						intent = ActivityActionHelper.getIntent(mContext,BNShareTableActivity.class);
						mContext.startActivity(intent);
						break;
					case TRIBE_TABLE_FOLDER://圈子表格
						intent = ActivityActionHelper.getIntent(mContext,TribeCenterActivity.class);
						Projects project = ProjectsSQLManager.getInstance().queryProjectByProjectId(tableListEntity.getId());
						intent.putExtra("project",project);
						intent.putExtra("currentTab", TribeCenterActivity.TabsInfoEnum.TAB_TABLE);
						mContext.startActivity(intent);
						break;
					case TABLE://表格
						ActivityActionHelper.startTableActivity(mContext,tableListEntity.getProjectId(),tableListEntity.getSign(),tableListEntity.getId(),tableListEntity.getTitle());
						break;
				}
			}
		});

		final int dragState = holder.getDragStateFlags();
		// Acts only when the drag state has changed since the last bind: refresh is turned off
		// while dragging and back on afterwards.
		if (((dragState & Draggable.STATE_FLAG_IS_UPDATED) != 0)) {
			if ((dragState & Draggable.STATE_FLAG_DRAGGING) != 0) {
				recyclerView.getSwipeToRefresh().setEnabled(false);
			} else {
				recyclerView.getSwipeToRefresh().setEnabled(true);
			}
		}
	}

	@Override
	public int getItemCount() {
		return tableListEntities.size();
	}

	@Override
	public long getItemId(int position) {
		TableListEntity item = tableListEntities.get(position);
		long itemId;
		if (item == null) {
			itemId = -101;
		} else {
			// Any id other than these cases must parse as a long, or Long.parseLong throws.
			itemId = Long.parseLong(item.getId());
			if(itemId == -1){ //id为-1时换成不冲突的值
				itemId = 99;
			}
		}
		return itemId;
	}

    @Override
    public boolean onCheckCanStartDrag(TableListViewHolder holder, int position, int x, int y) {
        // Any row may start a drag from any touch point.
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
        // Remove then insert: moving 0 to 2 in [A, B, C] gives [B, C, A].
        final TableListEntity movedItem = tableListEntities.remove(fromPosition);
        // Captured for the failure callback, which may run after later moves have changed the
        // list.
        final int originalPosition = fromPosition;
        tableListEntities.add(toPosition, movedItem);
        notifyItemMoved(fromPosition, toPosition);

        ResponseListener<SetSortTableNumbersResult> listener = new ResponseListener<SetSortTableNumbersResult>() {
            @Override
            public void onStorageHandle(SetSortTableNumbersResult storageData) {
            }

            @Override
            public void onResponseSuccess(SetSortTableNumbersResult responseData) {
                LogD.output("修改排序成功");
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                LogD.output("修改排序失败");
                // The entry is looked up again because it may have shifted; if it is gone, nothing
                // is moved back. After the move above it sits at 2, is removed to give [B, C], and
                // is reinserted at min(0, 2) = 0, restoring [A, B, C].
                int currentPosition = tableListEntities.indexOf(movedItem);
                if (currentPosition >= 0) {
                    tableListEntities.remove(currentPosition);
                    // Clamped to the list size so that a list which has shrunk since still accepts
                    // the insert.
                    int restoredPosition = Math.min(originalPosition, tableListEntities.size());
                    tableListEntities.add(restoredPosition, movedItem);
                    notifyItemMoved(currentPosition, restoredPosition);
                }
                Toast.makeText(mContext, "修改排序失败", Toast.LENGTH_SHORT).show();
            }
        };
        SetSortTableNumbersParam param = new SetSortTableNumbersParam();
        // The whole list's toString is sent after every move; a failed request moves the item
        // back and tells the user.
        param.setSortNumberJson(tableListEntities.toString());
        LogD.output("sort json :"+tableListEntities.toString());
        SetSortTableNumbersNetScene netScene = new SetSortTableNumbersNetScene();
        netScene.dataHandle(param,listener);
    }

    /**
     * Lets the drag flag constants be written as Draggable.STATE_FLAG_... inside this class.
     */
    private interface Draggable extends DraggableItemConstants {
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
