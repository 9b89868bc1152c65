/*
 * Requests the combined table list, then rebuilds the parsed result into one flat list of
 * TableListEntity rows for display. Rows are appended in a fixed order: a built-in share folder
 * with id "-1", then one folder per project, then the private tables. Each row is also put in a
 * map keyed by id. When the result carries a sort JSON array, that map is used to rebuild the list
 * in the saved order. The list and map are new for each response, so nothing carries over between
 * calls.
 */
package com.selvobex.xietong.app.miniApplication.bnTable.server;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.W3.BaseNetScene;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ComprehensiveTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.ComprehensiveTableListResult;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableEntityEnum;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TableListEntity;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComprehensiveTableListNetScene extends BaseNetScene<ComprehensiveTableListParam, ComprehensiveTableListResult>
	implements BaseNetScene.NetworkResponseDataHandler<ComprehensiveTableListResult>{

	@Override
	public void dataHandle(ComprehensiveTableListParam param, ResponseListener<ComprehensiveTableListResult> responseListener) {
		// Passing this as the data handler makes the base class run onResponseDataHandler on the
		// parsed result.
		requestNetWork(param, responseListener, this);
	}

	@Override
	public ComprehensiveTableListResult onResponseDataHandler(ComprehensiveTableListResult comprehensiveTableListResult) {
		// A null result is returned unchanged and no list is built.
		if(comprehensiveTableListResult != null) {
				Map<String, TableListEntity> tableListMap = new HashMap<String, TableListEntity>();
				// The list must exist before the three fill steps below, because they append to it
				// directly.
				comprehensiveTableListResult.setTableEntityList(new ArrayList<TableListEntity>());
				// The call order sets the unsorted display order. Since the map is keyed by id
				// alone, a later row with the same id replaces the earlier map entry, while both
				// rows stay in the list.
				putShareFolderEntityToListModel(comprehensiveTableListResult, tableListMap);
				praseProjectListToListModel(comprehensiveTableListResult, tableListMap);
				prasePrivateTablesToListModel(comprehensiveTableListResult, tableListMap);
				sortComprehensiveTableList(comprehensiveTableListResult, tableListMap);
		}
		return comprehensiveTableListResult;
	}


	protected void sortComprehensiveTableList(ComprehensiveTableListResult comprehensiveTableListResult, Map<String, TableListEntity> tableListMap){
		String sortNumberJson = comprehensiveTableListResult.getSortNumberJson();

		List<TableListEntity> tableEntityList = comprehensiveTableListResult.getTableEntityList();
		// With no sort JSON, the list keeps its build order.
		if(!TextUtils.isEmpty(sortNumberJson)) {
			tableEntityList = sortComprehensiveTableListBySortJson(tableListMap, sortNumberJson);
		}
		comprehensiveTableListResult.setTableEntityList(tableEntityList);
	}

	/**
	 * Builds a new list in the order of the saved sort keys, taking each id as the text after the
	 * last underscore; a key with no underscore gives lastIndexOf -1, so the whole key is the id.
	 * Example: keys ["a_-1","b_42","c_99"] with rows "-1" and "42" in the map give [share folder,
	 * row 42]. "c_99" is dropped because nothing maps to it, and any row not named by a key is
	 * left out.
	 */
	protected List<TableListEntity> sortComprehensiveTableListBySortJson(Map<String, TableListEntity> tableListMap, String sortNumberJson){
		List<TableListEntity> tableEntityList = new ArrayList<>();
		List<String> sortNumberList = JSON.parseArray(sortNumberJson, String.class);
		for(int i = 0; i < sortNumberList.size(); i++){
			String sortNumber = sortNumberList.get(i);
			String id = sortNumber.substring(sortNumber.lastIndexOf("_") + 1, sortNumber.length());
			TableListEntity tableListEntity = tableListMap.get(id);
			if(tableListEntity != null) {
				tableEntityList.add(tableListEntity);
			}
		}
		return tableEntityList;
	}

	protected void putShareFolderEntityToListModel(ComprehensiveTableListResult comprehensiveTableListResult, Map<String, TableListEntity> tableListMap){
		// Fixed id "-1" and empty sign. It goes into the map so that a sort key ending in "_-1"
		// can place it.
		TableListEntity shareFolderEntity = new TableListEntity("-1", "分享给我的", "公司成员分享给我的", "", TableEntityEnum.SHARE_TABLE_FOLDER);
		tableListMap.put(shareFolderEntity.getId(), shareFolderEntity);
		comprehensiveTableListResult.getTableEntityList().add(shareFolderEntity);
	}

	/**
	 * A null private-table list adds no rows. Each subtitle is the modifier's nick, a space, then
	 * the modify date as formatted by FormatUtil.dateToRelativeTime with argument 7.
	 */
	protected void prasePrivateTablesToListModel(ComprehensiveTableListResult comprehensiveTableListResult, Map<String, TableListEntity> tableListMap){

		List<ComprehensiveTableListResult.PrivateTablesEntity> privateTableList = comprehensiveTableListResult.getPrivateTables();
		if(privateTableList != null) {
			for(int i = 0; i < privateTableList.size(); i++){
				ComprehensiveTableListResult.PrivateTablesEntity privateTableEntity = privateTableList.get(i);
				String id = privateTableEntity.getId();
				String title = privateTableEntity.getTitle();
				String subTitle = privateTableEntity.getModifyUserNick() + " " + FormatUtil.dateToRelativeTime(privateTableEntity.getModifyDate(), 7);
				String sign = privateTableEntity.getSign();
				String projectId = privateTableEntity.getProjectId();
				// Private tables keep their projectId, while the folder rows use the constructor
				// without one.
				TableListEntity tableListEntity = new TableListEntity(id, title,subTitle, sign, projectId, TableEntityEnum.TABLE);
				tableListMap.put(id, tableListEntity);
				comprehensiveTableListResult.getTableEntityList().add(tableListEntity);
			}
		}

	}

	protected void praseProjectListToListModel(ComprehensiveTableListResult comprehensiveTableListResult , Map<String,TableListEntity> tableListMap){
		List<ComprehensiveTableListResult.ProjectListEntity> projectList = comprehensiveTableListResult.getProjectList();
		for(int i = 0; i < projectList.size(); i++){
			ComprehensiveTableListResult.ProjectListEntity projectEntity = projectList.get(i);
			String id = projectEntity.getId();
			String title = projectEntity.getTitle();
			// The subtitle states how many project members the folder is shared with, taken from
			// getProjectUserNumbers.
			String subTitle = "已与" + projectEntity.getProjectUserNumbers() + "个群成员共享";
			// The folder's sign comes from getMd5Sign.
			String sign = projectEntity.getMd5Sign();
			TableListEntity tableListEntity = new TableListEntity(id, title, subTitle, sign, TableEntityEnum.TRIBE_TABLE_FOLDER);
			tableListMap.put(id, tableListEntity);
			comprehensiveTableListResult.getTableEntityList().add(tableListEntity);
		}
	}


}
