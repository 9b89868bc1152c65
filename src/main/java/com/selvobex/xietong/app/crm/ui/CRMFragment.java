/*
 * Shows a CRM dashboard for one of the signed-in user's shops: the shop name, payment, order and
 * buyer statistics for today or yesterday, and a table of top-selling goods.
 * IDs.LOGIN_STATE_IS_EXPERIENCE picks the data source when the view is built. In experience mode
 * everything is read at once from ExperienceCRMData. Otherwise the seller list is requested first,
 * and its success starts the statistics and sales requests, which need the selected seller's id.
 * The fields sellerInfoList, currentSellerIndex and bToday pick the shop and date for every
 * request. Two completion flags make the loading icon and pull-to-refresh stop only after both
 * dependent requests have finished.
 */
package com.selvobex.xietong.app.crm.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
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
import com.selvobex.xietong.app.crm.sales.ui.CrmSalesDetailActivity;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.BitmapCache;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.TodayYesterdaySwitch;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshBase;
import com.selvobex.xietong.view.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The request queue is created in onCreate and stopped in onDestroy, so it spans every view that
 * onCreateView builds for this fragment instance.
 */
public class CRMFragment extends Fragment {

	private String TAG = getClass().getSimpleName();
	private RequestQueue mRequestQueue;                                               //请求队列
	private ImageLoader mImageLoader;
	private BitmapCache bitmapCache;                                                           //商品等图片缓存
	private ImageView ivArrowDown = null;
	private LayoutInflater mInflater = null;
	private TextView btShopName = null;

	private AnimationDrawable anim;
	private ImageSwitcher imageSwitcher;
	private Context mContext;
	private PullToRefreshScrollView mPullToRefreshView;
	private TableLayout tableLayout;
	private TodayYesterdaySwitch daySwitcher;

	private int currentSellerIndex = 0;  //当前店铺的index
	/**
	 * Chooses between the yyyy-MM-dd dates from getToday and getYesterday in requests, and is
	 * passed to the experience data. Picking a shop resets it to true.
	 */
	private boolean bToday = true;

	private List<CrmSellerInfoResponse.Seller> sellerInfoList;  //店铺信息
	private CrmSellerStatisResponse.SellerStatisInfo sellerStatisInfo; //交易额订单相关数据
	private List<CrmSalesInfoResponse.SalesData> salesDataList;  //销量前十
	/**
	 * Set to false only when the seller list loads successfully. After that, a rebuilt view is
	 * drawn from the lists kept in these fields instead of being requested again. After a failure
	 * it stays true, so the next view creation retries.
	 */
	private boolean isFirstEnter = true;
	/**
	 * Each flag is cleared just before its request is sent and set again on every outcome.
	 * stopRefreshAnimation needs both to be true.
	 */
	private boolean isSellerStatisRefreshComplete = false;
	private boolean isSalesInfoRefreshComplete = false;

	/**
	 * Set when the seller list fails or comes back empty, so stopRefreshAnimation stops the icon
	 * even though neither completion flag was set. stopRefreshAnimation clears it again.
	 */
	private boolean isNotSellerInfoNull = false;

	/**
	 * Created only in experience mode, by initViewExperience.
	 */
	private ExperienceCRMData experienceCRMData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Backs mImageLoader, which fetches the goods thumbnails drawn by showTopSales.
		mRequestQueue = Volley.newRequestQueue(mContext);
		bitmapCache = new BitmapCache();
		mImageLoader = new ImageLoader(mRequestQueue, bitmapCache);
		// These start out non-null, so the show methods can run before any response has replaced
		// them.
		sellerInfoList = new ArrayList<CrmSellerInfoResponse.Seller>();
		sellerStatisInfo = new CrmSellerStatisResponse.SellerStatisInfo();
		salesDataList = new ArrayList<CrmSalesInfoResponse.SalesData>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied to the root
		// view.
		View view = inflater.inflate(R.layout.fragment_crm, null);

		mInflater = inflater;

		// 遮罩层
		initMenuViewCover(view);

		daySwitcher = (TodayYesterdaySwitch) view.findViewById(R.id.switch_todayYesterday);
		ivArrowDown = (ImageView) view.findViewById(R.id.idArrowDown);
		imageSwitcher = (ImageSwitcher) view.findViewById(R.id.image_switcher);
		// The cast requires the switcher's background in the layout to be an AnimationDrawable,
		// otherwise a ClassCastException is thrown here.
		anim = (AnimationDrawable) imageSwitcher.getBackground();
		btShopName = (TextView) view.findViewById(R.id.idShopname);
		mPullToRefreshView = (PullToRefreshScrollView) view.findViewById(R.id.crm_pull_refresh_view);
		// bToday lives in a field that outlasts the view, so the rebuilt switch is set to match
		// the date last chosen.
		daySwitcher.setIsToday(bToday);

		// Both branches attach listeners to the same day switch, shop name, arrow and
		// pull-to-refresh views; only what those listeners load differs.
		if (IDs.LOGIN_STATE_IS_EXPERIENCE) {
			initViewExperience(view);                 //体验CRM初始化等
			initLinsenerExperience(view);
		}
		else {
			initViewFromServer(view);                 //非体验CRM初始化等
			initLinsenerFromServer(view);
		}

		return view;
	}

	/**
	 * 显示遮罩层
	 */
	private void initMenuViewCover(View view) {
		View view_cover = view.findViewById(R.id.view_cover);

		view_cover.setVisibility(View.VISIBLE);
		view_cover.setFocusable(true);   // 屏蔽对下面主页activity上的点击事件
		view_cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 将点击事件消费掉，mMenuViewCover保持可见，同时屏蔽掉下面主页面的点击事件
				LogD.output("~~!! 点击了view_cover");
			}
		});
	}

	private void initViewFromServer(View view) {
		// On first entry only the seller list is requested; its success callback chains the other
		// two requests. Later entries redraw the kept data, with no network calls.
		if (isFirstEnter)  {
			startLoadingIcon();
			loadSellerInfoFromServer();
			LogD.output("--------------------第一次进入");
		}
		else {
			showSeller(view);
			showStatis(view);
			showTopSales(view, false);
		}
	}

	private void loadSellerInfoFromServer() {
		// The current time in milliseconds is passed along as the request id. The listener
		// receives it back but never compares it.
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		CrmSellerInfoParam param = new CrmSellerInfoParam();
		param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
		param.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());

		IRequestResultListener crmSellerInfoListener = new IRequestResultListener() {
			@Override
			public void requestSuccess(long requestUniqueID) {
				// Results are read from the CrmSellerInfoResponse singleton rather than from the
				// callback arguments.
				isFirstEnter = false;
				sellerInfoList = CrmSellerInfoResponse.instance().getListSeller();
				LogD.output(String.valueOf(sellerInfoList));
				// When there are no shops, the shop name and day switch become unclickable.
				// isNotSellerInfoNull is set so the icon started in initViewFromServer is stopped.
				if (sellerInfoList == null || sellerInfoList.size() == 0) {
					ToastUtil.showMessage("未获取到您的店铺！");
					btShopName.setText("当前无店铺");
					btShopName.setClickable(false);
					daySwitcher.setClickable(false);
					isNotSellerInfoNull=true;
					stopRefreshAnimation();
				} else {

					// getView() is null once the view is gone; the show methods then return -1
					// without drawing.
					showSeller(getView());
					loadSellerStatisFromServer();
					loadSalesInfoFromServer();
				}
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
				// A failure ends pull-to-refresh directly, because the completion flags may still
				// be false and would keep stopRefreshAnimation from doing so.
				mPullToRefreshView.onRefreshComplete();
				isNotSellerInfoNull = true;
				stopRefreshAnimation();
				ToastUtil.showMessage(errMsg);
			}
		};

		WJBControl.getCrmSellerInfo(uniqueID, param, crmSellerInfoListener);
	}

	private void loadSalesInfoFromServer() {
		// With no shop there is nothing to query. The flag is marked complete so that the combined
		// stop can still happen.
		if (sellerInfoList == null || sellerInfoList.size() == 0) {
			ToastUtil.showMessage("未获取到销量前十的商品！");
			isSalesInfoRefreshComplete = true;
			stopRefreshAnimation();
			return;
		}

		// The flag is cleared before the request is sent, so a statistics result that arrives
		// first cannot stop the icon early.
		isSalesInfoRefreshComplete = false;
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		CrmSalesInfoParam param = new CrmSalesInfoParam();
		param.setDate(bToday ? getToday() : getYesterday());
		param.setSellerID(sellerInfoList.get(currentSellerIndex).getId());
		IRequestResultListener crmSellerInfoListener = new IRequestResultListener() {
			@Override
			public void requestSuccess(long requestUniqueID) {
				salesDataList = CrmSalesInfoResponse.instance().getListSales();
				LogD.output(String.valueOf(salesDataList));
				// tableLayout stays null until showTopSales has run once. Old rows are cleared
				// before checking the result, so an empty result leaves the table empty.
				if(tableLayout != null){
					tableLayout.removeAllViews();
				}
				if (salesDataList == null || salesDataList.size() == 0) {
					ToastUtil.showMessage("未获取到销量前十的商品！");
					isSalesInfoRefreshComplete = true;
					stopRefreshAnimation();
				} else {
					showTopSales(getView(), true);
					isSalesInfoRefreshComplete = true;
					stopRefreshAnimation();
				}
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
				isSalesInfoRefreshComplete = true;
				stopRefreshAnimation();
				ToastUtil.showMessage(errMsg);
			}
		};

		WJBControl.getCrmSalesInfo(uniqueID, param, crmSellerInfoListener);
	}


	private void initLinsenerFromServer(final View view) {
		daySwitcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both branches flip the switch, log an analytics event, update bToday and reload
				// statistics and sales for the current shop. The icon is started after both
				// requests are issued.
				if(daySwitcher.isToday()) { //今天，昨天
					daySwitcher.setIsToday(false);
					MobclickAgent.onEvent(mContext, "CRM_Yestoday");
					bToday = false;
					loadSellerStatisFromServer();
					loadSalesInfoFromServer();
					startLoadingIcon();
				}
				else {
					daySwitcher.setIsToday(true);
					MobclickAgent.onEvent(mContext, "CRM_Today");
					bToday = true;
					loadSellerStatisFromServer();
					loadSalesInfoFromServer();
					startLoadingIcon();
				}
			}
		});
		btShopName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShopList(view);
			}
		});
		ivArrowDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShopList(view);
			}
		});

		// Pull-to-refresh reloads only statistics and sales for the current shop and date; the
		// seller list is not requested again. The gesture ends in stopRefreshAnimation or in a
		// failure callback.
		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadSellerStatisFromServer();
				loadSalesInfoFromServer();
			}
		});
	}

	private void initViewExperience(View view) {    //体验CRM初始化方法
		// sellerInfoList is replaced by the sample shops, and refreshDataExperience indexes it
		// directly, so the sample list must hold at least currentSellerIndex + 1 entries.
		experienceCRMData = new ExperienceCRMData();
		sellerInfoList = experienceCRMData.getSellerInfoList();
		showSeller(view);
		refreshDataExperience(view);
	}

	private void refreshDataExperience(View showView) {
		// Statistics depend on both bToday and the shop id, while the sales list depends on the
		// shop id alone. So toggling the day in experience mode changes the figures but redraws
		// the same top-sales rows.
		sellerStatisInfo = experienceCRMData.getSellerStatisInfo(bToday, sellerInfoList.get(currentSellerIndex).getId());
		salesDataList = experienceCRMData.getSalesDataList(sellerInfoList.get(currentSellerIndex).getId());
		showStatis(showView);
		showTopSales(showView, false);
	}

	private void initLinsenerExperience(final View showView) { //体验CRM 给事件加监听器
		daySwitcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(daySwitcher.isToday()) { //今天，昨天
					daySwitcher.setIsToday(false);
					MobclickAgent.onEvent(mContext, "CRM_Yestoday");
					bToday = false;
					refreshDataExperience(showView);
				}
				else {
					daySwitcher.setIsToday(true);
					MobclickAgent.onEvent(mContext, "CRM_Today");
					bToday = true;
					refreshDataExperience(showView);
				}
			}
		});
		btShopName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShopList(showView);
			}
		});
		ivArrowDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShopList(showView);
			}
		});

		mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
				// The local data is ready at once. The 500 ms delay posted through a Handler keeps
				// the pull gesture visible before the redraw and onRefreshComplete.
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

	private void loadSellerStatisFromServer() {
		long uniqueID = Calendar.getInstance().getTimeInMillis();
		LogD.output("sellerInfoList.size()  == " + (sellerInfoList == null ? 0 : sellerInfoList.size()));
		// Same guard as in loadSalesInfoFromServer: with no shops, the statistics side is marked
		// complete at once so the icon can stop.
		if (sellerInfoList == null || sellerInfoList.size() == 0) {
			isSellerStatisRefreshComplete = true;
			stopRefreshAnimation();
			return;
		}
		isSellerStatisRefreshComplete = false;
		CrmSellerStatisParam param = new CrmSellerStatisParam();
		param.setDate(bToday ? getToday() : getYesterday());
		param.setSellerID(sellerInfoList.get(currentSellerIndex).getId());
		IRequestResultListener crmSellerInfoListener = new IRequestResultListener() {
			@Override
			public void requestSuccess(long requestUniqueID) {
				sellerStatisInfo = CrmSellerStatisResponse.instance().getStatisInfo();
				LogD.output(String.valueOf(sellerStatisInfo));

				// A missing statistics object leaves the last values on screen and only shows a
				// toast. The flag is set in both branches.
				if (sellerStatisInfo == null) {
					ToastUtil.showMessage("未获取到当前店铺的相关付款数据！");
					isSellerStatisRefreshComplete = true;
					stopRefreshAnimation();
				} else {
					showStatis(getView());
					isSellerStatisRefreshComplete = true;
					stopRefreshAnimation();
				}
			}

			@Override
			public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
				isSellerStatisRefreshComplete = true;
				stopRefreshAnimation();
				// As in the seller-list failure, pull-to-refresh is ended directly rather than
				// waiting for both flags.
				mPullToRefreshView.onRefreshComplete();
				ToastUtil.showMessage(errMsg);
			}
		};

		WJBControl.getCrmSellerStatis(uniqueID, param, crmSellerInfoListener);
	}


	private void showShopList(final View showView) {
		// Labels use the same "[type]nick" format as showSeller and keep the order of
		// sellerInfoList. This lets the dialog's `which` be used directly as currentSellerIndex.
		final String[] nameList = new String[sellerInfoList.size()];
		int index = 0;
		for (CrmSellerInfoResponse.Seller sl : sellerInfoList) {
			String name = String.format("[%s]%s", sl.getTypeString(), sl.getNick());
			nameList[index++] = name;
		}

		new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AlertDialogCustom))
				.setTitle("请选择店铺")
				.setItems(nameList, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						currentSellerIndex = which; //当前店铺index
						btShopName.setText(nameList[which]);  //店铺名称

						//切换回今天
						bToday = true;
						daySwitcher.setIsToday(bToday);

						if (IDs.LOGIN_STATE_IS_EXPERIENCE) {    //体验
							refreshDataExperience(showView);
						}else{
							loadSellerStatisFromServer(); 			//请求数据
							loadSalesInfoFromServer();
						}
					}
				})
				.show();
	}

	/**
	 * Returns 0 after showing the current shop's label, or -1 when the view is missing or there
	 * are no shops.
	 */
	private int showSeller(View v) {
		if(v == null) return -1;

		if(!(sellerInfoList == null || sellerInfoList.size() == 0)){
			LogD.output("--------------------showSeller after");
			List<String> nameList = new ArrayList<String>();
			for (CrmSellerInfoResponse.Seller sl : sellerInfoList) {
				String name = String.format("[%s]%s", sl.getTypeString(), sl.getNick());
				nameList.add(name);
			}
			// currentSellerIndex must be within sellerInfoList. It only changes through the
			// dialog, whose indices come from this same list.
			btShopName.setText(String.format("[%s]%s", sellerInfoList.get(currentSellerIndex).getTypeString(), sellerInfoList.get(currentSellerIndex).getNick()));
		}else{
			btShopName.setText("当前无店铺");
			// Here the controls are disabled with setEnabled, while the empty-result callback uses
			// setClickable(false).
			btShopName.setEnabled(false);
			daySwitcher.setEnabled(false);
			LogD.output("--------------------showSeller");
			return -1;
		}

		return 0;
	}

	private int showStatis(View v) {
		// Returns -1 without touching the view when there is no view or no statistics object;
		// otherwise fills all seven fields and returns 0.
		if (v == null || sellerStatisInfo == null) {
			return -1;
		}
		TextView txt = (TextView) v.findViewById(R.id.idPayment);
		// Amounts are shown with one decimal in the default locale, so for example 1234.56 is
		// shown as 1234.6.
		txt.setText(String.format("%.1f", sellerStatisInfo.getPaid()));
		txt = (TextView) v.findViewById(R.id.idWaitPay);
		txt.setText(String.format("%.1f", sellerStatisInfo.getWaitToPay()));


		txt = (TextView) v.findViewById(R.id.idOrders);
		// The %d fields require the getters to return integral types; any other type makes
		// String.format throw IllegalFormatConversionException.
		txt.setText(String.format("%d", sellerStatisInfo.getPaidTrade()));

		txt = (TextView) v.findViewById(R.id.idWaitOrders);
		txt.setText(String.format("%d", sellerStatisInfo.getWaitToPaidTrade()));


		txt = (TextView) v.findViewById(R.id.idBuyers);
		txt.setText(String.format("%d", sellerStatisInfo.getBuyerAll()));
		txt = (TextView) v.findViewById(R.id.idOldBuyers);
		txt.setText(String.format("%d", sellerStatisInfo.getBuyerOld()));
		txt = (TextView) v.findViewById(R.id.idNewBuyers);
		txt.setText(String.format("%d", sellerStatisInfo.getBuyerNew()));

		return 0;
	}


	private int showTopSales(View v, boolean isRefreshImg) {
		if (v == null) return -1;

		if (salesDataList == null || salesDataList.size() == 0) {
			return -1;
		}
		// The inflater is fetched again from the view's context, which replaces the one saved in
		// onCreateView.
		mInflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tableLayout = (TableLayout) v.findViewById(R.id.layout_top10);
		// One params object with MATCH_PARENT and zero margins is shared by every row added below.
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
				(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
		int leftMargin = 0;
		int topMargin = 0;
		int rightMargin = 0;
		int bottomMargin = 0;
		tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

		int childCount = tableLayout.getChildCount();
		// Children are removed from the highest index down, so a removal never shifts a child that
		// the loop has not reached yet.
		for(int childIndex = childCount; childIndex >= 0; childIndex--) {
			tableLayout.removeView(tableLayout.getChildAt(childIndex));
		}

		LogD.output("-- showTopSales ");
		// One row per sales item, in the order the list holds them. Each row is inflated from
		// crm_goods_info and filled from the item's fields.
		for (CrmSalesInfoResponse.SalesData sd : salesDataList) {
			View vInfo = mInflater.inflate(R.layout.crm_goods_info, null);

			TextView txt_v = (TextView) vInfo.findViewById(R.id.txt_name);
			txt_v.setText(sd.itemName);
			// The item is stored as a tag on the name, the image and the row, so click handlers
			// can recover it from the clicked view.
			txt_v.setTag(sd);

			txt_v = (TextView)vInfo.findViewById(R.id.txt_sold_num);
			txt_v.setText(String.format(getString(R.string.crm_sold_num_fmt), sd.tradeNum));

			txt_v = (TextView)vInfo.findViewById(R.id.txt_price);
			txt_v.setText(String.format(getString(R.string.crm_sold_price_fmt), sd.price));

			txt_v = (TextView)vInfo.findViewById(R.id.txt_total);
			txt_v.setText(String.format(getString(R.string.crm_sold_total_fmt), sd.tradePayment));
			ImageView iv = (ImageView) vInfo.findViewById(R.id.img_goods);
			iv.setTag(sd);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For the image view the id always matches, so this handler always logs
					// CRM_Img_Goods before opening the item's detail page.
					if (v.getId() == R.id.img_goods){
						MobclickAgent.onEvent(mContext, "CRM_Img_Goods");
					}else{
						MobclickAgent.onEvent(mContext, "CRM_Goods_Name");
					}
					CrmSalesInfoResponse.SalesData sd  = (CrmSalesInfoResponse.SalesData) v.getTag();
					openUrl(sd.itemID);
				}
			});

			String imageURL = null;
			// Experience URLs are loaded as given. Server URLs get a 140x140 size suffix from
			// adjustUrl.
			if (IDs.LOGIN_STATE_IS_EXPERIENCE) {  //体验模式直接使用原URL
				imageURL = sd.imageURL;
			}else {
				imageURL = adjustUrl(iv, sd.imageURL);
			}


			LogD.output("-- img url = " + imageURL);
			// Volley shows the first drawable while the image loads and the second if the load
			// fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv,R.mipmap.pic,R.mipmap.icon_circle_load_image);
			//调用ImageLoader的get函数
            /* 第一个参数为图片URL地址
             * 第二个参数为Image监听器
             * 第三个和第四个参数分别为允许的图片最大宽度和高度
			 */
			mImageLoader.get(imageURL, listener, 88, 88);

			vInfo.setTag(sd);
			vInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the image is consumed by the image's own listener, so this one
					// handles taps elsewhere in the row. The event it logs depends on the row
					// root's id.
					if (v.getId() == R.id.img_goods){
						MobclickAgent.onEvent(mContext, "CRM_Img_Goods");
					}else{
						MobclickAgent.onEvent(mContext, "CRM_Goods_Name");
					}
					CrmSalesInfoResponse.SalesData sd  = (CrmSalesInfoResponse.SalesData) v.getTag();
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

	private void startLoadingIcon(){  //开启滚动 小图标
		imageSwitcher.setVisibility(View.VISIBLE);
		anim.start();
	}
	private void stopLoadingIcon(){  //结束滚动 小图标
		imageSwitcher.setVisibility(View.INVISIBLE);
		anim.stop();
	}
	private void stopRefreshAnimation(){   //刷新结束调用
		// The stop waits for both requests. If statistics return first, the flags are true and
		// false and nothing happens; when sales return, both are true and the icon and
		// pull-to-refresh stop.
		if (isSellerStatisRefreshComplete && isSalesInfoRefreshComplete) {
			stopLoadingIcon();
			mPullToRefreshView.onRefreshComplete();
		}

		// This path covers the seller-list failures, which never set the completion flags. It
		// stops the icon once and clears the marker.
		if(isNotSellerInfoNull) {
			stopLoadingIcon();
			isNotSellerInfoNull=false;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getToday(){
		// Formats the current time in the device's default time zone as year-month-day, the date
		// format both statistics and sales requests send.
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		String dataStr = sDateFormat.format(new	 java.util.Date(d.getTime()));
		return dataStr;
	}

	@SuppressLint("SimpleDateFormat")
	private String getYesterday(){
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		// 24*60*60*1000 is 86,400,000 and fits in an int, so the subtraction moves exactly one day
		// of milliseconds back.
		d.setTime(d.getTime() - 24*60*60*1000);
		String dataStr = sDateFormat.format(new	 java.util.Date(d.getTime()));
		return dataStr;
	}

	private void openUrl(long itemID) {
		// crm_sales_url_fmt is filled with the item id, and the result goes to
		// CrmSalesDetailActivity as the "url" extra.
		String url = String.format(getString(R.string.crm_sales_url_fmt), itemID);
		Intent intent = new Intent(mContext, CrmSalesDetailActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause are paired under the fragment's tag, so the
		// time this page is visible is reported as one page view.
		MobclickAgent.onPageStart(getTag());
		Log.d("com.selvobex.test","开始："+getTag());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTag());
		Log.d("com.selvobex.test","结束："+getTag());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the dispatchers of the queue created in onCreate, which also serves mImageLoader's
		// thumbnail requests.
		mRequestQueue.stop();
	}

	//调整url的大小
	/*
	获取图片先把URL转为小图 后面用_widthxheight来控制图片大小，比如xxxxx.jpg_140x140.jpg
	 */
	private String adjustUrl(ImageView iv, String url) {
		iv.getLayoutParams();
		int n = url.length();
		int imgNameStart = 0;
		// Scans from the end for the last '.', stopping before index 0. For "img.png" it finds
		// index 3, and the method returns "img.png_140x140.png".
		for (int i = n - 1; i > 0; --i) {
			if (url.getBytes()[i] == '.') {
				imgNameStart = i;
				break;
			}
		}
		int width = 140;                    //现在图片控制为140大小
		int height = 140;
		// With no dot after the first character, the URL is returned unchanged.
		if (imgNameStart > 0) {
			String str = String.format("%s_%dx%d%s", url, width, height, url.substring(imgNameStart, url.length()));
			return str;
		} else {
			return url;
		}
	}

	/**
	 * Returns the host activity saved in onCreate, not the application object; it is null before
	 * onCreate has run.
	 */
	protected Context getApplicationContext() {
		return mContext;
	}

}
