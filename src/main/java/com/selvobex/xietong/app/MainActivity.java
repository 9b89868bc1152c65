/*
 * Hosts the four bottom tabs of the main screen and starts app-wide background work when it is
 * created. A RadioGroup picks the tab by the button's position, and switchTab builds each tab
 * fragment on first use, then hides and shows the fragments so their state survives switching. The
 * activity keeps itself in a static field for other classes and listens for topic triggers to show
 * the unread count. It also receives new-share broadcasts to add a custom conversation and answers
 * clicks on the upgrade notification. Observers and receivers registered in onCreate are removed
 * in onDestroy.
 */
package com.selvobex.xietong.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.me.ui.UserCenterFragment;
import com.selvobex.xietong.app.messagePolling.server.TopicTrigger_MGR;
import com.selvobex.xietong.app.messagePolling.server.WorkCircleNewSharePollingService;
import com.selvobex.xietong.app.miniApplication.ui.MiniAppControllerFragment;
import com.selvobex.xietong.app.openIM.conversation.CustomConversationHelper;
import com.selvobex.xietong.app.openIM.helper.CustomMessageHandler;
import com.selvobex.xietong.app.openIM.tribe.server.SyncProjectTribe;
import com.selvobex.xietong.app.task.ui.TaskFragment;
import com.selvobex.xietong.app.upgrade.AppVersionUpgradeHelper;
import com.selvobex.xietong.app.upgrade.UpgradeNotificationService;
import com.selvobex.xietong.app.workcircle.ui.WorkCircleFragment;
import com.selvobex.xietong.common.IFlyTekHelper;
import com.selvobex.xietong.common.IntentKeyConstant;
import com.selvobex.xietong.component.AppOptionHelper;
import com.selvobex.xietong.util.OpenIMLoginOutState;
import com.selvobex.xietong.util.TopicTrigger;
import com.selvobex.xietong.util.TopicTriggerID;
import com.selvobex.xietong.util.TopicTriggerListener;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.shcurtainslidingmenu.CurtainContentLayout;

/**
 * 主界面：消息、任务、应用、我 四个标签页
 */
public class MainActivity extends BaseToolBarActivity implements TopicTriggerListener {

	/**
	 * Set in onCreate and cleared in onDestroy, but only if it still points to that same activity.
	 */
	private static MainActivity instance;

	private static final int TAB_MESSAGE = 0;
	private static final int TAB_TASK = 1;
	private static final int TAB_MINI_APP = 2;
	private static final int TAB_ME = 3;

	/**
	 * Indexed by the TAB_ constants; an entry stays null until its tab is first shown.
	 */
	private final Fragment[] tabFragments = new Fragment[4];
	/**
	 * -1 means no tab is shown yet, so the first switchTab has nothing to hide.
	 */
	private int currentTab = -1;

	private RadioGroup rg_mainTabs;
	private TextView tv_messageTipNum;
	private CurtainContentLayout layout_curtainMenu;

	private AppVersionUpgradeHelper upgradeHelper;

	/** 离开主界面后任务有变化，返回时需要刷新提示数 */
	private boolean isNeedChange;

	/** 系统双击返回退出键计时 */
	private long mFirstTime = 0;

	/** 工作圈有新分享时，在消息页的工作分享会话上提示 */
	private final BroadcastReceiver newShareReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra(IntentKeyConstant.IS_HAS_NEW_WORKCIRCLE_SHARE, false)) {
				CustomConversationHelper.addCustomConversation("WorkCircleNewMessage", "查看详情");
			}
		}
	};

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main);
		mActionBar.hide();
		setSwipeBackEnable(false);
		initView();
		// Tabs restored with the saved state are dropped, since switchTab adds new ones.
		if (savedInstanceState != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (Fragment restored : getSupportFragmentManager().getFragments()) {
				transaction.remove(restored);
			}
			transaction.commitNow();
		}
		// Runs after any restored fragments are removed, so the message tab is added once into an
		// empty container.
		switchTab(TAB_MESSAGE);
		TopicTrigger_MGR.Instance().registerTopicObserver(this);
		IntentFilter newShareFilter = new IntentFilter("com.selvobex.xietong.receiver.workcircleNewShare");
		// On API 33 and later the not-exported flag keeps broadcasts from other apps away from
		// this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(newShareReceiver, newShareFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(newShareReceiver, newShareFilter);
		}
		startService(new Intent(this, WorkCircleNewSharePollingService.class));
		OpenIMLoginOutState.initConnectState(this);
		new Thread(new SyncProjectTribe()).start();
		CustomMessageHandler.initHandler();
		new IFlyTekHelper().uploadContact(this);
		// Must be created before onUpgradeNotificationClick, which calls showCancelDialog on it,
		// here and later from onNewIntent.
		upgradeHelper = new AppVersionUpgradeHelper(this);
		if (upgradeHelper.compareIsInstallNewVersion()) {
			upgradeHelper.updateApp();
		}
		onUpgradeNotificationClick(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onUpgradeNotificationClick(intent);
	}

	/**
	 * 点击下载通知时询问是否取消下载
	 */
	private void onUpgradeNotificationClick(Intent intent) {
		if (intent.getIntExtra(UpgradeNotificationService.INTENT_KEY_NOTIFICAITION_CLICK_TYPE, -1)
				== UpgradeNotificationService.INTENT_NOTIFICATION_CANCEL) {
			upgradeHelper.showCancelDialog();
		}
	}

	private void initView() {
		rg_mainTabs = (RadioGroup) findViewById(R.id.rg_mainTabs);
		tv_messageTipNum = (TextView) findViewById(R.id.tv_messageTipNum);
		layout_curtainMenu = (CurtainContentLayout) findViewById(R.id.layout_curtainMenu);
		((RadioButton) rg_mainTabs.getChildAt(TAB_MESSAGE)).setChecked(true);
		rg_mainTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tab is the button's position in the group, so the button order in the layout
				// must match the TAB_ constants.
				switchTab(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
	}

	private Fragment createTabFragment(int tab) {
		switch (tab) {
		case TAB_TASK:
			return new TaskFragment();
		case TAB_MINI_APP:
			return new MiniAppControllerFragment();
		case TAB_ME:
			return new UserCenterFragment();
		// Covers TAB_MESSAGE and any index not listed above.
		default:
			return new WorkCircleFragment();
		}
	}

	private void switchTab(int tab) {
		// Selecting the tab that is already shown does nothing.
		if (tab == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			transaction.hide(tabFragments[currentTab]);
		}
		if (tabFragments[tab] == null) {
			tabFragments[tab] = createTabFragment(tab);
			transaction.add(R.id.layout_mainContent, tabFragments[tab]);
		} else {
			transaction.show(tabFragments[tab]);
		}
		// Allowing state loss lets the switch commit even after the activity state has been saved.
		transaction.commitAllowingStateLoss();
		currentTab = tab;
	}

	public CurtainContentLayout getMenuLayout() {
		return layout_curtainMenu;
	}

	public CurtainContentLayout getCurtainLayout() {
		return layout_curtainMenu;
	}

	public void setIsNeedChange(boolean isNeedChange) {
		this.isNeedChange = isNeedChange;
	}

	/**
	 * 重新获取未读提示数
	 */
	public void updateTipNumTask() {
		// Drops this activity as a topic observer and adds it again; onResume calls this once
		// after setIsNeedChange(true).
		TopicTrigger_MGR.Instance().removeTopicObserver(this);
		TopicTrigger_MGR.Instance().registerTopicObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedChange) {
			isNeedChange = false;
			updateTipNumTask();
		}
	}

	@Override
	public void onTopicTrigger(TopicTrigger trigger) {
		if (trigger.getTriggerID() == TopicTriggerID.New_Message_Notify) {
			// A count of 3 shows 3 on the badge; a count of 0 or less hides the badge.
			long count = trigger.getlParam1();
			tv_messageTipNum.setText(String.valueOf(count));
			tv_messageTipNum.setVisibility(count > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		TopicTrigger_MGR.Instance().removeTopicObserver(this);
		unregisterReceiver(newShareReceiver);
		// A newer MainActivity may already have replaced the static reference, and in that case it
		// is left in place.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 系统双击返回退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// Two back presses within 1500 ms exit. A first press at 10000 ms stores that time and
			// shows a hint, and a second press at 10800 ms is 800 ms later and kills the app. A
			// press at 12000 ms would only show the hint again.
			if (secondTime - mFirstTime > 1500) {
				ToastUtil.showMessage(getString(R.string.STR_COMMON_11));
				mFirstTime = secondTime;
			} else {
				AppOptionHelper.killApp(mContext, false);
			}
			// Back is consumed in both branches, so the default back handling never runs for it
			// here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
