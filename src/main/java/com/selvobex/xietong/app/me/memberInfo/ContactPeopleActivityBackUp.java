/*
 * Hosts a contact browser that swaps four fragments in one container and can also act as a contact
 * picker for the caller. Each call to switchFragment hides the old fragment, shows or adds the new
 * one, and pushes the new code onto fragmentStack. Back and search-close therefore pop two codes
 * and switch again, which pushes the target back on. Fragments open the right drawer through
 * toggleRightLayout with a user list, and that list feeds the drawer's ListView. In selection
 * mode, picked users collect in selectedPeploeList, show in a horizontal icon strip, and return to
 * the caller under "allUsers" with result code 26.
 */
package com.selvobex.xietong.app.me.memberInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.BaseActionBarActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.model.WJBUser;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonalProfileActivity;
import com.android.volley.toolbox.ImageLoader;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * @description 联系人界面-显示联系人
 */
public class ContactPeopleActivityBackUp extends BaseActionBarActivity implements ContactPeopleFragment.ContactFragmentSwitchListener {

	/**
	 * Intent extra keys read once in initData; a missing boolean extra means false, and a missing
	 * title means null.
	 */
	public final static String INTENT_IS_SELECTED_MODE = "isSelectedMode";
	public final static String INTENT_IS_RADIO = "isRadio";
	public final static String INTENT_ACTION_BAR_TITLE = "actionBarTitle";
	public final static String INTENT_PREVIOUS_TITLE = "previousTitle";
	/**
	 * Result code passed to setResult together with the "allUsers" extra, whether the pick comes
	 * from the confirm button or from a single-pick tap.
	 */
	public final static int RESULTCODE_CONACT_PEOPLE_ACTIVITY = 26;

	/**
	 * Fragment codes are also indexes into fragments, where slot 0 is null. Their numeric order
	 * also sets the slide direction in switchFragment.
	 */
	public static final int CONTACT_PEOPLE_FRAGMENT = 1;
	public static final int MEMBER_STRUCTURE_FRAGMENT = 2;
	public static final int MINE_DEPARMENT_FRAGMENT = 3;
	public static final int SEARCH_CONTECT_FRAGMENT = 4;

	/**
	 * Gates the whole picker UI: when false, selectedPeploeList and selectedPeopleAdapter are
	 * never created and stay null.
	 */
	private boolean isSelectedMode = false;
	/**
	 * Only matters in selection mode: when true, one tap on a drawer row returns that user and
	 * finishes at once.
	 */
	private boolean isRadio;

	private String actionBarTitle;
	private String previousTitle;

	private InputMethodManager imm;

	private RelativeLayout layout_rightDrawer;
	private ListView lv_memberPeopleDrawer;
	private TextView tv_headerCloseDrawer;
	private RelativeLayout layout_selectAll;
	private CheckBox cbx_selectedAll;
	private TextView tv_isSelectAll;
	private TextView tv_headerDescName;
	private Button btn_enterContact;
	/**
	 * Written only by toggleRightLayout, which uses it to tell a close request from an open or
	 * refresh request.
	 */
	private boolean isDrawerOpen = false;
	/**
	 * Flag view handed in by the fragment that opened the drawer; only the most recent one is
	 * hidden when the drawer closes.
	 */
	private View lastSelectedFlagView = null;

	private RelativeLayout layout_searchDynamic;
	private RelativeLayout layout_searchStatic;
	private TextView tv_cancelSearch;
	private EditText et_search;
	private Animation animationOpen, animationClose;

	/**
	 * Users shown in the drawer. toggleRightLayout replaces it with the caller's own list object
	 * rather than a copy.
	 */
	private List<WJBUser> contectPeopleList;

	private FragmentManager mFragmentsManager;
	private FragmentTransaction mTransaction;

	/**
	 * Top is always the fragment on screen. Example: start pushes 1, opening the structure pushes
	 * 2, giving [1,2]; back pops 2 and 1, then switchFragment(2,1) pushes 1, leaving [1].
	 */
	private Stack<Integer> fragmentStack = new Stack<Integer>();
	private Fragment contactPeopleFragment;
	private Fragment memberStructureFragment;
	private Fragment mineDeparmentFragment;
	private Fragment searchContectFragment;
	private Fragment[] fragments;

// 联系选择人私有组件&&对象
	private HorizontalListView hlv_selectedContactIcons;
	/**
	 * Looked up only in selection mode, together with the icon strip.
	 */
	private RelativeLayout layout_selectedInfo;
	// 已选择用户列表
	private List<WJBUser> selectedPeploeList;

	/**
	 * 滑屏响应事件所用参数
	 */
	float x_tmp1 = 0, x_tmp2 = 0, y_tmp1 = 0, y_tmp2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. initData sets the flags and titles that initView and initFragment
		// read. initListener binds to views that initView found. The fragment manager must exist
		// before the first switchFragment call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_people);
		initData();
		initView();
		initFragment();
		initAnimation();
		initListener();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 获得输入法管理对象
		mFragmentsManager = getSupportFragmentManager();
		// Old code 0 points at the null slot, so nothing is hidden on the first switch.
		switchFragment(0, CONTACT_PEOPLE_FRAGMENT, null);
	}

	private void initData() {
		mContext = this;
		contectPeopleList = new ArrayList<WJBUser>();
		if (getIntent() != null) {
			// getBooleanExtra falls back to false, so a plain launch opens in browse mode.
			isSelectedMode = getIntent().getBooleanExtra(INTENT_IS_SELECTED_MODE, false);
			isRadio = getIntent().getBooleanExtra(INTENT_IS_RADIO, false);
			actionBarTitle = getIntent().getStringExtra(INTENT_ACTION_BAR_TITLE);
			previousTitle = getIntent().getStringExtra(INTENT_PREVIOUS_TITLE);
		}
	}

	private void initView() {
		setActionBarTitle(actionBarTitle, previousTitle);
		layout_searchDynamic = (RelativeLayout) findViewById(R.id.layout_searchDynamic);
		layout_searchStatic = (RelativeLayout) findViewById(R.id.layout_searchStatic);
		tv_cancelSearch = (TextView) findViewById(R.id.tv_cancelSearch);
		et_search = (EditText) findViewById(R.id.et_search);
		layout_rightDrawer = (RelativeLayout) findViewById(R.id.layout_rightDrawer);
		lv_memberPeopleDrawer = (ListView) findViewById(R.id.lv_memberPeopleDrawer);
		tv_headerCloseDrawer = (TextView) findViewById(R.id.tv_headerCloseDrawer);
		layout_selectAll = (RelativeLayout) findViewById(R.id.layout_selectAll);
		cbx_selectedAll = (CheckBox) findViewById(R.id.cbx_selectedAll);
		tv_isSelectAll = (TextView) findViewById(R.id.tv_isSelectAll);
		tv_headerDescName = (TextView) findViewById(R.id.tv_headerDescName);
		btn_enterContact = (Button) findViewById(R.id.btn_enterContact);

		// Picker-only setup: shows the select-all row and the selected-info bar, then binds the
		// strip to a fresh empty selection list.
		if (isSelectedMode) {
			layout_selectedInfo = (RelativeLayout) findViewById(R.id.layout_selectedInfo);
			hlv_selectedContactIcons = (HorizontalListView) findViewById(R.id.hlv_selectedContactIcons);
			layout_selectAll.setVisibility(View.VISIBLE);
			layout_selectedInfo.setVisibility(View.VISIBLE);
			// 当前选择成员
			selectedPeploeList = new ArrayList<WJBUser>();
			selectedPeopleAdapter = new HorizontalListViewAdapter();
			hlv_selectedContactIcons.setAdapter(selectedPeopleAdapter);
		}
	}

	private void initFragment() {
		// Codes 2 and 3 get two separate MemberStructureFragment instances built the same way;
		// only code 3 later receives a bundle through setUIArguments.
		contactPeopleFragment = new ContactPeopleFragment(isSelectedMode, isRadio, false);
		memberStructureFragment = new MemberStructureFragment(isSelectedMode);
		mineDeparmentFragment = new MemberStructureFragment(isSelectedMode);
		searchContectFragment = new SearchContectFragment(isSelectedMode, isRadio, false);
		// The leading null keeps each array index equal to its fragment code.
		fragments = new Fragment[] { null, contactPeopleFragment, memberStructureFragment, mineDeparmentFragment, searchContectFragment };
	}

	/**
	 * Returns the live list, so fragments that read it see selections made here, and their changes
	 * to it show up here.
	 */
	public List<WJBUser> getSelectedPeploeList() {
		return selectedPeploeList;
	}

	private void initAnimation() {
		animationOpen = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		// Fill-after keeps the drawer at the animation's end position instead of snapping back.
		animationOpen.setFillAfter(true);
		animationClose = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		animationClose.setFillAfter(true);
		// When the close slide ends, the drawer is made invisible and its list, select-all row and
		// close button stop taking focus and clicks.
		animationClose.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A zero-delay post runs the hiding on a later pass of the main looper, after this
				// callback has returned.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						LogD.output("onAnimationEnd");
						layout_rightDrawer.setVisibility(View.INVISIBLE);
						lv_memberPeopleDrawer.setFocusable(false);
						lv_memberPeopleDrawer.setEnabled(false);
						lv_memberPeopleDrawer.setClickable(false);
						layout_selectAll.setFocusable(false);
						layout_selectAll.setEnabled(false);
						layout_selectAll.setClickable(false);
						tv_headerCloseDrawer.setFocusable(false);
						tv_headerCloseDrawer.setEnabled(false);
						tv_headerCloseDrawer.setClickable(false);
					}
				}, 0);
			}
		});
	}

	private void initListener() {
		// listAdapter is created here, before any fragment can call toggleRightLayout, which
		// refreshes it.
		listAdapter = new ListViewAdapter();
		lv_memberPeopleDrawer.setAdapter(listAdapter);
		lv_memberPeopleDrawer.setOnItemClickListener(new DrawerItemClickListener());
		ActivityOnClickListener activityOnClickListener = new ActivityOnClickListener();
		tv_headerCloseDrawer.setOnClickListener(activityOnClickListener);
		layout_selectAll.setOnClickListener(activityOnClickListener);
		layout_searchStatic.setOnClickListener(activityOnClickListener);
		tv_cancelSearch.setOnClickListener(activityOnClickListener);
		btn_enterContact.setOnClickListener(activityOnClickListener);
		// Each edit is forwarded to the search fragment; the cast holds because initFragment puts
		// a SearchContectFragment in slot 4.
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((SearchContectFragment) fragments[SEARCH_CONTECT_FRAGMENT]).setSearchedText(s + "");
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * @param userList
	 * @param orgName
	 *            通讯录Title
	 * @param selectedFlagView
	 *            第一级目录传入:null
	 */
	public void toggleRightLayout(List<WJBUser> userList, String orgName, int number, View selectedFlagView) {
		// A null list with the drawer open means close. A non-null list opens a closed drawer. A
		// non-null list on an open drawer only refreshes the header and rows.
		if (isDrawerOpen() && userList == null) {// 外部点叉仅供关闭
			if (lastSelectedFlagView != null) {
				lastSelectedFlagView.setVisibility(View.GONE);
			}
			isDrawerOpen = false;
			layout_rightDrawer.startAnimation(animationClose);
		} else {
			if (!isDrawerOpen() && userList != null) {// 防止重复开启右侧菜单
				layout_rightDrawer.setVisibility(View.VISIBLE);
				layout_rightDrawer.startAnimation(animationOpen);
				lv_memberPeopleDrawer.setFocusable(true);
				lv_memberPeopleDrawer.setEnabled(true);
				lv_memberPeopleDrawer.setClickable(true);
				layout_selectAll.setFocusable(true);
				layout_selectAll.setEnabled(true);
				layout_selectAll.setClickable(true);
				tv_headerCloseDrawer.setFocusable(true);
				tv_headerCloseDrawer.setEnabled(true);
				tv_headerCloseDrawer.setClickable(true);
				isDrawerOpen = true;
			}
			// 填充数据
			tv_headerDescName.setText(orgName + "(" + number + ")");
			lastSelectedFlagView = selectedFlagView;
			// After swapping in the new list, the rows are redrawn and the select-all checkbox is
			// recomputed against the current selection.
			if (userList != null && !contectPeopleList.contains(userList)) {
				contectPeopleList = null;
				contectPeopleList = userList;
				listAdapter.notifyDataSetChanged();
				compareIsSelectedAll();
			}
		}
	}

	public boolean isDrawerOpen() {
		return isDrawerOpen;
	}

	/**
	 * @description controller click event type
	 */
	private class ActivityOnClickListener implements View.OnClickListener {

		/**
		 * Routes clicks for the five views wired in initListener by their id.
		 */
		public void onClick(android.view.View view) {
			switch (view.getId()) {
			case R.id.layout_searchStatic:
				onOpenSearch();
				break;
			case R.id.tv_cancelSearch:
				onCloseSearch();
				break;
			case R.id.btn_enterContact:
				returnSelectedUser();
				break;
			case R.id.tv_headerCloseDrawer:
				// Passing a null list is the close request in toggleRightLayout.
				toggleRightLayout(null, null, 0, null);
				break;
			case R.id.layout_selectAll:
				selectAllContactPeople();
				break;
			}
		}

	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogD.output("onTouchEvent ");
		float x = event.getX();
		float y = event.getY();
		// Records the down and up points and only logs a swipe direction when the horizontal move
		// exceeds 8 pixels. The event always goes on to the superclass.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x_tmp1 = x;
			y_tmp1 = y;
			break;
		case MotionEvent.ACTION_UP:
			x_tmp2 = x;
			y_tmp2 = y;
			LogD.output("滑动参数 x1=" + x_tmp1 + "; x2=" + x_tmp2);
			// A down point with x or y at exactly 0 is treated as not recorded, so no direction is
			// logged.
			if (x_tmp1 != 0 && y_tmp1 != 0) {
				if (x_tmp1 - x_tmp2 > 8.0) {
					LogD.output("向左滑动,toggleDrawer");
				}
				if (x_tmp2 - x_tmp1 > 8.0) {
					LogD.output("向右滑动,toggleDrawer");
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void switchFragment(int oldFragmentCode, int newFragmentCode, Bundle bundle) {
		Fragment oldFragment = fragments[oldFragmentCode];
		Fragment newFragment = fragments[newFragmentCode];
		// Code 1 restores the titles from the intent. Every other code passes the company name,
		// with the intent title as the second argument.
		if (newFragmentCode == 1) {
			setActionBarTitle(actionBarTitle, previousTitle);
		} else {
			setActionBarTitle(LoginResponse.instance().getCompanyName(), actionBarTitle);
		}
		LogD.output("~~ push fragment = " + newFragmentCode);
		// Pushed before the transaction; callers that go back rely on this push to rebuild the
		// stack.
		fragmentStack.push(newFragmentCode);
		mTransaction = mFragmentsManager.beginTransaction();
		// Any switch into or out of search fades. Otherwise a higher code slides left (1 to 2) and
		// a lower code slides right (3 to 1).
		if (oldFragmentCode == SEARCH_CONTECT_FRAGMENT || newFragmentCode == SEARCH_CONTECT_FRAGMENT) {
			mTransaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);
		} else if (newFragmentCode > oldFragmentCode) {
			mTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			mTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		}
		if (oldFragment != null) {
			mTransaction.hide(oldFragment);
		}
		// A fragment is added the first time and only shown afterwards, so it keeps its state
		// between switches.
		if (!newFragment.isAdded()) {
			mTransaction.add(R.id.layout_contact_people, newFragment);
		} else {
			mTransaction.show(newFragment);
		}
		// Only the code 3 fragment takes arguments; a bundle sent with any other code is ignored.
		if (bundle != null) {
			if (newFragmentCode == MINE_DEPARMENT_FRAGMENT) {
				((MemberStructureFragment) newFragment).setUIArguments(bundle);
			}
		}
		mTransaction.commit();
	}

	/**
	 * @description select all contact people
	 */
	private void selectAllContactPeople() {
		// The checkbox state decides the action. Checked removes every drawer user from the
		// selection. Unchecked adds each drawer user not already selected, judged by equals, so no
		// duplicates are added.
		if (cbx_selectedAll.isChecked()) {
			selectedPeploeList.removeAll(contectPeopleList);
			cbx_selectedAll.setChecked(false);
			tv_isSelectAll.setText("全选");
		} else {
			for (WJBUser userTemp : contectPeopleList) {
				if (!selectedPeploeList.contains(userTemp)) {
					selectedPeploeList.add(userTemp);
				}
			}
			cbx_selectedAll.setChecked(true);
			tv_isSelectAll.setText("取消全选");
		}
		LogD.output("哈哈，来比对一下;selectedPeploeList:" + selectedPeploeList.size() + ";contectPeopleList:" + contectPeopleList.size());
		LogD.output("哈哈，已经全选了嘛？" + selectedPeploeList);
		// The button shows the selection size, for example "确定(3)" for three users.
		btn_enterContact.setText("确定(" + selectedPeploeList.size() + ")");
		selectedPeopleAdapter.notifyDataSetChanged();
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * @description back to the previous activity with result code = 26
	 *              intent.putExtra("allUsers",(Serializable) selectedPeploeList);
	 */
	private void returnSelectedUser() {
		// With nothing selected the tap does nothing and the screen stays open.
		if (selectedPeploeList != null && selectedPeploeList.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("allUsers", (Serializable) selectedPeploeList);
			setResult(RESULTCODE_CONACT_PEOPLE_ACTIVITY, intent);
			ContactPeopleActivityBackUp.super.finish();
		}
	}

	/**
	 * @description 打开search fragment
	 */
	private void onOpenSearch() {
		// A showing action bar means search is not active yet, which keeps a second tap from
		// pushing search twice.
		if (getActionBar().isShowing()) {
			getActionBar().hide();
			toggleRightLayout(null, null, 0, null);
			// The current top becomes the old code, and search (4) is pushed on top of it.
			switchFragment(fragmentStack.peek(), SEARCH_CONTECT_FRAGMENT, null);
			// After 200 ms, the static bar is swapped for the editable one, and the keyboard is
			// opened on the focused field.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					layout_searchStatic.setVisibility(View.GONE);
					layout_searchDynamic.setVisibility(View.VISIBLE);
					et_search.requestFocus();
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 200);
		}
	}

	/**
	 * @description 关闭search fragment出，由自动切换回上个fragment
	 */
	public void onCloseSearch() {
		// Pops search, then the fragment under it, and switches back, which pushes that code
		// again. Example: [1,2,4] becomes [1], then [1,2].
		if (!getActionBar().isShowing()) {
			LogD.output("onCloseSearch()");
			getActionBar().show();
			// Clearing the field fires the text watcher, so the search fragment also receives an
			// empty string.
			et_search.setText("");
			switchFragment(fragmentStack.pop(), fragmentStack.pop(), null);
			layout_searchStatic.setVisibility(View.VISIBLE);
			layout_searchDynamic.setVisibility(View.GONE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);// 强制隐藏
			}
		}
	}

	/**
	 * @description 更新checkbox isChecked状态&单选取消全选
	 */
	private void compareIsSelectedAll() {
		// containsAll is true for an empty drawer list, so an empty group shows as fully selected.
		if (isSelectedMode) {
			boolean isSelectAll = selectedPeploeList.containsAll(contectPeopleList);
			cbx_selectedAll.setChecked(isSelectAll);
			tv_isSelectAll.setText((isSelectAll ? "取消全选" : "全选"));
		}
	}

	/**
	 * Setting the text fires the watcher, so the text reaches the search fragment without a direct
	 * call.
	 */
	public void searchSomething(String searchText) {
		et_search.setText(searchText);
	}

	/**
	 * @description 联系选择人界面--添加&移除选择联系人
	 * @param isSelected
	 *            true = 添加联系人 ；false = 移除联系人
	 */
	public void updateSelectedPeopleInfo(WJBUser resultUser, boolean isSelected) {
		// Removal matches users by userId string rather than by object. The break right after
		// remove ends the for-each loop before it can advance over the changed list.
		if (!isSelected) {
			for (WJBUser userTemp : selectedPeploeList) {
				if (userTemp.getUserId().equals(resultUser.getUserId() + "")) {
					selectedPeploeList.remove(userTemp);
					break;
				}
			}
		} else {
			// Adds without a duplicate check; the drawer click passes the checkbox's new state, so
			// a row is added only when it turns checked.
			selectedPeploeList.add(resultUser);
		}
		compareIsSelectedAll();
		btn_enterContact.setText("确定(" + selectedPeploeList.size() + ")");
		selectedPeopleAdapter.notifyDataSetChanged();
	}

	/**
	 * 点击导航与系统返回键触发
	 */
	protected void backPreviousActivity() {
		// With zero or one entry on the stack, back finishes the activity. Otherwise it leaves
		// search, or closes the drawer and steps back one fragment.
		if (!fragmentStack.empty() && fragmentStack.size() != 1) {// Activity默认回首页
			if (fragmentStack.peek() == SEARCH_CONTECT_FRAGMENT) {
				onCloseSearch();
			} else {
				toggleRightLayout(null, null, 0, null);
				LogD.output("~~ fragmentStack.size() = " + fragmentStack.size());
				// Pops the current and the previous code; switchFragment then pushes the previous
				// code back, for example [1,3] becomes [1].
				switchFragment(fragmentStack.pop(), fragmentStack.pop(), null);
			}
		} else {
			ContactPeopleActivityBackUp.super.finish();
		}

	}

	/**
	 * Rows read contectPeopleList on every call, so replacing that list plus notifyDataSetChanged
	 * is enough to show a new group.
	 */
	private class ListViewAdapter extends BaseAdapter {

		/**
		 * A single shared holder field is set in getView and then read by fillDataToView, so each
		 * bind must finish before the next one starts.
		 */
		ViewHolder viewHolder;
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);

		private class ViewHolder {
			private CVCirclePictureView iv_userIcon;
			private TextView tv_userName;
			private CheckBox cbx_selected;
		}

		@Override
		public int getCount() {
			return contectPeopleList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed through the adapter; the click listener indexes
			// contectPeopleList directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_member_structure_list, null);
				initItemView(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			fillDataToView(position);
			return convertView;
		}

		private void initItemView(View convertView) {
			viewHolder.iv_userIcon = (CVCirclePictureView) convertView.findViewById(R.id.iv_userIcon);
			viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_titleName);
			viewHolder.cbx_selected = (CheckBox) convertView.findViewById(R.id.cbx_selected);
			viewHolder.iv_userIcon.setVisibility(View.VISIBLE);
			if (isSelectedMode) {
				viewHolder.cbx_selected.setVisibility(View.VISIBLE);
				// The row checkbox ignores direct taps, so every toggle goes through the row click
				// and updateSelectedPeopleInfo.
				viewHolder.cbx_selected.setClickable(false);
			}
		}

		private void fillDataToView(int position) {
			WJBUser userInfo = contectPeopleList.get(position);
			viewHolder.tv_userName.setText(userInfo.getWorkNick());
			// The default avatar shows both while the image loads and if loading fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.iv_userIcon, R.mipmap.default_avatar, R.mipmap.default_avatar);
			AppGlobal.getInstance().getmImageLoader().get(userInfo.getUserIcon(), listener);
			// The checked state is reset on each bind, because recycled rows keep their previous
			// state. It is checked only when some selected user has the same userId.
			if (isSelectedMode) {
				if (selectedPeploeList.size() == 0) {
					viewHolder.cbx_selected.setChecked(false);
				}
				for (WJBUser userSelect : selectedPeploeList) {
					if (userInfo.getUserId().equals(userSelect.getUserId())) {
						viewHolder.cbx_selected.setChecked(true);
						break;
					} else {
						viewHolder.cbx_selected.setChecked(false);
					}
				}
			}
		}
	}

	/**
	 * Feeds the strip with one avatar per selected user, in the order they were added.
	 */
	private class HorizontalListViewAdapter extends BaseAdapter {

		ViewHolder viewHolder;
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);

		private class ViewHolder {
			private CVCirclePictureView iv_userIcon;
			private CheckBox cbx_selectPeople;
		}

		@Override
		public int getCount() {
			return selectedPeploeList.size();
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_select_contact_layout, null);
				initItemView(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			fillDataToView(position);
			return convertView;
		}

		private void initItemView(View convertView) {
			viewHolder.iv_userIcon = (CVCirclePictureView) convertView.findViewById(R.id.iv_userSelectedIcon);
		}

		private void fillDataToView(int position) {
			// Reads by position from the live selection list, so the strip must be refreshed after
			// every change to that list.
			WJBUser userInfo = selectedPeploeList.get(position);
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.iv_userIcon, R.mipmap.default_avatar, R.mipmap.default_avatar);
			AppGlobal.getInstance().getmImageLoader().get(userInfo.getUserIcon(), listener);
		}
	}

	/**
	 * Assigned in initView in selection mode only, and in initListener in every mode.
	 */
	private HorizontalListViewAdapter selectedPeopleAdapter;
	private ListViewAdapter listAdapter;

	/**
	 * Handles three row behaviors: multi-pick toggles the row, single-pick returns the user at
	 * once, and browse mode opens the user's profile.
	 */
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (isSelectedMode && !isRadio) {
				CheckBox cbx_selected = (CheckBox) view.findViewById(R.id.cbx_selected);
				// The checkbox is flipped first so that its new state tells
				// updateSelectedPeopleInfo whether to add or remove the user.
				cbx_selected.setChecked(!cbx_selected.isChecked());
				updateSelectedPeopleInfo(contectPeopleList.get(position), cbx_selected.isChecked());
			} else {
				if (isSelectedMode && isRadio) {
					Intent intent = new Intent();
					// The tapped user is added to the shared list and returned immediately as a
					// one-user pick.
					selectedPeploeList.add(contectPeopleList.get(position));
					intent.putExtra("allUsers", (Serializable) selectedPeploeList);
					setResult(RESULTCODE_CONACT_PEOPLE_ACTIVITY, intent);
					ContactPeopleActivityBackUp.super.finish();
				} else {
					Intent intent = new Intent(mContext, PersonalProfileActivity.class);
					// Long.valueOf throws NumberFormatException if the user id string is not
					// numeric.
					intent.putExtra("targetUserId", Long.valueOf(contectPeopleList.get(position).getUserId()));
					startActivity(intent);
				}
			}
		}
	}
}
