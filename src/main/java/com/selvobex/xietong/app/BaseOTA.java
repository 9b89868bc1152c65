/*
 * Base page for the app's activities: onCreate puts up the shared page template, which holds a
 * title bar and an empty content container, and pushes the page onto the app's activity stack;
 * onDestroy pops it again. onResume and onPause report page start and end to Umeng under the
 * runtime class name. A subclass fills the title bar through setTopBarAndAction and puts its own
 * view into the container through setContentField. setContentField then calls the hooks initData,
 * findView and setOnClickEvent in that order. A progress dialog is created on first use and
 * reused.
 */
package com.selvobex.xietong.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.component.ActivityManager;
import com.selvobex.xietong.component.AppGlobal;

/**
 * Android 页面基类
 */

public class BaseOTA extends Activity {
	
	/**
	 * Set in onCreate; onDestroy depends on it, so a subclass must call super.onCreate.
	 */
	protected AppGlobal app_;
	
	/**
	 * Null until showProgressDialog is first called, then the same dialog is reused.
	 */
	private DialogProgress dp;
	
	/**
	 * Cached in onCreate, so setContentField(View) only works after super.onCreate has run.
	 */
	private LinearLayout llContent=null;
	
	
	/**
	 * 创建函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_template);
		
        app_ = (AppGlobal) getApplication(); //获取当前应用
        // Every page creation installs whatever ActivityManager.Instance() returns before pushing
        // this page onto it.
        app_.setActManager(ActivityManager.Instance());
        app_.getActManager().pushActivity(this); //将当前activity加入栈容器
        llContent = (LinearLayout) findViewById(R.id.llContent1);
	}
	
	/**
	 * 友盟页面统计：进入页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
	    // The runtime class name is used, so each subclass is reported as its own page.
	    MobclickAgent.onPageStart(getClass().getName());
	    Log.d("com.selvobex.test", "进入页面："+getClass().getName());
	    MobclickAgent.onResume(this);
	}
	
	/**
	 * 友盟页面统计：退出页面
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		Log.d("com.selvobex.test", "退出页面 :"+getClass().getName());
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 在Activity将要变得不可见时调用
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 设置标题栏及动作
	 * @param string
	 * @param l
	 * @param l2
	 */
	protected void setTopBarAndAction(String string, View.OnClickListener l, View.OnClickListener l2) {
        
        alabSetBarTitleText(string);

        // A null listener leaves the button as the layout has it; it does not hide it.
        if (l != null) {
            alabHideButtonLeft(false);
            alabGetButtonLeft().setOnClickListener(l);
        }
        
        if (l2 != null) {
            alabHideButtonRight(false);
            alabGetButtonRight().setOnClickListener(l2);
        }
    }
	
	/**
	 * 设置标题栏及动作2
	 * @param string
	 * @param l
	 * @param l2
	 * @param rightBtnStringResource
	 */
	protected void setTopBarAndAction(String string, View.OnClickListener l, View.OnClickListener l2, String rightBtnStringResource) {
		
		setTopBarAndAction(string, l, l2);

		// Only a non-null label replaces the text of the right button; the listener logic above
		// has already run.
		if (rightBtnStringResource != null) {
			alabGetButtonRight().setText(rightBtnStringResource);
		}
	}
	
	
	/**
	 * 设置标题栏及动作3
	 * @param string
	 * @param l
	 * @param l2
	 * @param rightBtnImageResource
	 */
	protected void setTopBarAndAction(String string, View.OnClickListener l, View.OnClickListener l2, int rightBtnImageResource) {
		
		setTopBarAndAction(string, l, l2);

		// Both 0 and -1 mean "no image", so passing 0 keeps the layout's default background.
		if (rightBtnImageResource != 0 && rightBtnImageResource != -1) {
			alabGetButtonRight().setBackgroundResource(rightBtnImageResource);
		}
	}
	
    
    protected void hideTitleBar() {
    	RelativeLayout rl = (RelativeLayout)findViewById(R.id.id_title_bar);
    	
    	rl.setVisibility(View.GONE);
    }
    
	
	/**
	 * 设置标题栏文字
	 * @param string
	 */
	protected void setTitleTitleBar(String string) {
        alabSetBarTitleText(string);
    }
	
	
	/**
	 * 设置内容领域
	 * @param rootView
	 */
	protected void setContentField(View rootView) {
		
		// Old content is removed first, so calling this again replaces the page body instead of
		// stacking views.
		llContent.removeAllViews();
		llContent.addView(rootView);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		
		// The view is attached and sized to fill the container before the hooks run. initData
		// comes before findView, and findView before setOnClickEvent, so data is ready before
		// views are looked up and listeners are wired.
		rootView.setLayoutParams(params);
		
		// 初始化数据
		initData();
		// 查找视图
		findView(rootView);
		// 设置点击事件
		setOnClickEvent();
		
	}
	
	/**
	 * 设置内容领域2
	 * @param resourceId
	 */
	protected void setContentField(int resourceId) {
		
		// This overload looks the container up again into a local that shadows the field, so it
		// does not rely on llContent.
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);	
		llContent.removeAllViews();
		
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		// Inflating with a null parent drops the layout params of the XML root, which is why
		// explicit FILL_PARENT params are set below.
		View view = inflater.inflate(resourceId, null);
		
		llContent.addView(view);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		
		view.setLayoutParams(params);
		
		// 初始化数据
		initData();
		// 查找视图
		findView(view);
		// 设置点击事件
		setOnClickEvent();
		
	}
	
	
	/**
	 * 初始化
	 */
	protected  void initData(){
		
	}
	
	/**
	 * 查找View
	 */
	protected void findView(View rootView){
		
	}
	

	/**
	 * 设置View的点击监听
	 */
	protected void setOnClickEvent(){
		
	}
	
	/**
	 * 隐藏左边的按钮
	 * @param hide
	 */
	private void alabHideButtonLeft(boolean hide) {
        // If the layout has no iv_back the call does nothing. Hiding uses INVISIBLE, so the button
        // keeps its space in the bar.
        ImageView imagevi = alabGetButtonLeft();
        
        if (imagevi != null) {
            if (hide) {
            	imagevi.setVisibility(View.INVISIBLE);
            } else {
            	imagevi.setVisibility(View.VISIBLE);
            }
        }
    }
	
	
	/**
	 * 隐藏有右边的按钮
	 * @param hide
	 */
	private void alabHideButtonRight(boolean hide) {
        Button button = alabGetButtonRight();
        
        if (button != null) {
            if (hide) {
            	button.setVisibility(View.INVISIBLE);
            } else {
            	button.setVisibility(View.VISIBLE);
            }
        }
    }
	
	
	/**
	 * 得到Id对应的左边按钮
	 * @return
	 */
	 private ImageView alabGetButtonLeft() {
        return (ImageView)findViewById(R.id.iv_back);
    }

	
	/**
	 * 得到Id对应的右边按钮
	 * @return
	 */
    private Button alabGetButtonRight() {
        return (Button)findViewById(R.id.title_home);
    }
    
	

    /**
     * 设置融标题栏上的标题名称
     * @param boolText
     * @return
     */
    private boolean alabSetBarTitleText(String boolText) {
        TextView textView;
        // Returns true only when tv_title exists; the callers in this class ignore the result.
        boolean ret = false;
        textView = (TextView)findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setText(boolText);
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * 按键触发
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * 销毁函数
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Pops this page from the same manager it was pushed onto in onCreate.
		app_.getActManager().popActivity(this);//将当前页面弹出
	}

	
	protected void showProgressDialog(){
		// The dialog is built once with the ProgressDialog style. hideProgressDialog does nothing
		// if it was never shown.
		if(dp==null){
			dp=new DialogProgress(this, R.style.ProgressDialog);
		}
		dp.show();
	}
	
	protected void hideProgressDialog(){
		if(dp!=null){
			dp.dismiss();
		}
	}
	
	protected enum HttpType{GET,POST};

}
