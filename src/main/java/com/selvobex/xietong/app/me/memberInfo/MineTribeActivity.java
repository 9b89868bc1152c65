/*
 * Shows the user's IM groups in a list and opens a group chat when a row is tapped. onCreate first
 * builds the views and adapter. It then starts an async load through TribeHelper, whose callback
 * replaces mMineTribeList and refreshes the adapter, and finally attaches the click handler. The
 * adapter and the click handler both read mMineTribeList when used, so they follow the list
 * swapped in by the callback. A progress dialog covers the load and is hidden on success or error.
 */
package com.selvobex.xietong.app.me.memberInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.BaseActionBarActivity;
import com.selvobex.xietong.app.openIM.tribe.TribeHelper;
import com.selvobex.xietong.component.AppOptionHelper;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.CVCirclePictureView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群列表页面
 */
public class MineTribeActivity extends BaseActionBarActivity{

	private ListView lv_mineAllTribe;
	private List<YWTribe> mMineTribeList;

	private ListAdapter mListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_tribe);

		// mContext must be set before initView, which hands it to the adapter, and before any
		// callback shows a Toast.
		mContext = this;
		mMineTribeList = new ArrayList<YWTribe>();

		initActionBarView();
		initView();
		// Runs after initView because the load callback calls notifyDataSetChanged on
		// mListAdapter, which must already exist.
		initDataFromWX();
		initListener();
	}

	private void initView(){
		lv_mineAllTribe = (ListView)findViewById(R.id.lv_mineAllTribe);
		mListAdapter = new ListAdapter(mContext,mMineTribeList);
		lv_mineAllTribe.setAdapter(mListAdapter);
	}

	/** 初始化标题栏 */
	private void initActionBarView(){
		setActionBarTitle("群列表","通讯录");
	}

	/** 从服务器读取所有群 */
	private void initDataFromWX(){
		showProgressDialog("正在读取");
		IWxCallback callBack = new IWxCallback() {
			@Override
			public void onSuccess(Object... objects) {
				// Replaces the list instead of filling it; the adapter reads this field on each
				// call, so the new list shows up after notifyDataSetChanged.
				mMineTribeList = (List<YWTribe>) objects[0];
				LogD.output("mMineTribeList.size() = " + mMineTribeList.size());
				mListAdapter.notifyDataSetChanged();
				hideProgressDialog();
			}

			@Override
			public void onError(int i, String s) {
				LogD.output("getAllTribesFromServer onError: " + i + ", " + s);
				hideProgressDialog();
				Toast.makeText(mContext, "读取群列表失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgress(int i) {

			}
		};
		try {
			TribeHelper.getAllTribesFromServer(callBack);
		} catch (NullPointerException e) {
			AppOptionHelper.restartApp();
		}

	}

	/** 初始化监听器 */
	private void initListener(){

		lv_mineAllTribe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the current list, so it matches the row that getView drew.
				YWTribe mTribe = mMineTribeList.get(position);

				Intent intent = TribeHelper.getTribeChattingActivityIntent(mTribe.getTribeId());
				startActivity(intent);
			}
		});
	}

	public class ListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		private Context context;

		public ListAdapter(Context context,List<YWTribe> tribeList) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mMineTribeList.size();
		}
		@Override
		public Object getItem(int position) {
			return mMineTribeList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler uses position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_praise_list,parent,false);
				holder.iv_avatar = (CVCirclePictureView) convertView.findViewById(R.id.iv_avatar);
				holder.tv_tribeName = (TextView) convertView.findViewById(R.id.tv_praise_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			LogD.output("mMineTribeList.position =" + mMineTribeList.get(position).getTribeName());

			YWTribe mTribe = mMineTribeList.get(position);

			// Every row gets the default avatar image; only the name varies by tribe.
			holder.iv_avatar.setImageResource(R.mipmap.default_avatar);
			holder.tv_tribeName.setText(mTribe.getTribeName());

			return convertView;
		}

		public class ViewHolder{
			CVCirclePictureView iv_avatar; //群头像
			TextView tv_tribeName;  //群名称
		}
	}

}
