/*
 * Collects a task comment or reply and submits it to the server. A comment can hold text spread
 * over one or more EditTexts, up to five images, voice recordings and @-mentioned users.
 * Submission is an asynchronous chain: submitTaskReply uploads any recorded voice files first.
 * postUploadPcmSound calls postPicFile once every voice upload has succeeded, each image upload in
 * postUploadFile then calls addComment, and addComment sends the reply only when uploaded images
 * have caught up with selected ones. Shared counters and lists (fileSize, filesList, pcmUrlList,
 * uploadPcmCount) carry progress between these callbacks. In hosts other than TaskCommentActivity
 * it restores a saved draft and drives a title-then-executor voice flow through NewTaskActivity.
 */
package com.selvobex.xietong.app.task.comment.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.task.add.ui.ExectorRecorderFinish;
import com.selvobex.xietong.app.task.add.ui.NewTaskActivity;
import com.selvobex.xietong.app.task.add.ui.RecorderFinish;
import com.selvobex.xietong.app.task.comment.model.TaskFileUploadParam;
import com.selvobex.xietong.app.task.comment.model.TaskReplyParam;
import com.selvobex.xietong.app.task.comment.model.TaskReplyParam.FileInfo;
import com.selvobex.xietong.app.task.comment.model.UploadPcmParam;
import com.selvobex.xietong.app.task.comment.server.TaskFileUploadService;
import com.selvobex.xietong.app.task.comment.server.UploadPcmService;
import com.selvobex.xietong.app.workcircle.newshare.adapter.ChooseImageAdapter;
import com.selvobex.xietong.app.workcircle.newshare.ui.BaseNewShareActivityOld;
import com.selvobex.xietong.common.IFlyTekHelper;
import com.selvobex.xietong.common.lazyload.util.CommonUtil;
import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Tasks;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.util.AndroidFileUtil;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.EnumDefine.Login_User_Info;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.Millis2TimeStrUtil;
import com.selvobex.xietong.util.PictureUtil;
import com.selvobex.xietong.util.SaveDraftFile;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.DialogProgress;
import com.selvobex.xietong.view.imagechooser.ui.ImageListActivity;
import com.selvobex.xietong.view.playPCMSound.PlayPcmSoundWeight;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskCommentFragment extends Fragment implements TaskCommentActivity.ICommentParam, TaskCommentActivity.ResultCallBack{

	/**
	 * 编辑内容
	 */
	private EditText mETContent;
	/**
	 * 照片
	 */
	private ImageView mIVPic;
	/**
	 * 附件按钮
	 */
	private ImageView mAttachment;
	/**
	 * 通知按钮
	 */
	private ImageView mNotify;
	/**
	 * 表情按钮
	 */
	private ImageView mExpression;
	/**
	 * 麦克风
	 */
	private ImageView mMicrophone;

	/*
	 * 图片展示
	 */

	private GridView mGVPic;
	/*
	 * 附件显示
	 */
	private ListView mLVFile;
	/**
	 * 已选择的图片
	 */
	LinkedList<ChooseImageAdapter.ImgProp> listImg;
	/**
	 * 已选图片适配器
	 */
	private ChooseImageAdapter mImageAdapter;
	private Context					mContext;
	private DialogProgress			dialog;
	/**
	 * Set in initView by comparing the host's exact class. It decides between opening the keyboard
	 * and restoring the saved draft.
	 */
	Boolean							isTaskCommentActivity;
	Boolean							isFromTribe	= false;
	private LinearLayout			content_layout;

	/**
	 * True after the microphone last recorded into a comment box, false after it recorded into the
	 * task-title field. It feeds the branch choice in the microphone click.
	 */
	private boolean					isInContent	= false;
	/**
	 * Filled by setParam and by checkNotifyUser at submit time. Being a set, an id added by both
	 * routes is sent once.
	 */
	private Set<String>				noticeUserIDs	= new HashSet<String>(); // 通知人id
	/**
	 * Applied to mETContent only in initView, so setCommentTextHint must be called before the view
	 * is created to have any effect.
	 */
	private String					contentHint	= "请输入评论内容";
	/**
	 * Set when the camera is launched and read again in onActivityResult to rebuild the same photo
	 * path.
	 */
	private String					pictureName	= null;
	/**
	 * Holds mETContent first, then every box added for a voice recording. getAllEditTextString
	 * concatenates them in this order, and its size numbers new voice files.
	 */
	private List<EditText>			etCommentList	= new ArrayList<EditText>();

	/**
	 * Holds the last list of image URIs returned by the image picker.
	 */
	private ArrayList<String> uriArrayList = new ArrayList<String>();

	/**
	 * The host activity, cast when the microphone is clicked outside TaskCommentActivity. It
	 * receives the user matched by voice for the executor field.
	 */
	private ReturnUserData returnUserData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		if (dialog == null) {
			dialog = new DialogProgress(mContext, R.style.ProgressDialog);
		}

		// Both objects are created here because initView reads the draft during onCreateView, and
		// onActivityResult adds picked users to the map.
		saveDraftFile = new SaveDraftFile(mContext);
		notifyUserMap = new HashMap<String, String>();
	
	}

	@Override
	public void onResume(){
		// The speech helper is created lazily on the first resume and then kept. onDestroy calls
		// its onDestroy with no null check, so the fragment depends on having been resumed at
		// least once.
		if (flyTekHelper == null) {
			flyTekHelper = new IFlyTekHelper();
			flyTekHelper.init(getActivity());
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_task_comment, container, false);
		// A fresh list is made each time the view is built; the adapter created in initView wraps
		// this same instance.
		listImg = new LinkedList<ChooseImageAdapter.ImgProp>();
		initView(view);
		// Listeners are registered after initView, so text put into mETContent there (reply
		// prefill or restored draft) does not fire the draft-saving watcher.
		initListener();
		// mETContent becomes entry 0, so its text leads the submitted comment.
		etCommentList.add(mETContent);
		return view;
	}

	private void initView(View view) {
		LogD.output("TaskCommentFragment    init View    ");
		content_layout = (LinearLayout) view.findViewById(R.id.layout_content);
		mETContent = (EditText) view.findViewById(R.id.content_text);
		// fillCommentContent is set only by setParam with a non-null name, so setParam must run
		// before onCreateView for the reply text to appear.
		if (fillCommentContent) {
			LogD.output("   invoke mETContent.setText(replyContent);");
			mETContent.setText(replyContent);
		}
		mLVFile = (ListView) view.findViewById(R.id.content_file);
		mGVPic = (GridView) view.findViewById(R.id.content_pic);
		mImageAdapter = new ChooseImageAdapter(listImg, mContext);
		mGVPic.setAdapter(mImageAdapter);

		mLVFile = (ListView) view.findViewById(R.id.content_file);

		mIVPic = (ImageView) view.findViewById(R.id.pic);
		mAttachment = (ImageView) view.findViewById(R.id.attachment);
		mNotify = (ImageView) view.findViewById(R.id.notify_image);
		mExpression = (ImageView) view.findViewById(R.id.expression);
		mMicrophone = (ImageView) view.findViewById(R.id.iv_Microphone);
	
		// Non-cancelable progress dialog with a loading tip.
		uploadDp = new DialogProgress(mContext, R.style.ProgressDialog);
		uploadDp.setCancelable(false);
		uploadDp.setProgressTip("加载中");

		mETContent.setHint(contentHint);
		// An exact class match: a subclass of TaskCommentActivity is treated as another host and
		// gets draft restore instead of the keyboard.
		isTaskCommentActivity = getActivity().getClass().equals(TaskCommentActivity.class);
		if (isTaskCommentActivity) {
			showInputOnCreate();
		} else {
			// For other hosts a non-empty draft replaces any reply text set a few lines above.
			String lastTimeComment = saveDraftFile.getNewTaskComment();
			if (!TextUtils.isEmpty(lastTimeComment)) {
				mETContent.setText(lastTimeComment);
			}
		}
	}

	/**
	 * 仅用于打开Fragment初始化UI时调用，并延迟一定时间后调用键盘,用postDelayed方法获取准备ok的EditText，延迟弹出键盘
	 */
	private void showInputOnCreate() {
		// The 100 ms delay lets the EditText attach and lay out before it takes focus and the
		// keyboard is requested. If the input service is missing, nothing happens.
		getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					mETContent.requestFocus();
					imm.showSoftInput(mETContent, 0);
				}
			}
		}, 100L);
	}

	private void initListener() {
		mIVPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count comes from the adapter over listImg. With five images chosen, a toast
				// is shown instead of the source dialog.
				if (mImageAdapter.getCount() < 5) {
					showChooseImgDialog();
				} else {
					ToastUtil.showMessage("只能选5张哟");
				}
			}
		});
		// TODO 附件
		mAttachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mNotify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "Task_TaskDetail_Comment_Notify");

				// The keyboard is hidden before the contact picker opens; its result comes back
				// under REQUESTCODE_NOTIFYPERSON.
				InputMethodManager imm = (InputMethodManager) mETContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mETContent.getWindowToken(), 0);

				Intent intent = ActivityActionHelper.getIntent(mContext, ContactPeopleActivity.class);
				intent.putExtra("actionBarTitle", "选择@的人");
				intent.putExtra("previousTitle", "评论");
				intent.putExtra("isSelectedMode", true);
				startActivityForResult(intent, REQUESTCODE_NOTIFYPERSON);

			}
		});
		// TODO 表情
		mExpression.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "选择表情", Toast.LENGTH_SHORT).show();
			}
		});
		mMicrophone.setOnClickListener(new View.OnClickListener() {

			// The most recent playback widget. addSoundWeight replaces it for each content
			// recording, and it is created on demand before the two-stage flow.
			PlayPcmSoundWeight	soundWeight
			;


			@Override
			public void onClick(View v) {

				final Activity activity = getActivity();
				// The name is computed before getEditText may add a box, so its number reflects
				// the list size before that box. For example, with only a non-empty mETContent in
				// the list, this gives descSound_1.pcm, and the new box then makes the size 2.
				String soundFileName = getSoundFileName(activity);
				String fileName = FileManager.getPcmSoundPath("NewTask/" + soundFileName);
				// Slot 0 receives the recognized speech. Slot 1 is the executor field and is
				// filled here only when the task-title field has focus.
				final EditText[] tv_recordResult = getEditText(activity, fileName);
				LogD.output("Voice_fileName" + fileName);
				LogD.output("tv_recordResult[0].hasFocus()==true?" + tv_recordResult[0].hasFocus());
				// The two-stage flow (title, then executor) runs when mETContent lacks focus and
				// either the target is not a comment box or the target lacks focus. Otherwise a
				// single recording goes into slot 0.
				if (!mETContent.hasFocus() && (!isInContent || !tv_recordResult[0].hasFocus())) {
					if (!(activity instanceof TaskCommentActivity)) {
						et_executor = (EditText) LayoutInflater.from(mContext).inflate(R.layout.activity_newtask, null)
								.findViewById(R.id.et_operatorUserNick);
						// Hosts other than TaskCommentActivity must implement ReturnUserData, and
						// must also be NewTaskActivity when slot 1 is still empty.
						returnUserData = (ReturnUserData) activity;
						if (tv_recordResult[1] == null) {
							NewTaskActivity newTaskActivity = (NewTaskActivity) activity;
							tv_recordResult[1] = newTaskActivity.getExectorTextView();
						}
						// isFromTribe becomes true only when the executor field is empty. The
						// value is passed to both listening passes.
						if (tv_recordResult != null && tv_recordResult[1].getText().toString() != null && !TextUtils.isEmpty(tv_recordResult[1].getText())) {
							isFromTribe = false;
						} else {
							isFromTribe = true;
						}
					}
					// Inside TaskCommentActivity the flag is always false.
					if (activity instanceof TaskCommentActivity) {

						isFromTribe = false;
					}
					ToastUtil.showMessage("请说出任务标题", 1);
					if (soundWeight == null){
						soundWeight = new PlayPcmSoundWeight(getActivity());
					}
					// The first pass writes speech into slot 0 and saves audio to fileName. When
					// it finishes, recorderTitleFinish starts a second pass into the executor
					// field with no audio file.
					flyTekHelper.startListening(tv_recordResult[0], true, fileName, soundWeight, new RecorderFinish() {

								@Override
								public void recorderTitleFinish() {
									ToastUtil.showMessage("请说出执行人", 1);
									flyTekHelper.startListening(tv_recordResult[1], false, null, null,
											null, isFromTribe, new ExectorRecorderFinish() {

										@Override
										public void exectorRecorderFinish(String pcmResult) {
											mETContent.requestFocus();
											String executorText = pcmResult;
											LogD.output("executorText=" + executorText);

											// A non-empty result is matched against the local user
											// store. A match passes its id and work nick to the
											// host; no match calls recordError. An empty result
											// does nothing.
											if (executorText != null && !TextUtils.isEmpty(executorText)) {
												User user = WJBUserSQLManager.getInstance().searchUserByRecord(executorText);
												LogD.output("getRecorduser" + user);

												if (user != null) {
													String userNick = user.getWorkNick();
													String userId = user.getId() + "";
													returnUserData.returnUserNameID(userId, userNick);
												}else{
													returnUserData.recordError();
												}
											}
										}
									}, new IFlyTekHelper.NeedDissmissPlayBtn() {

										// If the executor pass fails, the field is cleared and a
										// hint for manual entry is shown.
										@Override
										public void dismissPlayBtn() {
											tv_recordResult[1].setText("");
											tv_recordResult[1].setHint("识别失败，请手动输入执行人");
										}
									});
								}
							}
							, isFromTribe, null, new IFlyTekHelper.NeedDissmissPlayBtn() {
								// If the title pass fails, the host is cast to NewTaskActivity to
								// hide its play button.
								@Override
								public void dismissPlayBtn() {
									NewTaskActivity newTaskActivity = (NewTaskActivity) activity;
									newTaskActivity.getBtn_playPcmSound().setVisibility(View.GONE);
								}
							});
				} else {
					// A single recording into the current target, with no executor follow-up.
					flyTekHelper.startListening(tv_recordResult[0], true, fileName, soundWeight);
				}
			}

			/**
			 * 获取录制文件的路径
			 *
			 * @param activity
			 * @return
			 */
			private String getSoundFileName(Activity activity) {
				String fileName;
				//如果是编辑框有焦点，就是描述的语音，就取 0，如果已经有一个在录制了，就另外一个取集合个数的序号
				if (mETContent.isFocused() && TextUtils.isEmpty(mETContent.getText())) {
					fileName = "descSound_0" + ".pcm";
				} else {
					fileName = "descSound_" + etCommentList.size() + ".pcm";
				}
				//任务标题只有一个，所以直接 写不用数字
				if (activity instanceof NewTaskActivity) {
					NewTaskActivity newTaskActivity = (NewTaskActivity) activity;
					// The title check runs after the desc naming and overrides it, so a focused
					// title always records to taskTitle.pcm. getCommentPcmPath skips that file.
					if (newTaskActivity.getRecordTextView().isFocused()) {
						fileName = "taskTitle.pcm";
					}
				}
				return fileName;
			}

			/**
			 * 描述语音的容器数组
			 *
			 * @param activity
			 * @param fileName
			 * @return
			 */
			private EditText[] getEditText(final Activity activity, final String fileName) {
				EditText[] tv_recordResult;
				tv_recordResult = new EditText[2];
				//只有任务标题的话，开始判断
				if (activity instanceof NewTaskActivity) {
					NewTaskActivity newTaskActivity = (NewTaskActivity) activity;
					if (newTaskActivity.getRecordTextView().isFocused()) {
						tv_recordResult[0] = newTaskActivity.getRecordTextView();
						tv_recordResult[1] = newTaskActivity.getExectorTextView();
						newTaskActivity.getBtn_playPcmSound().setVisibility(View.VISIBLE);
						newTaskActivity.getBtn_playPcmSound().setFileName(fileName);
						isInContent = false;
						return tv_recordResult;
					}
				}
				//如果输入框有焦点
				if (mETContent.isFocused() && TextUtils.isEmpty(mETContent.getText())) {
					tv_recordResult[0] = mETContent;
					addSoundWeight(fileName);
				} else {
					tv_recordResult[0] = addEditTextAndSoundWeight(fileName);
				}
				// Focus moves to the target, so the next microphone click sees the content box
				// focused.
				isInContent = true;
				tv_recordResult[0].requestFocus();
				return tv_recordResult;
			}

			/**
			 * 创建编辑框和语音控件
			 *
			 * @param fileName
			 * @return
			 */
			private EditText addEditTextAndSoundWeight(final String fileName) {
				// The new box is added to both the layout and etCommentList. Its text is therefore
				// part of the submitted comment, and it raises the number used for the next voice
				// file.
				EditText textView = new EditText(getActivity());
				textView.setBackgroundColor(getResources().getColor(R.color.background));
				textView.setTextSize(15);
				textView.setPadding(DipUtil.dip2px(getActivity(), 10), 0, 0, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, DipUtil.dip2px(getActivity(), 5), 0, 0);
				textView.setLayoutParams(params);
				content_layout.addView(textView);
				etCommentList.add(textView);
				addSoundWeight(fileName);
				return textView;
			}

			/**
			 * 添加语音播放控件，设置长按删除功能
			 *
			 * @param fileName
			 */
			private void addSoundWeight(final String fileName) {
				// The field now points at this new widget, while each widget keeps its own file
				// name for playback and deletion.
				soundWeight = new PlayPcmSoundWeight(getActivity());
				LogD.output("~~ filename = " + fileName);
				soundWeight.setFileName(fileName);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(DipUtil.dip2px(getActivity(), 10), 0, DipUtil.dip2px(getActivity(), 10), 0);
				soundWeight.setLayoutParams(params);
				soundWeight.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(final View v) {
						new AlertDialog.Builder(v.getContext()).setTitle("是否删除此语音文件？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The widget is hidden only when the file was actually deleted. A
								// deleted file is no longer found by getCommentPcmPath and is not
								// uploaded.
								if (AndroidFileUtil.deleteFile(fileName)) {
									v.setVisibility(View.GONE);
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
						// Returning false means the long press is not reported as consumed.
						return false;
					}
				});
				content_layout.addView(soundWeight);
			}
		});
		mETContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every change in mETContent (only the first box) is written to the draft. The
				// draft is cleared after a successful NewTaskActivity submission.
				saveDraftFile.saveNewTaskComment(("" + s), false);
			}
		});

	}

	public String genPictureName(){
		// Builds "WJB", then the current time in milliseconds, then ".jpg". The timestamp keeps
		// successive captures from sharing a name.
		String pictureName = "WJB" + System.currentTimeMillis() + ".jpg";
		return pictureName;
	}

	public void showChooseImgDialog(){
		new AlertDialog.Builder(mContext).setTitle("添加图片").setItems(BaseNewShareActivityOld.items, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				// Index 0 opens the in-app image picker and 1 the camera; any other index is
				// ignored.
				switch (which){
					case 0 :
						openImageFile();
						break;
					case 1 :
						Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 判断存储卡是否可以用，可用进行存储
						if (CommonUtil.hasSDCard()) {
							pictureName = genPictureName();
							// The photo goes to <external storage>/com.selvobex/camera/<pictureName>.
							// pictureName is kept in a field so the result handler can rebuild the
							// same path. Without an SD card no output file is set.
							File path = new File(Environment.getExternalStorageDirectory() + "/com.selvobex/camera");
							if(!path.exists()){
								path.mkdirs();
							}
							File file = new File(path.getPath(),pictureName);
							if(!file.exists()){
								try{
									file.createNewFile();
								}catch(IOException e){
									e.printStackTrace();
									// If the output file cannot be created, break leaves the
									// switch and the camera is not launched.
									break;
								}
							}
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/com.selvobex/camera", pictureName)));

						}
						// Request code 21 is matched literally in onActivityResult.
						startActivityForResult(intentFromCapture, 21);

						break;
					default :
						break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * 获取评论内容
	 * 
	 * @return
	 */
	public String getCommentContent() {
		// Returns only the first box; submission uses getAllEditTextString instead.
		return mETContent.getText().toString();
	}

	public void setCommentTextHint(String hintString) {
		contentHint = hintString;
	}

	/*
	 * 添加图片
	 */
	private void openImageFile() {
		Intent intent = ActivityActionHelper.getIntent(mContext, ImageListActivity.class);
		// The picker is given the number of images already chosen.
		intent.putExtra("alreadyChoosedPicNum", mImageAdapter.getCount());
		startActivityForResult(intent, REQUESTCODE_IMAGE);

	}

	/**
	 * Request codes shared with onActivityResult. RESULTCODE_COMMENT is what the host receives
	 * after a successful comment from TaskCommentActivity.
	 */
	public static final int				REQUESTCODE_IMAGE	= 0x01;

	public static final int				REQUESTCODE_NOTIFYPERSON	= 0x11;
	public static final int				RESULTCODE_COMMENT		= 0x10;

	/* 以下皆为评论功能中使用 */
	private IFlyTekHelper				flyTekHelper;
	/**
	 * Maps user id to work nick for people picked in the contact screen. It is checked at submit
	 * time, so only nicks still present in the text cause a notification.
	 */
	private Map<String, String>			notifyUserMap;

	/* 以上皆为评论功能中使用 */
	
	
	/*
	 * 添加附件
	 */
	private void openAttachFile() {
		Intent intent = new Intent();
		intent.setType("*/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, REQUESTCODE_IMAGE);
	}

	/**
	 * 提交任务回复
	 */
	public void submitTaskReply( final long projectId,final long taskId,final String activityPage, final DialogProgress dialog) {
		// A caller-supplied dialog is kept for later dismissal but not shown here; otherwise the
		// fragment's own dialog is shown with a reply tip.
		if (dialog != null) {
			this.dialog = dialog;
		} else {
			this.dialog.setProgressTip("正在回复");
			this.dialog.show();
		}
		// fileSize counts image uploads started minus failed ones, and filesList counts finished
		// ones. With 3 started and 2 finished, the counts differ and the user is asked to wait.
		if (fileSize == filesList.size()) {
			final String comment = getAllEditTextString();
			// Voice files alone do not count: a reply needs text or at least one image, otherwise
			// the host is closed.
			if (!TextUtils.isEmpty(comment) || (listImg != null && listImg.size() != 0)) {
				List<String> pathList = getCommentPcmPath();
				// With no voice files, the chain goes straight to images and then the comment.
				if (pathList.size() == 0) {
					// 直接上传图片、评论
					postPicFile(projectId,taskId,activityPage, comment);
				} else {
					// 先上传语音，之后上传图片、评论
					for (int i = 0; i < pathList.size(); i++) {
						LogD.output("语音文件路径" + pathList.get(i));
					String titlePcmPath=	pathList.get(i);
						File file = new File(titlePcmPath);
						if (file.exists()) {
							FileInfo fileInfo = new FileInfo();
							fileInfo.setFilePath(titlePcmPath);
							fileInfo.setFileSize(file.length());
							// The substring keeps the leading slash, e.g. "/descSound_1.pcm". The
							// later index parse reads only the part between the last "_" and the
							// last ".".
							String filename = titlePcmPath.substring(titlePcmPath.lastIndexOf("/", titlePcmPath.length()));
							fileInfo.setFileName(filename);
							LogD.output("～ " + titlePcmPath + "  文件大小： " + file.length() + "  pcm长度：" + (file.length() / 32000));
							// The byte length divided by 32000 is passed as a string to the
							// formatter; for example, a 96000-byte file gives "3".
							fileInfo.setAudioLength(Millis2TimeStrUtil.formatMillis2Minute("" + (file.length() / 32000)));
							postUploadPcmSound(fileInfo, projectId,taskId,activityPage,comment);
						}
					}
				}
			} else {
				this.dialog.dismiss();
				//什么评论都没有，直接关闭评论独立页面
				Intent intent = new Intent();
				intent.putExtra("taskEntry",taskEnty);
				getActivity().setResult(NewTaskActivity.RESULTCODE_NEWTASK, intent);
				getActivity().finish();
			}
		} else {
			Toast.makeText(mContext, "等待附件上传完毕！", Toast.LENGTH_LONG).show();
		}


	}

	/**
	 * 提交评论消息
	 * 
	 * @param projectId
	 * @param activityPage
	 * @param comment 评论内容
	 */
	private void addComment(final long projectId,final long taskId,final String activityPage,final String comment) {
		// 图片未全部上传完时，不去提交
		if (filesList.size() < listImg.size()) {
			// Returns silently; the next image's success callback calls again. With 3 images, the
			// first two callbacks return here and the third sends the reply.
			return;
		} else {
			// The current time in milliseconds serves as the request id.
			long uniqueID = Calendar.getInstance().getTimeInMillis();
			IRequestResultListener listener = new IRequestResultListener() {

				@Override
				public void requestSuccess(long requestUniqueID) {
					dialog.dismiss();
					// activityPage selects the outcome. Any value other than the two names only
					// dismisses the dialog.
					if (activityPage.equals("TaskCommentActivity")) {
						Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
						LogD.output("TaskCommentFragment Task Comment Success");
						getActivity().setResult(RESULTCODE_COMMENT);
						getActivity().finish();
					} else if (activityPage.equals("NewTaskActivity")) {
						// Clears the draft saved by the text watcher.
						saveDraftFile.saveNewTaskComment("", false);
						LogD.output("TaskCommentFragment Task Comment Failure");
						Toast.makeText(mContext, "发送任务成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						if (taskEnty != null) {
							LogD.output("setReplyAbstract :" + pcmUrlList.size() + " : " + filesList.size() + ":" + comment);
							// The task's reply abstract prefers a voice label, then an image
							// label, then the comment text itself.
							if (pcmUrlList.size() > 0) {
								taskEnty.setReplyAbstract("[语音任务]");
							} else if (filesList.size() > 0) {
								taskEnty.setReplyAbstract("[图片]");
							} else {
								taskEnty.setReplyAbstract(comment);
							}
						}
						intent.putExtra("taskEntry", taskEnty);
						getActivity().setResult(NewTaskActivity.RESULTCODE_NEWTASK, intent);
						getActivity().finish();
					}
				}

				@Override
				public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
					dialog.dismiss();
					// On failure the host is finished as well, so the composed content is not kept
					// on screen.
					getActivity().finish();
					Toast.makeText(mContext, "发送任务失败", Toast.LENGTH_SHORT).show();
				}
			};
			TaskReplyParam param = new TaskReplyParam();
			// 评论者id
			param.setCompanyId((Long) LoginUserDataManager.getLoginUserInfo(Login_User_Info.COM_ID));
			param.setUserId((Long) LoginUserDataManager.getLoginUserInfo(Login_User_Info.ID));
			param.setContent(comment);
			param.setFileInfoList(filesList);
			// pcmUrlList is ordered by the number in each voice file's name.
			param.setPcmUrlList(pcmUrlList);
			// 评论编辑框列表
			param.setEtCommentList(etCommentList);
			// 通知人id

			checkNotifyUser();

			List<String> ids = new ArrayList<String>();
			// Ids are converted to strings for the request.
			for (Object userID : noticeUserIDs) {
				String id = "" + userID;
				ids.add(id);
			}

			LogD.output("~~ noticeUserIDs = " + ids);

			param.setNotifyUserIDList(ids);
			param.setProjectId(projectId);
			param.setTaskId(taskId);
			WJBControl.requestReplyTask(uniqueID, param, listener);
		}
	}

	private void checkNotifyUser() {

		// Searches the joined text of all boxes. Ids only accumulate, so removing a mention does
		// not remove an id added earlier.
		String content = getAllEditTextString();
		
		Iterator<String> iterator = notifyUserMap.keySet().iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			String val = notifyUserMap.get(key);
			
			if(content.contains("@" + val)){
				noticeUserIDs.add(key);
			}
		}
		
	}
	
	/**
	 * 获取全部评论 编辑框的内容
	 * @return
	 */
	public String getAllEditTextString() {
		// Boxes are joined with no separator, in the order of etCommentList.
		StringBuffer sb = new StringBuffer();
		for(EditText ed : etCommentList){
			sb.append(ed.getText());
		}
		
		return sb.toString();
	}

	/**
	 * 获取评论界面的语音文件
	 *
	 * @return
	 */

	private List<String> getCommentPcmPath() {
		List<String> pathList = new ArrayList<String>();
		// Returns an empty list when the voice folder is not a directory or has no files.
		File file = new File(FileManager.getPcmSoundPath("NewTask/"));
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				return pathList;
			}
			for (int i = 0; i < childFiles.length; i++) {
				LogD.output("~~ name = " + childFiles[i].getName());
				// Every file except the task-title recording counts as a comment voice file.
				if (!"taskTitle.pcm".equals(childFiles[i].getName())) {
					//新建任务的标题文件，跳过，这个文件是任务标题的文件，只增不删
					pathList.add(childFiles[i].getPath());
				}
			}
		}
		return pathList;
	}

	/**
	 * 清理选择的图片
	 */
	public void clearChoosedPic() {
		listImg.clear();
		mImageAdapter.notifyDataSetChanged();
	}

	private int addCameraImg(Uri uri){
		ChooseImageAdapter.ImgProp ip = new ChooseImageAdapter.ImgProp(uri);
		listImg.add(ip);
		// Always returns 0.
		mImageAdapter.notifyDataSetChanged();
		return 0;
	}

	private int addImg(ArrayList<String> picUriList) {
		for (int i = 0; i < picUriList.size(); i++) {
			ChooseImageAdapter.ImgProp ip = new ChooseImageAdapter.ImgProp(Uri.parse(picUriList
					.get(i)));
			// Inserting at the current size appends, keeping picker order after images already
			// chosen.
			listImg.add(listImg.size(), ip);
		}
		mImageAdapter.notifyDataSetChanged();
		return 0;
	}
	/**
	 * 上传评论图片，没有图片时直接提交评论
	 */
	public void postPicFile(long projectId,long taskId,String activityPage,String comment) {
		LogD.output("listImg.size" + listImg.size());
		// With no images, the chain goes straight to addComment.
		if (listImg.size() > 0) {
			uploadImg(projectId,taskId,activityPage,comment);
		} else {
			addComment(projectId,taskId,activityPage,comment);
		}
	}

	/**
	 * 上传选择的图片
	 */
	private void uploadImg(long projectId,long taskId,String activityPage,String comment) {
		// 上传图片
		Iterator<ChooseImageAdapter.ImgProp> it = this.listImg.iterator();
		while (it.hasNext()) {
			ChooseImageAdapter.ImgProp ip = it.next();
			FileInfo fileInfo = new FileInfo();
			// Each image's real path is resolved and its size read; the file name is the URI's
			// last path segment.
			fileInfo.setFilePath(getRealFilePath(ip.getPath()));
			fileInfo.setFileSize(new File(getRealFilePath(ip.getPath())).length());
			fileInfo.setFileName(ip.getPath().getLastPathSegment());
			postUploadFile(fileInfo,projectId,taskId,activityPage,comment);
		}
	}

	/**
	 * 获取选择的图片的真实路径
	 *
	 * @param uri
	 * @return
	 */

	@SuppressLint("NewApi")
	public String getRealFilePath(Uri uri) {
		// Resolution rules: a null URI gives null, no scheme or file: gives the URI path, and
		// content: is looked up in the media store. Any other scheme gives null.
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			String[] filePathColumn = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.HEIGHT, MediaStore.Images.ImageColumns.WIDTH };
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				String id = DocumentsContract.getDocumentId(uri);
				// A document id such as "image:42" splits into type "image" and id "42", which is
				// rewritten as the media store image URI ending in /42.
				String[] splits = id.split(":");
				String type = splits[0];
				if ("image".equals(type)) {
					uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + splits[1]);
				}
			}
			Cursor cursor = mContext.getContentResolver().query(uri, filePathColumn, null, null, null);
			if (null != cursor) {
				cursor.moveToFirst();
				// Only the DATA column is read from the first row, and the cursor is closed
				// afterwards.
				data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				cursor.close();
			}
		}

		return data;
	}

	/**
	 * filesList holds server-side info for each uploaded image. fileSize counts uploads started
	 * and not failed.
	 */
	private List<FileInfo> filesList = new ArrayList<FileInfo>();
	private int fileSize = 0;
	private void postUploadFile(final FileInfo tempFileInfo,final long projectId,final long taskId,final String activityPage,final String comment) {

		// Incremented before the request, so submitTaskReply sees an upload in flight until its
		// callback lands.
		fileSize++;
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		TaskFileUploadService.ITaskFileUploadListener listener = new TaskFileUploadService.ITaskFileUploadListener() {

			@Override
			public void requestSuccess(long requestUniqueID, String filePath) {
				LogD.output("## 上传文件方法");
				TaskReplyParam.FileInfo fileInfo = new FileInfo();
				fileInfo.setFileName(tempFileInfo.getFileName());
				fileInfo.setFilePath(filePath);
				fileInfo.setFileSize(tempFileInfo.getFileSize());
				fileInfo.setImageHeight(tempFileInfo.getImageHeight());
				fileInfo.setImageWidth(tempFileInfo.getImageWidth());
				// The uploaded entry is recorded before addComment checks whether all images are
				// done.
				filesList.add(fileInfo);
				LogD.output("## fileInfo.getFilePath() = " + fileInfo.getFilePath());

				int SIZE = filesList.size();
				StringBuffer strBuf = new StringBuffer();

				for (int i = 0; i < SIZE; i++) {
					if (i > 2) {
						strBuf.append("\t等" + SIZE + "个文件");
						break;
					}
					if (strBuf.length() == 0) {

						strBuf.append(filesList.get(i).getFileName());
					} else {
						strBuf.append("\n" + filesList.get(i).getFileName());
					}
				}
				addComment(projectId,taskId,activityPage,comment);

			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
				// On failure the count drops and the dialog closes. filesList then never reaches
				// listImg's size, so the reply is not sent for this attempt.
				fileSize--;
				dialog.dismiss();
				Toast.makeText(mContext, "文件" + tempFileInfo.getFileName() + "上传失败", Toast.LENGTH_LONG).show();
			}
		};
		TaskFileUploadParam param = new TaskFileUploadParam();
		param.setCompanyId((Long) LoginUserDataManager.getLoginUserInfo(Login_User_Info.COM_ID));
		param.setUserId((Long) LoginUserDataManager.getLoginUserInfo(Login_User_Info.ID));
		param.setFileBase64(tempFileInfo.getFilePath());

		WJBControl.requestUploadFile(uniqueID, param, listener);
	}

	/**
	 * Counts successful voice uploads; pcmUrlList holds their server info, ordered by file number.
	 */
	int uploadPcmCount = 0;
	List<FileInfo> pcmUrlList = new ArrayList<FileInfo>();
	private void postUploadPcmSound(final FileInfo tempFileInfo,final long projectId,final long taskId,final String activityPage,final String comment) {

		long uniqueID = Calendar.getInstance().getTimeInMillis();
		UploadPcmService.IUploadPcmListener listener = new UploadPcmService.IUploadPcmListener() {

			@Override
			public void requestSuccess(long requestUniqueID, String filePath) {
				String fileName = tempFileInfo.getFileName();
				// The index is read from the name, e.g. "/descSound_2.pcm" gives 2.
				int index = Integer.valueOf(fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf(".")));
				tempFileInfo.setFilePath(filePath);
				// An index beyond the list size is clamped to an append, e.g. size 0 with index 2
				// inserts at 0. Otherwise the entry is inserted at its index, shifting later ones.
				if (index > pcmUrlList.size()) {
					index = pcmUrlList.size();
					pcmUrlList.add(index, tempFileInfo);
				} else {
					pcmUrlList.add(index, tempFileInfo);
				}
				uploadPcmCount++;
				// Compared against a fresh listing of the voice folder taken when the callback
				// runs.
				if (uploadPcmCount == getCommentPcmPath().size()) {
					//所有语音都上传成功了，才去评论文字图片
					postPicFile(projectId,taskId,activityPage,comment);
				}
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
				// After a failure uploadPcmCount cannot reach the total, so images and the comment
				// are not sent.
				dialog.dismiss();
				LogD.output("errCode = " + errCode + ";" + "errMsg = " + errMsg);
				Toast.makeText(mContext, "语音" + tempFileInfo.getFileName() + "上传失败", Toast.LENGTH_LONG).show();
			}
		};
		UploadPcmParam param = new UploadPcmParam();
		param.setCompanyId((Long) LoginUserDataManager.getLoginUserInfo(Login_User_Info.COM_ID));
		param.setUserId((Long) LoginUserDataManager.getLoginUserInfo(Login_User_Info.ID));
		param.setFileBase64(tempFileInfo.getFilePath());

		WJBControl.requestUploadPcm(uniqueID, param, listener);
	}

	private Map<String, String> notifyGet(List<User>userList) {

		// A null or empty list gives null; onActivityResult returns before calling in that case.
		if (userList != null && userList.size() != 0) {
			List<String> names = new ArrayList<String>();
			Map<String,String> map = new HashMap<String,String>();
			for (User user : userList) {
				// Keyed by user id, so a repeated id keeps the last nick. Names are also inserted
				// into the text as a side effect.
				map.put(user.getId(), user.getWorkNick());
				names.add(user.getWorkNick());
			}
			insertNickToText(names);
			return map;
		}

		return null;
	}

	/**
	 * 将昵称插入评论
	 *
	 * @param names
	 */
	private void insertNickToText(List<String> names) {
		String text = "";
		for (String info : names) {
			// The first mention has no prefix; each later one is preceded by a tab.
			if ("".equals(text)) {
				text = "<" + "font color='#3ab5ef'" + ">" + "@" + info + "<" + "//" + "font" + ">";
			} else {
				text += "\t<" + "font color='#3ab5ef'" + ">" + "@" + info + "<" + "//" + "font" + ">";
			}
		}
		// Mentions are inserted at the cursor of whichever box is focused, as colored spans built
		// by Html.fromHtml.
		for (EditText editText: etCommentList) {
			if (editText.isFocused()) {
				int index = editText.getSelectionStart();
				Editable edit = editText.getText();
				edit.insert(index, Html.fromHtml(text));
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogD.output("result_code_Result()" + resultCode); 

		// Handles the contact picker, which returns the chosen users under "allUsers".
		if (requestCode == REQUESTCODE_NOTIFYPERSON && resultCode == ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY && data != null) {
			List<User> userList = (List<User>) data.getSerializableExtra("allUsers");
			if (userList == null || userList.size() == 0) {
				return;
			}
			
			
			notifyUserMap.putAll(notifyGet(userList));
			((BaseToolBarActivity) getActivity()).showKeyboard();
		}
		
		/** 返回拍摄的照片 */
		if (requestCode == 21) {
			// Any result other than Activity.RESULT_CANCELED (0) is treated as a taken photo.
			if (resultCode != 0) {
				if (CommonUtil.hasSDCard()) {
					// The path is rebuilt from pictureName, which was set when the camera was
					// launched.
					File tempFile = new File(Environment.getExternalStorageDirectory() + "/com.selvobex/camera", pictureName);

					// The photo file is passed to PictureUtil.picRotate before it is added to the
					// grid.
					PictureUtil.picRotate(tempFile.getPath());

					LogD.output("Uri_from_camera" + Uri.fromFile(tempFile));

					addCameraImg(Uri.fromFile(tempFile));

				} else {
					Toast.makeText(mContext, "未找到存储卡,无法存储照片!", Toast.LENGTH_LONG).show();
				}
			}
		}
		if (requestCode == REQUESTCODE_IMAGE && resultCode == ImageListActivity.RESULTCODE_SELECTED_IMAGES) {
			if (data != null) {
				// The stored URI list is replaced by the picker's result, and the new images are
				// appended to listImg.
				uriArrayList = data.getStringArrayListExtra("selected_images");
				addImg(uriArrayList);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private SaveDraftFile	saveDraftFile;
	private EditText et_executor;
	private DialogProgress	uploadDp;

	private Tasks taskEnty;
	private String replyContent;
	/**
	 * taskEnty is returned to NewTaskActivity in the result intent and receives the reply abstract
	 * on success.
	 */
	public void setTaskEnty(Tasks taskEnty){
		this.taskEnty = taskEnty;
	}


	@Override
	public void setParam(String content, String userID,String notifyUserName) {
		LogD.output("TaskCommentFragment    set Param=================");

		StringBuffer sb = new StringBuffer();
		// With name N and content C, the reply text becomes "回复@N", a newline, then C.
		sb.append("回复@").append(notifyUserName).append("\n").append(content);
		replyContent = sb.toString();
		// Prefill is enabled only for a non-null name, but the user id is added to the notify set
		// either way.
		if(notifyUserName != null){
			fillCommentContent = true; 
		}
		noticeUserIDs.add(userID);
	}

	private boolean fillCommentContent = false;
	@Override
	public void onDestroy() {
		// Relies on onResume having created the helper.
		flyTekHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	public void resultAfterDelete(ArrayList<String> resultAfterDelete){
		LogD.output("result_pic" + resultAfterDelete.size());
		if(resultAfterDelete.size() == 0){
			clearChoosedPic();
		} else if(resultAfterDelete.size() != mImageAdapter.getCount()){
			clearChoosedPic();
			addImg(resultAfterDelete);
		}
	}

	/**
	 * Implemented by the host to receive the executor found by voice, or to be told that no user
	 * matched.
	 */
	public interface ReturnUserData{
		public void returnUserNameID(String userId,String userName);
		public void recordError();
	}
}
