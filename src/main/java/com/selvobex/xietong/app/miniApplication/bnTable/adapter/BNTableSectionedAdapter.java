/*
 * Feeds a pinned-header list whose sections are projects and whose rows are each project's tables.
 * Section order comes from projectIdIndexList, and each section's rows come from the list mapped
 * to that id in mTableListInfoMap, so every id in the index list must be a key of the map. Each
 * header shows the project title of its first table. Each row is filled by a shared
 * BNTableCardInfo in one of two layouts, chosen by the table's goal value.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.openIM.table.main.ui.BNTableCardInfo;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.pinnedHeaderListView.SectionedBaseAdapter;

import java.util.List;
import java.util.TreeMap;

public class BNTableSectionedAdapter extends SectionedBaseAdapter {
	/**
	 * Row type values; each must stay below getItemViewTypeCount, which returns 2.
	 */
	private final int ITEM_VIEW_TYPE_EMPTY_NORMAL = 0;
	private final int ITEM_VIEW_TYPE_HAS_GOAL = 1;
	private BNTableCardInfo bnTableCardInfo;
	private List<String> projectIdIndexList;
	private TreeMap<String,List<BNTableInfo>> mTableListInfoMap;

	private final Context mContext;
	private final LayoutInflater inflater;
	public BNTableSectionedAdapter(Context context,TreeMap<String,List<BNTableInfo>> mTableListInfoMap,List<String> projectIdIndexList) {
		this.mContext = context;
		this.mTableListInfoMap = mTableListInfoMap;
		// One BNTableCardInfo serves every row and fills whichever row view is being bound.
		this.bnTableCardInfo = new BNTableCardInfo(context);
		this.projectIdIndexList = projectIdIndexList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public Object getItem(int section, int position) {
		// No item object or id is offered; rows are read straight from the map by section and
		// position.
		return null;
	}
	@Override
	public long getItemId(int section, int position) {
		return 0;
	}
	@Override
	public int getSectionCount() {
		return projectIdIndexList.size();
	}
	@Override
	public int getCountForSection(int section) {
		String projectId = projectIdIndexList.get(section);
		// A project id missing from the map makes get return null, and this line then throws.
		return mTableListInfoMap.get(projectId).size();
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		String projectId = projectIdIndexList.get(section);
		List<BNTableInfo> bnTableInfoList = mTableListInfoMap.get(projectId);

		RelativeLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout) inflator.inflate(R.layout.miniapp_table_header_item, null);
		} else {
			layout = (RelativeLayout) convertView;
		}
		LogD.output("SectionHeaderView layout = "+layout);
		((TextView)layout.findViewById(R.id.textItem)).setText(bnTableInfoList.get(0).getProjectTitle());
		// Headers and rows both get 20dp of side padding, which keeps their text aligned.
		layout.setPadding(DipUtil.dip2px(mContext,20),0,DipUtil.dip2px(mContext,20),0);
		return layout;
	}

	@Override
	public int getItemViewType(int section, int position) {
		String projectId = projectIdIndexList.get(section);
		BNTableInfo bnTableInfo = mTableListInfoMap.get(projectId).get(position);
		int itemType;
		// A null, zero or negative goal picks the plain layout; a goal of 5 picks the goal layout.
		if(bnTableInfo.getGoal() == null || bnTableInfo.getGoal() <= 0){
			itemType = ITEM_VIEW_TYPE_EMPTY_NORMAL;
		}else{
			itemType = ITEM_VIEW_TYPE_HAS_GOAL;
		}
		return itemType;
	}

	@Override
	public int getItemViewTypeCount() {
		return 2;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		String projectId = projectIdIndexList.get(section);
		BNTableInfo bnTableInfo = mTableListInfoMap.get(projectId).get(position);

		ViewholderEmptyNormal viewholderEmptyNormal = null;
		ViewholderHasGoal viewholderHasGoal = null;
		// The type decides both the layout and the holder. A recycled view is expected to come
		// from the same type, so the tag cast matches it.
		int viewType = getItemViewType(section,position);
		if (convertView == null) {
			switch (viewType) {
				case ITEM_VIEW_TYPE_EMPTY_NORMAL:
					viewholderEmptyNormal = new ViewholderEmptyNormal();
					convertView = inflater.inflate(R.layout.popupwindow_target_stauts_empty_table, parent, false);
					viewholderEmptyNormal.viewNormalContent = (RelativeLayout) convertView;
					convertView.setTag(viewholderEmptyNormal);
					break;
				case ITEM_VIEW_TYPE_HAS_GOAL:
					viewholderHasGoal = new ViewholderHasGoal();
					convertView = inflater.inflate(R.layout.popupwindow_target_stauts, parent, false);
					viewholderHasGoal.viewHasGoal = (LinearLayout) convertView;
					convertView.setTag(viewholderHasGoal);
					break;				
			}
		} else {
			switch (viewType) {
				case ITEM_VIEW_TYPE_EMPTY_NORMAL:
					viewholderEmptyNormal = (ViewholderEmptyNormal) convertView.getTag();
					break;
				case ITEM_VIEW_TYPE_HAS_GOAL:				
					viewholderHasGoal = (ViewholderHasGoal) convertView.getTag();
					break;
			}
		}
		
		switch (viewType) {
		case ITEM_VIEW_TYPE_EMPTY_NORMAL:// 进度条，没有指标的情况
			// Only the holder for the current type was set; the other stays null and is not
			// touched.
			bnTableCardInfo.initEmptyTableWeight(viewholderEmptyNormal.viewNormalContent,bnTableInfo);
			break;
		case ITEM_VIEW_TYPE_HAS_GOAL:// 进度条
			bnTableCardInfo.initTargetTableCardWeight(viewholderHasGoal.viewHasGoal,bnTableInfo);
			break;		
		}
		convertView.setPadding(DipUtil.dip2px(mContext,20),0,DipUtil.dip2px(mContext,20),0);
		return convertView;
	}


	class ViewholderEmptyNormal {
		RelativeLayout viewNormalContent;
	}

	class ViewholderHasGoal{
		LinearLayout viewHasGoal;
	}

}
