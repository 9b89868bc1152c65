/*
 * Shows one task's detail screen. It reads taskId and projectId from the launching intent and
 * fetches the task header and its replies through WJBControl. fillData then copies the header into
 * fields and views and appends the replies to replyList, which the nested CommentLVAdapter draws
 * as the list body under a header view. The receipt and completion buttons flip their boolean
 * flags before sending an update, and flip them back if the update fails; delete asks for
 * confirmation first. Coming back from the comment screen reloads everything, and leaving the
 * screen reports the changed flags and the newest reply's text to the caller.
 */
package com.selvobex.xietong.app.task.detail.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.BaseActionBarActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.iFlyTek.IRecordListener;
import com.selvobex.xietong.app.openIM.task.server.TaskHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.task.comment.ui.TaskCommentActivity;
import com.selvobex.xietong.app.task.comment.ui.TaskCommentFragment;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteRequestParam;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetCustomTaskInfoParam;
import com.selvobex.xietong.app.task.detail.model.GetCustomTaskInfoResponse;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetTaskDetailParam;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetTaskDetailResponse;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.app.task.receipt.model.ReceiptRequestParam;
import com.selvobex.xietong.app.task.alertTaskStatus.model.UpdateTaskStatuParam;
import com.selvobex.xietong.app.workcircle.Adapter.ImageGridViewAdapter;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicResponse;
import com.selvobex.xietong.common.IFlyTekHelper;
import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.EnumDefine;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.MD5Encrypt;
import com.selvobex.xietong.util.SaveDocumentTask;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.DialogProgress;
import com.selvobex.xietong.view.TopicShareImageGridView;
import com.selvobex.xietong.view.playPCMSound.PlayPcmSoundWeight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.XMLReader;

public class TaskDetailActivityBackUp extends BaseActionBarActivity
{

	/**
	 * Request code for the comment screen, opened both from the comment button and from a long
	 * press on a reply avatar; onActivityResult reloads only when this code returns with
	 * TaskCommentFragment.RESULTCODE_COMMENT.
	 */
	public static final int REQUESTCODE_COMMENT = 2;

	/**
	 * Result code set just before finishing after a successful delete, so the caller can tell a
	 * deleted task from an ordinary return.
	 */
	public static final int RESULTCODE_DELETE_TASK = 17;
	/**
	 * Result code used by backToPrePage when isStateHaveChange is set; the result intent then
	 * carries completeStatus, receiptStatus and latestComment.
	 */
	public static final int RESULTCODE_STATE_HAVE_CHANGE = 1001;

	private View mReceipt;
	private View mCancel;
	private View mFinish;
	private ListView mLVComment;
	private TextView mBack;
	private LinearLayout mBtnComment;
	private TextView mTVContentShort;
	private TextView mTVAssign;
	private TextView mTVPerformer;
	private TextView mTVTimeShort;
	private CommentLVAdapter mCommentLVAdapter;
	private IFlyTekHelper flyTekHelper;
	private DialogProgress dialog;
	// 当前的TaskID
	private long taskId;
	private String mTaskTitle;
	private String mDesignateUserNick;
	private String mOperatorUserNick;
	private String mDueDate;
	private int mTaskType;
	/**
	 * Receipt flag from the task header, held as a long. It starts at 1, so the title bar first
	 * shows the receipted image, and getTaskEnty narrows it to an int.
	 */
	private long receipt;
	private long projectId;
	/**
	 * Completion and receipt flags match the header after fillData and are toggled by the
	 * title-bar buttons before each request is sent.
	 */
	private boolean completeStatus;
	private boolean receiptStatus;
	private PlayPcmSoundWeight btn_playPcmSound;
	private TextView tv_tribeLabel;
	private TextView tv_tribeName;
	private TextView tv_taskReadStatus;
	/**
	 * Set by any receipt, completion or comment reload; backToPrePage sets a result only when it
	 * is true.
	 */
	private boolean isStateHaveChange;
	//自定义任务
	SimpleAdapter customTaskListAdapter;
	private ListView lv_customTaskInfo;
	List<Map<String, String>> customTaskInfoList = new ArrayList<Map<String, String>>();
	/**
	 * Length in characters of the longest custom column title seen so far, applied as the ems
	 * width of every title cell so the content column lines up; it is only ever raised, never
	 * lowered.
	 */
	int customColMaxEms = 0;
	// 分页
	private int pageSize;
	/**
	 * Paging values sent with every detail request; the constructor fixes them at page 1 with size
	 * 2, and nothing in this class changes them.
	 */
	private int pageIndex;

	private long mOperatorUserId;

	private long mDesignateUserId;

	private int mReadState;

	public TaskDetailActivityBackUp()
	{
		pageSize = 2;
		pageIndex = 1;
		receipt = 1;
		completeStatus = false;
		receiptStatus = false;

		mReadState = 0;
		mOperatorUserId = 0;
		mDesignateUserId = 0;
		projectId = 0;

		isStateHaveChange = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskdetail);
		getSupportActionBar().hide();

		// Both ids default to 0 when the launcher does not pass them.
		Intent intent = getIntent();
		taskId = intent.getLongExtra("taskId", 0);
		projectId = intent.getLongExtra("projectId", 0);
		mContext = this;

		// The progress dialog is built once and reused by the detail, completion and delete
		// requests; cancelTask replaces its tip text.
		if (dialog == null)
		{
			dialog = new DialogProgress(mContext, R.style.ProgressDialog);
			dialog.setProgressTip("来看看这个任务");
		}

		// Views and listeners must exist before the request, because its success callback writes
		// straight into them.
		initView();
		initListener();

		requestTaskDetailInfo();

	}

	private void initView()
	{
		initTitleBarView();
		mLVComment = (ListView) findViewById(R.id.lv_comment);
		// The header view is added before the adapter is set, which ListView needs on older
		// Android versions for the header to appear.
		initHeaderView();

		mBtnComment = (LinearLayout) findViewById(R.id.btn_comment);
		tv_tribeLabel = (TextView) findViewById(R.id.tv_tribeLabel);
		tv_tribeName = (TextView) findViewById(R.id.tv_tribeName);

		mCommentLVAdapter = new CommentLVAdapter();
		mLVComment.setAdapter(mCommentLVAdapter);
	}

	private void initTitleBarView()
	{
		mBack = (TextView) findViewById(R.id.tv_back_preActivity);
		mReceipt = findViewById(R.id.receipt);
		// receipt still holds its constructor value here, so this picks the receipted image until
		// fillData calls setReceiptState with the server value.
		mReceipt.setBackgroundResource(receipt == 0 ? R.drawable.task_top_receipt_not : R.drawable.task_top_receipt_on);
		mFinish = findViewById(R.id.task_finish);
		mCancel = findViewById(R.id.cancel);
	}

	private void initHeaderView()
	{
		View lvHead = View.inflate(mContext, R.layout.layout_task_detail_header, null);
		mTVContentShort = (TextView) lvHead.findViewById(R.id.tv_content_short);
		mTVAssign = (TextView) lvHead.findViewById(R.id.tv_assign);
		mTVPerformer = (TextView) lvHead.findViewById(R.id.tv_performer);
		mTVTimeShort = (TextView) lvHead.findViewById(R.id.tv_time_short);
		tv_taskReadStatus = (TextView) lvHead.findViewById(R.id.tv_taskReadStatus);
		btn_playPcmSound = (PlayPcmSoundWeight) lvHead.findViewById(R.id.btn_playPcmSound);

		mLVComment.addHeaderView(lvHead);
	}

	private void initListener()
	{
		mBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Analytics events are logged through MobclickAgent before each action runs.
				MobclickAgent.onEvent(mContext, "Task_TaskDetail_Back");
				LogD.output("返回返回");
				backToPrePage();
			}
		});
		mTVAssign.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				toPersonalProfileAcitivity(mContext, mDesignateUserId);
			}
		});
		mTVPerformer.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				toPersonalProfileAcitivity(mContext, mOperatorUserId);
			}
		});
		mBtnComment.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				MobclickAgent.onEvent(mContext, "Task_TaskDetail_Comment");
				// The comment screen gets projectId and taskId and is started for a result, so a
				// new comment can trigger a reload.
				Intent intent = ActivityActionHelper.getIntent(mContext, TaskCommentActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("taskId", taskId);
				startActivityForResult(intent, REQUESTCODE_COMMENT);
			}
		});
		mReceipt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				MobclickAgent.onEvent(mContext, "Task_TaskDetail_Receipt");
				// The flag is flipped before the request so receiptTask sends the new value; its
				// failure callback flips it back.
				receiptStatus = !receiptStatus;
				receiptTask();
				isStateHaveChange = true;
			}
		});
		mFinish.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				MobclickAgent.onEvent(mContext, "Task_TaskDetai_Finish");
				// Same order as the receipt button: the flag flips first and completeTask restores
				// it if the request fails. The button image changes only on success.
				isStateHaveChange = true;
				completeStatus = !completeStatus;
				completeTask();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The dialog wording depends on who assigned the task. If the current user is not
				// the assigner, the task was assigned to them by mDesignateUserNick; otherwise the
				// current user assigned it to mOperatorUserNick.
				long myselfID = WJBDataManager.getLoginResponseInfo().getId();
				String title;
				if (myselfID != mDesignateUserId)
				{
					title = "确定要删除" + mDesignateUserNick + "给您派的任务吗?";
				}
				else
				{
					title = "确定要删除您给" + mOperatorUserNick + "派的任务吗?";
				}
				new AlertDialog.Builder(mContext).setTitle(title).setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{
								MobclickAgent.onEvent(mContext, "Task_TaskDetail_CancelTask");
								cancelTask();
							}
						}).show();
			}
		});
	}

	private void toPersonalProfileAcitivity(Context mContext, long userId)
	{
		ActivityActionHelper.startPersonalProfileActivity(mContext, userId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is handled entirely by backToPrePage, which already finishes, so false is returned
		// instead of passing the event on; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			backToPrePage();
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	private void backToPrePage()
	{
		// When nothing changed, no result is set, so the caller gets the activity's default
		// result.
		if (isStateHaveChange)
		{
			Intent intent = new Intent();
			StringBuffer sb = new StringBuffer();

			// Only the last reply in replyList is summarised. Each of its text parts is appended
			// with a trailing newline and other part types are skipped, so parts "ok" and "done"
			// give "ok\ndone\n". An empty replyList gives an empty string.
			if (replyList.size() - 1 >= 0)
			{
				GetTaskDetailResponse.TaskReplyInfo replyInfo = replyList.get(replyList.size() - 1);
				List<GetTaskDetailResponse.TaskReplyInfo.TaskReplyContentInfo> contentInfoList = replyInfo.getContentInfoList();
				for (GetTaskDetailResponse.TaskReplyInfo.TaskReplyContentInfo taskReplyContentInfo : contentInfoList)
				{
					if ("text".equals(taskReplyContentInfo.getType()))
					{
						sb.append(taskReplyContentInfo.getText()).append("\n");
					}
				}
			}

			intent.putExtra("completeStatus", completeStatus);
			intent.putExtra("receiptStatus", receiptStatus);
			intent.putExtra("latestComment", sb.toString());
			setResult(RESULTCODE_STATE_HAVE_CHANGE, intent);
		}
		finish();
	}

	private void requestTaskDetailInfo()
	{
		// uniqueID is the current time in milliseconds and only tags this request for the
		// listener.
		dialog.show();
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		GetTaskDetailParam param = new GetTaskDetailParam();
		param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
		param.setPageIndex(pageIndex);
		param.setPageSize(pageSize);
		param.setProjectId(projectId);
		param.setTaskId(taskId);
		param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
		// The signature is MD5Encrypt.md5Sign over taskId, companyId and projectId joined by
		// underscores; task 5, company 7 and project 0 sign the text "5_7_0".
		param.setMd5Sign(MD5Encrypt.md5Sign(taskId + "_" + WJBDataManager.getLoginResponseInfo().getCompanyId()
				+ "_" + projectId));

		IRequestResultListener listener = new IRequestResultListener()
		{
			@Override
			public void requestSuccess(long requestUniqueID)
			{
				// fillData reads from WJBDataManager, which the request fills before calling back.
				// The custom-field request is chained here so it runs only after the detail
				// request succeeded.
				fillData();
				requestCustomTaskInfo();
				// The group label and name are made visible for every project id except -99.
				if (projectId != -99)
				{
					tv_tribeLabel.setVisibility(View.VISIBLE);
					tv_tribeName.setVisibility(View.VISIBLE);
				}
				dialog.dismiss();
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg)
			{
				// On failure the views keep whatever they showed before, and nothing is retried.
				dialog.dismiss();
				ToastUtil.showMessage("任务详细信息获取失败");
				LogD.output("   请求任务详细信息失败;errCode:" + errCode + ";errMsg:" + errMsg);
			}
		};

		WJBControl.requestGetDetailTask(uniqueID, param, listener);

	}

	/**
	 * 获取当前任务编辑的自定义任务
	 */
	private void requestCustomTaskInfo()
	{
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		IRequestResultListener listener = new IRequestResultListener() {
			@Override
			public void requestSuccess(long requestUniqueID) {
				// The response is read from the shared GetCustomTaskInfoResponse instance that the
				// request filled.
				GetCustomTaskInfoResponse.CustomTaskInfo customTaskInfo = GetCustomTaskInfoResponse.instance().getCustomTaskInfo();
				// 解析
				customTaskInfoList = parseToCustomTaskMap(customTaskInfo);
				LogD.output("showCustomDetail :" + customTaskInfoList);

				// The adapter is notified only when one exists and the parsed list has rows; an
				// empty result leaves the list as it was.
				if (customTaskInfoList != null && customTaskInfoList.size() != 0 && customTaskListAdapter != null) {
					customTaskListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
				LogD.output("请求自定义任务信息失败");
			}
		};
		GetCustomTaskInfoParam param = new GetCustomTaskInfoParam();
		param.setProjectId(projectId);
		param.setTaskId(taskId);
		WJBControl.requestGetCustomTaskDetail(uniqueID, param, listener);
	}

	private void setCustomTaskListAdapter() {
		// Maps each row's taskTitle value to the title view and its taskContent value to the
		// content view.
		customTaskListAdapter = new SimpleAdapter(this,
				customTaskInfoList, R.layout.layout_custom_task_item,
				new String[]{"taskTitle", "taskContent"},
				new int[]{R.id.tv_customTask_title, R.id.tv_customTask_content});
		customTaskListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// Returning false hands the view back to SimpleAdapter's default text binding,
				// which is what happens for non-empty content.
				boolean isSetData = false;
				// Every title gets the same ems width, customColMaxEms, so the content column
				// starts at one x position.
				if (view.getId() == R.id.tv_customTask_title) {
					((TextView) view).setEms(customColMaxEms);
					((TextView)view).setText(textRepresentation);
					isSetData = true;
				} else {
					LogD.output("textRepresentation = " +
							textRepresentation + ";isEmpty = "
							+ TextUtils.isEmpty(textRepresentation));
					// Missing content, including the null from getCustomTaskContentFromList, is
					// shown as a grey placeholder instead of blank text.
					if (TextUtils.isEmpty(textRepresentation)) {
						((TextView)view).setText("(无)");
						((TextView)view).setTextColor(Color.parseColor("#999999"));
						isSetData = true;
					}
				}
				return isSetData;
			}
		});

		lv_customTaskInfo.setAdapter(customTaskListAdapter);
	}


	private List<Map<String, String>> parseToCustomTaskMap(GetCustomTaskInfoResponse.CustomTaskInfo customTaskInfo) {
		List<Map<String, String>> customTaskList = new ArrayList<Map<String, String>>();
		// 自定义任务
		List<GetCustomTaskInfoResponse.TaskColListEntity> taskColList = customTaskInfo.getTaskColList();
		// 自定义任务内容
		List<GetCustomTaskInfoResponse.TaskContentListEntity> taskContentList = customTaskInfo.getTaskContentList();
		// Columns keep the server order. Each column's content is found by matching its sortNo
		// against the content entries' colId.
		for (int i = 0; i < taskColList.size(); i++) {
			GetCustomTaskInfoResponse.TaskColListEntity taskCol = taskColList.get(i);
			int sortNo = taskCol.getSortNo();
			String customTaskTitle = taskCol.getTitle();
			// 内容
			String customTaskContent = getCustomTaskContentFromList(taskContentList, sortNo);
			// 处理标题对齐
			if (customTaskTitle.length() > customColMaxEms) {
				customColMaxEms = customTaskTitle.length();
			}

			// 不显示默认字段
			if (taskCol.getIsDefault() == 1) {
				continue;
			}

			Map<String, String> taskColMap = new HashMap<String, String>();
			taskColMap.put("taskTitle", customTaskTitle);
			taskColMap.put("taskContent", customTaskContent);

			customTaskList.add(taskColMap);
		}

		LogD.output("customColMaxEms = " + customColMaxEms);
		return customTaskList;
	}

	/**
	 * 得到对应自定义任务的内容
	 *
	 * @param taskCotentList
	 * @param sortNo
	 * @return
	 */
	private String getCustomTaskContentFromList(List<GetCustomTaskInfoResponse.TaskContentListEntity> taskCotentList, int sortNo) {
		// Linear search: the first entry whose colId equals sortNo wins, and null is returned when
		// none matches.
		for (int i = 0; i < taskCotentList.size(); i++) {
			GetCustomTaskInfoResponse.TaskContentListEntity taskContentEntity = taskCotentList.get(i);
			if (sortNo == taskContentEntity.getColId()) {
				return taskContentEntity.getStrContent();
			}
		}
		return null;
	}

	private void fillData()
	{
		// Reads the header from the shared response held by WJBDataManager, so it must run after a
		// successful detail request.
		GetTaskDetailResponse.GetTaskDetailHeaderInfo taskHeadInfo = WJBDataManager.getTaskDetailResponseInfo()
				.getTaskHeaderInfo();
		mTaskTitle = taskHeadInfo.getTitle();
		mDesignateUserNick = taskHeadInfo.getDesignateUserNick();
		mOperatorUserNick = taskHeadInfo.getOperatorUserNick();
		mDueDate = taskHeadInfo.getDueDate();
		receipt = taskHeadInfo.getReceipt();
		mOperatorUserId = taskHeadInfo.getOperatorId();
		mTaskType = taskHeadInfo.getmTaskType();

		// Replies are appended, not replaced, so a reload must clear replyList first, as
		// onActivityResult does.
		replyList.addAll(WJBDataManager.getTaskDetailResponseInfo().getGetTaskInfoList());

		LogD.output("##-- taskHeadInfo:" + taskHeadInfo);
		mTVContentShort.setText(mTaskTitle);
		mTVAssign.setText(mDesignateUserNick);
		mTVPerformer.setText(mOperatorUserNick);
		// An empty due date shows the no-deadline label; the inner check reads the same header
		// value that mDueDate was copied from.
		mTVTimeShort.setText(TextUtils.isEmpty(mDueDate) ? (TextUtils.isEmpty(taskHeadInfo.getDueDate()) ? "无期限任务"
				: taskHeadInfo.getDueDate()) : mDueDate);

		mCommentLVAdapter.notifyDataSetChanged();

		String taskReadStatus = getTaskReadStatus();

		// The task-level read badge is shown only to the user who assigned the task, and only when
		// getTaskReadStatus found a status.
		if (!TextUtils.isEmpty(taskReadStatus)
				&& LoginResponse.instance().getId() == taskHeadInfo.getDesignateUserId())
		{
			// The unread label gets the highlighted background and light text colour; the read
			// label keeps the layout's styling.
			if ("未读".equals(taskReadStatus))
			{
				tv_taskReadStatus.setBackgroundResource(R.drawable.fillet_notifytext_normal);
				tv_taskReadStatus.setTextColor(getResources().getColor(R.color.light_color));
			}

			tv_taskReadStatus.setVisibility(View.VISIBLE);
			tv_taskReadStatus.setText(taskReadStatus);

		}
		else
		{
			tv_taskReadStatus.setVisibility(View.GONE);
		}

		//声音文件
		if (!TextUtils.isEmpty(taskHeadInfo.getVoiceFile()))
		{
			btn_playPcmSound.setVisibility(View.VISIBLE);
			// The header voice clip is cached under a path built from the task id, such as
			// TaskDetails/12_titlePcmSound.mp3 for task 12, and the widget gets that path together
			// with the remote file.
			btn_playPcmSound.setFileName(FileManager.getPcmSoundPath("TaskDetails/" + taskHeadInfo.getTaskId()
					+ "_titlePcmSound.mp3"), taskHeadInfo.getVoiceFile());
		}
		else
		{
			btn_playPcmSound.setVisibility(View.GONE);
		}

		// Only a value of 1 sets each flag to true; any other value counts as false.
		completeStatus = (taskHeadInfo.getOperationStatus() == 1);
		receiptStatus = (taskHeadInfo.getReceipt() == 1);
		setCompleteState(completeStatus);
		setReceiptState(receiptStatus);

		// mDesignateUserId is assigned after the views are filled; the delete dialog and
		// getTaskEnty read the value from this response.
		mDesignateUserId = taskHeadInfo.getDesignateUserId();
	}

	/**
	 * Gives the read state of the task itself, taken from status entries with replyId 0. The first
	 * such entry in list order decides: relatedPeopleRead 0 returns the unread label and 1 returns
	 * the read label. Returns an empty string when the list is null or empty, or when no entry
	 * matches.
	 */
	private String getTaskReadStatus()
	{
		List<GetTaskDetailResponse.TaskReadStatus> taskReadStatusList = GetTaskDetailResponse.instance().getTaskReadStatusList();
		if (taskReadStatusList == null || taskReadStatusList.size() == 0)
			return "";
		List<GetTaskDetailResponse.TaskReadStatus> taskReadStatusListReplyID0 = new ArrayList<GetTaskDetailResponse.TaskReadStatus>();
		List<GetTaskDetailResponse.TaskReadStatus> taskReadStatusListReadPeopleReplyID0 = new ArrayList<GetTaskDetailResponse.TaskReadStatus>();
		for (GetTaskDetailResponse.TaskReadStatus taskReadStatus2 : taskReadStatusList)
		{
			if (taskReadStatus2.getReplyId() == 0 && taskReadStatus2.getRelatedPeopleRead() == 0)
			{
				return "未读";
			}
			if (taskReadStatus2.getReplyId() == 0 && taskReadStatus2.getRelatedPeopleRead() == 1)
			{
				return "已读";
			}
		}
		return "";
	}

	/**
	 * Draws replyList with one row per reply. Each row's content is rebuilt on every getView, so
	 * recycled rows carry no leftover content views.
	 */
	private class CommentLVAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return replyList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return replyList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			// ViewHolder caches the row's child views in the row's tag, so recycled rows skip
			// findViewById.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_task_comment, null);
				viewHolder.headIcon = (CVCirclePictureView) convertView.findViewById(R.id.iv_avatar);
				viewHolder.nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
				viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.model = (TextView) convertView.findViewById(R.id.tv_model);
				viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.content_layout);
				viewHolder.tv_readStatus = (TextView) convertView.findViewById(R.id.tv_readStatus);
				viewHolder.mLLayoutAttachment = (LinearLayout) convertView.findViewById(R.id.llayout_attachment);

				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final GetTaskDetailResponse.TaskReplyInfo reply = replyList.get(position);
			String userIcon = reply.getReply_userIcon();
			long userID = reply.getCreate_by_user_id();
			// When the reply carries no icon, the local user table is asked for one by the
			// author's id.
			if (userIcon == null)
			{
				userIcon = WJBUserSQLManager.getInstance().getUsersIconByUserID(userID);
			}
			LogD.output("taskDetailActivity position = " + position + ";userIcon = " + userIcon);
			ImageLoaderHelper.displayImageAvatar(userIcon, viewHolder.headIcon);

			viewHolder.headIcon.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					toPersonalProfileAcitivity(mContext, reply.getCreate_by_user_id());
				}
			});

			// A long press on an avatar starts voice input, and the recognised text opens the
			// comment screen addressed to that reply's author.
			viewHolder.headIcon.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					long notifyUserID = reply.getCreate_by_user_id();
					String notifyUserName = reply.getCreate_username();
					go2CommentTask(notifyUserID, notifyUserName);
					// Returning true consumes the long press, so the click listener does not
					// fire when the finger is lifted.
					return true;
				}
			});

			viewHolder.nickName.setText(replyList.get(position).getCreate_username());
			viewHolder.time.setText(replyList.get(position).getGmt_create());

			initReadStatusText(position, viewHolder, reply);

			viewHolder.model.setVisibility(View.GONE);

			// Content views are cleared first because a recycled row still holds the previous
			// reply's views.
			viewHolder.llContent.removeAllViews();
			int audIndex = 0;
			List<String> urls = new ArrayList<String>();
			StringBuffer sb = new StringBuffer();
			for (GetTaskDetailResponse.TaskReplyInfo.TaskReplyContentInfo replyContentInfo : reply.getContentInfoList())
			{
				// audIndex counts every content part, not just audio, so it is the part's 1-based
				// position; an audio part after one text part in reply 40 is cached as
				// TaskDetails/40_descSound_2.mp3.
				audIndex++;
				TextView tvContent = new TextView(mContext);
				tvContent.setTextColor(Color.parseColor("#444444"));

				if ("text".equals(replyContentInfo.getType()))
				{
					tvContent.setText(replyContentInfo.getText());

					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					viewHolder.llContent.addView(tvContent, layoutParams);
				}

				if ("aud".equals(replyContentInfo.getType()))
				{
					PlayPcmSoundWeight soundWeight = new PlayPcmSoundWeight(TaskDetailActivityBackUp.this);

					LogD.output("pcm_path"
							+ ("TaskDetails/" + reply.getReplyId() + "_descSound_" + audIndex + ".mp3"));
					soundWeight.setFileName(FileManager.getPcmSoundPath("TaskDetails/" + reply.getReplyId()
							+ "_descSound_" + audIndex + ".mp3"), replyContentInfo.getAudioLink());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(DipUtil.dip2px(TaskDetailActivityBackUp.this, 10), 0,
							DipUtil.dip2px(TaskDetailActivityBackUp.this, 10), 0);
					soundWeight.setLayoutParams(params);
					LogD.output("~~ content.getAudioLength(): " + replyContentInfo.getAudioLength());
					soundWeight.setSoundLength("" + replyContentInfo.getAudioLength());
					viewHolder.llContent.addView(soundWeight);
				}

				// Image links are only collected here and are shown together in the grid below.
				if ("image".equals(replyContentInfo.getType()))
				{
					urls.add(replyContentInfo.getImageLink());
				}
			}

			// A three-column grid is added after the text and audio views in every row, holding
			// the collected image links, possibly none.
			TopicShareImageGridView gridView = new TopicShareImageGridView(TaskDetailActivityBackUp.this);
			gridView.setGravity(Gravity.CENTER);
			gridView.setHorizontalSpacing(10);
			gridView.setVerticalSpacing(10);
			gridView.setNumColumns(3);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			viewHolder.llContent.addView(gridView, new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageGridViewAdapter imageAdapter = new ImageGridViewAdapter(urls, TaskDetailActivityBackUp.this);
			gridView.setAdapter(imageAdapter);

			// Attachments go into their own container, which is cleared for the same reason as the
			// content views.
			viewHolder.mLLayoutAttachment.removeAllViews();
			//附件列表
			List<TopicResponse.TopicAttachmentInfo> attachmentList = getAttachmentList(position);
			LogD.output("## TopicDetailAcitvity attachmentList.size  =   " + attachmentList.size());
			for (final TopicResponse.TopicAttachmentInfo attachmentInfo : attachmentList)
			{
				LogD.output("## TopicDetailAcitvity attachmentList  " + attachmentInfo);
				if (TextUtils.isEmpty(attachmentInfo.getSuffix()))
				{
					continue; //后缀名为空则忽略该附件
				}
				LogD.output("## TopicDetailAcitvity attachmentList.filename = " + attachmentInfo.getFilename());
				View viewAttachmentInfo = View.inflate(mContext, R.layout.view_documentinfo, null);
				ImageView iv_document_icon = (ImageView) viewAttachmentInfo.findViewById(R.id.iv_document_icon);

				Bitmap iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.document_icon);
				iv_document_icon.setImageBitmap(iconBitmap);

				TextView tv_document_name = (TextView) viewAttachmentInfo.findViewById(R.id.tv_document_name);
				tv_document_name.setText(attachmentInfo.getFilename());

				TextView tv_document_size = (TextView) viewAttachmentInfo.findViewById(R.id.tv_document_size);
				// The file size is printed as received, with a K suffix.
				tv_document_size.setText(String.valueOf(attachmentInfo.getFilesize()) + "K");
				viewHolder.mLLayoutAttachment.addView(viewAttachmentInfo);
				viewAttachmentInfo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						Toast.makeText(mContext, "文件下载中,请稍等", Toast.LENGTH_SHORT).show();
						// Each tap starts a new SaveDocumentTask with the attachment's url and
						// file name.
						SaveDocumentTask task = new SaveDocumentTask(mContext);
						task.execute(attachmentInfo.getUrl(), attachmentInfo.getFilename());
					}
				});
			}

			return convertView;

		}

		/**
		 * Shows a read badge only on replies written by the current user. The text after the first
		 * 人 in the status picks the style: for "2人全部未读" that text is "全部未读", which gets the unread
		 * background; any other non-empty status gets the read style.
		 */
		private void initReadStatusText(final int position, ViewHolder viewHolder,
				final GetTaskDetailResponse.TaskReplyInfo reply)
		{
			String replyReadStatus = getReplyStatus(position);

			LogD.output("replyReadStatus  = " + replyReadStatus);
			if (!TextUtils.isEmpty(replyReadStatus)
					&& reply.getCreate_by_user_id() == LoginResponse.instance().getId()
					&& "全部未读".equals(replyReadStatus.substring(replyReadStatus.indexOf("人") + 1)))
			{
				viewHolder.tv_readStatus.setBackgroundResource(R.drawable.task_reply_notread_stauts_selector);
				viewHolder.tv_readStatus.setTextColor(getResources().getColor(R.color.light_color));
				viewHolder.tv_readStatus.setVisibility(View.VISIBLE);
				viewHolder.tv_readStatus.setText(replyReadStatus);

			}
			else if (!TextUtils.isEmpty(replyReadStatus)
					&& reply.getCreate_by_user_id() == LoginResponse.instance().getId())
			{
				viewHolder.tv_readStatus.setBackgroundResource(R.drawable.task_reply_readstauts_selector);
				viewHolder.tv_readStatus.setTextColor(getResources().getColor(R.color.workcircle_attachment_text));
				viewHolder.tv_readStatus.setVisibility(View.VISIBLE);
				viewHolder.tv_readStatus.setText(replyReadStatus);
			}
			else
			{
				viewHolder.tv_readStatus.setVisibility(View.GONE);
			}

			// Tapping the badge opens ReadStautsPopWindow with the reply's read and unread people,
			// which getReplyStatus stored on the reply; the lists are cast to Serializable for the
			// bundle.
			viewHolder.tv_readStatus.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = ActivityActionHelper.getIntent(TaskDetailActivityBackUp.this,
							ReadStautsPopWindow.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("list_read_people", (Serializable) reply.getReadPeople());
					mBundle.putSerializable("list_not_read_people", (Serializable) reply.getNotReadPeople());
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			});
		}

		/**
		 * Splits the read-status entries for this reply's id into unread and read lists, stores
		 * them on the reply, and builds a count string. For example, 3 read and 0 unread give
		 * "3人全部已读", 0 read and 2 unread give "2人全部未读", and 2 read and 1 unread give "2人已读". No
		 * matching entries, or no list at all, give an empty string and leave the reply's people
		 * lists untouched.
		 */
		private String getReplyStatus(int position)
		{
			GetTaskDetailResponse.TaskReplyInfo taskReplyInfo = replyList.get(position);
			long replyId = taskReplyInfo.getReplyId();
			List<GetTaskDetailResponse.TaskReadStatus> taskReadStatusList = GetTaskDetailResponse.instance().getTaskReadStatusList();

			if (taskReadStatusList == null || taskReadStatusList.size() == 0)
				return "";
			List<GetTaskDetailResponse.TaskReadStatus> taskReadStatusListReplyID = new ArrayList<GetTaskDetailResponse.TaskReadStatus>();
			List<GetTaskDetailResponse.TaskReadStatus> taskReadStatusListReadPeopleReplyID = new ArrayList<GetTaskDetailResponse.TaskReadStatus>();

			for (GetTaskDetailResponse.TaskReadStatus taskReadStatus : taskReadStatusList)
			{
				if (taskReadStatus.getReplyId() == replyId && taskReadStatus.getRelatedPeopleRead() == 0)
				{ //未读
					taskReadStatusListReplyID.add(taskReadStatus);
				}
				if (taskReadStatus.getReplyId() == replyId && taskReadStatus.getRelatedPeopleRead() == 1)
				{ //已读
					taskReadStatusListReadPeopleReplyID.add(taskReadStatus);
				}

			}
			String strReadStatus = "";
			if (taskReadStatusListReadPeopleReplyID.size() == 0 && taskReadStatusListReplyID.size() == 0)
			{
			}
			else
			{
				taskReplyInfo.setReadPeople(taskReadStatusListReadPeopleReplyID);
				taskReplyInfo.setNotReadPeople(taskReadStatusListReplyID);
				if (taskReadStatusListReplyID.size() == 0)
				{
					strReadStatus = (taskReadStatusListReadPeopleReplyID.size() + "人" + "全部已读");
				}
				else if (taskReadStatusListReadPeopleReplyID.size() == 0)
				{
					strReadStatus = (taskReadStatusListReplyID.size() + "人" + "全部未读");
				}
				else
				{
					strReadStatus = (taskReplyInfo.getReadPeople().size() + "人" + "已读");
				}
			}

			return strReadStatus;
		}

		/**
		 * Html tag handler that renders list items as text: under ul each item gets a tab and a
		 * bullet, and under ol it gets a tab and a running number starting at 1.
		 */
		public class MyTagHandler implements Html.TagHandler
		{
			boolean first = true;
			String parent = null;
			int index = 1;

			public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader)
			{
				if (tag.equals("ul"))
					parent = "ul";
				else if (tag.equals("ol"))
					parent = "ol";
				// handleTag is called for both the opening and the closing tag of each li, and
				// opening is not checked; first alternates, so only every other call appends the
				// marker.
				if (tag.equals("li"))
				{
					if (parent.equals("ul"))
					{
						if (first)
						{
							output.append("\n\t•");
							first = false;
						}
						else
						{
							first = true;
						}
					}
					else
					{
						if (first)
						{
							output.append("\n\t" + index + ". ");
							first = false;
							index++;
						}
						else
						{
							first = true;
						}
					}
				}
			}
		}

		/**
		 * An attachment belongs to a reply when its id equals the reply's replyId. The result is a
		 * new list, and it is empty when the shared list is null or empty.
		 */
		public List<TopicResponse.TopicAttachmentInfo> getAttachmentList(int position)
		{
			List<TopicResponse.TopicAttachmentInfo> attachmentInfoListReturn = new ArrayList<TopicResponse.TopicAttachmentInfo>();
			List<TopicResponse.TopicAttachmentInfo> attachmentInfoList = GetTaskDetailResponse.instance()
					.getAttachmentInfoList();

			if (attachmentInfoList == null || attachmentInfoList.size() == 0)
				return attachmentInfoListReturn;

			for (TopicResponse.TopicAttachmentInfo attachmentInfo : attachmentInfoList)
			{
				GetTaskDetailResponse.TaskReplyInfo replyInfo = replyList.get(position);
				if (attachmentInfo.getId() == replyInfo.getReplyId())
				{
					attachmentInfoListReturn.add(attachmentInfo);
				}
			}
			return attachmentInfoListReturn;
		}
	}

	/**
	 * Child views of one comment row, stored as the row view's tag.
	 */
	private static class ViewHolder
	{
		CVCirclePictureView headIcon;
		TextView nickName;
		TextView time;
		TextView model;
		LinearLayout llContent;
		TextView tv_readStatus;
		LinearLayout mLLayoutAttachment;
	}

	/**
	 * Sends completeStatus as operation status 1 or 0; the click has already flipped the flag.
	 */
	private void completeTask()
	{
		dialog.show();
		UpdateTaskStatuParam param = new UpdateTaskStatuParam();
		param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
		param.setProjectId(projectId);
		param.setOperationStatus(completeStatus ? 1 : 0);
		param.setTaskId(taskId);
		// The user id here comes from LoginUserDataManager and is cast to Long, while the other
		// requests use WJBDataManager's login info.
		param.setUserId((Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.ID));

		WJBControl.updateTaskStatus(Calendar.getInstance().getTimeInMillis(), param, new IRequestResultListener()
		{

			@Override
			public void requestSuccess(long requestUniqueID)
			{
				dialog.dismiss();
				// The button image follows the flag only once the server has accepted the change.
				setCompleteState(completeStatus);

				TaskResponseParam.TaskEnty taskEnty = getTaskEnty();

				String word = "";
				if (completeStatus)
				{
					word = "你的任务完成了，恭喜啊";
				}
				else
				{
					word = "你的任务还没完成";
				}
				// The IM notice goes to the other party: the performer when the current user
				// assigned the task, otherwise the assigner.
				if (WJBDataManager.getLoginResponseInfo().getId() == taskEnty.getDesignateUserId())
				{
					TaskHelper.sendAMessage2IM(taskEnty.getOperatorUserId(), word);
				}
				else
				{
					TaskHelper.sendAMessage2IM(taskEnty.getDesignateUserId(), word);
				}

			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg)
			{
				dialog.dismiss();
				// Restores the flag flipped by the click, so the next tap sends the same value
				// again; the button image was never changed.
				completeStatus = !completeStatus;
				ToastUtil.showMessage("修改任务状态失败");
			}
		});

	}

	private void cancelTask()
	{
		// The delete tip replaces the dialog's original text for the rest of this activity's life.
		dialog.setProgressTip("正在删除任务");
		dialog.show();
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		TaskDeleteRequestParam param = new TaskDeleteRequestParam();
		param.setM("mobileTaskDelete");
		param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
		param.setProjectId(projectId);
		param.setTaskId(taskId);
		param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
		IRequestResultListener listener = new IRequestResultListener()
		{
			@Override
			public void requestSuccess(long requestUniqueID)
			{
				dialog.dismiss();
				// The result is set before finish, so the caller receives RESULTCODE_DELETE_TASK
				// with no data intent.
				TaskDetailActivityBackUp.this.setResult(RESULTCODE_DELETE_TASK);

				TaskResponseParam.TaskEnty taskEnty = getTaskEnty();
				String word = "我删除了你的任务，请确认。";
				if (WJBDataManager.getLoginResponseInfo().getId() == taskEnty.getDesignateUserId())
				{
					TaskHelper.sendAMessage2IM(taskEnty.getOperatorUserId(), word);
				}
				else
				{
					TaskHelper.sendAMessage2IM(taskEnty.getDesignateUserId(), word);
				}

				// The IM notice is sent before finish, using the fields that getTaskEnty reads.
				finish();
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg)
			{
				dialog.dismiss();
				Toast.makeText(mContext, "删除任务失败", Toast.LENGTH_SHORT).show();
			}
		};
		WJBControl.requestDeleteTask(uniqueID, param, listener);
	}

	private void receiptTask()
	{
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		ReceiptRequestParam param = new ReceiptRequestParam();
		param.setM("mobileTaskEdit");
		param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
		param.setProjectId(projectId);
		param.setTaskId(taskId);
		// The edit request carries the shown title, the due date and the performer along with the
		// new receipt flag, 1 or 0.
		param.setContent(mTVContentShort.getText().toString());
		param.setDueDate(mDueDate);
		param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
		param.setOperatorUserId(mOperatorUserId);
		param.setReceipt(receiptStatus ? 1 : 0);

		IRequestResultListener listener = new IRequestResultListener()
		{
			@Override
			public void requestSuccess(long requestUniqueID)
			{
				// On success the image follows receiptStatus, and an IM command built from
				// getTaskEnty tells the other side whether a receipt was sent or withdrawn.
				setReceiptState(receiptStatus);
				TaskResponseParam.TaskEnty taskEnty = getTaskEnty();
				TaskHelper.sendCommand2IM(taskEnty, receiptStatus ? "我回执了任务  请查看" : "我取消了回执  请查看");
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg)
			{
				// On failure, receipt is set to 0 and receiptStatus is flipped back.
				receipt = 0;
				receiptStatus = !receiptStatus;
				ToastUtil.showMessage("修改任务状态失败");

			}
		};

		WJBControl.requestReceiptTask(uniqueID, param, listener);
	}

	/**
	 * Builds a snapshot of the task from the fields fillData set; it is used to address the IM
	 * messages after an update or delete.
	 */
	private TaskResponseParam.TaskEnty getTaskEnty()
	{
		TaskResponseParam.TaskEnty taskEnty = new TaskResponseParam.TaskEnty();
		taskEnty.setTaskId(taskId);
		taskEnty.setTitle(mTaskTitle);
		taskEnty.setDesignateUserNick(mDesignateUserNick);
		taskEnty.setOperatorUserNick(mOperatorUserNick);
		taskEnty.setDueDate(mDueDate);
		taskEnty.setProjectId(projectId);
		taskEnty.setReceipt((int) receipt);

		taskEnty.setOperatorUserId(mOperatorUserId);
		taskEnty.setDesignateUserId(mDesignateUserId);
		taskEnty.setRead(mReadState);
		taskEnty.setTaskType(mTaskType);
		return taskEnty;
	}

	/**
	 * Only switches the finish button image; it is called after fillData and after a successful
	 * update.
	 */
	private void setCompleteState(boolean isComplete)
	{
		if (isComplete)
		{
			mFinish.setBackgroundResource(R.drawable.task_top_completed);
		}
		else
		{
			mFinish.setBackgroundResource(R.drawable.task_top_completed_not);

		}
	}

	private void setReceiptState(boolean isReceipt)
	{
		if (isReceipt)
		{
			mReceipt.setBackgroundResource(R.drawable.task_top_receipt_on);

		}
		else
		{
			mReceipt.setBackgroundResource(R.drawable.task_top_receipt_not);

		}
	}

	/**
	 * Uses the voice helper created in onResume. Its record listener is replaced on every long
	 * press, so the most recent one receives the result.
	 */
	private void go2CommentTask(final long notifyUserID, final String notifyUserName)
	{
		IRecordListener listener = new IRecordListener()
		{

			@Override
			public void recordFinish(String recordResult)
			{
				Intent intent = ActivityActionHelper.getIntent(mContext, TaskCommentActivity.class);
				intent.putExtra("commentContent", recordResult);
				intent.putExtra("userID", notifyUserID);
				intent.putExtra("notifyUserName", notifyUserName);
				intent.putExtra("projectId", projectId);
				intent.putExtra("taskId", taskId);
				startActivityForResult(intent, REQUESTCODE_COMMENT);
			}
		};
		flyTekHelper.setmRecordListener(listener);
		// onClick(null) starts recording right away; recordFinish then opens the comment screen
		// with the recognised text.
		flyTekHelper.onClick(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_COMMENT && resultCode == TaskCommentFragment.RESULTCODE_COMMENT)
		{
			// A true "retrun" extra means no reload is wanted. Otherwise the list is cleared and
			// notified before the request, since fillData appends to replyList.
			boolean isNoShowDialog = data != null ? data.getBooleanExtra("retrun", false) : false;
			if (!isNoShowDialog)
			{
				replyList.clear();
				mCommentLVAdapter.notifyDataSetChanged();
				requestTaskDetailInfo();
				isStateHaveChange = true;
			}
		}
	}

	@Override
	protected void onResume()
	{
		// The voice helper is created once, on the first resume, and kept across later resumes.
		if (flyTekHelper == null)
		{
			flyTekHelper = new IFlyTekHelper();
			flyTekHelper.init(mContext);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// Playback is tracked through a static last-played widget, so it is stopped here before
		// the activity goes away.
		if (PlayPcmSoundWeight.lastPlayPcmSoundWeight != null)
		{
			PlayPcmSoundWeight.lastPlayPcmSoundWeight.stop();
		}

		super.onDestroy();
	}

	/**
	 * Replies shown by CommentLVAdapter, filled by fillData and cleared before each reload;
	 * backToPrePage reads its last entry.
	 */
	private List<GetTaskDetailResponse.TaskReplyInfo> replyList = new ArrayList<GetTaskDetailResponse.TaskReplyInfo>();
}
