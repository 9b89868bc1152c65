/*
 * Shows a seller's sales dashboard with a shop selector, a today/yesterday switch, payment and
 * buyer statistics, and a table of best-selling items. In normal login it first fetches the seller
 * list. It then sends the statistics request and the sales-ranking request together, for the
 * selected seller and day. Each callback reads its result from the response class's shared
 * instance and redraws its own part of the cached root view. Two completion flags make the
 * pull-to-refresh indicator close only after both requests have finished. In experience login the
 * same views are filled from local ExperienceCRMData, and no server requests are sent.
 */
package com.selvobex.xietong.app.miniApplication.crm.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSalesInfoParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSalesInfoResponse;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerInfoParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerInfoResponse;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerStatisParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerStatisResponse;
import com.selvobex.xietong.app.miniApplication.crm.model.ExperienceCRMData;
import com.selvobex.xietong.app.miniApplication.ui.MiniAppControllerFragment;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.BNWebviewActivity;
import com.selvobex.xietong.view.TodayYesterdaySwitch;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment for the CRM mini-app page. The view tree is inflated once per instance and kept in
 * rootView. The load, show and listener methods below all read and write the same fields, so the
 * selected seller and day carry over between reloads.
 */
@Deprecated
public class CRMFragmentOld extends Fragment {

    private String TAG = this.getClass().getSimpleName();

    private ImageView iv_switch_app;
    private TodayYesterdaySwitch daySwitcher;
    private ImageSwitcher imageSwitcher;
    private AnimationDrawable anim;
    private TableLayout tableLayout;
    private Context mContext;
    private ImageView ivArrowDown = null;
    private LayoutInflater mInflater = null;
    private TextView btShopName = null;
    private LinearLayout llShopName;
    /**
     * Index into sellerInfoList of the shop whose data is shown. Both server loaders and the
     * experience refresh read the seller id at this index, so it must stay below the list size;
     * only showShopList changes it.
     */
    private int currentSellerIndex = 0;
    private List<CrmSellerInfoResponse.Seller> sellerInfoList;
    /**
     * Created empty in onCreate and replaced by each successful statistics load; showStatis draws
     * nothing while it is null.
     */
    private CrmSellerStatisResponse.SellerStatisInfo sellerStatisInfo;
    private List<CrmSalesInfoResponse.SalesData> salesDataList;
    /**
     * True means today's date and false means yesterday's. It decides the date sent with both
     * per-seller requests and the statistics picked in experience mode, and it is reset to true
     * whenever another shop is picked.
     */
    private boolean bToday = true;
    private PullToRefreshScrollView mPullToRefreshView;

    /**
     * Stays true until the seller list has loaded successfully. While it is true, pull-to-refresh
     * retries the seller list instead of the per-seller requests.
     */
    private boolean isFirstEnter = true;
    /**
     * Set by the statistics callbacks; its partner below is set by the sales-ranking callbacks.
     * stopRefreshAnimation ends the refresh only when both are true, then clears both for the next
     * round.
     */
    private boolean isSellerStatisRefreshComplete = false;
    private boolean isSalesInfoRefreshComplete = false;
    /**
     * Set only when the seller list comes back empty, and cleared again by the next
     * stopRefreshAnimation call.
     */
    private boolean isNotSellerInfoNull = false;

    private ExperienceCRMData experienceCRMData;//体验模式数据
    /**
     * Url
     */
    public final String URL_CRM_INTRODUCE = "http://cdn.echuandan.com/4m8fkk?from=groupmessage&isappinstalled=0";
    /**
     * Parent controller used by toReturnAppPage to switch back to the mini-app desktop; only the
     * one-argument constructor sets it.
     */
    private MiniAppControllerFragment miniAppControllerFragment;

    /**
     * 构造函数
     */
    public CRMFragmentOld() {
    }

    /**
     * A fragment the framework recreates goes through the no-argument constructor, so after such a
     * recreation the controller field stays null.
     */
    @SuppressLint("ValidFragment")
    public CRMFragmentOld(MiniAppControllerFragment miniAppControllerFragment) {
        this.miniAppControllerFragment = miniAppControllerFragment;
    }

    /**
     * 获取上下文对象
     *
     * @return 上下文对象
     */
    protected Context getApplicationContext() {
        // Assigned from getActivity() in onCreate, so it is null before onCreate and refers to the
        // host activity, not the application object.
        return mContext;
    }

    /**
     * 注：放在Activity中就是其中的onCreate()方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The lists start empty rather than null, so show methods called before any load find no
        // data instead of failing.
        sellerInfoList = new ArrayList<CrmSellerInfoResponse.Seller>();
        sellerStatisInfo = new CrmSellerStatisResponse.SellerStatisInfo();
        salesDataList = new ArrayList<CrmSalesInfoResponse.SalesData>();
    }

    /**
     * Cached view tree. It is kept across onCreateView calls so the views, their listeners and the
     * data already drawn survive when the fragment's view is recreated.
     */
    View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the first call inflates and wires the views. initView must run before the
        // mode-specific setup, because the listener and load methods use the fields it fills.
        if (rootView == null) {

            // Inflated without a parent, so the same view can be returned to whichever container
            // asks for it later.
            rootView = inflater.inflate(R.layout.activity_miniapp_crm, null);

            mInflater = inflater;
            initView();
            initListener();
            if (IDs.LOGIN_STATE_IS_EXPERIENCE) {
                initViewExperience(rootView);
                initLinsenerExperience(rootView);
            } else {
                initViewFromServer(rootView);
                initLinsenerFromServer(rootView);
            }


        }

        // A View can have only one parent. Returning the cached root while it is still attached to
        // an earlier container would make adding it fail, so it is detached first.
        ViewGroup viewParent = (ViewGroup) rootView.getParent();
        if (viewParent != null) {
            viewParent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {
        // All lookups go through rootView, so rootView must be assigned before this call. The cast
        // below requires the layout to give the image switcher an AnimationDrawable background.
        llShopName = (LinearLayout) rootView.findViewById(R.id.layout_select_shopName);
        daySwitcher = (TodayYesterdaySwitch) rootView.findViewById(R.id.switch_todayYesterday);
        imageSwitcher = (ImageSwitcher) rootView.findViewById(R.id.image_switcher);
        anim = (AnimationDrawable) imageSwitcher.getBackground();
        btShopName = (TextView) rootView.findViewById(R.id.idShopname);
        ivArrowDown = (ImageView) rootView.findViewById(R.id.idArrowDown);
        mPullToRefreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.crm_pull_refresh_view);
        // Brings the switch in line with bToday, which starts as today.
        daySwitcher.setIsToday(bToday);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogD.output("MiniApp onStart() CRMFragment");
    }

    private void initListener() {
    }

    private void initViewFromServer(View view) {
        // The first entry starts the server load chain. Otherwise the method only redraws shop,
        // statistics and ranking from the fields, without any request.
        if (isFirstEnter) //第一次进入
        {
            startLoadingIcon();
            loadSellerInfoFromServer();
            LogD.output("--------------------第一次进入");
        } else {
            showSeller(view);
            showStatis(view);
            showTopSales(view, false);
        }
    }

    private void loadSellerInfoFromServer() {
        // The current time in milliseconds serves as the request id handed to WJBControl.
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        CrmSellerInfoParam param = new CrmSellerInfoParam();
        // User and company ids come from the stored login response, so this needs a completed
        // login.
        param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
        param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());

        IRequestResultListener crmSellerInfoListener =
                new IRequestResultListener() {
                    @Override
                    public void requestSuccess(long requestUniqueID) {
                        // Cleared only on success, so a failed first load is retried by the next
                        // pull-to-refresh.
                        isFirstEnter = false;
                        // The result is read from the response class's shared instance; the
                        // callback itself carries only the request id.
                        sellerInfoList = CrmSellerInfoResponse.instance().getListSeller();
                        LogD.output(String.valueOf(sellerInfoList));
                        // With a non-empty list it shows the current shop's name, then sends the
                        // statistics and ranking requests without waiting for one another, so
                        // their callbacks may arrive in either order.
                        if (sellerInfoList != null && sellerInfoList.size() != 0) {
                            showSeller(getView());//显示店铺列表
                            loadSellerStatisFromServer();//拉取数据统计
                            loadSalesInfoFromServer();//拉取商品销量排行
                        } else {
                            // With an empty list it disables the shop and day controls, marks the
                            // no-shop case and closes the refresh directly, since neither
                            // per-seller request is sent.
                            ToastUtil.showMessage("未获取到您的店铺！");
                            btShopName.setText("当前无店铺");
                            btShopName.setClickable(false);
                            daySwitcher.setClickable(false);
                            isNotSellerInfoNull = true;
                            stopRefreshAnimation();
                            mPullToRefreshView.onRefreshComplete();

                        }

                    }

                    @Override
                    public void requestFaield(long requestUniqueID,
                                              String errCode, String errMsg) {
                        // A failure only closes the refresh and the loading state; the controls
                        // and lists stay as they were.
                        mPullToRefreshView.onRefreshComplete();
                        stopRefreshAnimation();
                    }
                };
        WJBControl.getCrmSellerInfo(uniqueID, param, crmSellerInfoListener);

    }

    private void tipUserNoCrm() {
        new PreferencesService(getActivity()).saveMiniAppDefaultPageIndex(0);//登录成功后第一个启动页
        // The dialog cannot be dismissed by back or an outside touch. Both buttons end by
        // switching to the mini-app desktop, and the positive button first opens the introduction
        // page.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("您还没有开通CRM呢");
        builder.setNegativeButton("看看其它应用", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                toReturnAppPage();
            }
        });

        builder.setPositiveButton("去了解一下", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                toCRMIntroducePage();
                toReturnAppPage();
            }
        });

        Dialog dialog = builder.create();
        dialog.show();
    }

    private void toReturnAppPage() {
        // Switches from the CRM fragment to the desktop fragment through the parent controller,
        // which must have been set by the constructor.
        miniAppControllerFragment.switchFragment(MiniAppControllerFragment.CODE_CRM_MINI_APP_FRAGMENT, MiniAppControllerFragment.CODE_MINI_APP_DESKTOP_FRAGMENT, null);
    }

    private void toCRMIntroducePage() {

        // Opens the in-app web view with a back label, a title and the introduction address passed
        // as extras.
        Intent intent = ActivityActionHelper.getIntent(getActivity(), BNWebviewActivity.class);
        intent.putExtra("INTENT_ACTIONBAR_PRE_NAME", "返回");
        intent.putExtra("INTENT_ACTIONBAR_TITLE", "网聚宝CRM");
        intent.putExtra("INTENT_WEB_URL", URL_CRM_INTRODUCE);
        getActivity().startActivity(intent);
    }

    private void loadSalesInfoFromServer() {
        // Without a seller nothing can be requested. The ranking half is still marked done, so a
        // finished statistics half can close the refresh.
        if (sellerInfoList == null || sellerInfoList.size() == 0) {
            ToastUtil.showMessage("未获取到销量前十的商品！");
            isSalesInfoRefreshComplete = true;
            stopRefreshAnimation();
            return;
        }
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        CrmSalesInfoParam param = new CrmSalesInfoParam();
        // The date string is yyyy-MM-dd for today or yesterday according to bToday; the seller id
        // is taken at currentSellerIndex.
        param.setDate(bToday ? getToday() : getYesterday());
        param.setSellerID(sellerInfoList.get(currentSellerIndex).getId());

        IRequestResultListener crmSellerInfoListener =
                new IRequestResultListener() {
                    @Override
                    public void requestSuccess(long requestUniqueID) {

                        salesDataList = CrmSalesInfoResponse.instance().getListSales();
                        LogD.output(String.valueOf(salesDataList));
                        // Old rows are removed before the empty check, so an empty result leaves
                        // an empty table instead of the previous seller's ranking. tableLayout
                        // stays null until showTopSales first runs.
                        if (tableLayout != null) {
                            tableLayout.removeAllViews();
                        }
                        if (salesDataList == null || salesDataList.size() == 0) {
                            ToastUtil.showMessage("未获取到销量前十的商品！");
                            isSalesInfoRefreshComplete = true;
                            stopRefreshAnimation();
                            return;
                        }
                        // Success, empty result and failure all set the ranking flag before
                        // calling stopRefreshAnimation, so the refresh can close in every case.
                        showTopSales(getView(), true);
                        isSalesInfoRefreshComplete = true;
                        stopRefreshAnimation();
                    }

                    @Override
                    public void requestFaield(long requestUniqueID,
                                              String errCode, String errMsg) {
                        isSalesInfoRefreshComplete = true;
                        stopRefreshAnimation();
                    }
                };
        WJBControl.getCrmSalesInfo(uniqueID, param, crmSellerInfoListener);
    }

    private void initLinsenerFromServer(final View view) {
        daySwitcher.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips the switch and bToday, records an analytics event, and reloads statistics
                // and ranking for the new date with the same shop. The two branches differ only in
                // direction.
                if (daySwitcher.isToday()) {
                    daySwitcher.setIsToday(false);
                    MobclickAgent.onEvent(mContext, "CRM_Yestoday");
                    bToday = false;
                    loadSellerStatisFromServer();
                    loadSalesInfoFromServer();
                    startLoadingIcon();
                } else {
                    daySwitcher.setIsToday(true);
                    MobclickAgent.onEvent(mContext, "CRM_Today");
                    bToday = true;
                    loadSellerStatisFromServer();
                    loadSalesInfoFromServer();
                    startLoadingIcon();
                }

            }
        });
        llShopName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShopList(view);
            }
        });

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Until the seller list has loaded once, a pull retries that list. After that it
                // reloads both per-seller requests for the current shop and day.
                if (isFirstEnter) {
                    loadSellerInfoFromServer();
                    return;
                }
                loadSellerStatisFromServer();
                loadSalesInfoFromServer();
            }
        });
    }

    private void initViewExperience(View view) {
        // Experience mode replaces the seller list with the local sample sellers, and
        // currentSellerIndex indexes into this list.
        experienceCRMData = new ExperienceCRMData();
        sellerInfoList = experienceCRMData.getSellerInfoList();
        showSeller(view);
        refreshDataExperience(view);
    }

    /**
     * 体验模式下刷新统计数据和销售排行
     */
    private void refreshDataExperience(View showView) {
        // Statistics depend on the day and the seller id, but the ranking depends only on the
        // seller id, so toggling the day changes only the statistics block.
        sellerStatisInfo = experienceCRMData.getSellerStatisInfo(bToday, sellerInfoList.get(currentSellerIndex).getId());
        salesDataList = experienceCRMData.getSalesDataList(sellerInfoList.get(currentSellerIndex).getId());
        showStatis(showView);

        showTopSales(showView, false);//此处为体验模式
    }

    private void initLinsenerExperience(final View showView) {
        daySwitcher.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (daySwitcher.isToday()) {
                    daySwitcher.setIsToday(false);
                    MobclickAgent.onEvent(mContext, "CRM_Yestoday");
                    bToday = false;
                    refreshDataExperience(showView);
                } else {
                    daySwitcher.setIsToday(true);
                    MobclickAgent.onEvent(mContext, "CRM_Today");
                    bToday = true;
                    refreshDataExperience(showView);
                }

            }
        });
        llShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopList(showView);
            }
        });

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // The Handler binds to the looper of the thread running the listener. After 500 ms
                // the local data is redrawn and the pull indicator closed, so the indicator stays
                // visible briefly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopLoadingIcon();
                        refreshDataExperience(showView);
                        refreshView.onRefreshComplete();

                    }
                }, 500);
            }
        });
    }


    /**
     * 请求数据统计
     */
    private void loadSellerStatisFromServer() {
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        LogD.output("sellerInfoList.size()  == " + (sellerInfoList == null ? 0 : sellerInfoList.size()));
        // With no shop it closes the refresh directly and leaves the statistics flag unset.
        if (sellerInfoList == null || sellerInfoList.size() == 0) {
            stopRefreshAnimation();
            mPullToRefreshView.onRefreshComplete();
            return;
        }
        CrmSellerStatisParam param = new CrmSellerStatisParam();
        param.setDate(bToday ? getToday() : getYesterday());
        param.setSellerID(sellerInfoList.get(currentSellerIndex).getId());

        IRequestResultListener crmSellerInfoListener =
                new IRequestResultListener() {
                    @Override
                    public void requestSuccess(long requestUniqueID) {
                        // Read from the shared response instance. A null result counts as finished
                        // but leaves the previous numbers on screen.
                        sellerStatisInfo = CrmSellerStatisResponse.instance().getStatisInfo();
                        LogD.output(String.valueOf(sellerStatisInfo));
                        if (sellerStatisInfo == null) {
                            ToastUtil.showMessage("未获取到当前店铺的相关付款数据！");
                            isSellerStatisRefreshComplete = true;
                            stopRefreshAnimation();
                            return;
                        }
                        showStatis(getView());
                        isSellerStatisRefreshComplete = true;
                        stopRefreshAnimation();
                    }

                    @Override
                    public void requestFaield(long requestUniqueID,
                                              String errCode, String errMsg) {
                        // A failure also completes the pull refresh directly, whatever the state
                        // of the ranking flag.
                        isSellerStatisRefreshComplete = true;
                        stopRefreshAnimation();
                        mPullToRefreshView.onRefreshComplete();
                    }
                };
        WJBControl.getCrmSellerStatis(uniqueID, param, crmSellerInfoListener);

    }

    private void startLoadingIcon() {
    }

    private void stopLoadingIcon() {
    }

    private void stopRefreshAnimation() {
        // Example: the statistics callback arrives first and sets its flag; the ranking flag is
        // still false, so nothing happens. The ranking callback then sets its flag, both are true,
        // the refresh ends and both flags reset.
        if (isSellerStatisRefreshComplete == true && isSalesInfoRefreshComplete == true) {
            stopLoadingIcon();
            mPullToRefreshView.onRefreshComplete();
            isSellerStatisRefreshComplete = false;
            isSalesInfoRefreshComplete = false;
        }
        // 当发现无店铺的时候加载动画转一圈
        if (isNotSellerInfoNull) {
            stopLoadingIcon();
            isNotSellerInfoNull = false;
        }
    }

    /**
     * show the shop list for selection
     */
    private void showShopList(final View showView) {
        // Builds one entry per seller in list order, so the clicked position is also the index
        // into sellerInfoList. Each entry reads "[type]nick", e.g. type A and nick shop1 give
        // "[A]shop1".
        final String nameList[] = new String[sellerInfoList.size()];
        int index = 0;
        for (CrmSellerInfoResponse.Seller sl : sellerInfoList) {
            nameList[index] = String.format("[%s]%s", sl.getTypeString(), sl.getNick());
            index++;
        }

        new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AlertDialogCustom))
                .setTitle("请选择店铺")
                .setItems(nameList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a shop resets the day to today, then reloads from local data or
                        // from the server depending on the login mode.
                        currentSellerIndex = which;
                        btShopName.setText(nameList[which]);
                        bToday = true;
                        daySwitcher.setIsToday(bToday);
                        if (IDs.LOGIN_STATE_IS_EXPERIENCE) {
                            refreshDataExperience(showView);
                        } else {
                            loadSellerStatisFromServer();
                            loadSalesInfoFromServer();
                        }


                    }
                })
                .show();
    }

    /**
     * show sellers
     */
    private int showSeller(View v) {
        // Returns -1 when there is no view or no seller and 0 after setting the label; the shown
        // callers ignore the result.
        if (v == null) {
            return -1;
        }
        // With no sellers, the shop selector and the day switch are disabled, not only made
        // unclickable.
        if (sellerInfoList == null || sellerInfoList.size() == 0) {
            btShopName.setText("当前无店铺");
            btShopName.setEnabled(false);
            daySwitcher.setEnabled(false);
            LogD.output("--------------------showSeller");
            return -1;
        }

        LogD.output("--------------------showSeller after");
        List<String> nameList = new ArrayList<String>();
        for (CrmSellerInfoResponse.Seller sl : sellerInfoList) {
            nameList.add(String.format("[%s]%s", sl.getTypeString(), sl.getNick()));
        }
        // The label uses the same "[type]nick" form as the selection list and requires
        // currentSellerIndex to be in range.
        btShopName.setText(String.format("[%s]%s", sellerInfoList.get(currentSellerIndex).getTypeString(), sellerInfoList.get(currentSellerIndex).getNick()));


        return 0;
    }

    /**
     * show sales data statistics
     */
    private int showStatis(View v) {
        // Returns -1 without a view or data; otherwise it fills seven text fields and returns 0.
        if (v == null || sellerStatisInfo == null) {
            return -1;
        }

        TextView txt = (TextView) v.findViewById(R.id.idPayment);
        // Money amounts get one decimal, e.g. 12.34 becomes "12.3", while order and buyer counts
        // are printed as plain integers.
        String text = String.format("%.1f", sellerStatisInfo.getPaid());
        txt.setText(text);

        txt = (TextView) v.findViewById(R.id.idWaitPay);
        text = String.format("%.1f", sellerStatisInfo.getWaitToPay());
        txt.setText(text);

        txt = (TextView) v.findViewById(R.id.idOrders);
        text = String.format("%d", sellerStatisInfo.getPaidTrade());
        txt.setText(text);

        txt = (TextView) v.findViewById(R.id.idWaitOrders);
        text = String.format("%d", sellerStatisInfo.getWaitToPaidTrade());
        txt.setText(text);

        txt = (TextView) v.findViewById(R.id.idBuyers);
        text = String.format("%d", sellerStatisInfo.getBuyerAll());
        txt.setText(text);

        txt = (TextView) v.findViewById(R.id.idOldBuyers);
        text = String.format("%d", sellerStatisInfo.getBuyerOld());
        txt.setText(text);

        txt = (TextView) v.findViewById(R.id.idNewBuyers);
        text = String.format("%d", sellerStatisInfo.getBuyerNew());
        txt.setText(text);

        return 0;
    }

    /**
     * show top 10 sales goods
     */
    private int showTopSales(View v, boolean isRefreshImg) {
        // Returns -1 when there is no view or no rows, and leaves the table untouched in that
        // case.
        if (v == null) {
            return -1;
        }

        if (salesDataList == null || salesDataList.size() == 0) {
            return -1;
        }

        View vInfo;
        // The inflater is taken fresh from the passed view's context on each call.
        mInflater = (LayoutInflater) v.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        tableLayout = (TableLayout) v.findViewById(R.id.layout_top10);

        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
                (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);

        tableRowParams.setMargins(0, 0, 0, 0);


        // Rows from a previous call are removed from the end backwards, so each removal does not
        // shift the indices still to visit.
        int j = tableLayout.getChildCount();
        for (int i = j; i >= 0; i--) {
            View vc = tableLayout.getChildAt(i);
            tableLayout.removeView(vc);
        }


        LogD.output("-- showTopSales ");
        // Adds one TableRow per sales entry, in list order, each wrapping a freshly inflated item
        // view.
        for (CrmSalesInfoResponse.SalesData sd : salesDataList) {
            TextView txt_v;
            ImageView iv;

            vInfo = mInflater.inflate(R.layout.crm_goods_info, null);

            txt_v = (TextView) vInfo.findViewById(R.id.txt_name);
            txt_v.setText(sd.itemName);
            // The SalesData is attached as a tag so the click handlers can recover the item from
            // whichever view was clicked.
            txt_v.setTag(sd);

            txt_v = (TextView) vInfo.findViewById(R.id.txt_sold_num);
            txt_v.setText(String.format(getString(R.string.crm_sold_num_fmt), sd.tradeNum));

            txt_v = (TextView) vInfo.findViewById(R.id.txt_price);
            txt_v.setText(String.format(getString(R.string.crm_sold_price_fmt), sd.price));

            txt_v = (TextView) vInfo.findViewById(R.id.txt_total);
            txt_v.setText(String.format(getString(R.string.crm_sold_total_fmt), sd.tradePayment));

            iv = (ImageView) vInfo.findViewById(R.id.img_goods);
            iv.setTag(sd);
            // Both the image and the whole row open the item page. The analytics event name
            // depends on the clicked view's id, image or row.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.img_goods) {
                        MobclickAgent.onEvent(mContext, "CRM_Img_Goods");
                    } else {
                        MobclickAgent.onEvent(mContext, "CRM_Goods_Name");
                    }
                    CrmSalesInfoResponse.SalesData sd = (CrmSalesInfoResponse.SalesData) v.getTag();
                    openUrl(sd.itemID);
                }
            });
            String imageURL;
            // Experience image addresses are used as given; server addresses are rewritten by
            // adjustUrl to ask for a 140x140 variant.
            if (IDs.LOGIN_STATE_IS_EXPERIENCE) {
                imageURL = sd.imageURL;
            } else {
                imageURL = adjustUrl(iv, sd.imageURL);
            }
            LogD.output("-- img url = " + imageURL);
            ImageLoaderHelper.displayImage(imageURL, iv);

            vInfo.setTag(sd);

            vInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.img_goods) {
                        MobclickAgent.onEvent(mContext, "CRM_Img_Goods");
                    } else {
                        MobclickAgent.onEvent(mContext, "CRM_Goods_Name");
                    }
                    CrmSalesInfoResponse.SalesData sd = (CrmSalesInfoResponse.SalesData) v.getTag();
                    openUrl(sd.itemID);
                }
            });

            TableRow tableRow = new TableRow(v.getContext());

            tableRow.addView(vInfo);
            tableRow.setLayoutParams(tableRowParams);

            tableLayout.addView(tableRow);
        }

        return 0;
    }

    private void openUrl(long itemID) {
        // The page address is built from a string resource format and the item id, then opened
        // with ACTION_VIEW by whichever app handles it.
        String url = String.format(getString(R.string.crm_sales_url_fmt), itemID);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        startActivity(intent);
    }

    @SuppressLint("SimpleDateFormat")
    private String getToday() {
        // Uses the yyyy-MM-dd format in the device's default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        String date = sDateFormat.format(new Date(d.getTime()));

        return date;
    }

    @SuppressLint("SimpleDateFormat")
    private String getYesterday() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        // 86,400,000 ms is 24 hours, so this gives the calendar date of the moment 24 hours before
        // now.
        String date = sDateFormat.format(new Date(d.getTime() - 86400000L));

        return date;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking is keyed by the fragment tag, with the start here paired with
        // the end in onPause.
        MobclickAgent.onPageStart(getTag());
        LogD.output("开始：" + getTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getTag());
        LogD.output("结束：" + getTag());
    }

    /**
     * adjust image url: insert a fixed size suffix before the file extension
     */
    private String adjustUrl(ImageView iv, String url) {
        iv.getLayoutParams();
        int width = 0;
        int height = 0;
        int pos = 0;

        // Scans back from the last character toward index 1 for the last dot. pos stays 0 when
        // none is found, which includes a dot only at index 0.
        int nLen = url.length();
        for (int i = nLen - 1; i > 0; i--) {
            byte b = url.getBytes()[i];
            if (b == '.') {
                pos = i;
                break;
            }
        }

        width = 140;
        height = width;
        if (pos > 0) {
            // Appends "_140x140" and the extension after the whole address: for "img/p.jpg" the
            // dot is at 5, giving "img/p.jpg_140x140.jpg". Without a dot the address is returned
            // unchanged.
            return String.format("%s_%dx%d%s", url, width, height, url.substring(pos, url.length()));
        }

        return url;
    }
}
