/*
 * Shows a CRM dashboard for the logged-in user's shops: a shop picker and a today/yesterday switch
 * in the action bar, payment and buyer statistics, and a top-sales table. onCreate picks between
 * local sample data from ExperienceCRMData for experience accounts and WJBControl requests
 * otherwise. On the server path the shop list loads first, and only a non-empty list leads to the
 * statistics and sales requests for the shop at currentSellerIndex and the chosen date. Each
 * request reads its result from a shared response singleton. Two completion flags let the loading
 * icon and pull-to-refresh stop only after both requests report back.
 */
package com.selvobex.xietong.app.miniApplication.crm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSalesInfoParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSalesInfoResponse;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerInfoParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerInfoResponse;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerStatisParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerStatisResponse;
import com.selvobex.xietong.app.miniApplication.crm.model.ExperienceCRMData;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.DipUtil;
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
 * 微聚宝小应用CRM
 */
public class CRMActivity extends BaseToolBarActivity
{
	private String          TAG                        = this.getClass().getSimpleName();

	/**
	 * Frame animation taken from the image switcher's background; startLoadingIcon and
	 * stopLoadingIcon run it while requests are pending.
	 */
	private AnimationDrawable   anim;

	private PullToRefreshScrollView mPullToRefreshView;

	private ImageSwitcher   imageSwitcher;

	private Context         mContext;

	private ImageView       ivArrowDown                 = null;
	private LayoutInflater  mInflater                   = null;
	private TextView        btShopName                  = null;
	private TodayYesterdaySwitch    daySwitcher;

	/**
	 * Index into sellerInfoList of the shown shop, changed only by a pick in showShopList; it must
	 * stay below the list size before every get(currentSellerIndex).
	 */
	private int             currentSellerIndex          = 0;
	/**
	 * Selects today's or yesterday's date for requests and for the statistics sample data; kept in
	 * step with daySwitcher by the click listeners and reset to true when a shop is picked.
	 */
	private boolean         bToday                      = true;
	private boolean         isFirstEnter                = true;        // 只做第一次进入判断
	/**
	 * Set when the statistics request ends, on success or failure; stopRefreshAnimation needs this
	 * and isSalesInfoRefreshComplete both true before it ends the loading state, and then clears
	 * both.
	 */
	private boolean         isSellerStatisRefreshComplete = false;        // 刷新付款状态
	/**
	 * Sales counterpart of the flag above, also set by the no-shop early return of
	 * loadSalesInfoFromServer.
	 */
	private boolean         isSalesInfoRefreshComplete  = false;        // 刷新销售情况
	/**
	 * True means the shop load failed or returned nothing; it lets stopRefreshAnimation hide the
	 * icon without waiting for the two request flags, and is cleared there.
	 */
	private boolean         isNotSellerInfoNull         = false;	// 当没有店铺信息时

	private LinearLayout    llShopName;
	private TableLayout     tableLayout;

	//获取店铺信息list
	private List<CrmSellerInfoResponse.Seller>  sellerInfoList;

	//获取统计数据信息 对象
	private CrmSellerStatisResponse.SellerStatisInfo sellerStatisInfo;

	//获取商品销量信息list
	private List<CrmSalesInfoResponse.SalesData> salesDataList;

	//体验账号数据类
	private ExperienceCRMData experienceCRMData;
	//网聚宝CRM介绍 地址
	public final String URL_CRM_INTRODUCE = "http://cdn.echuandan.com/4m8fkk?from=groupmessage&isappinstalled=0";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_miniapp_crm);

		mContext = this;
		mInflater = (LayoutInflater)getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

		// 初始化 店铺信息和统计信息
		sellerInfoList = new ArrayList<CrmSellerInfoResponse.Seller>();
		sellerStatisInfo = new CrmSellerStatisResponse.SellerStatisInfo();
		salesDataList = new ArrayList<CrmSalesInfoResponse.SalesData>();

		// initView must run before either branch below, because initActionBar inside it creates
		// daySwitcher and llShopName, which both listener setups use.
		initView();
		initLinstener();

		if (IDs.LOGIN_STATE_IS_EXPERIENCE)//如果为体验账户
		{
			initViewExperience();
			initLinsenerExperience();
		}
		else
		{
			initViewFromServer();
			initLinsenerFromServer();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		LogD.output("MiniApp onStart() CRMFragment");
	}

	/**
	 * 监听事件------------------------------------------------------------
	 */
	private void initLinstener()
	{
	}

	private void initView()
	{
		initActionBar();

		imageSwitcher = (ImageSwitcher)findViewById(R.id.image_switcher);
		// The loading animation is the switcher's background drawable, so the layout must give it
		// an AnimationDrawable or this cast fails.
		anim = (AnimationDrawable)imageSwitcher.getBackground();
		btShopName = (TextView)findViewById(R.id.idShopname);
		ivArrowDown = (ImageView)findViewById(R.id.idArrowDown);
		mPullToRefreshView  = (PullToRefreshScrollView)findViewById(R.id.crm_pull_refresh_view);

		// daySwitcher is non-null here only because initActionBar above created it.
		daySwitcher.setIsToday(bToday);

	}

	private void initActionBar()
	{
		//设置Actionbar---------------------
		setActionBarTitle("", "应用");
		// Inflated without a parent and narrowed to the inner view layout_select_shopName, which
		// becomes the custom title and takes the shop-picker click.
		llShopName = (LinearLayout)mInflater.inflate(R.layout.layout_crm_acitonbar_shop_name, null).findViewById(R.id.layout_select_shopName);

		daySwitcher = new TodayYesterdaySwitch(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		                                                                 LinearLayout.LayoutParams.MATCH_PARENT);

		daySwitcher.setLayoutParams(params);
		// 16 dp of right padding, converted to pixels for the screen density.
		daySwitcher.setPadding(0, 0, DipUtil.dip2px(mContext, 16), 0);

		setActionBarCustomerTitileView(llShopName);
		setActionBarCustomerMenuView(daySwitcher);

	}

	//============================================================================================
	//服务器平台数据处理
	//============================================================================================
	private void initViewFromServer()
	{
		// isFirstEnter starts true and is cleared only by a successful shop load, so from onCreate
		// this takes the loading path.
		if (isFirstEnter)
		{
			//第一次进入，开始加载请求
			startLoadingIcon();
			loadSellerInfoFromServer();

			LogD.output("--------------------第一次进入");
		}
		else
		{
			showSeller();
			showStatis();
			showTopSales(false);
		}
	}

	/**
	 * 从服务器加载crm信息
	 */
	private void loadSellerInfoFromServer()
	{
		// The current time in milliseconds serves as the request id passed to WJBControl.
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		CrmSellerInfoParam param = new CrmSellerInfoParam();   // 获取店铺信息....

		param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
		param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());

		IRequestResultListener crmSellerInfoListener = new IRequestResultListener()
		{
			@Override
			public void requestSuccess(long requestUniqueID)
			{
				isFirstEnter = false;

				// The result is read from the shared CrmSellerInfoResponse singleton, not from the
				// callback arguments.
				sellerInfoList = CrmSellerInfoResponse.instance().getListSeller();
				LogD.output(String.valueOf(sellerInfoList));

				// A null or empty list ends the chain: both pickers stop taking clicks, the icon
				// stops through the isNotSellerInfoNull branch of stopRefreshAnimation, and the
				// no-CRM dialog appears.
				if (sellerInfoList == null || sellerInfoList.size() == 0)
				{
					ToastUtil.showMessage("未获取到您的店铺！");
					btShopName.setText("当前无店铺");
					btShopName.setClickable(false);
					daySwitcher.setClickable(false);

					//判断是否有店铺
					isNotSellerInfoNull = true;
					//关闭动画
					stopRefreshAnimation();

					tipUserNoCrm();
					return;
				}

				// Only with at least one shop are the statistics and sales requests sent, both for
				// the shop at currentSellerIndex.
				showSeller();
				loadSellerStatisFromServer();   // 加载统计信息
				loadSalesInfoFromServer();     // 加载销量排行前10的商品信息
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg)
			{
				// On failure no dialog appears; the pull-to-refresh header is closed directly and
				// the icon stopped through the isNotSellerInfoNull flag.
				mPullToRefreshView.onRefreshComplete();
				//关闭动画
				isNotSellerInfoNull = true;
				stopRefreshAnimation();

				//点击店铺切换
				btShopName.setClickable(false);
				//点击日期切换
				daySwitcher.setClickable(false);

				btShopName.setText("当前无店铺");
			}
		};
		WJBControl.getCrmSellerInfo(uniqueID, param, crmSellerInfoListener);
	}

	/**
	 * 提示用户没有开通CRM
	 */
	private void tipUserNoCrm()
	{
		PreferencesService preferencesService = new PreferencesService(mContext);
		preferencesService.saveMiniAppDefaultPageIndex(0);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must choose between going back and opening the introduction
		// page.
		builder.setCancelable(false);
		builder.setTitle("您还没有开通CRM呢");
		builder.setNegativeButton("返回应用", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				backPreviousActivity();
			}
		});
		builder.setPositiveButton("去了解一下", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				toCRMIntroducePage();
			}
		});

		try
		{
			Dialog dialog = builder.create();
			// The dialog is shown only while the activity is not finishing and the dialog is not
			// already up; any exception is printed and swallowed.
			if (!((Activity)mContext).isFinishing() && !dialog.isShowing())
			{
				dialog.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 跳转到CRM介绍页
	 */
	private void toCRMIntroducePage() {
		Intent intent = ActivityActionHelper.getIntent(mContext, BNWebviewActivity.class);
		intent.putExtra("INTENT_ACTIONBAR_PRE_NAME", "返回");
		intent.putExtra("INTENT_ACTIONBAR_TITLE", "网聚宝CRM");
		intent.putExtra("INTENT_WEB_URL", URL_CRM_INTRODUCE);
		this.startActivity(intent);

		// finish closes this screen, so going back from the web page does not return to the empty
		// CRM view.
		finish();
	}

	/**
	 * 获取销量排行前10
	 */
	private void loadSalesInfoFromServer()
	{
		// 从服务器获取商品销量之前，先判断店铺list是否为空
		if (sellerInfoList == null || sellerInfoList.size() == 0)
		{
			// With no shop no request is sent, but the sales flag is still set so the join in
			// stopRefreshAnimation can complete.
			ToastUtil.showMessage("未获取到销量前十的商品！");

			//切换页面是要关闭动画
			isSalesInfoRefreshComplete = true;
			stopRefreshAnimation();

			return;
		}

		long uniqueID = Calendar.getInstance().getTimeInMillis();
		CrmSalesInfoParam param = new CrmSalesInfoParam();
		param.setDate(bToday ? getToday() : getYesterday());
		param.setSellerID(sellerInfoList.get(currentSellerIndex).getId());

		IRequestResultListener crmSellerInfoListener = new IRequestResultListener()
		{
			@Override
			public void requestSuccess(long requestUniqueID)
			{
				// The table is emptied before the result is checked, so an empty result leaves no
				// rows from a previous shop or day.
				salesDataList = CrmSalesInfoResponse.instance().getListSales();
				LogD.output(String.valueOf(salesDataList));
				
				if (tableLayout != null)
				{
					tableLayout.removeAllViews();
				}
				if (salesDataList == null || salesDataList.size() == 0)
				{
					ToastUtil.showMessage("未获取到销量前十的商品！");

					//切换页面是要关闭动画
					isSalesInfoRefreshComplete = true;
					stopRefreshAnimation();

					return;
				}

				// The sales flag is set on every outcome, success, empty or failure, so the
				// loading state can always end.
				showTopSales(true);
				//切换页面是要关闭动画
				//下拉刷新动画不影响
				isSalesInfoRefreshComplete = true;
				stopRefreshAnimation();
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg)
			{
				//切换页面是要关闭动画
				//下拉刷新动画不影响
				isSalesInfoRefreshComplete = true;
				stopRefreshAnimation();
			}
		};
		WJBControl.getCrmSalesInfo(uniqueID, param, crmSellerInfoListener);

	}

	/**
	 * 初始化监听事件
	 */
	private void initLinsenerFromServer()
	{
		//日期转换监听---------------------------------------
		daySwitcher.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Each click flips the day, logs an analytics event and requests both statistics
				// and sales for the new date; the icon starts after the requests are sent and
				// stops once stopRefreshAnimation sees both answers.
				if (daySwitcher.isToday())
				{
					daySwitcher.setIsToday(false);
					MobclickAgent.onEvent(mContext, "CRM_Yestoday");
					bToday = false;
					loadSellerStatisFromServer();
					loadSalesInfoFromServer();
					startLoadingIcon();
				}
				else
				{
					daySwitcher.setIsToday(true);
					MobclickAgent.onEvent(mContext, "CRM_Today");
					bToday = true;
					loadSellerStatisFromServer();
					loadSalesInfoFromServer();
					startLoadingIcon();
				}
			}
		});

		//店铺选择监听-----------------------------------
		llShopName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//弹出对话框选择当前要查看的店铺
				showShopList();
			}
		});

		//下拉刷新监听-------------------------------------------
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// Reloads both parts for the current shop and date; the header closes when both
				// flags are set, or at once on a statistics failure.
				loadSellerStatisFromServer();
				loadSalesInfoFromServer();
			}
		});
	}

	//============================================================================================
	//体验账号数据处理
	//============================================================================================
	private void initViewExperience()
	{
		// Sample data replaces all network calls; the shop list comes from it and the shop at
		// currentSellerIndex is shown.
		experienceCRMData = new ExperienceCRMData();

		sellerInfoList = experienceCRMData.getSellerInfoList();
		showSeller();

		refreshDataExperience();
	}

	private void refreshDataExperience()
	{
		// Requires sellerInfoList to hold currentSellerIndex. Statistics depend on bToday and the
		// shop id, but the sales list only on the shop id, so switching day changes only the
		// statistics.
		sellerStatisInfo = experienceCRMData.getSellerStatisInfo(bToday, sellerInfoList.get(currentSellerIndex).getId());
		salesDataList = experienceCRMData.getSalesDataList(sellerInfoList.get(currentSellerIndex).getId());

		showStatis();
		showTopSales(false);
	}

	private void initLinsenerExperience()
	{
		//日期转换监听---------------------------------------
		daySwitcher.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (daySwitcher.isToday())
				{
					daySwitcher.setIsToday(false);
					MobclickAgent.onEvent(mContext, "CRM_Yestoday");
					bToday = false;
					refreshDataExperience();
				}
				else
				{
					daySwitcher.setIsToday(true);
					MobclickAgent.onEvent(mContext, "CRM_Today");
					bToday = true;
					refreshDataExperience();
				}
			}
		});

		//店铺选择监听-----------------------------------
		llShopName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//弹出对话框选择当前要查看的店铺
				showShopList();
			}
		});

		//下拉刷新监听-------------------------------------------
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{
			@Override
			public void onRefresh(final PullToRefreshBase<ScrollView> refreshView)
			{
				// The Handler posts to the looper of the thread running onRefresh; after 500 ms
				// the icon stops, the sample data is redrawn and the header closes.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						stopLoadingIcon();
						refreshDataExperience();
						refreshView.onRefreshComplete();
					}
				}, 500);//延迟500毫秒
			}
		});
	}

	//============================================================================================
	//公共数据处理
	//============================================================================================
	/**
	 * 获取统计数据
	 */
	private void loadSellerStatisFromServer()
	{
		long uniqueID = Calendar.getInstance().getTimeInMillis();

		//判断是否有店铺
		LogD.output("sellerInfoList.size()  == " + (sellerInfoList == null ? 0 : sellerInfoList.size()));
		// With no shops, this call fetches the shop list again instead, for example on
		// pull-to-refresh after a failed first load; stopRefreshAnimation first settles any
		// pending loading state.
		if (sellerInfoList == null || sellerInfoList.size() == 0)
		{
			stopRefreshAnimation();
			loadSellerInfoFromServer();
			return;
		}

		CrmSellerStatisParam param = new CrmSellerStatisParam();
		param.setDate(bToday ? getToday() : getYesterday());
		param.setSellerID(sellerInfoList.get(currentSellerIndex).getId());

		IRequestResultListener crmSellerInfoListener = new IRequestResultListener()
		{
			@Override
			public void requestSuccess(long requestUniqueID)
			{
				// A null statistics object is reported with a toast and leaves the previous
				// numbers on screen.
				sellerStatisInfo = CrmSellerStatisResponse.instance().getStatisInfo();
				LogD.output(String.valueOf(sellerStatisInfo));

				if (sellerStatisInfo == null)
				{
					ToastUtil.showMessage("未获取到当前店铺的相关付款数据！");
					//切换页面是要关闭动画
					//下拉刷新动画不影响
					isSellerStatisRefreshComplete = true;
					stopRefreshAnimation();

					return;
				}


				showStatis();

				//切换页面是要关闭动画
				//下拉刷新动画不影响
				isSellerStatisRefreshComplete = true;
				stopRefreshAnimation();
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg)
			{
				//切换页面是要关闭动画
				//下拉刷新动画不影响
				isSellerStatisRefreshComplete = true;
				// On failure the pull-to-refresh header is closed directly, without waiting for
				// the sales request.
				stopRefreshAnimation();

				//服务请求失败，关闭刷新动画--------------
				mPullToRefreshView.onRefreshComplete();

			}
		};
		WJBControl.getCrmSellerStatis(uniqueID, param, crmSellerInfoListener);

	}

	/**
	 * crm店铺选择
	 */
	private void showShopList()
	{
		// Labels use the same [type]nick form as showSeller, e.g. type A and nick shop1 give
		// [A]shop1; the array keeps list order, so the clicked index maps straight back to
		// sellerInfoList.
		final String nameList[] = new String[sellerInfoList.size()];
		int i = 0;

		for (CrmSellerInfoResponse.Seller sl : sellerInfoList)
		{
			nameList[i] = String.format("[%s]%s", sl.getTypeString(), sl.getNick());
			i++;
		}

		new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AlertDialogCustom))
				.setTitle("请选择店铺")
				.setItems(nameList, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// A pick resets the view to today and reloads in the mode chosen at login.
						currentSellerIndex = which;
						btShopName.setText(nameList[which]);
						bToday = true;
						daySwitcher.setIsToday(bToday);

						if (IDs.LOGIN_STATE_IS_EXPERIENCE)
						{
							refreshDataExperience();
						}
						else
						{
							loadSellerStatisFromServer();
							loadSalesInfoFromServer();
						}
					}
				})
				.show();
	}

	/**
	 * 店铺展示
	 */
	private int showSeller()
	{
		// With no shops the title and day switch are disabled and -1 is returned; otherwise the
		// title shows the current shop and 0 is returned.
		if (sellerInfoList == null || sellerInfoList.size()==0)
		{
			btShopName.setText("当前无店铺");
			btShopName.setEnabled(false);
			daySwitcher.setEnabled(false);

			LogD.output("--------------------showSeller");
			return -1;
		}
		LogD.output("--------------------showSeller after");

		List<String> nameList = new ArrayList<String>();
		for (CrmSellerInfoResponse.Seller sl : sellerInfoList)
		{
			nameList.add(String.format("[%s]%s", sl.getTypeString(), sl.getNick()));
		}
		btShopName.setText(String.format("[%s]%s", sellerInfoList.get(currentSellerIndex).getTypeString(), sellerInfoList.get(currentSellerIndex).getNick()));

		return 0;
	}

	/**
	 * 下面数据统计部分
	 */
	private int showStatis()
	{
		// Null statistics return -1 and leave the existing text untouched.
		if(sellerStatisInfo == null)
		{
			return -1;
		}

		TextView txt = (TextView) findViewById(R.id.idPayment);
		// Amounts get one decimal place, e.g. 1234.56 shows as 1234.6, while trade and buyer
		// counts print as integers; String.format uses the default locale.
		txt.setText(String.format("%.1f", sellerStatisInfo.getPaid()));

		TextView txt1 = (TextView) findViewById(R.id.idWaitPay);
		txt1.setText(String.format("%.1f", sellerStatisInfo.getWaitToPay()));

		TextView txt2 = (TextView) findViewById(R.id.idOrders);
		txt2.setText(String.format("%d", sellerStatisInfo.getPaidTrade()));

		TextView txt3 = (TextView) findViewById(R.id.idWaitOrders);
		txt3.setText(String.format("%d", sellerStatisInfo.getWaitToPaidTrade()));

		TextView txt4 = (TextView) findViewById(R.id.idBuyers);
		txt4.setText(String.format("%d", sellerStatisInfo.getBuyerAll()));

		TextView txt5 = (TextView) findViewById(R.id.idOldBuyers);
		txt5.setText(String.format("%d", sellerStatisInfo.getBuyerOld()));

		TextView txt6 = (TextView) findViewById(R.id.idNewBuyers);
		txt6.setText(String.format("%d", sellerStatisInfo.getBuyerNew()));

		return 0;
	}

	/**
	 * 动态创建销售集合
	 */
	private int showTopSales(boolean isRefreshImg)
	{
		// An empty list returns -1 without touching the table.
		if (salesDataList == null || salesDataList.size() == 0)
		{
			return -1;
		}
		tableLayout = (TableLayout) findViewById(R.id.layout_top10);
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
				(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);

		int leftMargin = 0;
		int topMargin = 0;
		int rightMargin = 0;
		int bottomMargin = 0;

		tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		// Existing rows are removed from the end, starting one past the last index, so the table
		// then holds only this call's rows.
		for (int i = tableLayout.getChildCount(); i >= 0; i--)
		{
			tableLayout.removeView(tableLayout.getChildAt(i));
		}
		LogD.output("-- showTopSales ");

		// -----------------------
		for (CrmSalesInfoResponse.SalesData sd : salesDataList)
		{
			// Each item gets its own row view; its SalesData is stored as the tag so the click
			// listeners can read it back.
			View vInfo = mInflater.inflate(R.layout.crm_goods_info, null);

			TextView txt_v = (TextView) vInfo.findViewById(R.id.txt_name);
			txt_v.setText(sd.itemName);
			txt_v.setTag(sd);

			txt_v = (TextView) vInfo.findViewById(R.id.txt_sold_num);
			txt_v.setText(String.format(getString(R.string.crm_sold_num_fmt), sd.tradeNum));

			txt_v = (TextView) vInfo.findViewById(R.id.txt_price);
			txt_v.setText(String.format(getString(R.string.crm_sold_price_fmt), sd.price));

			txt_v = (TextView) vInfo.findViewById(R.id.txt_total);
			txt_v.setText(String.format(getString(R.string.crm_sold_total_fmt), sd.tradePayment));

			ImageView iv = (ImageView) vInfo.findViewById(R.id.img_goods);

			iv.setTag(sd);
			// Clicking the picture or the whole row opens the item page; the analytics event is
			// chosen by the clicked view's id, so the picture logs CRM_Img_Goods.
			iv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (v.getId() == R.id.img_goods)
					{
						MobclickAgent.onEvent(mContext, "CRM_Img_Goods");
					}
					else
					{
						MobclickAgent.onEvent(mContext, "CRM_Goods_Name");
					}

					CrmSalesInfoResponse.SalesData sd = (CrmSalesInfoResponse.SalesData) v.getTag();
					openUrl(sd.itemID);
				}
			});

			String imageURL = "";
			// Experience images load as given; server images go through adjustUrl for the 140x140
			// variant.
			if (IDs.LOGIN_STATE_IS_EXPERIENCE)//如果为体验账户
			{
				imageURL = sd.imageURL;
			}
			else
			{
				imageURL = adjustUrl(iv, sd.imageURL);
			}
			LogD.output("-- img url = " + imageURL);
			ImageLoaderHelper.displayImage(imageURL, iv);

			///////////////////////////////
			// 商品名称+销售数量+价格+总额
			//////////////////////////////
			vInfo.setTag(sd);
			vInfo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (v.getId() == R.id.img_goods)
					{
						MobclickAgent.onEvent(mContext, "CRM_Img_Goods");
					}
					else
					{
						MobclickAgent.onEvent(mContext, "CRM_Goods_Name");
					}

					CrmSalesInfoResponse.SalesData sd = (CrmSalesInfoResponse.SalesData) v.getTag();
					openUrl(sd.itemID);
				}
			});
			TableRow tableRow = new TableRow(mContext);
			tableRow.addView(vInfo);
			tableRow.setLayoutParams(tableRowParams);
			tableLayout.addView(tableRow);
		}
		return 0;
	}

	private void startLoadingIcon()
	{
		imageSwitcher.setVisibility(View.VISIBLE);
		anim.start();
	}

	private void stopLoadingIcon()
	{
		imageSwitcher.setVisibility(View.INVISIBLE);
		anim.stop();
	}

	/**
	 * 关闭加载前Loading动画
	 */
	private void stopRefreshAnimation()
	{
		// Join point for the two requests: only when both flags are set are the icon hidden, the
		// header closed and the flags reset for the next round; if statistics answer first,
		// nothing happens until sales also report.
		if (isSellerStatisRefreshComplete && isSalesInfoRefreshComplete)
		{
			stopLoadingIcon();
			//服务请求完成，取消刷新动画--------------
			mPullToRefreshView.onRefreshComplete();
			isSellerStatisRefreshComplete = false;
			isSalesInfoRefreshComplete = false;
		}
		// The no-shop path stops only the icon, independent of the request flags.
		if (isNotSellerInfoNull)
		{
			stopLoadingIcon();
			isNotSellerInfoNull = false;
		}
	}


	/**
	 * 获取今天日期
	 */
	@SuppressLint("SimpleDateFormat")
	private String getToday()
	{
		// yyyy-MM-dd in the device's default time zone, the form sent in both requests.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		return sDateFormat.format(new Date(d.getTime()));
	}

	/**
	 * 获取昨天日期
	 */
	@SuppressLint("SimpleDateFormat")
	private String getYesterday()
	{
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		// Now minus 24*60*60*1000 = 86,400,000 ms, which fits in int, formatted like getToday.
		return sDateFormat.format(new Date(d.getTime() - 24 * 60 * 60 * 1000));
	}

	private void openUrl(long itemID )
	{
		// The item id is filled into the crm_sales_url_fmt resource and passed to whichever app
		// handles ACTION_VIEW for it.
		String url = String.format(getString(R.string.crm_sales_url_fmt), itemID);

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Umeng session tracking: the onResume and onPause calls pair up for each visible period.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * 在图片地址的扩展名前插入 _140x140 尺寸后缀
	 */
	private String adjustUrl(ImageView iv, String url)
	{
		int width = 0;
		int int_position = 0;

		iv.getLayoutParams();

		int i = url.length();
		// Scans backward for the last '.', stopping before index 0, so a dot only at the start
		// counts as none.
		for (int m = i - 1; m > 0; m--)
		{
			if (url.getBytes()[m] == '.')
			{
				int_position = m;
				break;
			}
		}

		width = 140;
		int height = 140;

		if (int_position > 0)
		{
			// The full url is kept and _140x140 plus the extension appended, e.g. a/b.jpg becomes
			// a/b.jpg_140x140.jpg; with no dot the url returns unchanged, and a null url throws at
			// length().
			return String.format("%s_%dx%d%s", url, width, height, url.substring(int_position, url.length()));
		}

		return url;
	}
}
