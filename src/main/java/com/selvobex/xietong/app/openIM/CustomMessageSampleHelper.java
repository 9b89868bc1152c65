/*
 * Registers a custom chat-message handler with the IM SDK and builds custom messages whose body
 * content is a JSON string. The JSON keys decide the kind of message: "designateUserNick" makes a
 * task card, "currentSum" or "goal" makes a table card, and anything else gets a default bubble.
 * createCustomMessage and getItemViewType apply these key checks in the same order, so the list
 * summary and the rendered card agree. The SDK asks the handler for a view type, inflates the
 * layout in createCustomView, fills it through handleCustomView and handlerUI, and routes taps
 * through onContentClick to the task detail or table screen.
 */
package com.selvobex.xietong.app.openIM;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.chat.AbstractCustomHandler;
import com.alibaba.mobileim.ui.chat.ChattingHandlerManager;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.openIM.table.main.ui.CardTableInfo;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivity;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicTableInfo;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.TableIntentSwitchUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageSampleHelper {
    /**
     * 初始化自定义消息
     */
    public static void initHandler(){
    	// Installs a new CustomMessageHandler on the SDK's shared handler manager, so the
    	// view-type, fill and click callbacks below only take effect once this has run.
    	ChattingHandlerManager.getInstance().setChattingCustomMsgHandler(new CustomMessageHandler());
    }
    
    /**
     * 创建自定义消息
     * @return
     */
    public static YWMessage createCustomMessage(String json){
    	
    	LogD.output("createCustomMessage (String json)");
    	Log.d("com.selvobex.test", "custom message "+ json);
        YWMessageBody body = new YWMessageBody();
        // The raw JSON is stored as content; the summary is added only for task or table JSON, so
        // other JSON or an unparsable string still yields a message, just without a summary.
        body.setContent(json);
        try {
			JSONObject jsonObj = new JSONObject(json);
			if(jsonObj.has("designateUserNick")){
				body.setSummary("[任务]");
				LogD.output("createCustomMessage [任务]");
			}
			// This check runs only when the task check did not match. If the JSON has both
			// "designateUserNick" and "currentSum"/"goal", the summary stays "[任务]", matching
			// getItemViewType, which also shows such a message as a task card.
			else if(jsonObj.has("currentSum")||jsonObj.has("goal")){
				body.setSummary("[表格]");
				LogD.output("createCustomMessage [表格]");
			}
		} catch (JSONException e) {
			// A JSONException is swallowed here and the message is still created with the unparsed
			// content.
			e.printStackTrace();
		}
        return YWMessageChannel.createCustomMessage(body);
    }
    

    
    private static class CustomMessageHandler extends AbstractCustomHandler {
    	private static final int TASK_IN_CHARGE = 0;  //我负责的 
    	private static final int TASK_PARTICIPATED = 1;  //我参与的
    	private static final int TASK_ASSIGN = 2;	// 待我分配
    	private static final int TASK_COMPLETE = 3; // 待审核 
    	private static final int TASK_ALL = 4;  //全部
    	
    	/**
    	 * Three layouts exist: task card, table card and the default bubble for type -1.
    	 */
    	private static final int ViewType_Count = 3;
    	/**
    	 * The task type comes from the base class's view-type count while the table type is fixed
    	 * at 11. Every callback compares these ids with ==, so they have to stay distinct from
    	 * each other and from -1.
    	 */
    	public static final int ViewType_Custom_1 = getBaseViewTypeCount();
    	public static final int ViewType_Custom_2 = 11;
    	
        /**
         * 创建自定义UI
         */
        @Override
        protected ViewGroup createCustomView(int viewType) {
        	// Any view type other than the three known ones returns null.
        	ViewGroup view = null;
        	LogD.output("createCustomView type = " + viewType);
        	if(viewType == ViewType_Custom_1){
        		view = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_task, null);
        	}
        	if(viewType == ViewType_Custom_2){
        		view = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_table, null);
        	}
        	if(viewType == -1){
        		view = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_default, null);
        	}
           
            return view;
        }

        /**
         * 根据位置和自定义消息来填充自定义区域
         */
        @Override
        protected void handleCustomView(ViewGroup convertView, final YWMessage message, int position, int viewType) {
        	// Only the three known types are filled; the list position is kept in the view's tag.
        	if(viewType == ViewType_Custom_1 || viewType == ViewType_Custom_2||viewType == -1){
	            handlerUI(convertView, message);
	            convertView.setTag(position);
        	}

        }

        /**
         * 根据消息内容来区分自定义消息的类型
         */
        @Override
        public int getItemViewType(YWMessage message) {

            	// The content is re-parsed on every call, and handlerUI and onContentClick call
            	// this method again rather than reusing the type the SDK passed in.
            	String json = message.getMessageBody().getContent();
            	LogD.output("getItemViewType() = " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					// The task key is checked first, so JSON carrying both task and table keys is
					// treated as a task, as in createCustomMessage.
					if(jsonObj.has("designateUserNick")){
						return ViewType_Custom_1;
					}
					if(jsonObj.has("currentSum")||jsonObj.has("goal")){
						return ViewType_Custom_2;
					}
				} catch (JSONException e) {
					// Invalid JSON falls through to -1, the default bubble.
					e.printStackTrace();
				}
            	if(!TextUtils.isEmpty(json)){
            	}
            	
                return -1;
        }

        /**
         * 设置自定义View消息的个数
         */
        @Override
        public int getViewTypeCount() {
            return ViewType_Count;
        }

        /**
         * 自定义消息的点击事件
         */
        @Override
        public void onContentClick(YWMessage message) {
        	// Type -1 has no click action.
        	int type = getItemViewType(message);
        	LogD.output(" sendTable + type ＝ " + type);
        	if (type == ViewType_Custom_1) {
        		toTaskDetail(message);
        	} else if (type == ViewType_Custom_2) {
        		LogD.output(" sendTable + 查看表格");
        		toTableMain(message);
        	} 
        }
        

            /**
             * 自定义消息的内容长按，可以通过这个回调做自定义内容的长按消息处理
             * @param message
             * @return 如果返回false，代表需要去执行自定义的长按；如果返回true，表示自己已经在内部处理，不需要执行自定义长按，这时不会执行自定义长按。
             */
        @Override
        public boolean onContentLongClick(final YWMessage message) {
            // Returning false leaves long-press handling to the SDK's default behaviour.
            return false;
        }
        
        private void handlerUI(ViewGroup view, YWMessage msg) {
        	int type = getItemViewType(msg);
        	LogD.output(" sendTable + type ＝ " + type);
        	if (type == ViewType_Custom_1) {
        		fillTaskCard(view, msg);
        	}else if (type == ViewType_Custom_2) {
        		LogD.output(" sendTable + 发送 填充表格");
        		fillTableCard(view, msg);
        	} else {
  				// The logged-in user's numeric id is turned into a string to compare with the
  				// author id. For example, an id of 42 becomes "42", which matches an author "42"
  				// and gets the right-side background. Any other author gets the left-side
  				// background.
  				String mRelUserId = String.valueOf(LoginResponse.instance().getId());
        		if(mRelUserId.equals(msg.getAuthorUserId())){
					/*自己发送的信息*/
        			view.setBackgroundResource(R.drawable.aliwx_comment_r);
				}else{
					view.setBackgroundResource(R.drawable.aliwx_comment_l);
				}	
			}
        	
        }
        
        private void fillTableCard(ViewGroup view, YWMessage msg) {
        	YWMessageBody msgBody = msg.getMessageBody();
			String json;
			// The body's extra data is a cache of the content string. The first fill stores it
			// there, and later fills and clicks read it back with a String cast.
			if (msgBody.getExtraData() != null) {
				json = (String) msgBody.getExtraData();
			} else {
				json = msgBody.getContent();
				msgBody.setExtraData(json);
			}
			
			if (!TextUtils.isEmpty(json)) {
				TopicTableInfo infoEnty;
				try {
					// If parsing fails, the method returns before any text is set on the card.
					infoEnty = JSON.parseObject(json, TopicTableInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("com.cc", "自定义消息解析失败  " + e.getMessage());
					return;
				}
				CardTableInfo tableinfo = new CardTableInfo(mContext);
				// Title, target name, goal, current and residue all come from the calculated
				// result, not directly from the parsed JSON.
				CardTableInfo.TableInfo tableTargetInfo = tableinfo.calculateTarget(infoEnty);
				
				TextView tv_projectTitle = (TextView) view.findViewById(R.id.tv_projectTitle);
				TextView label_target = (TextView) view.findViewById(R.id.label_target);
				TextView label_current = (TextView) view.findViewById(R.id.label_current);
				TextView label_residue = (TextView) view.findViewById(R.id.label_residue);
				TextView text_target = (TextView) view.findViewById(R.id.text_target);
				TextView text_current = (TextView) view.findViewById(R.id.text_current);
				TextView text_residue = (TextView) view.findViewById(R.id.text_residue);
				tv_projectTitle.setText(tableTargetInfo.getTitle());
				String targetName;
				// An empty target name falls back to "总量" and is reused in all three labels.
				if(TextUtils.isEmpty(tableTargetInfo.getTargetName())){
					targetName = "总量";
				}else{
					targetName = tableTargetInfo.getTargetName();
				}
				label_target.setText("目标"+targetName);
				label_current.setText("当前"+targetName);
				double target = tableTargetInfo.getGoal();
				// The layout's original text colour is kept in the view's tag. A recycled view
				// that was painted with the "未设置" colour can then get its normal colour back when
				// it shows a message with a positive goal.
				ColorStateList defaultTargetColors = (ColorStateList) text_target.getTag(R.id.text_target);
				if(defaultTargetColors == null){
					defaultTargetColors = text_target.getTextColors();
					text_target.setTag(R.id.text_target, defaultTargetColors);
				}
				// A goal of zero or below counts as not set. For example, goal 0 shows "未设置".
				if(target<=0){
					text_target.setTextColor(Color.parseColor("#eed2d2"));
					text_target.setText("未设置");
				}else{
					text_target.setTextColor(defaultTargetColors);
					// The goal is printed as a double, so a goal of 100 shows "100.0", while
					// current is rounded, so 37.6 shows "38".
					text_target.setText(String.valueOf(target));
				}
				
				text_current.setText(Math.round(tableTargetInfo.getCurrent()) + "");
				// A residue of zero or less takes the excess branch and shows its rounded absolute
				// value. For example, -12.4 rounds to -12 and shows "超额…" with "12", and a residue
				// of 0 shows "0" under the excess label.
				if(tableTargetInfo.getResidue()>0){
					label_residue.setText("剩余"+targetName);
					text_residue.setText(Math.round(tableTargetInfo.getResidue()) + "");
					
				}else{
					label_residue.setText("超额"+targetName);
					text_residue.setText(Math.abs(Math.round(tableTargetInfo.getResidue())) + "");
				}
			}
			
		}

        
		private void fillTaskCard(ViewGroup view, YWMessage msg) {
			YWMessageBody msgBody = msg.getMessageBody();
			String json;
			if (msgBody.getExtraData() != null) {
				json = (String) msgBody.getExtraData();
			} else {
				json = msgBody.getContent();
				msgBody.setExtraData(json);
			}
			
			if (!TextUtils.isEmpty(json)) {
					TaskResponseParam.TaskEnty taskEnty;
					Log.d("com.cc", "是什么："+json);
					
					try {
						taskEnty = JSON.parseObject(json, TaskResponseParam.TaskEnty.class);
					} catch (Exception e) {
						e.printStackTrace();
						Log.d("com.cc", "自定义消息解析失败  " + e.getMessage());
						return;
					}

					TextView tv_taskTitle = (TextView) view.findViewById(R.id.tv_taskTitle);
					TextView tv_designateUserNick = (TextView) view.findViewById(R.id.tv_designateUserNick);
					TextView tv_operatorUserNick = (TextView) view.findViewById(R.id.tv_operatorUserNick);
					TextView tv_deadLineTime = (TextView) view.findViewById(R.id.tv_deadLineTime);				

					tv_designateUserNick.setText(taskEnty.getDesignateUserNick());
					tv_operatorUserNick.setText(taskEnty.getOperatorUserNick());
					tv_taskTitle.setText(taskEnty.getTitle());

					// A missing due date shows a fixed no-deadline text in grey.
					if (TextUtils.isEmpty(taskEnty.getDueDate())) {
						tv_deadLineTime.setText("无期限任务");
						tv_deadLineTime.setTextColor(Color.parseColor("#999999"));
					} else {
						String time = FormatUtil.dateToRelativeTime(taskEnty.getDueDate());
						tv_deadLineTime.setText(time);
						// The relative time text is treated as overdue when its last character is
						// "前"; overdue times get the red-toned colour and all others stay grey.
						boolean isMissTask = "前".equals(time.substring(time.length() - 1));

						/*判断日期是否过期*/
						if (isMissTask) {
							tv_deadLineTime.setTextColor(Color.parseColor("#de603f"));
						} else {
							tv_deadLineTime.setTextColor(Color.parseColor("#999999"));
						}
					}
				}
			}
		
		/**
		 * 查看表格
		 * @param message
		 */
        private void toTableMain(YWMessage message){
        	YWMessageBody msgBody = message.getMessageBody();
			String json;
			if (msgBody.getExtraData() != null) {
				// Same extra-data cache as the fill methods, so a card that was already rendered
				// opens from the stored string.
				json = (String) msgBody.getExtraData();
			} else {
				json = msgBody.getContent();
				msgBody.setExtraData(json);
			}

			if (!TextUtils.isEmpty(json)) {
				TopicTableInfo infoEnty;
					try {
						infoEnty = JSON.parseObject(json, TopicTableInfo.class);
					} catch (Exception e) {
						e.printStackTrace();
						Log.d("com.cc", "自定义消息解析失败  " + e.getMessage());
						return;
					}
					// Only project id, sign, id and title from the parsed JSON are passed on to
					// the table screen.
					TableIntentSwitchUtil.startTableActivity(mContext, infoEnty.getProjectId(),infoEnty.getSign(), infoEnty.getId(), infoEnty.getTitle());
				}
        }
        		
        /**
         * 查看详情
         * @param message
         */
		private void toTaskDetail(YWMessage message) {
			YWMessageBody msgBody = message.getMessageBody();
			String json;
			if (msgBody.getExtraData() != null) {
				// Unlike the other helpers, this one reads the cache but does not store the
				// content into extra data when it is missing.
				json = (String) msgBody.getExtraData();
			} else {
				json = msgBody.getContent();
			}
			
			if (!TextUtils.isEmpty(json)) {
				TaskResponseParam.TaskEnty taskEnty;
				try {
					taskEnty = JSON.parseObject(json, TaskResponseParam.TaskEnty.class);
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("com.cc", "自定义消息Json解析失败  " + e.getMessage());
					return;
				}
				
				// Each parsed task field goes into the intent as a separate extra, keyed by its
				// field name, rather than as one serialized object.
				Intent intent = new Intent(mContext, TaskDetailActivity.class);

				intent.putExtra("taskId", taskEnty.getTaskId());
				intent.putExtra("title", taskEnty.getTitle());
				intent.putExtra("designateUserId", taskEnty.getDesignateUserId());
				intent.putExtra("read", taskEnty.getRead());
				intent.putExtra("designateUserNick", taskEnty.getDesignateUserNick());
				intent.putExtra("receipt", taskEnty.getReceipt());
				intent.putExtra("projectId", taskEnty.getProjectId());
				intent.putExtra("operatorUserId", taskEnty.getOperatorUserId());
				intent.putExtra("dueDate", taskEnty.getDueDate());
				intent.putExtra("operatorUserNick", taskEnty.getOperatorUserNick());
				intent.putExtra("taskType", taskEnty.getTaskType());
				
				// The activity is started from the handler's mContext, the same context used to
				// inflate the cards.
				mContext.startActivity(intent);

			}
		}
    }
	
}
