package com.selvobex.xietong.app.workcircle.newtip.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.workcircle.newtip.model.NewTipParam;
import com.selvobex.xietong.app.workcircle.newtip.model.NewTipResponse;
import com.selvobex.xietong.app.workcircle.topicDetail.model.GetCommentListParam;
import com.selvobex.xietong.app.workcircle.topicDetail.model.GetCommentListResponse;
import com.selvobex.xietong.app.workcircle.topicDetail.ui.TopicDetailActivity;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicResponse;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.EnumDefine;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.MD5Encrypt;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 *         新通知界面
 *
 */
public class NewTipDetailActivityBackup extends Activity {

	// 返回时的结果码
	public final static int RESPONSECODE_NEWTIPDETAILACTIVITY = 4006;
	
	/**
	 * Unread count passed in as the "tipNum" extra; it bounds the page size and the pull-up
	 * paging.
	 */
	private String tipNum = "0";
	private int mPageSize = 0;
	private int readCount = 0;

	/**
	 * Pages are numbered from 1; pull-down resets to 1.
	 */
	private int mPageIndex = 1;
	
	private ImageView iv_back;
	private PullToRefreshListView lv_newTipDetail;
	private NewTipsDetailsListAdapter listAdapter;

	// 用于延迟结束加载更多
	private Handler handler = new Handler();
	private List<NewTipResponse.NewTipDetails> tipsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newtip_detail);
		tipNum = getIntent().getStringExtra("tipNum");
		tipsList = new ArrayList<NewTipResponse.NewTipDetails>();
		
		if(!TextUtils.isEmpty(tipNum)){
			// Page size is the unread count capped at 10, e.g. "7" gives 7 and "25" gives 10; a
			// missing count gives 0. A non-numeric count throws here.
			if( Integer.parseInt(tipNum)<=10)mPageSize = Integer.parseInt(tipNum);
			else mPageSize = 10;
		}else{
			mPageSize = 0;
		}
		LogD.output("进入 NewTipDetailAcitivity");
		// 初始化各种布局
		initView();
		initListener();
	}
	
	/**
	 * 加载UI
	 */
	private void initView() {
		// 初始化页面布局
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		lv_newTipDetail = (PullToRefreshListView) findViewById(R.id.lv_newTipDetail);
		listAdapter = new NewTipsDetailsListAdapter(NewTipDetailActivityBackup.this);
		lv_newTipDetail.setAdapter(listAdapter);
		
		LogD.output("mpageSize = " + mPageSize);
		// The first load counts as a refresh, so the response replaces tipsList rather than
		// appending to it.
		requestData(true, mPageIndex, mPageSize);
		
	}
	
	private void setTipsListData(boolean isRefresh) {
		try {
			
			// Data comes from the shared response object that the request fills, not from a
			// parameter.
			NewTipResponse newTipDetails = NewTipResponse.instance();
			if (newTipDetails != null
					&& newTipDetails.getNewTipDetailsList() != null
					&& newTipDetails.getNewTipDetailsList().size() != 0) {
				List<NewTipResponse.NewTipDetails> newTipDetailsestipsList = newTipDetails.getNewTipDetailsList();
				
				LogD.output("%% tipsList: "+newTipDetailsestipsList);
				///不显示不可跳转的类型
				for (Iterator<NewTipResponse.NewTipDetails> iter = newTipDetailsestipsList
						.iterator(); iter.hasNext();) {
					NewTipResponse.NewTipDetails tipsInfo = iter.next();
					if (tipsInfo.getNotifyType() == 0)
						iter.remove();
				}
				LogD.output("%% newTipDetailsestipsList.size() = "+newTipDetailsestipsList.size());
				// On refresh tipsList becomes the response's list object itself, so a later
				// tipsList.clear() empties that list too. Load-more appends instead.
				if (!isRefresh)
					tipsList.addAll(newTipDetailsestipsList);
				else
					tipsList = newTipDetailsestipsList;
				
				LogD.output("%% tipsList.size() = "+tipsList.size());
			}
			// Runs even when the response is empty, so cleared rows disappear from the view.
			listAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.print(ex);
		}
	}
		

	private void initListener() {
		// 监听返回键
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		lv_newTipDetail.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉刷新，上拉加载
		 lv_newTipDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			 // 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				MobclickAgent.onEvent(NewTipDetailActivityBackup.this, "NewTipsDetails_List__List_DownPull");
				mPageIndex = 1;
				tipsList.clear();
				listAdapter.notifyDataSetChanged();
				requestData(true, mPageIndex, mPageSize);
			}
			
			// 上拉加载
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				MobclickAgent.onEvent(NewTipDetailActivityBackup.this, "NewTipsDetails_List_UpPull");
				
				// 计数
				mPageIndex++;
				// 剩余未读通知数
				int residueNum = (TextUtils.isEmpty(tipNum) ? 0 : Integer.parseInt(tipNum))- tipsList.size();
				
				// 如果residueNum<0，则表示 tipsList 包含的未读通知比后台返回的未读数多
				if(residueNum <= 0){
					// With nothing left to load, the pull-up indicator is closed after 1000 ms and
					// a message is shown.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							lv_newTipDetail.onRefreshComplete();
							ToastUtil.showMessage("您没有更多的未读通知了！");
						}
					}, 1000);
					
				}
				// 当剩余数字在0~10之间
				else if(residueNum < 10){
					//更新消息
					requestData(false, mPageIndex, mPageSize);
				}
				else {
					//更新消息
					requestData(false, mPageIndex, mPageSize);
				}
			}
		});
		
		
		lv_newTipDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Item positions are one ahead of tipsList indices, hence position - 1. A single
				// comment row is requested only to get the topic for the detail screen.
				requestCommentData(1, 1, tipsList.get(position - 1).getTaskId());
			}
		});
	}

	//拉取新通知
	private void requestData(final boolean isRefresh, int pageIndex, int endRow) {
		// The current time in milliseconds serves as the request id; the listeners ignore it.
		long uniqueID = Calendar.getInstance().getTimeInMillis();

		IRequestResultListener requestResultListener = new IRequestResultListener() {
			@Override
			public void requestSuccess(long requestUniqueID) {
				lv_newTipDetail.onRefreshComplete();
				setTipsListData(isRefresh);
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode,
					String errMsg) {

				StringBuffer sb = new StringBuffer();
				sb.append("errCode:").append(errCode).append("  ")
						.append("errMsg").append(errMsg);
				if (!isRefresh) {
					mPageIndex--;
				}
				lv_newTipDetail.onRefreshComplete();
				Toast.makeText(NewTipDetailActivityBackup.this, sb.toString(), Toast.LENGTH_SHORT).show();
			}
		};
		NewTipParam pubParam = new NewTipParam();
		pubParam.setUserId(WJBDataManager.getLoginResponseInfo().getId());
		pubParam.setPageNo(pageIndex);
		pubParam.setPageSize(endRow);
		WJBControl.requestWorkCircleNewTipsDetails(uniqueID, pubParam,
				requestResultListener);

	}
	
	//拉取通知指向的评论，以便跳转
		private void requestCommentData( int pageIndex, int endRow, long mTopicId){
			long uniqueID = Calendar.getInstance().getTimeInMillis();
			
			IRequestResultListener requestResultListener = new IRequestResultListener() {
				@Override
				public void requestSuccess(long requestUniqueID) {
					LogD.output("load command success");
					//通知阅读数++
					readCount ++;
					//获取评论列表返回的话题信息
					Topics topic = GetCommentListResponse.instance()
							.getTopic();
					Intent i = new Intent(NewTipDetailActivityBackup.this,
							TopicDetailActivity.class);
					//话题信息送到TopicDetailActivity
					i.putExtra("topic", topic);

					startActivity(i);
				}

				@Override
				public void requestFaield(long requestUniqueID, String errCode,
						String errMsg) {
					Toast.makeText(NewTipDetailActivityBackup.this, "errCode:" + errCode + "  errMsg" + errMsg, Toast.LENGTH_SHORT).show();
				}
			};
			GetCommentListParam pubParam = new GetCommentListParam();
			// The cast requires the stored company id to be a Long.
			pubParam.setCompanyId((Long) LoginUserDataManager
					.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID));
			pubParam.setPageNo(pageIndex);
			pubParam.setPageSize(endRow);
			pubParam.setTopicId(mTopicId);
			pubParam.setUserId((Long) LoginUserDataManager
					.getLoginUserInfo(EnumDefine.Login_User_Info.ID));

			// Sign source is "companyId_topicId", e.g. company 12 and topic 345 give "12_345",
			// which is then MD5-signed.
			String resourceStr = (Long) LoginUserDataManager
					.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID)
					+ "_"
					+ mTopicId;
			pubParam.setMd5Sign(MD5Encrypt.md5Sign(resourceStr));
			WJBControl.requestGetCommentList(uniqueID, pubParam,
					requestResultListener);
		}

	// 未用
	private Topics setTopicListData() {
		TopicResponse response = WJBDataManager.getTopicResponseInfo();
		return response.getTopicInfoList().get(0);
	}
	
	private class NewTipsDetailsListAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
        public NewTipsDetailsListAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
        	// A null list is shown as empty.
        	return tipsList ==null ? 0:tipsList.size();
        }

        @Override
        public Object getItem(int position) {
        	return tipsList == null ? Integer.valueOf(0) : tipsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder; 
            // A new row inflates its views once and keeps them in a holder. Recycled rows reuse
            // that holder.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.item_new_tips_list,null);
                holder = new ViewHolder();
                
                holder.tv_newTipsDetail = (TextView) convertView
        				.findViewById(R.id.tv_newTipsDetail);
                holder.tv_newTipsTime = (TextView) convertView
        				.findViewById(R.id.tv_newTipsTime);
                
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder)convertView.getTag();
            }
            
        	holder.tv_newTipsDetail.setText(tipsList.get(position).getNotifyInfo());
        	holder.tv_newTipsTime.setText(tipsList.get(position).getGmtCreate());
        	
			return convertView;
        	
        }
        
        private class ViewHolder {
        	TextView tv_newTipsDetail;
        	TextView tv_newTipsTime;
        }
		
	}
	

	// 返回上一个activity
	private void finishActivity() {
		MobclickAgent.onEvent(this, "UserCenter_AboutWJB_Back");
		Intent intent = new Intent();
		intent.putExtra("readCount", readCount);
		setResult(RESPONSECODE_NEWTIPDETAILACTIVITY, intent);
		finish();
	}
	
	/**
	 * 按键监听 KEYCODE_BACK 为Android自带的回退按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so that the result is always set before finishing.
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishActivity();
			b = true;
			break;
		default:
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
