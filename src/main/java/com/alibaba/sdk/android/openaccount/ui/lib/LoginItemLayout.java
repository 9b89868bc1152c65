/*
 * Lays out the login screen's extra actions: any of the four constructors hides the host
 * activity's action bar, adds centred experience and register items plus a hidden top-right
 * free-trial item, and stores the host activity in the WJBSDKHelper singleton. Each item's click
 * sets a flag in that helper and finishes the activity, so code running after the activity closes
 * can read the flags to learn which item was picked. The context passed in must be an Activity,
 * since init and the click handlers cast it.
 */
package com.alibaba.sdk.android.openaccount.ui.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Activity内容布局中的模拟体验、免费试用以及注册
 *
 */
public class LoginItemLayout extends RelativeLayout {

    private Context context;
    private WJBSDKHelper wjbsdkHelper;

    public LoginItemLayout(Context context) {
        super(context);
        init(context);
    }

    public LoginItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoginItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * A context that is not an Activity makes the cast throw ClassCastException. getActionBar
     * exists only from Honeycomb on, hence the version check.
     */
    private void init(Context context) {
        this.context = context;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            if(((Activity)context).getActionBar()!=null) {
                ((Activity) context).getActionBar().hide();
            }
        }

        addExperienceView(context);
        addRegisterView(context);
        // The helper is read from the singleton here, and the click listeners use this field, so
        // it is set before any click can happen.
        wjbsdkHelper=WJBSDKHelper.getInstance();
        wjbsdkHelper.setOpenAccountLoginActivity((Activity)context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }



    /**
     * 添加居中的模拟体验和注册
     */
    private void addExperienceView(final Context context) {
        // dp6 holds 13 dp and dp3 holds 12 dp, both converted to pixels by DipUtil.dip2px. dp6
        // becomes the experience item's top margin and dp3 the padding of both centred items.
        final int dp6 = DipUtil.dip2px(context, 13);
        int dp3 = DipUtil.dip2px(context, 12);

        TextView tv_experience = new TextView(context);
        tv_experience.setText("模拟体验");
        tv_experience.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_experience.setTextColor(context.getResources()
                .getColor(R.color.login_text_selector));
        // Id 1004 is the anchor of the register item's BELOW rule, so the two must change
        // together.
        tv_experience.setId(1004);
        tv_experience.setPadding(dp3, dp3, dp3, dp3);
        RelativeLayout.LayoutParams layoutParamsE = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 equals RelativeLayout.TRUE, so this turns on horizontal centring.
        layoutParamsE.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        tv_experience.setLayoutParams(layoutParamsE);
        // getLayoutParams returns the object just set, so setting margins here changes
        // layoutParamsE in place.
        MarginLayoutParams layoutE = (MarginLayoutParams) tv_experience.getLayoutParams();
        layoutE.setMargins(0, dp6, 0, 0);

        TextView tv_register = new TextView(context);
        tv_register.setText("注册");
        tv_register.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_register.setTextColor(context.getResources()
                .getColor(R.color.login_text_selector));
        tv_register.setId(1002);
        tv_register.setPadding(dp3, dp3, dp3, dp3);
        RelativeLayout.LayoutParams layoutParamsR = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsR.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        layoutParamsR.addRule(RelativeLayout.BELOW,1004);
        tv_register.setLayoutParams(layoutParamsR);

        addView(tv_experience);
        addView(tv_register);
        tv_experience.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before finish so it is already in the helper when the activity
                // closes.
                wjbsdkHelper.setExperience(true);
                ((Activity) context).finish();
            }
        });
        tv_register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wjbsdkHelper.setRegister(true);
                ((Activity) context).finish();
            }
        });

    }

    /**
     * 添加右上角的免费试用（默认隐藏）
     */
    private void addRegisterView(final Context context) {
        TextView register = new TextView(context);
        register.setText("免费试用");
        // GONE keeps the item out of layout and unclickable until something makes it visible.
        register.setVisibility(View.GONE);
        register.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        register.setTextColor(context.getResources().getColor(R.color.register_wjb));
        int margin = DipUtil.dip2px(context, 10);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        register.setLayoutParams(layoutParams);

        MarginLayoutParams layout = (MarginLayoutParams)register.getLayoutParams();
        layout.setMargins(margin,margin,margin,margin);

        // This click sets the same register flag as the centred register item, so callers cannot
        // tell which of the two was used.
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wjbsdkHelper.setRegister(true);
                ((Activity) context).finish();
            }
        });
        addView(register);

    }

}
