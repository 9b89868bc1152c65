/*
 * Shows a pull-to-refresh list of tables for the project and sign given in the fragment arguments,
 * and opens a table when a row is tapped. Requests go through WJBControl. On success, the listener
 * copies the shared TableListResponse list into mTableListInfoList and notifies the adapter, which
 * renders each entry as a card through BNTableCardInfo. A pull-down reloads page 0 and replaces
 * the cached list; the pull-up handler requests the next page and appends it. onCreateView sends
 * the first request only when the cache is empty.
 */
package com.selvobex.xietong.app.openIM.table.list.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.openIM.table.list.model.TableListParam;
import com.selvobex.xietong.app.openIM.table.list.model.TableListResponse;
import com.selvobex.xietong.app.openIM.table.main.ui.BNTableCardInfo;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.DialogProgress;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TableListFragment extends Fragment {

	private PullToRefreshListView listView_table;
	private ListAdapter tableListAdapter;
	private DialogProgress progress_dialog;

	private static final int PAGE_SIZE = 10;
	/**
	 * Incremented before each pull-up request and never reset by a pull-down, so after pages 1 and
	 * 2 the next pull-up asks for page 3.
	 */
	private int pageNo = 0;
	private String mProjectId = "";
	private String mSign = "";

	private BNTableCardInfo tableInfo;

	/**
	 * Held per instance; every onCreate replaces it with a new empty list.
	 */
	private List<BNTableInfo> mTableListInfoList; /* list列表缓存*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTableListInfoList = new ArrayList<BNTableInfo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_table_list, container,
				false);

		Bundle data = getArguments();
		// getArguments must not be null; a missing "projectId" or "sign" key gives a null string.
		mProjectId = data.getString("projectId");
		mSign = data.getString("sign");
		LogD.output("--listTable == mProjectId:" + mProjectId + ";mSign:" + mSign);

		tableInfo = new BNTableCardInfo(getActivity());
		tableInfo.setBackGround(1);

		initWeight(v);
		initListener();

		// When the view is rebuilt while the list is still held, no request is sent and the cached
		// rows are shown again.
		if (mTableListInfoList == null || mTableListInfoList.size() == 0)
			requestTableList(true, 0);

		return v;
	}

	private void initWeight(View v) {
		listView_table = (PullToRefreshListView) v.findViewById(R.id.listview_table);
		// Enables only the pull-from-start gesture, which fires onPullDownToRefresh.
		listView_table.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		progress_dialog = new DialogProgress(getActivity());
		progress_dialog.setProgressTip("加载中");

		tableListAdapter = new ListAdapter(getActivity());
		listView_table.setAdapter(tableListAdapter);
	}

	private void initListener() {
		// 下拉刷新：刷新最新的数据,
		// 上拉刷新：加载历史数据,
		listView_table.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestTableList(true, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pre-increment sends the new value, so the first pull-up asks for page 1.
				requestTableList(false, ++pageNo);
			}
		});

		listView_table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Indexes the cached list at position - 1, treating position as counted with one
				// leading row before the data.
				String sign = mTableListInfoList.get(position - 1).getSign();
				String tableId = mTableListInfoList.get(position - 1).getId();
				String tableName = mTableListInfoList.get(position - 1).getTitle();
				ActivityActionHelper.startTableActivity(view.getContext(),
						mProjectId, sign, tableId, tableName);
			}
		});
	}

	/**
	 * 
	 * @param isRefresh
	 *            是否为刷新请求,如果为刷新请求则清空列表从第一页加载
	 */
	private void requestTableList(final boolean isRefresh, int pageNo) {
		// The current time in milliseconds serves as the request ID; the listener below does not
		// check it.
		long uniqueId = Calendar.getInstance().getTimeInMillis();
		IRequestResultListener listener = new IRequestResultListener() {

			@Override
			public void requestSuccess(long uniqueId) {
				// Success and failure both stop the refresh indicator and hide the progress dialog
				// before doing anything else.
				listView_table.onRefreshComplete();
				progress_dialog.dismiss();
				fillData(isRefresh);
			}

			@Override
			public void requestFaield(long uniqueId, String errorCode,
					String errorMsg) {
				listView_table.onRefreshComplete();
				progress_dialog.dismiss();

				// The toast is skipped once the fragment is detached, because getActivity then
				// returns null.
				if (getActivity() != null)
					Toast.makeText(getActivity(), "没有获取到群里的表格", Toast.LENGTH_SHORT).show();
			}

			private void fillData(boolean isRefresh) {
				// Reads the shared singleton as the latest parse left it; an empty result only
				// shows a message and leaves the current rows untouched, even on a refresh.
				if (TableListResponse.instance().getTableListInfos() == null
						|| TableListResponse.instance().getTableListInfos().size() == 0) {
					ToastUtil.showMessage("当前群没有创建的表格");
					return;
				}

				if (isRefresh) // 如果是刷新请求则清空列表
					mTableListInfoList.clear();

				// On a paging request nothing is cleared, so page 2's entries are appended after
				// page 1's.
				mTableListInfoList.addAll(TableListResponse.instance().getTableListInfos());
				tableListAdapter.notifyDataSetChanged();
			}
		};

		TableListParam requestParam = new TableListParam();
		requestParam.setProjectId(mProjectId);
		requestParam.setSign(mSign);
		requestParam.setPageNo(pageNo);
		requestParam.setPageSize(PAGE_SIZE);

		// The progress dialog appears only while no rows are shown; later requests rely on the
		// pull-to-refresh indicator.
		if (mTableListInfoList == null || mTableListInfoList.size() == 0)
			progress_dialog.show();
		WJBControl.requestTableList(uniqueId, requestParam, listener);
	}

	/**
	 * Reads mTableListInfoList directly, so changes to it appear after notifyDataSetChanged.
	 */
	private class ListAdapter extends BaseAdapter {

		public ListAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return mTableListInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTableListInfoList.get(position);
		}

		public long getItemId(int position) {
			// Every row reports ID 0; the click handler works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; each call builds a new card view for the entry.
			return tableInfo.initTargetCardView(mTableListInfoList.get(position));
		}

		private LayoutInflater mInflater;
	}

}
