/*
 * Builds a bottom pop-up menu of four text buttons over a translucent dark backdrop. All four
 * buttons share one caller-supplied click listener, which tells them apart by view id. The
 * constructor inflates the layout, may relabel the finish button, wires the listeners and sets up
 * the window. A touch released above the inner panel dismisses it.
 */
package com.selvobex.xietong.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvobex.xietong.R;

/**
 * The constructor only configures the window; the caller still has to show it.
 */
@SuppressLint("Instantiatable")
public class SelectPicPopupWindow extends PopupWindow {

	/**
	 * Kept as a field because the touch listener reads the inner panel's position from it on every
	 * event.
	 */
	private View mMenuView;
	private TextView btn_delete = null;
	private TextView btn_edit = null;
	private TextView btn_finish_task = null;
	private TextView btn_cancel = null;

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, boolean needCancelFinish, View.OnClickListener itemsOnClick) {  
        super(context);  
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        mMenuView = inflater.inflate(R.layout.page_task_detail_pop_window, null);  
        btn_delete = (TextView) mMenuView.findViewById(R.id.btn_delete);  
        btn_edit= (TextView) mMenuView.findViewById(R.id.btn_edit);
        btn_finish_task= (TextView) mMenuView.findViewById(R.id.btn_finish_task);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);  
		// When true, the finish button gets a different fixed label, but its clicks still reach
		// the same listener under the same id, so the caller has to know which meaning applies.
		if(needCancelFinish) {
			btn_finish_task.setText("取消完成");
		}
        //设置按钮监听  
        btn_delete.setOnClickListener(itemsOnClick); 
        btn_edit.setOnClickListener(itemsOnClick);
        btn_finish_task.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(itemsOnClick);
        //设置SelectPicPopupWindow的View  
        this.setContentView(mMenuView);  
        //设置SelectPicPopupWindow弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
        //设置SelectPicPopupWindow弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击  
        this.setFocusable(true);  
        //设置SelectPicPopupWindow弹出窗体动画效果  
        this.setAnimationStyle(R.style.AnimBottom);  
        //实例化一个ColorDrawable颜色为半透明  
        ColorDrawable dw = new ColorDrawable(0xb0000000);  
        //设置SelectPicPopupWindow弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框  
        mMenuView.setOnTouchListener(new View.OnTouchListener() {  
              
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                  
                // Top of the inner panel in the root's coordinates; a y smaller than this lands on
                // the backdrop above the panel. Example: with the panel top at 900, a release at y
                // 400 dismisses and a release at y 1000 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();  
                int y=(int) event.getY();  
                if(event.getAction()==MotionEvent.ACTION_UP){  
                    if(y<height){  
                        dismiss();  
                    }  
                }                 
                // Returning true claims the gesture at its down event, so the matching up event is
                // delivered here as well.
                return true;  
            }  
        });  
  
    } 
}
