/*
 * Shows a small window listing either a share's send scope or who has and has not read a reply,
 * using data from the launching intent's extras. onCreate must load the extras and look up the
 * views before it chooses a mode. A non-empty sendScope string shows only the scope panel;
 * otherwise the read and not-read sections are filled from the two serialized lists. People who
 * have read appear in a list with their nick and read time, and people who have not read appear on
 * one joined line. Tapping the close button, or any touch the views leave unhandled, closes the
 * window.
 */
package com.selvobex.xietong.app.task.detail.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.task.detail.model.replyDetail.TaskDetailsResult;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.ListViewInScrollView;

import java.util.List;

public class ReadStautsPopWindow extends Activity {

	private Context mContext;
	private String mSendScopeStr;
	private List<TaskDetailsResult.ReadListEntity> list_read_people;
	private List<TaskDetailsResult.ReadListEntity> list_not_read_people;
	private ScrollView layout_read_stauts;
	private ScrollView layout_send_scope;
	private TextView tv_readStatus_read;
	private ImageButton btn_close;
	private ListViewInScrollView lv_read;
	private LinearLayout layout;
	private TextView tv_readStatus_not_read;
	private TextView tv_not_read;
	private TextView tv_send_scope_lable;
	private TextView tv_send_scope;
	private ReadLvAdapter readLvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popwindow_read_stauts);
		mContext = this;
		// getExtras returns null when the intent carries no extras, and initData would then throw,
		// so callers must supply a bundle.
		Bundle gotBundle = getIntent().getExtras();
		initData(gotBundle);
		initView();
		initListener();
		LogD.output("TextUtils.isEmpty(mSendScopeStr) = " + TextUtils.isEmpty(mSendScopeStr));
		if (!TextUtils.isEmpty(mSendScopeStr)) {
			setSendScopeWeightStatus();
		} else
			setReadStatusWeightStatus();
	}

	private void initData(Bundle gotBundle) {
		mSendScopeStr = gotBundle.getString("sendScope");
		// These casts are unchecked, and each list is null if its key is absent; the display code
		// below treats null the same as empty.
		list_read_people = (List<TaskDetailsResult.ReadListEntity>) gotBundle.getSerializable("list_read_people");
		list_not_read_people = (List<TaskDetailsResult.ReadListEntity>) gotBundle.getSerializable("list_not_read_people");
		LogD.output("##list_read_people=" + list_read_people);
		LogD.output("##list_not_read_people=" + list_not_read_people);
	}

	private void initView() {
		layout_read_stauts = (ScrollView) findViewById(R.id.layout_read_stauts);
		layout_send_scope = (ScrollView) findViewById(R.id.layout_send_scope);
		tv_readStatus_read = (TextView) findViewById(R.id.tv_readStatus_read);
		btn_close = (ImageButton) findViewById(R.id.btn_close);
		tv_readStatus_not_read = (TextView) findViewById(R.id.tv_readStatus_not_read);
		lv_read = (ListViewInScrollView) findViewById(R.id.lv_read);
		tv_not_read = (TextView) findViewById(R.id.tv_not_read);
		tv_send_scope_lable = (TextView) findViewById(R.id.tv_send_scope_lable);
		tv_send_scope = (TextView) findViewById(R.id.tv_send_scope);
	}

	private void initListener() {
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setSendScopeWeightStatus() {
		// Scope mode hides the read-status panel, and the scope text shows the given scope
		// followed by " 可见".
		layout_read_stauts.setVisibility(View.GONE);
		layout_send_scope.setVisibility(View.VISIBLE);
		tv_send_scope_lable.setText("分享发送范围");
		tv_send_scope.setText(mSendScopeStr + " 可见");
	}

	private void setReadStatusWeightStatus() {
		// An empty or missing read list hides its header and list. The adapter is only created
		// when there is at least one entry, so getCount never sees a null list.
		if (list_read_people == null || list_read_people.size() == 0) {
			tv_readStatus_read.setVisibility(View.GONE);
			lv_read.setVisibility(View.GONE);
		} else {
			// Headers show the count in brackets, so three readers give "已读 (3)".
			tv_readStatus_read.setText("已读 (" + list_read_people.size() + ")");
			readLvAdapter = new ReadLvAdapter();
			lv_read.setAdapter(readLvAdapter);
		}
		if (list_not_read_people == null || list_not_read_people.size() == 0) {
			tv_readStatus_not_read.setVisibility(View.GONE);
			tv_not_read.setVisibility(View.GONE);
		} else {
			tv_readStatus_not_read.setText("未读 (" + list_not_read_people.size() + ")");
			String str = getNotReadString();
			tv_not_read.setText(str);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, such as taps outside
		// the content, and any of them closes the window.
		finish();
		return true;
	}

	public String getNotReadString() {
		// 未读人员昵称以顿号分隔
		StringBuilder str = new StringBuilder("");
		for (int i = 0; i < list_not_read_people.size(); i++) {
			TaskDetailsResult.ReadListEntity taskReadStatus = list_not_read_people.get(i);
			str.append(taskReadStatus.getWorkNick());
			if (i < list_not_read_people.size() - 1) {
				str.append("、");
			}
		}
		return str.toString();
	}

	private class ReadLvAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_read_people.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new row is inflated and its text views are stored in a
			// ViewHolder tag, and a reused row takes that holder back instead of searching for the
			// views again.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_read_status_layout, null);
				viewHolder.tv_read_worknick = (TextView) convertView.findViewById(R.id.tv_read_worknick);
				viewHolder.tv_read_time = (TextView) convertView.findViewById(R.id.tv_read_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			TaskDetailsResult.ReadListEntity taskReadStatus = list_read_people.get(position);
			viewHolder.tv_read_worknick.setText(taskReadStatus.getWorkNick());
			viewHolder.tv_read_time.setText(taskReadStatus.getReadTime());

			return convertView;
		}

		private class ViewHolder {
			public TextView tv_read_worknick;
			public TextView tv_read_time;
		}
	}
}
