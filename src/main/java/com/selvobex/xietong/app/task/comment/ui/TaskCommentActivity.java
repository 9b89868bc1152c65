/*
 * Hosts the task comment screen: it reads project, task, prefilled comment and notify-user extras
 * from the launching Intent, hands them to a TaskCommentFragment placed in framelayout_comment,
 * and relays toolbar actions to it. The send button submits the reply through the fragment only
 * when its text is not blank. Going back sets a result for the task detail screen and asks for
 * confirmation only if text was typed. The fragment also acts as the ResultCallBack that receives
 * the picture list left after deletions in ImageBrowseActivity.
 */
package com.selvobex.xietong.app.task.comment.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.util.AndroidFileUtil;
import com.selvobex.xietong.view.imagechooser.ui.ImageBrowseActivity;

import java.util.ArrayList;

public class TaskCommentActivity extends BaseToolBarActivity{
	
	public static final String ACTIVITY_TASKCOMMENT = "TaskCommentActivity";
		
	private FragmentManager mFragmentManager;
	private TaskCommentFragment commentFragment;
	
	private long projectId;/** 项目ID*/
	private long taskId; /** 任务ID*/
	
	private String commentContent;/**评论内容*/
	private String notifyUserID;
	private String notifyUserName;
	
	private ResultCallBack resultCallBack;
	
	private Context mContext;
	
	/**
	 * Implemented by the comment fragment to receive the picture paths that remain after a delete.
	 */
	public interface ResultCallBack{
		public void resultAfterDelete(ArrayList<String> picToDelete);
	}	
	
	public interface ICommentParam{
		public void setParam(String commentContent,String notifyUserID,String notifyUserName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskcomment);
		
		setActionBarTitle("评论","任务详情");
		setActionMenuText("发送");
		
		mContext = this;
		mFragmentManager = getSupportFragmentManager();
		
		projectId = getIntent().getLongExtra("projectId", 0);
		taskId = getIntent().getLongExtra("taskId", 0);
		commentContent = getIntent().getStringExtra("commentContent");
		// userID is read as a long and turned into text, so a missing extra becomes "-1".
		notifyUserID = String.valueOf(getIntent().getLongExtra("userID",-1));
		notifyUserName = getIntent().getStringExtra("notifyUserName");
		initView();
	}
	

	private void initView() {
		addCommentFragment();
	}

	/**
	 * 添加评论Fragment
	 */
	private void addCommentFragment() {
		// The fragment is created only once, and its hint is set only at that point.
		if(commentFragment == null){
			commentFragment = new TaskCommentFragment();
			commentFragment.setCommentTextHint("请输入评论内容");
		}
		
		resultCallBack = commentFragment;/**图片删除结果回调*/
		commentFragment.setParam(commentContent,notifyUserID,notifyUserName);/**评论内容传递*/
		
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.framelayout_comment, commentFragment);
		// commitAllowingStateLoss lets the replace go through even after the activity state has
		// been saved.
		mFragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	protected void backPreviousActivity() {		
		Intent goBack = new Intent();
		goBack.putExtra("retrun", true);
		// The result is set before the blank check and the dialog, so it is returned whether the
		// screen closes at once or through the exit button.
		setResult(TaskCommentFragment.RESULTCODE_COMMENT, goBack);/**从评论界面返回任务详情*/
		
		String editTextString = commentFragment.getAllEditTextString();
		/**界面无内容直接返回任务详情*/
		if(TextUtils.isEmpty(editTextString.trim())){
			finish();
		}else{
			new AlertDialog.Builder(this).setTitle("是否退出评论编辑").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).setPositiveButton("退出", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					finish();
				}
			}).show();
		}
	}
	
	
	@Override
	protected void actionBarMenuButtonClick() {
		//发送评论
		MobclickAgent.onEvent(mContext, "Task_TaskDetail_Comment_Send");
		String editTextString = commentFragment.getAllEditTextString();
		
		// Whitespace-only text shows a toast instead of being submitted.
		if(TextUtils.isEmpty(editTextString.trim())){
			Toast.makeText(this, "输入内容不能为空",Toast.LENGTH_SHORT).show();		}else{
			commentFragment.submitTaskReply(projectId, taskId,ACTIVITY_TASKCOMMENT,null);
		}		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the recording stored under the NewTask PCM path each time this screen is
		// destroyed.
		AndroidFileUtil.deleteFile(FileManager.getPcmSoundPath("NewTask"));
	}
	
	
	/**
	 * 界面返回后将删除后剩余的图片列表回传
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a delete result that carries data is forwarded to the fragment; every result still
		// reaches the superclass.
		if (resultCode == ImageBrowseActivity.RESULT_CODE_DELETE && data!=null) {
				ArrayList<String> pic = data.getStringArrayListExtra("picAfterDelete");
				resultCallBack.resultAfterDelete(pic);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	

	public EditText[] getRecordTextView() {
		return null;
	}


}
