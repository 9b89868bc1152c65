/*
 * Shows a project's tasks as a paged pull-to-refresh list and opens a task's details on tap.
 * requestData sends one page request built from projectId, pageIndex and pageSize. On success it
 * appends the shared response's task list to mTaskEntyList and refreshes TaskLVAdapter, which
 * draws its rows straight from that list. Pulling down empties the list and reloads page one, and
 * pulling up asks for the next page. isNetworkBusy is set before each request and cleared in both
 * callbacks, so only one request runs at a time.
 */
package com.selvobex.xietong.app.openIM.task.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.openIM.task.model.TribeTaskRequestParam;
import com.selvobex.xietong.app.openIM.task.model.TribeTaskResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivity;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaskListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context mContext;
	private PullToRefreshListView mListView;
	private TaskLVAdapter taskAdapter;
	/**
	 * Lives as long as the fragment, not the view, so a rebuilt view shows the items already
	 * loaded.
	 */
	private List<TaskResponseParam.TaskEnty> mTaskEntyList = new ArrayList<>();
	private long projectId = -99;
	/**
	 * One-based page number of the most recent request; the failure callback rolls back a pull-up
	 * increment.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private boolean isNetworkBusy = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View taskListView = inflater.inflate(R.layout.fragment_tasklist, null);
		initView(taskListView);
		initListener();
		// Fetches only when nothing is loaded, so a view rebuilt for an existing fragment does not
		// append the first page a second time.
		if (mTaskEntyList.size() == 0) {
			isNetworkBusy = true;
			requestData();
		}
		return taskListView;
	}

	private void initView(View view) {
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initListener() {
		/**
		 * 点击item 进入任务详情
		 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogD.output("点击未知   position=" + position + " id= " + id);
				Intent intent = ActivityActionHelper.getIntent(mContext, TaskDetailActivity.class);
				// position indexes mTaskEntyList directly, and each field goes to
				// TaskDetailActivity as its own extra rather than as one object.
				TaskResponseParam.TaskEnty task = mTaskEntyList.get(position);
				intent.putExtra("taskId", task.getTaskId());
				intent.putExtra("title", task.getTitle());
				intent.putExtra("designateUserId", task.getDesignateUserId());
				intent.putExtra("read", task.getRead());
				intent.putExtra("designateUserNick", task.getDesignateUserNick());
				intent.putExtra("receipt", task.getReceipt());
				intent.putExtra("projectId", task.getProjectId());
				intent.putExtra("operatorUserId", task.getOperatorUserId());
				intent.putExtra("dueDate", task.getDueDate());
				intent.putExtra("operatorUserNick", task.getOperatorUserNick());
				startActivity(intent);
			}
		});
		taskAdapter = new TaskLVAdapter();
		mListView.setAdapter(taskAdapter);
		mListView.setOnRefreshListener(this);
	}

	/*
	 * 请求网络数据
	 */
	private void requestData() {
		// The current time in milliseconds serves as this request's unique id for WJBControl.
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		TribeTaskRequestParam parameter = new TribeTaskRequestParam();
		parameter.setProjectId(projectId);
		parameter.setPageIndex(pageIndex);
		parameter.setPageSize(pageSize);

		IRequestResultListener listener = new IRequestResultListener() {

			@Override
			public void requestSuccess(long requestUniqueID) {
				mListView.onRefreshComplete();
				// Reads the result from the shared TribeTaskResponseParam singleton, not from the
				// callback arguments, and appends it, so pages build up in the order they load.
				mTaskEntyList.addAll(TribeTaskResponseParam.getInstance().getTaskEntyList());
				LogD.output("群任务列表     请求成功 + size = " + mTaskEntyList.size());
				taskAdapter.notifyDataSetChanged();
				isNetworkBusy = false;
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
				LogD.output("请求群任务列表失败   errCode = " + errCode + "    errMsg = " + errMsg);
				// Undoes the pull-up increment so the next pull-up asks for the same page again.
				// For example, if page 3 fails, pageIndex goes back to 2 and the next pull-up
				// requests 3. Page 1 is never lowered.
				if (pageIndex > 1)
					pageIndex--;
				mListView.onRefreshComplete();
				isNetworkBusy = false;
			}
		};
		WJBControl.getTribeTaskList(uniqueID, parameter, listener);
	}

	/*
	 * 列表 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogD.output(" 下拉刷新 ++         ");
		// The list is cleared and the page reset even while a request is in flight. In that case
		// no new request is sent, and the pending request's result fills the emptied list.
		mTaskEntyList.clear();
		taskAdapter.notifyDataSetChanged();
		pageIndex = 1;
		if (!isNetworkBusy) {// 防止重复请求，isNetworkBusy 在请求结束后复位为false
			isNetworkBusy = true;
			LogD.output("下拉刷新");
			requestData();
		}
	}

	/*
	 * 列表 上拉更新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogD.output(" 上拉更新 ++         ");
		if (!isNetworkBusy) {// 防止重复请求，isNetworkBusy 在请求结束后复位为false
			isNetworkBusy = true;
			// Incremented only when a request is actually sent, so a pull-up ignored while busy
			// does not skip a page.
			pageIndex++;
			LogD.output("上拉更新");
			requestData();
		}
	}

	/**
	 * Caches a row's view lookups and is stored as the row view's tag, so recycled rows skip
	 * findViewById.
	 */
	private static class ViewHolder {
		ImageView iv_isRead;
		ImageView iv_isReceipt;
		TextView view_Designate;
		TextView view_Operator;
        TextView view_Designate_big;
        TextView view_Operator_big;
		TextView tv_title;
		TextView tv_receiptContent;
		TextView tv_time;
	}

	private class TaskLVAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTaskEntyList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position; the click handler reads mTaskEntyList directly
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.list_tasklist_item, null);

				mViewHolder.iv_isRead = (ImageView) convertView.findViewById(R.id.iv_is_read);
				mViewHolder.iv_isReceipt = (ImageView) convertView.findViewById(R.id.iv_is_receipt);
				mViewHolder.view_Designate_big = (TextView) convertView.findViewById(R.id.view_designateUserNick_big);
                mViewHolder.view_Operator_big = (TextView) convertView.findViewById(R.id.view_operatorUserId_big);
                mViewHolder.view_Designate = (TextView) convertView.findViewById(R.id.view_designateUserNick);
                mViewHolder.view_Operator = (TextView) convertView.findViewById(R.id.view_operatorUserId);
				mViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				mViewHolder.tv_receiptContent = (TextView) convertView.findViewById(R.id.tv_receipt_content);
				mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			TaskResponseParam.TaskEnty taskEntry = mTaskEntyList.get(position);
			// Recycled rows keep whatever the previous bind set, so visibility and color are reset
			// on every bind: the small nick views are shown and the big ones hidden.
			mViewHolder.view_Operator.setVisibility(View.VISIBLE);
			mViewHolder.view_Designate.setVisibility(View.VISIBLE);
			mViewHolder.view_Operator_big.setVisibility(View.GONE);
			mViewHolder.view_Designate_big.setVisibility(View.GONE);
			mViewHolder.view_Operator.setText(FormatUtil.stringCut(taskEntry.getOperatorUserNick()));
			mViewHolder.view_Designate.setText(FormatUtil.stringCut(taskEntry.getDesignateUserNick()));
			mViewHolder.view_Designate.setText(FormatUtil.stringCut(taskEntry.getDesignateUserNick()));
			mViewHolder.view_Operator.setText(FormatUtil.stringCut(taskEntry.getOperatorUserNick()));
			mViewHolder.tv_title.setText(taskEntry.getTitle());
			String timeRel = FormatUtil.dateToRelativeTime(taskEntry.getDueDate());
			mViewHolder.tv_time.setText(timeRel);
			// 相对时间以“前”结尾表示已过截止时间
			boolean isMissTask = "前".equals(timeRel.substring(timeRel.length() - 1));
			if (isMissTask)
				mViewHolder.tv_time.setTextColor(Color.parseColor("#de603f"));
			else
				mViewHolder.tv_time.setTextColor(Color.parseColor("#999999"));
			// A read flag of 0 shows the unread marker and any other value hides it. In the same
			// way, a receipt of 0 hides the receipt icon and any other value shows it.
			if (taskEntry.getRead() == 0) {
				LogD.output("tag## " + taskEntry.getRead());
				mViewHolder.iv_isRead.setVisibility(View.VISIBLE);
			} else
				mViewHolder.iv_isRead.setVisibility(View.GONE);

			if (taskEntry.getReceipt() == 0)
				mViewHolder.iv_isReceipt.setVisibility(View.GONE);
			else
				mViewHolder.iv_isReceipt.setVisibility(View.VISIBLE);

			String left = taskEntry.getReplyAbstract();
			// An empty reply abstract shows a fixed placeholder text instead of leaving the line
			// blank.
			if ("".equals(left))
				mViewHolder.tv_receiptContent.setText("无回复");
			else
				mViewHolder.tv_receiptContent.setText(left);
			return convertView;
		}
	}
}
