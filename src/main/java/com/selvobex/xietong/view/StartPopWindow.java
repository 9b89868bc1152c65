/*
 * Builds a focusable drop-down menu anchored to a contact button, with three entries that each
 * open an Activity for a result. The constructor sizes the window, inflates its content, wires the
 * entries to PopWindowClickListener and creates an OnClickContactBtnListener, which the caller
 * fetches with getContactBtnListener and attaches to the button. That listener toggles the popup
 * and rotates the button one way when showing it. Every dismissal, whether from a menu tap, an
 * outside touch or a second button tap, runs the dismiss listener that rotates the button back.
 */
package com.selvobex.xietong.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.me.memberInfo.ContactPeopleActivity;
import com.selvobex.xietong.app.workcircle.newshare.ui.NewReportActivity;
import com.selvobex.xietong.app.workcircle.newshare.ui.NewTopicActivity;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.LogD;

public class StartPopWindow extends PopupWindow{
	public static final int REQUESTCODE_CHATTING_MEMBER = 10090;//聊天返回成员
	public static final int  REQUST_CODE_SEND_SHARE = 1;  //发送工作圈文字或者 图片的requestCode
	public static final int  REQUST_CODE_SEND_REPORT = 2;  //发送工作圈文字或者 图片的requestCode
	public OnClickContactBtnListener contactBtnListener;

	private LinearLayout layout_addChat;
	private LinearLayout layout_addShare;
	private LinearLayout layout_addReport;
	
	public StartPopWindow(Context context, View btn_contact) {
		initPopupWindow(context);
		initPopupWindowView(context);
		setClickListener(context);
		 contactBtnListener = new OnClickContactBtnListener(context,btn_contact);
	}


	private void initPopupWindow(Context context) {
		// Focusable plus outside-touchable means a tap outside the popup dismisses it, which fires
		// the dismiss listener installed by OnClickContactBtnListener.
		this.setFocusable(true);
		// A fixed size of 138 by 140 dp, converted to pixels for the device density.
		this.setWidth(DipUtil.dip2px(context, 138));
		this.setHeight(DipUtil.dip2px(context,140));
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.mipmap.add_popup_bg));
		this.setOutsideTouchable(true);
	}

	private void initPopupWindowView(Context context) {
		View content = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_add_popupwindow, null);
		
		layout_addChat = (LinearLayout) content.findViewById(R.id.layout_addChat);
		layout_addShare = (LinearLayout) content.findViewById(R.id.layout_addShare);
		layout_addReport = (LinearLayout) content.findViewById(R.id.layout_addReport);
		
		this.setContentView(content);
	}

	private void setClickListener(final Context context) {
		PopWindowClickListener popup_listener = new PopWindowClickListener(context);
		layout_addChat.setOnClickListener(popup_listener);
		layout_addShare.setOnClickListener(popup_listener);
		layout_addReport.setOnClickListener(popup_listener);

	}
	public OnClickContactBtnListener getContactBtnListener() {
		return contactBtnListener;
	}
	
	public class PopWindowClickListener implements View.OnClickListener{

        private Context context;

        public PopWindowClickListener(Context context){
            this.context = context;
        }


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_addChat:
				addChat(context);
				break;
			case R.id.layout_addShare:
				addShare(context);
				break;
			case R.id.layout_addReport:
				addReport(context);
				break;

			default:
				break;
			}
			
			// Dismisses after any tap, including ids that fall to default, and this in turn
			// triggers the rotate-back animation.
			StartPopWindow.this.dismiss();
			
		}
		/**添加 汇报*/
		private void addReport(Context context){
			// Records an analytics event through MobclickAgent before opening the screen.
			MobclickAgent.onEvent(context,"WorkCircle_Float_Action_Report");

            // The context must be an Activity, since it is cast to start the screen for a result;
            // the result returns to that Activity's onActivityResult with the request code given.
            Intent intent = ActivityActionHelper.getIntent(context, NewReportActivity.class);
			((Activity)context).startActivityForResult(intent,REQUST_CODE_SEND_SHARE);
		}
		/**添加 分享*/
		private void addShare(Context context){
            MobclickAgent.onEvent(context,"WorkCircle_Float_Action_Share");
			
			Intent intent = ActivityActionHelper.getIntent(context, NewTopicActivity.class);
			((Activity)context).startActivityForResult(intent,REQUST_CODE_SEND_REPORT);
		}
		/**发起聊天Activity*/
		private void addChat(Context context) {

			// The extras open the contact screen in selection mode for starting a chat; its result
			// returns under REQUESTCODE_CHATTING_MEMBER.
			Intent intent = ActivityActionHelper.getIntent(context, ContactPeopleActivity.class);
			intent.putExtra("actionBarTitle", "发起聊天");
			intent.putExtra("previousTitle","工作圈");
            intent.putExtra("isSelectedMode",true);
            intent.putExtra("isStartChat",true);
			((Activity)context).startActivityForResult(intent, REQUESTCODE_CHATTING_MEMBER);
		}


	}

    public class OnClickContactBtnListener implements View.OnClickListener{
        private View btn_contact;
        /**
         * Both animations are loaded once here and reused on every toggle.
         */
        final Animation animationLeft,animationRight;

        public OnClickContactBtnListener(Context context, View btn_contact){
            this.btn_contact = btn_contact;
            animationLeft = AnimationUtils.loadAnimation(context, R.anim.sat_menu_main_rotate_left);
            animationRight = AnimationUtils.loadAnimation(context, R.anim.sat_menu_main_rotate_right);
            // The dismiss listener is installed at construction, so the rotate-back animation runs
            // however the popup closes.
            setDismissListener();
        }

        @Override
        public void onClick(View v) {
            // Reads the state from the popup itself, so this listener keeps no flag of its own.
            if (!StartPopWindow.this.isShowing()) {
                btn_contact.startAnimation(animationLeft);
                LogD.output("~ animationLeft");
                // The x offset of -103 dp places the popup's left edge 103 dp left of the
                // button's, so the 138 dp wide window ends 35 dp past it.
                StartPopWindow.this.showAsDropDown(btn_contact,DipUtil.dip2px(v.getContext(),-103),0);

            } else {
                // dismiss() already fires onDismiss, which starts animationRight; the call below
                // starts the same animation again.
                StartPopWindow.this.dismiss();
                LogD.output("~ animationRight");

                btn_contact.startAnimation(animationRight);
            }


        }
        /**关闭PopupWindow的监听器*/
        public void setDismissListener() {
            StartPopWindow.this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    btn_contact.startAnimation(animationRight);
                }
            });
        }
    }
}
