/*
 * Builds, renders and handles taps on custom chat messages whose content is a JSON string, sorting
 * each payload into a task, table, file or unsupported kind by which keys it holds.
 * createCustomMessage wraps the JSON in a message body with a bracketed summary, and initHandler
 * registers the nested handler with the chat UI. The chat list then asks that handler for a view
 * type, inflates a layout for it, fills the layout from the parsed payload and routes taps to a
 * task screen, a table screen or a file download. Each fill and click method reads the JSON from
 * the body's extra data when it is set, else from the content, and most of them store the content
 * into extra data for later calls. The key checks in getMsgTypeByJson decide the layout, the
 * filler and the click action, so their order matters.
 */
package com.selvobex.xietong.app.openIM.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.selvobex.xietong.app.openIM.conversation.FileInfo;
import com.selvobex.xietong.app.openIM.table.main.ui.BNTableCardInfo;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivity;
import com.selvobex.xietong.app.task.model.TaskResponseParam;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.FormatUtil;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.NetworkType;
import com.selvobex.xietong.util.SaveDocumentTask;
import com.selvobex.xietong.util.ToastUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary: 自定义消息类
 */
public class CustomMessageHelper {

    /**
     * 自定义消息界面注册handler
     */
    public static void initHandler() {
        // Installs a new handler instance with the chatting manager; the view type constants it
        // uses are fixed when the nested class is first initialised.
        ChattingHandlerManager.getInstance().setChattingCustomMsgHandler(new CustomMessageHandler());
    }

    /**
     * Puts the raw JSON into the body as content and picks the summary from the same key-based
     * sorting the list uses, so a payload with "designateUserNick" gets "[任务]" and one with only
     * "goal" gets "[表格]".
     */
    public static YWMessage createCustomMessage(String jsonStr){
        
        LogD.output("custom message "+jsonStr);
        YWMessageBody messageBody = new YWMessageBody();
        messageBody.setContent(jsonStr);
        
        // getMsgTypeByJson returns a value on every path; empty or malformed JSON gives -1, which
        // falls to the unsupported summary.
        Integer type = CustomMessageHandler.getMsgTypeByJson(jsonStr);
        if(type.intValue() == CustomMessageHandler.ViewType_Custom_TASK){
            messageBody.setSummary("[任务]");
            LogD.output("createCustomMessage [任务]");
        }else if(type.intValue() == CustomMessageHandler.ViewType_Custom_TABLE){
            messageBody.setSummary("[表格]");
            LogD.output("createCustomMessage [表格]");
        }else if(type.intValue() == CustomMessageHandler.ViewType_Custom_FILE){
            messageBody.setSummary("[文件]");
            LogD.output("createCustomMessage [文件]");
        }else{
            messageBody.setSummary("[不支持的消息类型]");
            LogD.output("createCustomMessage [不支持的消息类型]");
        }
        return YWMessageChannel.createCustomMessage(messageBody);
    }
    
    /**
     * Adapter the chat list calls for view type counts, view types, layouts, binding and click
     * handling of custom messages.
     */
    private static class CustomMessageHandler extends AbstractCustomHandler{

        //消息界面类型注册
        private final static int ViewType_Count = 4;
        
        /**
         * Value for empty, unparsable or unrecognised payloads; isCustomViewType accepts it too,
         * so such messages still get the default layout rather than being passed over.
         */
        public final static int ViewType_Custom_DEFALT = -1;
        
        //注册自定义消息
        public final static int ViewType_Custom_TASK = getBaseViewTypeCount();//布局类型ViewType从getBaseViewTypeCount开始
        /**
         * Table and file types are offsets from the task type, so the three custom types are
         * consecutive; ViewType_Count of 4 equals the number of distinct values this handler
         * returns, including -1.
         */
        public final static int ViewType_Custom_TABLE = ViewType_Custom_TASK + 1;
        public final static int ViewType_Custom_FILE = ViewType_Custom_TASK + 2;

        @Override
        protected ViewGroup createCustomView(int type) {
            // Any type other than the three custom ones, including -1, inflates the default
            // layout; layouts are inflated with no parent.
            ViewGroup viewRoot ;
            LogD.output("createCustomView type = "+type);
            if(type == ViewType_Custom_TASK){
                //任务
                viewRoot = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_task, null);
            }else if(type == ViewType_Custom_TABLE){
                //表格
                viewRoot = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_table, null);
            }else if(type == ViewType_Custom_FILE){
                //文件
                viewRoot = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_file, null);
            }else{
                //不支持的消息类型
                viewRoot = (ViewGroup) View.inflate(mContext, R.layout.layout_custom_message_default, null);
            }
                 
            return viewRoot;
        }

        @Override
        protected void handleCustomView(ViewGroup view, YWMessage message, int position, int type) {
            // Only types this handler produces are bound; after filling, the list position is
            // stored as the view's tag.
            if(type == ViewType_Custom_TASK || type == ViewType_Custom_TABLE || type == ViewType_Custom_FILE || type == ViewType_Custom_DEFALT){
            	handlerUI(view, message);
            	view.setTag(position);
            }
        }
        
        private void handlerUI(ViewGroup view, YWMessage msg) {
        	// The type is worked out again from the message content instead of using the type
        	// argument, so the filler always matches the payload's keys.
        	int type = getItemViewType(msg);
        	LogD.output(" sendTable + type ＝ " + type);
        	if (type == ViewType_Custom_TASK) {
        		fillTaskCard(view, msg);
        	} else if (type == ViewType_Custom_TABLE) {
        		LogD.output(" sendTable + 发送 填充表格");
        		fillTableCard(view, msg);
        	} else if (type == ViewType_Custom_FILE) {
        		fillFileCard(view, msg);
			} else {
        		// Unsupported payloads only get a bubble background: the right-side drawable when
        		// the author id equals the logged-in user's id turned into a string, the left-side
        		// one otherwise.
        		if ((String.valueOf(LoginResponse.instance().getId())).equals(msg.getAuthorUserId())) {
        			view.setBackgroundResource(R.drawable.aliwx_comment_r);
        		} else {
        			view.setBackgroundResource(R.drawable.aliwx_comment_l);
        		}
        	}
        	
        }

		/**
		 * Fills name and size of a file card. Size is in bytes: above 1 MiB it is shown in M with
		 * two decimals, else in kb, so 1572864 gives "1.50M", 2048 gives "2.00kb", and exactly
		 * 1048576 is not above the limit and gives "1024.00kb".
		 */
		private void fillFileCard(ViewGroup view, YWMessage msg) {
			TextView tv_fileName = (TextView) view.findViewById(R.id.tv_fileName);
			TextView tv_fileSize = (TextView) view.findViewById(R.id.tv_fileSize);
            
            YWMessageBody msgBody = msg.getMessageBody();
            LogD.output("msgBody.getExtraData() = "+ msgBody.getExtraData());
            LogD.output("msgBody.getContent() = "+ msgBody.getContent());
            String taskJsonStr;
            // Extra data serves as a per-message copy of the JSON text; once set from the content,
            // later binds read it from there.
            if(msgBody.getExtraData() != null){
                taskJsonStr = (String) msgBody.getExtraData();
            }else{
                taskJsonStr = msgBody.getContent();
                msgBody.setExtraData(taskJsonStr);
            }
            
            if(!TextUtils.isEmpty(taskJsonStr)){
                FileInfo fileInfo;
                try {
                	JSONObject jsonContent = new JSONObject(taskJsonStr); 
        			// Some file payloads carry the file JSON as a string under "content"; one
        			// level is unwrapped before mapping to FileInfo, otherwise the outer object is
        			// mapped directly.
        			if (jsonContent.has("content")) {
        				taskJsonStr = jsonContent.optString("content");
					}
                	
                	
                    fileInfo = JSON.parseObject(taskJsonStr, FileInfo.class);
                    if (fileInfo != null) {
                    	// lastIndexOf gives -1 when there is no slash, so the +1 keeps the whole
                    	// name; "docs/a.pdf" becomes "a.pdf".
                    	String fileName =fileInfo.getFileName().substring(fileInfo.getFileName().lastIndexOf("/")+1);
                    	LogD.output("fileSize--"+fileInfo.getFileSize());
                    	DecimalFormat fnum   =new   DecimalFormat("##0.00");
                    	fileInfo.setFileName(fileName);
                    	tv_fileName.setText(fileName);
                    	tv_fileSize.setText(fileInfo.getFileSize() > 1024*1024 ? fnum.format(fileInfo.getFileSize()/1024.0/1024.0) + "M" :fnum.format(fileInfo.getFileSize()/1024.0) + "kb");
                    }
            
                } catch (Exception e) {
                    e.printStackTrace();
                    LogD.output("自定义消息文件解析失败  " + e.getMessage());
                    return;
                }
			}
            
		}

		/**
		 * Maps the payload to BNTableInfo, then lets calculateTarget derive the title, target
		 * name, goal, current value and residue shown on the card.
		 */
		private void fillTableCard(ViewGroup view, YWMessage msg) {
            YWMessageBody msgBody = msg.getMessageBody();
            String bnTabJsonStr;
            if (msgBody.getExtraData() != null) {
                bnTabJsonStr = (String) msgBody.getExtraData();
            } else {
            	bnTabJsonStr = msgBody.getContent();
                msgBody.setExtraData(bnTabJsonStr);
            }

            if (!TextUtils.isEmpty(bnTabJsonStr)) {
                BNTableInfo bnTabResponseParam;
                try {
                	bnTabResponseParam = JSON.parseObject(bnTabJsonStr, BNTableInfo.class);

                } catch (Exception e) {
                    e.printStackTrace();
                    LogD.output("自定义消息解析失败  " + e.getMessage());
                    return;
                }
                
                BNTableCardInfo tableinfo = new BNTableCardInfo(mContext); 
                BNTableCardInfo.TableInfo tableTargetInfo = tableinfo.calculateTarget(bnTabResponseParam);
                
                TextView tv_projectTitle = (TextView) view.findViewById(R.id.tv_projectTitle);
                TextView label_target = (TextView) view.findViewById(R.id.label_target);
                TextView label_current = (TextView) view.findViewById(R.id.label_current);
                TextView label_residue = (TextView) view.findViewById(R.id.label_residue);
                TextView text_target = (TextView) view.findViewById(R.id.text_target);
                TextView text_current = (TextView) view.findViewById(R.id.text_current);
                TextView text_residue = (TextView) view.findViewById(R.id.text_residue);
                
                tv_projectTitle.setText( tableTargetInfo.getTitle());
                String target =  "总量";
                // Labels fall back to "总量" when the calculated target name is empty.
                if (!TextUtils.isEmpty(tableTargetInfo.getTargetName())) {
                	target = tableTargetInfo.getTargetName();
				}
                label_target.setText( "目标" + target);
                label_current.setText( "当前" + target);
                
    			double doubleTarget = tableTargetInfo.getGoal();
    			// A goal of zero or below shows the unset placeholder in a fixed colour; otherwise
    			// the goal text takes the current value's text colours, replacing any placeholder
    			// colour set earlier.
    			if (doubleTarget <= 0) {
    				text_target.setTextColor(Color.parseColor("#eed2d2"));
    				text_target.setText("未设置");
    			}else {
    				text_target.setTextColor(text_current.getTextColors());
    				text_target.setText(String.valueOf(doubleTarget));
    			}
                // Current and residue are rounded to the nearest whole number with Math.round
                // before display.
                text_current.setText(Math.round(tableTargetInfo.getCurrent()) +"");
                // A positive residue is labelled as remaining; zero or negative is labelled as
                // excess and shown as its absolute value, so -12.4 rounds to -12 and displays
                // "12".
                if (tableTargetInfo.getResidue() > 0) {
                    label_residue.setText( "剩余" + target);
                    text_residue.setText(Math.round(tableTargetInfo.getResidue()) +"");
				}else {
					label_residue.setText( "超额" + target);
                    text_residue.setText(Math.abs(Math.round(tableTargetInfo.getResidue())) +"");
				}
			}
        
		}

		/**
		 * Fills a task card; the summary text comes from the body summary that createCustomMessage
		 * set, and the other fields from the parsed TaskEnty.
		 */
		private void fillTaskCard(ViewGroup view, YWMessage msg) {
            
            YWMessageBody msgBody = msg.getMessageBody();
            String taskJsonStr;
            if(msgBody.getExtraData() != null){
                taskJsonStr = (String) msgBody.getExtraData();
            }else{
                taskJsonStr = msgBody.getContent();
                msgBody.setExtraData(taskJsonStr);
            }
            
            if(!TextUtils.isEmpty(taskJsonStr)){
                LogD.output("是什么："+taskJsonStr);
                TaskResponseParam.TaskEnty taskEnty;
                try {
                    taskEnty = JSON.parseObject(taskJsonStr, TaskResponseParam.TaskEnty.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogD.output("自定义消息解析失败  " + e.getMessage());
                    return;
                }
                
                TextView tv_taskTitle = (TextView) view.findViewById(R.id.tv_taskTitle);
                TextView tv_designateUserNick = (TextView) view.findViewById(R.id.tv_designateUserNick);
                TextView tv_operatorUserNick = (TextView) view.findViewById(R.id.tv_operatorUserNick);
                TextView tv_deadLineTime = (TextView) view.findViewById(R.id.tv_deadLineTime);
                TextView tv_task_summary = (TextView) view.findViewById(R.id.tv_task_summary);
                
                tv_task_summary.setText(msgBody.getSummary());
                tv_taskTitle.setText(taskEnty.getTitle());
                tv_designateUserNick.setText(taskEnty.getDesignateUserNick());
                tv_operatorUserNick.setText(taskEnty.getOperatorUserNick());
                
                // Tasks without a due date show fixed no-deadline text in grey.
                if (TextUtils.isEmpty(taskEnty.getDueDate())) {
                	tv_deadLineTime.setText("无期限任务");
                	tv_deadLineTime.setTextColor(Color.parseColor("#999999"));
				}else {
					String taskTimeStr = FormatUtil.dateToRelativeTime(taskEnty.getDueDate());
                	tv_deadLineTime.setText(taskTimeStr);
                	// Overdue is decided only by the relative-time string ending in "前"; any other
                	// ending is drawn in grey.
                	boolean isMissTask = "前".equals(taskTimeStr.substring(taskTimeStr.length()-1));
                	if (isMissTask) {
                		 //过期显示红色
                		tv_deadLineTime.setTextColor(Color.parseColor("#de603f"));
					}else {
						 //其他时间显示灰色
						tv_deadLineTime.setTextColor(Color.parseColor("#999999"));
					}
				}
            }
		}

		@Override
        public boolean isCustomViewType(int type) {
            // Accepts the same four values handleCustomView binds, so the chat list hands all of
            // them to this handler.
            return type == ViewType_Custom_TASK || type == ViewType_Custom_TABLE || type == ViewType_Custom_FILE || type == ViewType_Custom_DEFALT;
        }
        
        @Override
        public int getItemViewType(YWMessage msg) {
        	LogD.output("getItemViewType");
            String json = msg.getMessageBody().getContent();
            Integer type = getMsgTypeByJson(json);
            return type;
        }
        
        /**
         * 通过Json字符串判断字符串所属自定义消息类型
         * @param json
         * @return
         */
        private static Integer getMsgTypeByJson(String json){
			// Checks keys in a fixed order: "designateUserNick" wins over the table keys, so a
			// payload with both it and "goal" is a task; "currentSum" or "goal" means table;
			// "content" or "type" means file. {"goal":10} gives the table type, and text that is
			// not a JSON object throws and gives -1.
			Integer msgTypeDefult = ViewType_Custom_DEFALT;
        	LogD.output("getMsgTypeByJson() = "+json);
            if(TextUtils.isEmpty(json)){
                return msgTypeDefult;
            }
            JSONObject jsonObject = null;

            try {
            	jsonObject = new JSONObject(json);
            	if (jsonObject.has("designateUserNick")) {
            		return ViewType_Custom_TASK;
				}else if (jsonObject.has("currentSum") || jsonObject.has("goal")) {
					return ViewType_Custom_TABLE;
				}else if (jsonObject.has("content") || jsonObject.has("type")) {
					return ViewType_Custom_FILE;
				}else{
					return msgTypeDefult;
				}
            } catch (JSONException e) {
                e.printStackTrace();
                return msgTypeDefult;
            }
        }
        
        @Override
        public int getViewTypeCount() {
            // Reports four view types to the chat list, matching the four values this handler can
            // return.
            return ViewType_Count;
        }


        @Override
        public boolean needShowHeadView(YWMessage message, int position) {
            // Every custom message is shown with a head view.
            return true;
        }

        @Override
        public boolean onContentLongClick(YWMessage message) {
            //可以获取自定义view的位置（通过getTag）之后，再做处理
            return false;
        }

        @Override
        public void onContentClick(YWMessage message) {
        	
        	int type = getItemViewType(message);
        	LogD.output(" sendTable + type ＝ " + type);
        	if (type == ViewType_Custom_TASK) {
        		toTaskDetail(message);
        	} else if (type == ViewType_Custom_TABLE) {
        		LogD.output(" sendTable + 查看表格");
        		toTableMain(message);
        	} else if (type == ViewType_Custom_FILE) {
        		toDownFile(message);
			}
        }

        /**
         * Opens the table screen with project id, sign, id and title read from the parsed payload.
         */
        private void toTableMain(YWMessage message) {
        	YWMessageBody msgBody = message.getMessageBody();
        	
        	String json;
        	if(msgBody.getExtraData() != null){
        		json = (String) msgBody.getExtraData();
        	}else{
        		json = msgBody.getContent();
        		msgBody.setExtraData(json);
        	}
        	
        	if(!TextUtils.isEmpty(json)){
        		BNTableInfo table;
        		try {
        			table = JSON.parseObject(json, BNTableInfo.class);
        		} catch (Exception e) {
        			e.printStackTrace();
        			LogD.output("自定义消息解析失败  " + e.getMessage());
        			return;
        		}
        		ActivityActionHelper.startTableActivity(mContext, table.getProjectId(),table.getSign(),table.getId(), table.getTitle());
        	}
        	
        }
            
        /**
         * Opens task details with taskId and projectId extras; unlike the other readers it does
         * not store the content into extra data.
         */
        private void toTaskDetail(YWMessage message) {
            YWMessageBody msgBody = message.getMessageBody();
            
            String json;
            if(msgBody.getExtraData() != null){
                json = (String) msgBody.getExtraData();
            }else{
                json = msgBody.getContent();
                
            }
            
            if(!TextUtils.isEmpty(json)){
                TaskResponseParam.TaskEnty taskEnty;
                try {
                    taskEnty = JSON.parseObject(json, TaskResponseParam.TaskEnty.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogD.output("自定义消息Json解析失败  " + e.getMessage());
                    return;
                }

                
                //跳转至任务详情
				Intent intent = ActivityActionHelper.getIntent(mContext, TaskDetailActivity.class);
				intent.putExtra("taskId", taskEnty.getTaskId());
				intent.putExtra("projectId", taskEnty.getProjectId());
				mContext.startActivity(intent);
            }
        }
        
        /**
         * Downloads a tapped file after the same unwrapping and name stripping as fillFileCard. On
         * Wi-Fi files under 50 MiB start at once with a toast, and larger ones ask first; on
         * mobile data the limit is 10 MiB, so a 20 MiB file starts at once on Wi-Fi but asks on
         * mobile. With neither network a toast is shown instead.
         */
        private void toDownFile(YWMessage message) {
        	YWMessageBody msgBody = message.getMessageBody();
        	
        	String json;
        	if(msgBody.getExtraData() != null){
        		json = (String) msgBody.getExtraData();
        	}else{
        		json = msgBody.getContent();
        		msgBody.setExtraData(json);
        	}
        	if (!TextUtils.isEmpty(json)) {
        		FileInfo fileInfo;
        		try {
        			JSONObject jsonContent = new JSONObject(json);
        			if (jsonContent.has("content")) {
        				json = jsonContent.optString("content");
        			}
        			
        			fileInfo = JSON.parseObject(json, FileInfo.class);
        			if (fileInfo != null) {
        				String fileName =fileInfo.getFileName().substring(fileInfo.getFileName().lastIndexOf("/")+1);
        				fileInfo.setFileName(fileName);
					}
        		} catch (Exception e) {
        			e.printStackTrace();
        			LogD.output("自定义消息文件解析失败  " + e.getMessage());
        			return;
        		}
        		
            	// A null mapping result ends the tap quietly, with no message shown.
            	if (fileInfo == null) {
            		return;
            	}
            	if (NetworkType.getNetWorkType(mContext) == NetworkType.WIFI_NETWORK) {
            		LogD.output("wifi_network--"+"http://attachments.example/work/attachment/"+fileInfo.getId()+"----"+fileInfo.getFileSize());
            		if (fileInfo.getFileSize() < 50 * 1024 * 1024) {
            			ToastUtil.showMessage("正在下载中...稍后将打开");
            			SaveDocumentTask saveDocumentTask=new SaveDocumentTask(mContext);
                    	// The download URL ends with the file id, and the stripped file name is
                    	// passed as the second argument to the task.
                    	saveDocumentTask.execute("http://attachments.example/work/attachment/"+fileInfo.getId(),fileInfo.getFileName());
					}else {
						new AlertDialog.Builder(mContext).setMessage("文件过大,是否继续下载")
						.setNegativeButton("取消", null)
		                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                       // The confirm button starts the same download without the toast;
		                       // the cancel button has no listener, so it only closes the dialog.
		                       public void onClick(DialogInterface dialog, int which) {

		                    	   SaveDocumentTask saveDocumentTask=new SaveDocumentTask(mContext);
		                    	   saveDocumentTask.execute("http://attachments.example/work/attachment/"+fileInfo.getId(),fileInfo.getFileName());
		                    }}).show();
					}

				}else if (NetworkType.getNetWorkType(mContext) == NetworkType.MOBIL_NETWORK) {
					if (fileInfo.getFileSize() < 10 * 1024 * 1024) {
            			ToastUtil.showMessage("正在下载中...稍后将打开");
            			SaveDocumentTask saveDocumentTask=new SaveDocumentTask(mContext);
                    	saveDocumentTask.execute("http://attachments.example/work/attachment/"+fileInfo.getId(),fileInfo.getFileName());

					}else {
						new AlertDialog.Builder(mContext).setMessage("文件过大,是否继续下载")
						.setNegativeButton("取消", null)
		                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                       public void onClick(DialogInterface dialog, int which) {

		                    	   SaveDocumentTask saveDocumentTask=new SaveDocumentTask(mContext);
		                    	   saveDocumentTask.execute("http://attachments.example/work/attachment/"+fileInfo.getId(),fileInfo.getFileName());

		                    }})
		                .show();
					}
				

				}else {
            		// Reached when the network type is neither Wi-Fi nor mobile, so no download is
            		// started.
            		ToastUtil.showMessage("没有可用网络");
            	}

			}
        }
    }
}
