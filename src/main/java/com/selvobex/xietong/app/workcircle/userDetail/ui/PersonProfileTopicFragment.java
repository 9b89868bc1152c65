/*
 * Shows one page of another user's topics, fetched from the server page by page and displayed
 * through the inherited topic list. onCreate reads the topic type (default 1) and the target user
 * id (default 0) from the fragment arguments, which must be set before the fragment is created.
 * onCreateView starts a refresh right away. requestData builds a signed request from the logged-in
 * user's company and id, and its listener either passes the fetched topics to the base list or
 * just hides the spinner.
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

public class PersonProfileTopicFragment extends BaseTopicListFragment {
    private int topicType;
    private long targetUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null if no Bundle was attached, so the reads below need the host to
        // have set arguments before creation.
        Bundle bundle = getArguments();
        topicType = bundle.getInt("topicType", 1);
        targetUserId = bundle.getLong("targetUserId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tv_noData.setText("他很懒，什么都没留下～");
        // post runs the Thread object's run() on the UI thread once the layout's message queue
        // reaches it, and no new thread is started. This shows the spinner after the view is laid
        // out.
        autorefresh_listviewlayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                autorefresh_listviewlayout.setRefreshing(true);
            }
        }));
        // mPageIndex comes from the base list, so the first load asks for whatever page the base
        // class starts at.
        requestData(true, mPageIndex);
        return view;
    }


    @Override
    protected void requestData(final boolean isRefresh, int pageIndex) {
        autorefresh_listviewlayout.setRefreshing(isRefresh);
        // The current time in milliseconds serves as the request id, so two requests made in the
        // same millisecond get the same id.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        IRequestResultListener listener = new IRequestResultListener() {

            @Override
            public void requestSuccess(long requestUniqueID) {
                // Topics are read from the shared response singleton, not from the callback, so
                // the list gets whatever the last completed personal-profile request stored there.
                setTopicListData(isRefresh, PersonalProfileResponse.getInstance().getTopicInfos());
                hideRefreshLayout(isRefresh);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode,
                                      String errMsg) {
                // On failure the list keeps its current rows and only the refresh indicator is
                // cleared.
                hideRefreshLayout(isRefresh);
            }
        };
        PersonalProfileParam param = new PersonalProfileParam();
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
        param.setOtherUserId(targetUserId);
        param.setPageNo(pageIndex);
        // Pages are fixed at 10 topics each.
        param.setPageSize(10);
        param.setType(topicType);
        // md5Sign receives the company id and user id joined by an underscore. For example,
        // company 7 and user 42 give "7_42".
        param.setMd5Sign(MD5Encrypt.md5Sign(WJBDataManager.getLoginResponseInfo().getCompanyId() + "_" + WJBDataManager.getLoginResponseInfo().getId()));
        LogD.output("WJBDataManager.getLoginResponseInfo().getId()" + WJBDataManager.getLoginResponseInfo().getId() + "OtherUserId" + targetUserId);
        WJBControl.requestPersonalProfile(uniqueID, param, listener);
    }

}
