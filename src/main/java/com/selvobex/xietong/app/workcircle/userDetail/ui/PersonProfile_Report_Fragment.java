/*
 * Shows another user's report topics in a list fragment built on BaseTopicListFragment. onCreate
 * reads the target user ID from the hosting activity's intent, and onCreateView issues the first
 * page request. requestData builds a PersonalProfileParam and hands it to WJBControl. Results come
 * back through the PersonalProfileResponse singleton, which the success callback passes to
 * setTopicListData.
 */
package com.selvobex.xietong.app.workcircle.userDetail.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.workcircle.topicShare.ui.BaseTopicListFragment;
import com.selvobex.xietong.app.workcircle.userDetail.model.PersonalProfileParam;
import com.selvobex.xietong.app.workcircle.userDetail.model.PersonalProfileResponse;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.MD5Encrypt;

import java.util.Calendar;

@Deprecated
public class PersonProfile_Report_Fragment extends BaseTopicListFragment {
	private long targetUserId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Without a targetUserId extra the ID is 0, and that 0 is sent as otherUserId.
		 targetUserId = getActivity().getIntent().getLongExtra("targetUserId", 0L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The first load asks for page mPageIndex with a page size of 10. The empty-list message
		// is set after the base view exists.
		requestData(true, mPageIndex, 10);
		tv_noData.setText("他还没有创建报告");
		return view;
	}
	
	@Override
	protected void requestData(final boolean isRefresh, int pageIndex, int endRow) {
		super.requestData(isRefresh, pageIndex, endRow);
		// The current time in milliseconds serves as the request ID.
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		
		IRequestResultListener listener = new IRequestResultListener() {
			
			@Override
			public void requestSuccess(long requestUniqueID) {
				setTopicListData(isRefresh, PersonalProfileResponse.getInstance().getTopicInfos());
			}
			
			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
				// On failure only the progress dialog is hidden; the current list stays unchanged.
				hideProgressDialog(false);
			}
			
		};
		
		PersonalProfileParam param = new PersonalProfileParam();
		param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
		param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
		param.setOtherUserId(targetUserId);
		param.setPageNo(pageIndex);
		param.setPageSize(endRow);
		param.setType(2);
		// The signature is the MD5 helper applied to companyId and userId joined by an underscore;
		// for example, company 7 and user 42 give "7_42".
		param.setMd5Sign(MD5Encrypt.md5Sign(WJBDataManager.getLoginResponseInfo().getCompanyId()+"_"+WJBDataManager.getLoginResponseInfo().getId()));
		LogD.output("WJBDataManager.getLoginResponseInfo().getId()"+WJBDataManager.getLoginResponseInfo().getId()+"OtherUserId"+targetUserId);
		WJBControl.requestPersonalProfile(uniqueID, param, listener);
	}
}
