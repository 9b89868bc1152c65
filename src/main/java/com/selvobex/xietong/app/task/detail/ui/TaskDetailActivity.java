/*
 * Shows one task's details: a header with the title, assigner, performer, due date, status, read
 * state and an optional voice note, an optional block of custom fields when projectType is 1, and
 * the list of replies. onCreate reads taskId, projectId and projectType from the intent and starts
 * the detail request. The custom-field request starts alongside it only when projectType is 1. The
 * request listeners receive no data, so their success callbacks read the stored responses from
 * WJBDataManager and the response singletons, copy header values into fields, and refresh the
 * reply adapter. The toolbar's complete and receipt buttons flip a local flag first, send it, and
 * flip it back on failure. isStateHaveChange decides whether leaving the screen returns the new
 * statuses and the latest comment text to the caller, and a confirmed delete returns
 * RESULTCODE_DELETE_TASK.
 */
package com.selvobex.xietong.app.task.detail.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.iFlyTek.IRecordListener;
import com.selvobex.xietong.app.openIM.helper.OpenImMsgHelper;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.task.alertTaskStatus.model.UpdateTaskStatuParam;
import com.selvobex.xietong.app.task.comment.ui.TaskCommentActivity;
import com.selvobex.xietong.app.task.comment.ui.TaskCommentFragment;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteRequestParam;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetCustomTaskInfoParam;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetCustomTaskInfoResponse;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetTaskDetailParam;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetTaskDetailResponse;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskDetailsResult;
import com.selvobex.xietong.app.task.receipt.model.ReceiptRequestParam;
import com.selvobex.xietong.app.workcircle.Adapter.ImageGridViewAdapter;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicResponse;
import com.selvobex.xietong.common.IFlyTekHelper;
import com.selvobex.xietong.common.lazyload.util.FileManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Tasks;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header values are copied into fields by fillData, so the receipt, delete and instant-message
 * paths can reuse them without reading the response again.
 */
@SuppressWarnings("deprecation")
@Deprecated
public class TaskDetailActivity extends BaseToolBarActivity {
    /**
     * Created once in onCreate and shared by the detail load, the complete request and the delete
     * request; each of their callbacks dismisses it.
     */
    private DialogProgress dialog;
    /**
     * Plays the header's voice note; fillData shows it only when the header carries a voice file.
     */
    private PlayPcmSoundWeight btn_playPcmSound;
    /**
     * Holds the custom-field rows and cart table; rows are only appended, and
     * requestCustomTaskInfo is called just once, from onCreate.
     */
    private LinearLayout layout_customTask;//自定义任务的容器
    SimpleAdapter customTaskListAdapter;

    private TextView mBack; //titleBar 返回键
    private View mReceipt; //收藏图标
    private View mFinish; //完成图标
    private View mCancel; //取消图标
    private TextView mTVContentShort; //主题
    private TextView mTVAssign; //分配人
    private TextView mTVPerformer; //执行人
    private TextView mTVTimeShort; //截止时间
    private TextView tv_operationStatus;//任务状态
    private TextView tv_taskReadStatus;//任务已读未读（操作人身份可见）
    /**
     * Captured in initHeaderView before anything restyles the label, so fillData can put back the
     * default look after an earlier unread styling.
     */
    private Drawable readStatusDefaultBg;
    /**
     * Default text colors of the read-status label, saved together with the background above.
     */
    private ColorStateList readStatusDefaultColors;
    private TextView tv_tribeLabel;//部落标签
    private TextView tv_tribeName;//部落显示的名字。
    private LinearLayout mBtnComment; //评论的按钮
    /**
     * Reply list; the task header is added to it as a list header view, so it scrolls together
     * with the replies.
     */
    private ListView mLVComment;
    /**
     * Reads replyList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private CommentLVAdapter mCommentLVAdapter;

    private IFlyTekHelper flyTekHelper;
    /**
     * The same list instance is read by the adapter and by backToPrePage; fillData clears and
     * refills it in place.
     */
    private List<GetTaskDetailResponse.TaskReplyInfo> replyList = new ArrayList<GetTaskDetailResponse.TaskReplyInfo>();
    private int mReadState = 0; //标识是否已读  0 未读 1 已读

    private String mTaskTitle; //任务标题

    /**
     * Request code for the comment screen; onActivityResult reloads the detail when that screen
     * answers with TaskCommentFragment.RESULTCODE_COMMENT.
     */
    public static final int REQUESTCODE_COMMENT = 0x2;//查看回复

    /**
     * Sent by backToPrePage with the new statuses and the latest comment text as extras.
     */
    public static final int RESULTCODE_STATE_HAVE_CHANGE = 1001; //状态改变
    /**
     * Value 17, sent with no data when a delete succeeds.
     */
    public static final int RESULTCODE_DELETE_TASK = 0x11;//删除任务

    private String mDesignateUserNick; //分配人名字
    private String mOperatorUserNick; //执行人名字
    /**
     * Stays 0 until fillData runs, so a tap on the performer's name before the load finishes opens
     * the profile for id 0.
     */
    private long mOperatorUserId = 0;//执行人ID
    /**
     * After fillData this holds the header's designate id, or the creator id when the designate id
     * is 0.
     */
    private long mDesignateUserId = 0; //分配人ID

    private String mDueDate; //过期时间
    /**
     * Sent with every request here; requestTaskDetailInfo hides the tribe labels unless this
     * equals -99.
     */
    private long projectId = 0; //任务所属project
    private long taskId; // 任务id
    /**
     * Starts at 1, so initTitleBarView draws the receipt icon as on until fillData replaces the
     * value; a failed receipt request sets it to 0.
     */
    private long receipt = 1;  //是否收藏
    private int mTaskType;

    /**
     * The detail request always asks for page 1 with a page size of 2; neither value is changed in
     * this class.
     */
    private int pageSize = 2; //每页注数
    private int pageIndex = 1;//跳转的页数

    /**
     * Any value other than 1 skips the custom-field request.
     */
    private int projectType;//任务所属项目类型，如果是自定义任务 就是1.否则不是。
    /**
     * Toggled on click before completeTask sends it, and reset from the server in fillData.
     */
    private boolean completeStatus = false;//完成状态
    /**
     * Toggled on click before receiptTask sends it, and reset from the server in fillData.
     */
    private boolean receiptStatus = false;//收藏状态

    /**
     * Set by the receipt and complete clicks even if their requests later fail, and by a returning
     * comment.
     */
    private boolean isStateHaveChange = false;//状态是否有过改变，在返回到上级页面的时候做判断，如果有改变则返回到上级的时候刷新。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class set-up must run first, because mActionBar is used two lines below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taskdetail);
        // The layout's own back, receipt, finish and cancel views act as the title bar, so the
        // base class's action bar is hidden.
        mActionBar.hide();

        Intent intent = getIntent();
        // Missing extras fall back to 0 for the ids and 0 for projectType, which skips the
        // custom-field request.
        taskId = intent.getLongExtra("taskId", 0);
        projectId = intent.getLongExtra("projectId", 0);
        projectType = intent.getIntExtra("projectType", 0);
        LogD.output("TaskDetailActivity taskId = " + taskId);
        LogD.output("TaskDetailActivity projectType = " + projectType);
        // mContext must be set before the dialog and the views are built, because both use it.
        mContext = this;

        if (dialog == null) {
            dialog = new DialogProgress(mContext, R.style.ProgressDialog);
            dialog.setProgressTip("来看看这个任务");
        }

        // Order matters: initView finds the views that initListener attaches to, and fillData
        // writes into them once the request succeeds.
        initView();
        initListener();
        requestTaskDetailInfo(false);

        // The custom-field request runs alongside the detail request; neither callback depends on
        // the other.
        if (projectType == 1) {   //判断是否为自定义任务  1 自定义任务
            LogD.output("是自定义任务的");
            requestCustomTaskInfo(); //查看自定义任务详情
        }
    }

    private void initView() {
        // initTitleBarView reads the receipt field, which still holds its initial 1 at this point.
        initTitleBarView();
        // The list must be found before initHeaderView, which adds the header to it.
        mLVComment = (ListView) findViewById(R.id.lv_comment);
        // The header is added before setAdapter below; older ListView versions accept
        // addHeaderView only before an adapter is set.
        initHeaderView();

        mBtnComment = (LinearLayout) findViewById(R.id.btn_comment);

        tv_tribeLabel = (TextView) findViewById(R.id.tv_tribeLabel);
        tv_tribeName = (TextView) findViewById(R.id.tv_tribeName);

        // The adapter starts empty because replyList is empty until fillData runs.
        mCommentLVAdapter = new CommentLVAdapter();
        mLVComment.setAdapter(mCommentLVAdapter);
    }

    private void initTitleBarView() {
        mBack = (TextView) findViewById(R.id.tv_back_preActivity);
        mReceipt = findViewById(R.id.receipt);
        // Because receipt is still 1 here, the icon always starts in the on state until fillData
        // calls setReceiptState.
        mReceipt.setBackgroundResource(receipt == 0 ? R.drawable.task_top_receipt_not : R.drawable.task_top_receipt_on);
        mFinish = findViewById(R.id.task_finish);
        mCancel = findViewById(R.id.cancel);
    }

    private void initHeaderView() {
        // Inflated with no parent, so its views must be looked up in lvHead itself; the activity's
        // findViewById would not see them until the header is attached.
        View lvHead = View.inflate(mContext, R.layout.layout_task_detail_header, null);

        mTVContentShort = (TextView) lvHead.findViewById(R.id.tv_content_short);
        mTVAssign = (TextView) lvHead.findViewById(R.id.tv_assign);
        mTVPerformer = (TextView) lvHead.findViewById(R.id.tv_performer);
        mTVTimeShort = (TextView) lvHead.findViewById(R.id.tv_time_short);
        // The status label is the header's tv_replyTime view.
        tv_operationStatus = (TextView) lvHead.findViewById(R.id.tv_replyTime);
        tv_taskReadStatus = (TextView) lvHead.findViewById(R.id.tv_taskReadStatus);
        // Saved before any styling, because fillData may switch to the unread background and later
        // needs the original back.
        readStatusDefaultBg = tv_taskReadStatus.getBackground();
        readStatusDefaultColors = tv_taskReadStatus.getTextColors();
        btn_playPcmSound = (PlayPcmSoundWeight) lvHead.findViewById(R.id.btn_playPcmSound);

        layout_customTask = (LinearLayout) lvHead.findViewById(R.id.layout_customTask);

        // Attached as a list header, so ListView positions shift by one, while the adapter still
        // sees indices into replyList.
        mLVComment.addHeaderView(lvHead);
    }

    private void initListener() {
        // The title-bar back view leaves through backToPrePage, like the hardware back key, so
        // both paths return the same result.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Task_TaskDetail_Back");
                LogD.output("返回返回");
                backToPrePage();
            }
        });

        // The id is read at click time, so a tap before the load completes passes 0.
        mTVAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPersonalProfileAcitivity(mContext, mDesignateUserId);
            }
        });
        mTVPerformer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPersonalProfileAcitivity(mContext, mOperatorUserId);
            }
        });

        mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Task_TaskDetail_Comment");
                Intent intent = ActivityActionHelper.getIntent(mContext, TaskCommentActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("taskId", taskId);
                startActivityForResult(intent, REQUESTCODE_COMMENT);
            }
        });

        // The flag is flipped before receiptTask so the request carries the new value; failure
        // flips it back in the request callback.
        mReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Task_TaskDetail_Receipt");
                receiptStatus = !receiptStatus; //收藏状态取反
                receiptTask();
                isStateHaveChange = true;
            }
        });

        // The flag is flipped first so completeTask sends the new status; the icon changes only
        // after the server confirms.
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "Task_TaskDetai_Finish");
                isStateHaveChange = true;
                completeStatus = !completeStatus; //完成状态取反。
                completeTask();
            }
        });

        //删除任务
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the current user is not the assigner, the title names the assigner ("delete
                // the task X gave you?"); otherwise it names the performer ("delete the task you
                // gave Y?").
                long myselfID = WJBDataManager.getLoginResponseInfo().getId();
                new AlertDialog.Builder(mContext)
                        .setTitle(myselfID != mDesignateUserId ? ("确定要删除" + mDesignateUserNick + "给您派的任务吗?") : ("确定要删除您给" + mOperatorUserNick + "派的任务吗?"))
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                MobclickAgent.onEvent(mContext, "Task_TaskDetail_CancelTask");
                                // The delete runs only after confirmation; the negative button
                                // passes a null listener and just closes the dialog.
                                cancelTask();
                            }
                        })
                        .show();
            }
        });
    }

    //点击左键返回上级页面的时候，通过setResult()进行传值，告知上级页面已经修改过任务的收藏和完成状态。
    private void backToPrePage() {
        // With no change, no result is set, so the caller gets Android's default cancelled result.
        if (isStateHaveChange) {
            Intent intent = new Intent();
            StringBuffer sb = new StringBuffer();
            // The last entry of replyList counts as the latest comment. Only its text parts are
            // kept, each followed by a newline: parts text "a", image, text "b" give "a\nb\n". No
            // replies give an empty string.
            if (replyList.size() - 1 >= 0) {//最新的评论内容
                for (GetTaskDetailResponse.TaskReplyInfo.TaskReplyContentInfo content : replyList.get(replyList.size() - 1).getContentInfoList()) {
                    if ("text".equals(content.getType())) {
                        sb.append(content.getText()).append("\n");
                    }
                }
            }
            // These carry the local flags, which have already been flipped back if a request
            // failed.
            intent.putExtra("completeStatus", completeStatus);//true 完成状态  false  没有完成
            intent.putExtra("receiptStatus", receiptStatus);
            intent.putExtra("latestComment", sb.toString());//最新的评论内容
            setResult(RESULTCODE_STATE_HAVE_CHANGE, intent);
        }
        finish(); //返回上级界面
    }


    /**
     * isToBottom is passed through to fillData, which then scrolls to the last reply; the comment
     * return path uses true.
     */
    private void requestTaskDetailInfo(final boolean isToBottom) {
        // Shown before the request; both callbacks dismiss it.
        dialog.show();
        // The current time in milliseconds serves as the request id; the listener below ignores
        // the id it gets back.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        final GetTaskDetailParam param = new GetTaskDetailParam();
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        param.setPageIndex(pageIndex);
        param.setPageSize(pageSize);
        param.setProjectId(projectId);
        param.setTaskId(taskId);
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());

        // Signs the string "taskId_companyId_projectId"; for task 5, company 2 and project 7 the
        // input is "5_2_7".
        String md5 = MD5Encrypt.md5Sign(taskId + "_" + WJBDataManager.getLoginResponseInfo().getCompanyId() + "_" + projectId);
        param.setMd5Sign(md5);
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // The listener gets no payload, so fillData reads the stored response from
                // WJBDataManager.
                fillData(isToBottom);
                // These labels are only ever hidden here, so for projectId -99 their visibility is
                // whatever the layout gives them.
                if (projectId != -99){
                    tv_tribeLabel.setVisibility(View.GONE);
                    tv_tribeName.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                dialog.dismiss();
                ToastUtil.showMessage("任务详细信息获取失败");
                LogD.output("   请求任务详细信息失败;errCode:" + errCode + ";errMsg:" + errMsg);
            }
        };

        WJBControl.requestGetDetailTask(uniqueID, param, listener);
    }

    private void requestCustomTaskInfo() {
        // No progress dialog is shown for this request; the detail request's dialog covers the
        // screen.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // The response is read from its singleton, which the request fills before calling
                // back.
                GetCustomTaskInfoResponse.CustomTaskInfo customTaskInfo = GetCustomTaskInfoResponse.instance().getCustomTaskInfo();

                List<Map<String, String>> customTaskInfoList = parseToCustomTaskMap(customTaskInfo);
                LogD.output("showCustomDetail :" + customTaskInfoList);
                // An empty list leaves the container at its layout visibility, and
                // addViewToCustomTaskLayout then adds nothing.
                if (customTaskInfoList == null || customTaskInfoList.size() == 0) {
                } else {
                    layout_customTask.setVisibility(View.VISIBLE);
                }
                addViewToCustomTaskLayout(customTaskInfoList);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                // On failure the whole custom block is hidden.
                layout_customTask.setVisibility(View.GONE);
                LogD.output("请求自定义任务信息失败");
            }
        };
        GetCustomTaskInfoParam param = new GetCustomTaskInfoParam();
        param.setProjectId(projectId);
        param.setTaskId(taskId);
        WJBControl.requestGetCustomTaskDetail(uniqueID, param, listener);
    }

    //动态添加view。
    private void addViewToCustomTaskLayout(List<Map<String, String>> customTaskInfoList) {
        // Cart rows are held back so the cart table is drawn after all plain rows; if there are
        // several, only the last one is kept.
        Map<String, String> cartMap = null;
        for (int i = 0; i < customTaskInfoList.size(); i++) {
            Map<String, String> customTaskMap = customTaskInfoList.get(i);
            String taskTitle = customTaskMap.get("taskTitle");
            String taskContent = customTaskMap.get("taskContent");
            String taskDataType = customTaskMap.get("taskDataType");
            if ("Cart".equals(taskDataType)) {
                cartMap = customTaskMap;
            } else {
                View layoutCustomTask = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_task_string_item, null);

                TextView tv_customTask_title = (TextView) layoutCustomTask.findViewById(R.id.tv_customTask_title);
                TextView tv_customTask_content = (TextView) layoutCustomTask.findViewById(R.id.tv_customTask_content);
                // customColMaxEms was set by parseToCustomTaskMap to the longest title length, so
                // all title columns share one width and the values line up.
                tv_customTask_title.setEms(customColMaxEms);
                tv_customTask_title.setText(taskTitle);
                // Empty values, including those cleared from -9999 or an empty date interval, show
                // "无" in light gray.
                if (TextUtils.isEmpty(taskContent)) {
                    tv_customTask_content.setText("无");
                    tv_customTask_content.setTextColor(Color.parseColor("#dddddd"));
                } else {
                    tv_customTask_content.setText(taskContent);
                }

                layout_customTask.addView(layoutCustomTask);
            }
        }

        // The cart table is drawn only when the cart column has content; its dataType was already
        // cleared upstream if the content was empty.
        if (cartMap != null && !TextUtils.isEmpty(cartMap.get("taskContent"))){
            addShoppingCartView(cartMap);
        }
    }

    /**
     * Draws the cart as a table of rows appended to layout_customTask, followed by a total row;
     * every row uses the same cart item layout.
     */
    private void addShoppingCartView(Map<String, String> cartMap) {
        // The cart column's content is a JSON array parsed by fastjson into cart entries.
        List<GetCustomTaskInfoResponse.CartStrContentEntity> cartList = JSON.parseArray(cartMap.get("taskContent"), GetCustomTaskInfoResponse.CartStrContentEntity.class);

        double summaryTaskHour = 0;
        // Starting at -2 adds two extra rows before the items: -2 is the table title and -1 the
        // column headings, and 0 and up are the cart entries.
        for (int i = -2; i < cartList.size(); i++) {
            View layoutCart = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_task_cart_item, null);
            TextView tv_cart_itemNo = (TextView) layoutCart.findViewById(R.id.tv_cart_itemNo);
            TextView tv_cart_title = (TextView) layoutCart.findViewById(R.id.tv_cart_title);
            TextView tv_cart_taskHour = (TextView) layoutCart.findViewById(R.id.tv_cart_taskHour);
            TextView tv_cart_num = (TextView) layoutCart.findViewById(R.id.tv_cart_num);
            TextView tv_cart_summary = (TextView) layoutCart.findViewById(R.id.tv_cart_summary);
            // Rows are striped by the absolute index: -2, 0, 2 and so on get the gray background,
            // and -1, 1, 3 and so on keep the default.
            int positiveI = Math.abs(i);
            if (positiveI % 2 == 0) {
                layoutCart.setBackgroundColor(Color.parseColor("#DCDCDC"));
            }
            if (i == -2) {
                tv_cart_itemNo.setText(cartMap.get("taskTitle"));
                // Only the first column is used for the title row, in a larger size.
                tv_cart_itemNo.setTextSize(16);
            } else if (i == -1) {
                tv_cart_itemNo.setText("编号");
                tv_cart_title.setText("名称");
                tv_cart_taskHour.setText("工时");
                tv_cart_num.setText("数量");
                tv_cart_summary.setText("小计");
            } else {
                GetCustomTaskInfoResponse.CartStrContentEntity cart = cartList.get(i);
                int num = cart.getNum();
                // The hour value arrives as a string; Double.parseDouble throws
                // NumberFormatException for a non-numeric string.
                double taskHour = Double.parseDouble(cart.getTaskHour());
                // The subtotal is quantity times hours: 3 items at 1.5 hours give 4.5, shown as
                // "4.5"; a whole number shows as "2.0" because the value is a double.
                double summary = num * taskHour;
                tv_cart_itemNo.setText(cart.getItemNo());
                tv_cart_title.setText(cart.getTitle());
                tv_cart_taskHour.setText(taskHour + "");
                tv_cart_num.setText(num + "");
                tv_cart_summary.setText(summary + "");
                // The running total feeds the total row after the loop.
                summaryTaskHour += summary;
            }

            layout_customTask.addView(layoutCart);
        }
        // The total row reuses the item layout but fills only the quantity column, with the label
        // right-aligned, and the subtotal column: subtotals 4.5 and 2.0 show "6.5小时" in red.
        View layoutCart = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_task_cart_item, null);
        TextView tv_cart_summary = (TextView) layoutCart.findViewById(R.id.tv_cart_summary);
        TextView tv_cart_num = (TextView) layoutCart.findViewById(R.id.tv_cart_num);

        tv_cart_num.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_cart_num.setText("合计:");

        tv_cart_summary.setTextColor(Color.parseColor("#FF0000"));
        tv_cart_summary.setTextSize(16);
        tv_cart_summary.setText(summaryTaskHour + "小时");

        layout_customTask.addView(layoutCart);
    }

    /**
     * Only grows and is never reset; it keeps the longest displayed title length from
     * parseToCustomTaskMap and must be set before addViewToCustomTaskLayout reads it.
     */
    int customColMaxEms = 0;

    /**
     * Turns the column definitions and stored values into one map per shown column, with keys
     * taskTitle, taskContent and taskDataType, applying a display format per data type.
     */
    private List<Map<String, String>> parseToCustomTaskMap(GetCustomTaskInfoResponse.CustomTaskInfo customTaskInfo) {
        List<Map<String, String>> customTaskList = new ArrayList<>();
        List<GetCustomTaskInfoResponse.TaskColListEntity> taskColList = customTaskInfo.getTaskColList();
        List<GetCustomTaskInfoResponse.CustomEntity> taskContentList = customTaskInfo.getCustom();

        // With no stored values, the result is empty even if columns exist, and customColMaxEms
        // stays unchanged.
        if (taskContentList == null || taskContentList.size() == 0) {
            return customTaskList;
        }

        for (int i = 0; i < taskColList.size(); i++) {
            GetCustomTaskInfoResponse.TaskColListEntity taskCol = taskColList.get(i);

            // A column is kept when it is not a default column and is either displayed or a Cart
            // column; for example isDefault 0, isDisplay 0 and type Cart is kept, while any column
            // with isDefault 1 is skipped.
            if (taskCol.getIsDefault() != 1 && (taskCol.getIsDisplay() != 0 || "Cart".equals(taskCol.getDataType()))) {   //非默认列，且显示或为购物车列
                int sortNo = taskCol.getSortNo();
                String customTaskTitle = taskCol.getTitle();
                // The value is matched to the column by sortNo; it is null when no stored value
                // has that number.
                String customTaskContent = getCustomTaskContentFromList(taskContentList, sortNo);
                LogD.output("dataType: " + taskCol.getDataType() + "; customTaskContent: " + customTaskContent);
                // Clearing the type stops every type-specific format below, so the parsers only
                // ever see non-empty content; an empty Cart column then becomes a plain row
                // showing "无".
                if (TextUtils.isEmpty(customTaskContent)) {//内容为空时将dataType置为空字符串，不再按类型处理。
                    taskCol.setDataType("");
                }
                // Measured in characters, which setEms later treats as a width in ems.
                if (customTaskTitle.length() > customColMaxEms) {
                    customColMaxEms = customTaskTitle.length();
                }

                // A rating of "4" becomes "4颗星".
                if ("Rating".equals(taskCol.getDataType()) && !TextUtils.isEmpty(customTaskContent)) {
                    customTaskContent = customTaskContent + "颗星";
                }
                // For these three types the value "-9999" is blanked, so the row later shows "无".
                if (("Users".equals(taskCol.getDataType()) || "Radio".equals(taskCol.getDataType()) || "SellerId".equals(taskCol.getDataType())) && "-9999".equals(customTaskContent)) {
                    customTaskContent = "";
                }
                // The content is a JSON array of id/value entries; values A and B become "A、B".
                if ("Checkbox".equals(taskCol.getDataType())) {
                    customTaskContent = getCollectionByIdValues(customTaskContent, "、");
                }
                // Address parts are joined with ", ", so values A, B and C become "A, B, C".
                if ("Address".equals(taskCol.getDataType())) {
                    customTaskContent = getCollectionByIdValues(customTaskContent, ", ");
                }
                if ("DateInterval".equals(taskCol.getDataType())) {
                    customTaskContent = getDateIntervalByIdValues(customTaskContent, "~");
                }
                // "100" becomes "￥100".
                if ("Money".equals(taskCol.getDataType())) {
                    customTaskContent = "￥" + customTaskContent;
                }

                // These keys are the ones addViewToCustomTaskLayout reads back.
                Map<String, String> taskColMap = new HashMap<>();
                taskColMap.put("taskTitle", customTaskTitle);
                taskColMap.put("taskContent", customTaskContent);
                taskColMap.put("taskDataType", taskCol.getDataType());
                customTaskList.add(taskColMap);
            }
        }
        LogD.output("customColMaxEms = " + customColMaxEms);
        return customTaskList;
    }

    /**
     * Reads a JSON array of at least four id/value entries and outputs entries 0 and 2, the
     * separator, then 1 and 3: values A, B, C and D give "A C ~ B D " with a trailing space.
     */
    private String getDateIntervalByIdValues(String customTaskContent, String spilt) {
        List<GetCustomTaskInfoResponse.IdValueStrContentEntity> strContentEntityList = JSON.parseArray(customTaskContent, GetCustomTaskInfoResponse.IdValueStrContentEntity.class);
        StringBuffer customTaskContentBuffer = new StringBuffer();

        // An empty first value yields an empty string, which the row then shows as "无".
        if (TextUtils.isEmpty(strContentEntityList.get(0).getValue())) {
            return "";
        }
        customTaskContentBuffer.append(strContentEntityList.get(0).getValue()).append(" ");
        customTaskContentBuffer.append(strContentEntityList.get(2).getValue()).append(" ");

        customTaskContentBuffer.append(spilt).append(" ");

        customTaskContentBuffer.append(strContentEntityList.get(1).getValue()).append(" ");
        customTaskContentBuffer.append(strContentEntityList.get(3).getValue()).append(" ");
        return customTaskContentBuffer.toString();
    }

    @NonNull
    private String getCollectionByIdValues(String customTaskContent, String spilt) {
        List<GetCustomTaskInfoResponse.IdValueStrContentEntity> strContentEntityList = JSON.parseArray(customTaskContent, GetCustomTaskInfoResponse.IdValueStrContentEntity.class);
        StringBuffer customTaskContentBuffer = new StringBuffer();
        int listSize = strContentEntityList.size();
        for (int k = 0; k < listSize; k++) {
            customTaskContentBuffer.append(strContentEntityList.get(k).getValue());
            if (k != listSize - 1) {
                customTaskContentBuffer.append(spilt);
            }
        }
        return customTaskContentBuffer.toString();
    }

    /**
     * Linear scan that returns the first stored value whose sortNo matches, or null when there is
     * none.
     */
    private String getCustomTaskContentFromList(List<GetCustomTaskInfoResponse.CustomEntity> taskCotentList, int sortNo) {
        for (int i = 0; i < taskCotentList.size(); i++) {
            GetCustomTaskInfoResponse.CustomEntity taskContentEntity = taskCotentList.get(i);
            if (sortNo == taskContentEntity.getSortNo()) {
                return taskContentEntity.getStrContent();
            }
        }
        return null;
    }

    private void fillData(boolean isToBottom) {
        // The detail response was stored before requestSuccess fired; this reads its header part.
        GetTaskDetailResponse.GetTaskDetailHeaderInfo taskHeadInfo = WJBDataManager.getTaskDetailResponseInfo().getTaskHeaderInfo();

        mTaskTitle = taskHeadInfo.getTitle();
        mDesignateUserNick = taskHeadInfo.getDesignateUserNick();
        mOperatorUserNick = taskHeadInfo.getOperatorUserNick();
        mDueDate = taskHeadInfo.getDueDate();
        receipt = taskHeadInfo.getReceipt();
        mOperatorUserId = taskHeadInfo.getOperatorId();
        mTaskType = taskHeadInfo.getmTaskType();
        // Only operation status 1 counts as complete for the toolbar icon.
        completeStatus = taskHeadInfo.getOperationStatus() == 1;
        receiptStatus = taskHeadInfo.getReceipt() == 1;
        // When the designate id is 0, the creator is treated as the assigner for profile taps, the
        // delete prompt and message routing.
        mDesignateUserId = taskHeadInfo.getDesignateUserId() == 0 ? taskHeadInfo.getCreateByUserId() : taskHeadInfo.getDesignateUserId();
        // Cleared and refilled in place, because the adapter holds this same list instance.
        replyList.clear();
        replyList.addAll(WJBDataManager.getTaskDetailResponseInfo().getGetTaskInfoList());

        mTVContentShort.setText(mTaskTitle);
        mTVAssign.setText(mDesignateUserNick);
        mTVPerformer.setText(mOperatorUserNick);
        // Both checks read the header's due date, so an empty or null date shows "无期限任务" and any
        // other value shows the date itself.
        mTVTimeShort.setText(TextUtils.isEmpty(mDueDate) ? (TextUtils.isEmpty(taskHeadInfo.getDueDate()) ? "无期限任务" : taskHeadInfo.getDueDate()) : mDueDate);
        // The status text is looked up in Tasks.operationStatusCodeMap by the numeric status code.
        tv_operationStatus.setText(Tasks.operationStatusCodeMap.get(taskHeadInfo.getOperationStatus()));

        mCommentLVAdapter.notifyDataSetChanged();

        if (isToBottom) {
            // Header count plus reply count minus one is the last reply row: one header and 3
            // replies select position 3; with no replies this selects the header.
            mLVComment.setSelection(mLVComment.getHeaderViewsCount() + mCommentLVAdapter.getCount() - 1);
        }

        String taskReadStatus = getTaskReadStatus();
        // Shown only to the assigner, compared against the header's raw designate id rather than
        // the creator fallback held in mDesignateUserId.
        if (!TextUtils.isEmpty(taskReadStatus) && LoginResponse.instance().getId() == taskHeadInfo.getDesignateUserId()) {   //有已读状态且当前用户是分配人时显示
            if ("未读".equals(taskReadStatus)) { //如果任务未读
                tv_taskReadStatus.setBackgroundResource(R.drawable.fillet_notifytext_normal);
                tv_taskReadStatus.setTextColor(getResources().getColor(R.color.light_color));
            } else {
                // The header view is reused across reloads, so the read branch must restore the
                // saved defaults after a previous unread styling.
                tv_taskReadStatus.setBackgroundDrawable(readStatusDefaultBg);
                tv_taskReadStatus.setTextColor(readStatusDefaultColors);
            }
            tv_taskReadStatus.setVisibility(View.VISIBLE);
            tv_taskReadStatus.setText(taskReadStatus);
        } else {
            tv_taskReadStatus.setVisibility(View.GONE);
        }

        //初始化语音描述内容
        if (!TextUtils.isEmpty(taskHeadInfo.getVoiceFile())) {
            btn_playPcmSound.setVisibility(View.VISIBLE);
            // The local file name is keyed by task id, so each task caches its own voice file next
            // to the remote link passed as the second argument.
            btn_playPcmSound.setFileName(FileManager.getPcmSoundPath("TaskDetails/" + taskHeadInfo.getTaskId() + "_titlePcmSound.mp3"), taskHeadInfo.getVoiceFile());
        } else {
            btn_playPcmSound.setVisibility(View.GONE);
        }

        // Icons follow the server's values, overriding any local toggle made before this reload.
        setCompleteState(completeStatus);
        setReceiptState(receiptStatus);
    }

    /**
     * Returns the task's own read state as "未读", "已读" or an empty string.
     */
    private String getTaskReadStatus() {
        List<GetTaskDetailResponse.TaskReadStatus> taskReadStatusList = GetTaskDetailResponse.instance().getTaskReadStatusList();
        if (taskReadStatusList == null || taskReadStatusList.size() == 0) {
            return "";
        }
        List<GetTaskDetailResponse.TaskReadStatus> taskReadStatusListRead = new ArrayList<>();
        List<GetTaskDetailResponse.TaskReadStatus> taskReadStatusListUnread = new ArrayList<>();
        // Entries with replyId 0 describe the task itself, not a reply; the first such entry with
        // a read flag of 0 or 1 decides the answer.
        for (GetTaskDetailResponse.TaskReadStatus taskReadStatus : taskReadStatusList) {
            if (taskReadStatus.getReplyId() == 0 && taskReadStatus.getRelatedPeopleRead() == 0) {//replyId==0代表该条数据是任务的已读未读状态
                return "未读";
            } else if (taskReadStatus.getReplyId() == 0 && taskReadStatus.getRelatedPeopleRead() == 1) {
                return "已读";
            }
        }

        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the comment screen's own result code triggers a reload; a null intent also reloads.
        if (requestCode == REQUESTCODE_COMMENT && resultCode == TaskCommentFragment.RESULTCODE_COMMENT) {
            // Reloads unless the returned intent has the "retrun" extra set to true, then scrolls
            // to the newest reply and marks the state as changed.
            if (data == null || !data.getBooleanExtra("retrun", false)) {
                requestTaskDetailInfo(true);
                isStateHaveChange = true;
            }
        }
    }

    /**
     * Sends the already flipped completeStatus as 1 or 0 and, only once the server confirms,
     * updates the icon and notifies the other party.
     */
    private void completeTask() {
        dialog.show();
        UpdateTaskStatuParam param = new UpdateTaskStatuParam();
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        param.setProjectId(projectId);
        param.setOperationStatus(completeStatus ? 1 : 0);
        param.setTaskId(taskId);
        // The user id comes from LoginUserDataManager here, while the other requests read it from
        // WJBDataManager.
        param.setUserId((Long) LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.ID));
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                dialog.dismiss();
                setCompleteState(completeStatus);
                // The message wording follows the new status.
                String word = completeStatus ? "你的任务完成了，恭喜啊" : "你的任务还没完成";
                sendOptionImMessage(word);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                dialog.dismiss();
                // Failure flips the flag back; the icon was never changed, so it already shows the
                // old state.
                completeStatus = !completeStatus;
                ToastUtil.showMessage("修改任务状态失败");
            }
        };
        WJBControl.updateTaskStatus(Calendar.getInstance().getTimeInMillis(), param, listener);
    }

    private void cancelTask() {
        // The tip is set before the dialog is shown so the user sees the delete message.
        dialog.setProgressTip("正在删除任务");
        dialog.show();
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        final TaskDeleteRequestParam param = new TaskDeleteRequestParam();
        // The request names the server method "mobileTaskDelete".
        param.setM("mobileTaskDelete");
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        param.setProjectId(projectId);
        param.setTaskId(taskId);
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                dialog.dismiss();
                // The result is set before finish so the caller receives the delete code; the
                // message is sent while the fields are still filled.
                setResult(RESULTCODE_DELETE_TASK); //删除成功
                String word = "我删除了你的任务，请确认。";
                sendOptionImMessage(word);
                finish();
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                dialog.dismiss();
                LogD.output("errCode = " + errCode + ":" + errMsg);
                // Error code "166" gets the no-permission message; any other code gets the generic
                // failure toast.
                if ("166".equals(errCode)) {
                    Toast.makeText(mContext, "啊哦～您没有权限删除该任务呢", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "删除任务失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        WJBControl.requestDeleteTask(uniqueID, param, listener);
    }

    /**
     * Notifies the other party of the task by a point-to-point message, using the ids copied into
     * the task snapshot.
     */
    private void sendOptionImMessage(String word) {
        Tasks taskEnty = getTaskEnty();

        // The assigner's message goes to the performer, and anyone else's goes to the assigner; a
        // user who is both sends the message to their own id.
        if (WJBDataManager.getLoginResponseInfo().getId() == taskEnty.getDistributeUserId()) { //分配人  发通知给执行人
            OpenImMsgHelper.sendMessage(word, taskEnty.getOperatorUserId(), OpenImMsgHelper.MsgPurveyor.P2P_MSG);
        } else { //执行人 发通知给分配人
            OpenImMsgHelper.sendMessage(word, taskEnty.getDistributeUserId(), OpenImMsgHelper.MsgPurveyor.P2P_MSG);
        }
    }

    @Deprecated
    private void receiptTask() {
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        final ReceiptRequestParam param = new ReceiptRequestParam();
        param.setM("mobileTaskEdit");
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        param.setProjectId(projectId);
        param.setTaskId(taskId);
        param.setContent(mTVContentShort.getText().toString());
        param.setDueDate(mDueDate);
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
        param.setOperatorUserId(mOperatorUserId);
        // receiptStatus was flipped by the click just before this call, so this is the new value.
        param.setReceipt(receiptStatus ? 1 : 0);

        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                // The icon changes only after the server accepts the new value.
                setReceiptState(receiptStatus);

                if (receiptStatus) {
                }
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                // A failure restores receiptStatus to its value before the click and resets the
                // numeric receipt field. The icon keeps its previous state.
                receiptStatus = !receiptStatus;
                receipt = 0;  //收藏状态重置
                ToastUtil.showMessage("修改任务状态失败");
            }
        };
        WJBControl.requestReceiptTask(uniqueID, param, listener);
    }

    /**
     * Builds a task snapshot from the fields last set by fillData; the receipt value is the
     * numeric field, not the toggled receiptStatus.
     */
    private Tasks getTaskEnty() {
        Tasks taskEnty = new Tasks();
        taskEnty.setId(taskId);
        taskEnty.setTitle(mTaskTitle);
        taskEnty.setDistributeUserNick(mDesignateUserNick);
        taskEnty.setOperatorUserNick(mOperatorUserNick);
        taskEnty.setDueDate(mDueDate);
        taskEnty.setProjectId(projectId);
        // The long receipt field is narrowed to int for the snapshot.
        taskEnty.setReceipt((int) receipt);
        taskEnty.setOperatorUserId(mOperatorUserId);
        taskEnty.setDistributeUserId(mDesignateUserId);
        taskEnty.setRead(mReadState);
        taskEnty.setTaskType(mTaskType);

        return taskEnty;
    }

    /**
     * Renders one row per entry of replyList; ListView adds the header offset, so positions here
     * index replyList directly.
     */
    private class CommentLVAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return replyList.size();
        }

        @Override
        public Object getItem(int position) {
            return replyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position in replyList.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are recycled through the ViewHolder, so every part of a reused row must be
            // reset by the init methods below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_task_comment, null);

                viewHolder.headIcon = (CVCirclePictureView) convertView
                        .findViewById(R.id.iv_avatar);
                viewHolder.nickName = (TextView) convertView
                        .findViewById(R.id.tv_nickName);
                viewHolder.time = (TextView) convertView
                        .findViewById(R.id.tv_replyTime);
                viewHolder.model = (TextView) convertView
                        .findViewById(R.id.tv_model);
                viewHolder.llContent = (LinearLayout) convertView
                        .findViewById(R.id.layout_content);
                viewHolder.tv_readStatus = (TextView) convertView
                        .findViewById(R.id.tv_readStatus);
                viewHolder.mLLayoutAttachment = (LinearLayout) convertView
                        .findViewById(R.id.layout_attachment);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final GetTaskDetailResponse.TaskReplyInfo reply = replyList.get(position);

            // Order matters: initReplyContents clears the attachment container before
            // initReplyAttachment fills it again.
            initHeaderIcon(viewHolder, reply);
            initReplyUserInfoView(position, viewHolder, reply);
            initReplyContents(viewHolder, reply);
            initReplyAttachment(position, viewHolder);

            return convertView;
        }

        /**
         * Shows the reply author's avatar, with a tap opening the author's profile and a long
         * press starting a voice reply aimed at that author.
         */
        private void initHeaderIcon(ViewHolder viewHolder, final GetTaskDetailResponse.TaskReplyInfo reply) {
            String userIcon = reply.getReply_userIcon();
            long userID = reply.getCreate_by_user_id();
            // When the reply carries no icon, the icon is looked up in the local user database by
            // the author id.
            if (userIcon == null) {
                userIcon = WJBUserSQLManager.getInstance().getUsersIconByUserID(userID);
            }
            ImageLoaderHelper.displayImageAvatar(userIcon,viewHolder.headIcon);

            viewHolder.headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPersonalProfileAcitivity(mContext, reply.getCreate_by_user_id());

                }
            });

            viewHolder.headIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final long notifyUserID = reply.getCreate_by_user_id();
                    final String notifyUserName = reply.getCreate_username();
                    go2CommentTask(notifyUserID, notifyUserName);
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
        }

        private void initReplyUserInfoView(int i, ViewHolder viewHolder, GetTaskDetailResponse.TaskReplyInfo reply) {
            viewHolder.nickName.setText(reply.getCreate_username());
            viewHolder.time.setText(reply.getGmt_create());
            initReadStatusText(i, viewHolder, reply);
            // The model label is always hidden in this screen.
            viewHolder.model.setVisibility(View.GONE);
        }

        /**
         * Rebuilds the content column of a recycled row: text parts become link-enabled text
         * views, audio parts become players, and image parts are collected into one grid.
         */
        private void initReplyContents(ViewHolder viewHolder, GetTaskDetailResponse.TaskReplyInfo reply) {
            // Clearing is needed because recycled rows still hold the previous reply's views.
            viewHolder.llContent.removeAllViews();
            List<String> urls = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            int pcmIndex = 0;
            for (GetTaskDetailResponse.TaskReplyInfo.TaskReplyContentInfo content : reply.getContentInfoList()) {
                // The index counts every part, not just audio, so an audio part in third place is
                // saved as "_descSound_3".
                pcmIndex++;
                TextView tvContent = new TextView(mContext);
                tvContent.setTextColor(Color.parseColor("#444444"));
                if ("text".equals(content.getType())) {
                    // Web addresses in reply text become tappable links.
                    tvContent.setAutoLinkMask(Linkify.WEB_URLS);//对url进行打点
                    tvContent.setText(content.getText());

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHolder.llContent.addView(tvContent, layoutParams);
                }

                if ("aud".equals(content.getType())) {
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParam.setMargins(DipUtil.dip2px(TaskDetailActivity.this, 10), 0, DipUtil.dip2px(TaskDetailActivity.this, 10), 0);
                    PlayPcmSoundWeight soundWeight = new PlayPcmSoundWeight(TaskDetailActivity.this);
                    // The cache file name combines the reply id and the part index, so audio parts
                    // of different replies never share a file.
                    soundWeight.setFileName(FileManager.getPcmSoundPath("TaskDetails/" + reply.getReplyId() + "_descSound_" + pcmIndex + ".mp3"), content.getAudioLink());
                    soundWeight.setSoundLength(content.getAudioLength() + "");
                    soundWeight.setLayoutParams(layoutParam);
                    viewHolder.llContent.addView(soundWeight);
                }
                if ("image".equals(content.getType())) {
                    urls.add(content.getImageLink());
                }
            }
            // The grid is added even when the reply has no images, with an empty adapter in that
            // case.
            TopicShareImageGridView gridView = new TopicShareImageGridView(TaskDetailActivity.this);
            gridView.setGravity(Gravity.CENTER);
            gridView.setHorizontalSpacing(10);
            gridView.setVerticalSpacing(10);
            gridView.setNumColumns(3);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            viewHolder.llContent.addView(gridView, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            ImageGridViewAdapter imageAdapter = new ImageGridViewAdapter(urls, TaskDetailActivity.this);
            gridView.setAdapter(imageAdapter);
            // Attachments are cleared here and then added back by initReplyAttachment, which
            // always runs next in getView.
            viewHolder.mLLayoutAttachment.removeAllViews();
        }

        /**
         * Adds one document row per attachment of the reply at position i, skipping attachments
         * without a suffix; tapping a row starts SaveDocumentTask with the URL and file name.
         */
        private void initReplyAttachment(int i, ViewHolder viewHolder) {
            List<TopicResponse.TopicAttachmentInfo> attachmentList = getAttachmentList(i);
            LogD.output("## TopicDetailAcitvity attachmentList.size  =   " + attachmentList.size());
            for (final TopicResponse.TopicAttachmentInfo attachmentInfo : attachmentList) {
                LogD.output("## TopicDetailAcitvity attachmentList  " + attachmentInfo);
                if (!TextUtils.isEmpty(attachmentInfo.getSuffix())) {
                    LogD.output("## TopicDetailAcitvity attachmentList.filename = "
                            + attachmentInfo.getFilename());
                    View viewAttachmentInfo = View.inflate(mContext,
                            R.layout.view_documentinfo, null);
                    ImageView ivDocumentIcon = (ImageView) viewAttachmentInfo
                            .findViewById(R.id.iv_document_icon);
                    ivDocumentIcon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.document_icon));
                    TextView tvDocumentName = (TextView) viewAttachmentInfo
                            .findViewById(R.id.tv_document_name);
                    tvDocumentName.setText(attachmentInfo.getFilename());
                    TextView tvDocumentSize = (TextView) viewAttachmentInfo
                            .findViewById(R.id.tv_document_size);
                    // The size is shown as the raw file size value followed by "K".
                    tvDocumentSize.setText(String.valueOf(attachmentInfo
                            .getFilesize()) + "K");
                    viewHolder.mLLayoutAttachment.addView(viewAttachmentInfo);
                    viewAttachmentInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(mContext, "文件下载中,请稍等", Toast.LENGTH_SHORT).show();
                            SaveDocumentTask task = new SaveDocumentTask(mContext);
                            task.execute(new String[]{attachmentInfo.getUrl(),
                                    attachmentInfo.getFilename()});
                        }
                    });
                }
            }
        }

        /**
         * Shows the read summary only under the current user's own replies, styled by whether
         * nobody has read it yet.
         */
        private void initReadStatusText(final int i, ViewHolder viewHolder, final GetTaskDetailResponse.TaskReplyInfo reply) {
            // getReplyStatus also stores the read and unread lists on the reply, which the click
            // handler below relies on.
            final String replyReadStatus = getReplyStatus(i);

            LogD.output("replyReadStatus  = " + replyReadStatus);

            // The text after the first "人" picks the style: "3人全部未读" leaves "全部未读" and gets the
            // unread style, while "2人已读" leaves "已读" and gets the normal style.
            if (!TextUtils.isEmpty(replyReadStatus) && reply.getCreate_by_user_id() == LoginResponse.instance().getId()
                    && "全部未读".equals(replyReadStatus.substring(replyReadStatus.indexOf("人") + 1))) {
                viewHolder.tv_readStatus.setBackgroundResource(R.drawable.task_reply_notread_stauts_selector);
                viewHolder.tv_readStatus.setTextColor(getResources().getColor(R.color.light_color));
                viewHolder.tv_readStatus.setVisibility(View.VISIBLE);
                viewHolder.tv_readStatus.setText(replyReadStatus);
            } else if (!TextUtils.isEmpty(replyReadStatus) && reply.getCreate_by_user_id() == LoginResponse.instance().getId()) {
                viewHolder.tv_readStatus.setBackgroundResource(R.drawable.task_reply_readstauts_selector);
                viewHolder.tv_readStatus.setTextColor(getResources().getColor(R.color.workcircle_attachment_text));
                viewHolder.tv_readStatus.setVisibility(View.VISIBLE);
                viewHolder.tv_readStatus.setText(replyReadStatus);
            } else {
                viewHolder.tv_readStatus.setVisibility(View.GONE);
            }

            // Only a visible label can be tapped, and a visible label means getReplyStatus found
            // entries and stored both lists on the reply.
            viewHolder.tv_readStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ActivityActionHelper.getIntent(TaskDetailActivity.this, ReadStautsPopWindow.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("list_read_people", toReadListEntities(reply.getReadPeople()));
                    mBundle.putSerializable("list_not_read_people", toReadListEntities(reply.getNotReadPeople()));
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });
        }

        /**
         * The popup reads the V3 detail's read entries: nick and read time.
         */
        private ArrayList<TaskDetailsResult.ReadListEntity> toReadListEntities(List<GetTaskDetailResponse.TaskReadStatus> statuses) {
            ArrayList<TaskDetailsResult.ReadListEntity> entities = new ArrayList<>();
            // An empty list gives an empty ArrayList; the ArrayList return type lets the result go
            // straight into Bundle.putSerializable.
            for (GetTaskDetailResponse.TaskReadStatus status : statuses) {
                TaskDetailsResult.ReadListEntity entity = new TaskDetailsResult.ReadListEntity();
                entity.setWorkNick(status.getWorkNick());
                entity.setReadTime(status.getReadTime());
                entities.add(entity);
            }
            return entities;
        }

        /**
         * Counts the read-status entries whose replyId matches this reply, split by a read flag of
         * 1 or 0; entries with other flags are ignored.
         */
        private String getReplyStatus(int i) {
            GetTaskDetailResponse.TaskReplyInfo taskReplyInfo = replyList.get(i);
            long replyId = taskReplyInfo.getReplyId();

            List<GetTaskDetailResponse.TaskReadStatus> taskReadStatusList = GetTaskDetailResponse.instance().getTaskReadStatusList();
            if (taskReadStatusList == null || taskReadStatusList.size() == 0) {
                return "";
            }
            List<GetTaskDetailResponse.TaskReadStatus> oneTaskReadStatusList = new ArrayList<>();
            List<GetTaskDetailResponse.TaskReadStatus> oneTaskNotReadStatusList = new ArrayList<>();

            for (GetTaskDetailResponse.TaskReadStatus taskReadStatus : taskReadStatusList) {
                if (taskReadStatus.getReplyId() == replyId && taskReadStatus.getRelatedPeopleRead() == 0) {
                    oneTaskNotReadStatusList.add(taskReadStatus);
                }
                if (taskReadStatus.getReplyId() == replyId && taskReadStatus.getRelatedPeopleRead() == 1) {
                    oneTaskReadStatusList.add(taskReadStatus);
                }
            }
            // With no matching entries the label text is empty and the reply's lists are left as
            // they were.
            if (oneTaskReadStatusList.size() == 0 && oneTaskNotReadStatusList.size() == 0) {
                return "";
            } else {
                taskReplyInfo.setReadPeople(oneTaskReadStatusList);
                taskReplyInfo.setNotReadPeople(oneTaskNotReadStatusList);

                // All read gives "N人全部已读", all unread gives "N人全部未读", and a mix gives only the
                // read count: 2 read and 1 unread give "2人已读".
                if (oneTaskNotReadStatusList.size() == 0) {
                    return oneTaskReadStatusList.size() + "人全部已读";
                } else if (oneTaskReadStatusList.size() == 0) {
                    return oneTaskNotReadStatusList.size() + "人全部未读";
                } else {
                    return taskReplyInfo.getReadPeople().size() + "人已读";
                }
            }
        }

        /**
         * Attachments belong to a reply when the attachment id equals the reply id; an empty or
         * missing list gives an empty result.
         */
        public List<TopicResponse.TopicAttachmentInfo> getAttachmentList(int i) {

            List<TopicResponse.TopicAttachmentInfo> attachmentInfoListReturn = new ArrayList<>();
            List<TopicResponse.TopicAttachmentInfo> attachmentInfoList = GetTaskDetailResponse.instance().getAttachmentInfoList();
            if (attachmentInfoList == null || attachmentInfoList.size() == 0) {
                return attachmentInfoListReturn;
            }
            for (TopicResponse.TopicAttachmentInfo attachmentInfo : attachmentInfoList) {
                if (attachmentInfo.getId() == replyList.get(i).getReplyId()) {
                    attachmentInfoListReturn.add(attachmentInfo);
                }
            }
            return attachmentInfoListReturn;
        }

        private class ViewHolder {
            CVCirclePictureView headIcon;
            TextView nickName;
            TextView time;
            TextView model;
            LinearLayout llContent;
            TextView tv_readStatus;
            LinearLayout mLLayoutAttachment;
        }
    }

    /**
     * Switches the finish icon between its completed and not-completed images.
     */
    private void setCompleteState(boolean isComplete) {
        if (isComplete) {
            mFinish.setBackgroundResource(R.drawable.task_top_completed);
        } else {
            mFinish.setBackgroundResource(R.drawable.task_top_completed_not);
        }
    }

    /**
     * Switches the receipt icon between its on and off images.
     */
    private void setReceiptState(boolean isReceipt) {
        if (isReceipt) {
            mReceipt.setBackgroundResource(R.drawable.task_top_receipt_on);
        } else {
            mReceipt.setBackgroundResource(R.drawable.task_top_receipt_not);
        }
    }

    /**
     * Records a voice reply and opens the comment screen with the recognized text and the target
     * user; the result returns through onActivityResult like a normal comment.
     */
    private void go2CommentTask(final long notifyUserID, final String notifyUserName) {
        IRecordListener listener = new IRecordListener() {
            @Override
            public void recordFinish(String recordResult) {
                Intent intent = ActivityActionHelper.getIntent(mContext, TaskCommentActivity.class);
                intent.putExtra("commentContent", recordResult);
                intent.putExtra("userID", notifyUserID);
                intent.putExtra("notifyUserName", notifyUserName);
                intent.putExtra("projectId", projectId);
                intent.putExtra("taskId", taskId);
                startActivityForResult(intent, REQUESTCODE_COMMENT);
            }
        };

        // flyTekHelper is created in onResume, so this path relies on the activity having resumed,
        // which is the case once rows can be long-pressed.
        flyTekHelper.setmRecordListener(listener);
        // Starts the helper's recording flow with a null view; the listener set just above
        // receives the result.
        flyTekHelper.onClick(null);
    }

    private void toPersonalProfileAcitivity(Context mContext, long userId) {
        // This one user id, compared as a string, opens a chat screen instead of the profile.
        if ("10001487".equals("" + userId)) {   //小蜜蜂
            Intent intent = ActivityActionHelper.getImChattingIntent(mContext, "10001487");
            startActivity(intent);
        } else {
            ActivityActionHelper.startPersonalProfileActivity(mContext, userId);
        }
    }

    @Override    //activity 的返回按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through backToPrePage so the caller receives the changed state; the
        // event then counts as handled and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToPrePage();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onResume() {
        // The helper is created only on the first resume and reused afterwards.
        if (flyTekHelper == null) {
            flyTekHelper = new IFlyTekHelper();
            flyTekHelper.init(mContext);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The last active player is held in a static field and is stopped here so audio does not
        // keep playing after the screen closes.
        if (PlayPcmSoundWeight.lastPlayPcmSoundWeight != null) {
            PlayPcmSoundWeight.lastPlayPcmSoundWeight.stop();
        }
        // The dialog is dismissed before destruction so no dialog window stays attached to a
        // destroyed activity.
        dialog.dismiss();
        super.onDestroy();
    }
}
