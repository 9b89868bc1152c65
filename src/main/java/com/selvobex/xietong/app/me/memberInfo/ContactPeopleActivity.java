/*
 * Hosts the contact picker and browser: it loads local users and departments, asks the server to
 * refresh them, and swaps five fragments inside one container while keeping a stack of fragment
 * codes for back navigation. Clicking a department in MemberStructureFragment calls
 * toggleRightLayout, which slides in a right-hand drawer listing that department's users. In
 * multi-select mode, checks in the drawer, select-all and department picks all feed
 * selectedPeploeList, which drives the chip strip and the confirm button count. Confirming, or one
 * tap in radio mode, returns the picks through setResult with code 26, and finish resets
 * MemberStructureFragment's static selection fields.
 */
package com.selvobex.xietong.app.me.memberInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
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
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.me.memberInfo.model.SelectListItem;
import com.selvobex.xietong.app.model.MembersRequestParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.WJBDeptSQLManager;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.workcircle.ui.StartChattingFromContact;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

/**
 * Fragments call back into switchFragment through ContactFragmentSwitchListener;
 * getSelectedPeploeList and updateSelectedPeopleInfo are the shared selection entry points they
 * use.
 */
public class ContactPeopleActivity extends BaseToolBarActivity implements ContactPeopleFragment.ContactFragmentSwitchListener{
	
	public static final String INTENT_IS_SELECTED_MODE = "isSelectedMode";
	public static final String INTENT_IS_RADIO = "isRadio";
	public static final String INTENT_IS_SELECT_DEPT = "isSelectDept";
	public static final String INTENT_IS_START_CHAT = "isStartChat";
	public static final String INTENT_ACTION_BAR_TITLE = "actionBarTitle";
	public static final String INTENT_PREVIOUS_TITLE = "previousTitle";

	/**
	 * Result code passed to setResult on every confirm path, both single and multiple.
	 */
	public static final int RESULTCODE_CONACT_PEOPLE_ACTIVITY = 26;
	
	private EditText et_search;
	private TextView tv_cancelSearch;
	//搜索框
	private RelativeLayout layout_searchDynamic,layout_searchStatic,layout_selectAll;
	//侧滑的布局
	private RelativeLayout layout_rightDrawer, layout_selectedInfo;
	private ListView lv_memberPeopleDrawer;

	private TextView tv_headerCloseDrawer, tv_isSelectAll, tv_headerDescName;
	private CheckBox cbx_selectedAll;
	private HorizontalListView hlv_selectedContactIcons;
	private Button btn_enterContact;

	/**
	 * Read once from the intent in initData; a missing intent leaves all four false, which is
	 * plain browse mode with no checkboxes.
	 */
	private boolean isSelectedMode, isRadio, isSelectDept, isStartChat;
	private boolean isDrawerOpen = false;
	private InputMethodManager imm;

	/**
	 * Touch-down (1) and touch-up (2) coordinates kept between events so dispatchTouchEvent can
	 * measure a swipe.
	 */
	float x_tmp1, y_tmp1, x_tmp2, y_tmp2;

	/**
	 * Users of the department currently shown in the drawer; it is replaced with a new list on
	 * each department click, so the drawer adapter always reads this field.
	 */
	private List<User> contectPeopleList;
	/**
	 * Mixed selection of users (item type 0) and departments (item type 1); department items are
	 * kept at the front by updateSelectedPeopleInfo.
	 */
	private List<SelectListItem> selectedPeploeList;

	private ListViewAdapter listAdapter;
	private HorizontalListViewAdapter selectedPeopleAdapter;
	private Animation animationOpen, animationClose;
	/**
	 * Marker view of the department whose drawer was last opened; it is hidden when the drawer
	 * closes.
	 */
	private View lastSelectedFlagView = null;
	private Department currentDept;
	
	/**
	 * Codes double as indexes into fragments; index 0 holds null and means "no previous fragment"
	 * on the first switch.
	 */
	public static final int MEMBER_STRUCTURE_FRAGMENT = 2;
	public static final int CONTACT_PEOPLE_FRAGMENT = 1;
	public static final int MINE_DEPARMENT_FRAGMENT = 3;
	public static final int SEARCH_CONTECT_FRAGMENT = 4;
	public static final int MINE_TRIBE_FRAGMENT = 5;

	private FragmentManager mFragmentsManager;
	private Fragment[] fragments;
	private Fragment memberStructureFragment, contactPeopleFragment, mineDeparmentFragment, searchContectFragment, mineTribeFragment;
	private FragmentTransaction mTransaction;
	/**
	 * Each successful switchFragment pushes the new code; back and close-search pop two codes and
	 * switch again, which pushes the target back on.
	 */
	private Stack<Integer> fragmentStack = new Stack<>();
	/**
	 * Guards switchFragment so a repeat request for the visible fragment does nothing and pushes
	 * nothing.
	 */
	private int lastSwitchFragmentCode = 0;
	private String actionBarTitle, previousTitle;
	/**
	 * Skipping super saves neither view nor fragment state, so a recreated activity rebuilds
	 * everything from onCreate with an empty selection.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//不保存状态
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_people);
		setSwipeBackEnable(false);
		initData();
		initView();
		initFragment();
		initListener();
		// With cached users the first fragment shows at once and the refresh runs quietly; with
		// none, the screen waits behind a progress dialog and the request callback shows the
		// fragment.
		boolean isNeedSwitchFragment = false;
		List<User> userList = WJBUserSQLManager.getInstance().getAllUserInCompany();
		LogD.output("WJBUserSQLManager.getInstance().getAllUserInCompany() ＝ "+userList);
		if(null != userList && userList.size()>0){
			switchFragmentToShow();
		}else{
			showProgressDialog("正在刷新联系人");
			isNeedSwitchFragment = true;
		}
		updateContactPeople(isNeedSwitchFragment);
	}
	
	/**
	 * Department-selection mode opens on the organisation tree with the flag passed down in a
	 * bundle; every other mode opens on the contact list. Old code 0 means there is nothing to
	 * hide and no slide animation.
	 */
	private void switchFragmentToShow(){
		if (isSelectDept) {
			Bundle bundle = new Bundle();
			bundle.putBoolean(INTENT_IS_SELECT_DEPT, true);
			switchFragment(0, MEMBER_STRUCTURE_FRAGMENT, bundle);
		} else {
			switchFragment(0, CONTACT_PEOPLE_FRAGMENT,null);
		}
		
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Animations are reloaded on every start, so toggleRightLayout always has a loaded
		// animation once the activity is visible.
		long startTime = System.currentTimeMillis();
		initAnimation();
		LogD.output("Time initAnimation = "+(System.currentTimeMillis()-startTime));
		
	}
	
	/**
	 * Must run before initView and initFragment, which read the mode flags and titles set here.
	 */
	private void initData(){
		mContext = this;
		contectPeopleList = new ArrayList<User>();
		selectedPeploeList = new ArrayList<SelectListItem>();
		Intent intent = getIntent();
		if (intent != null) {
			isSelectedMode = intent.getBooleanExtra(INTENT_IS_SELECTED_MODE, false);
			isRadio = intent.getBooleanExtra(INTENT_IS_RADIO, false);
			isSelectDept = intent.getBooleanExtra(INTENT_IS_SELECT_DEPT,
					false);
			isStartChat = intent.getBooleanExtra(INTENT_IS_START_CHAT, false);
			/** 选择部门时强制为多选模式 */
			if (isSelectDept) {
				// Picking departments always allows several picks, so radio is switched off
				// whatever the caller asked for.
				isSelectedMode = true;
				isRadio = false;
			}
			actionBarTitle = intent.getStringExtra(INTENT_ACTION_BAR_TITLE);
			previousTitle = intent.getStringExtra(INTENT_PREVIOUS_TITLE);
		}
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mFragmentsManager = getSupportFragmentManager();
		
	}
	
	private void initView(){
		setActionBarTitle(actionBarTitle,previousTitle);
		
		//搜索框
		layout_searchDynamic = (RelativeLayout) findViewById(R.id.layout_searchDynamic);
		layout_searchStatic = (RelativeLayout) findViewById(R.id.layout_searchStatic);
		tv_cancelSearch = (TextView) findViewById(R.id.tv_cancelSearch);
		et_search = (EditText) findViewById(R.id.et_search);
		
		//侧滑的布局
		layout_rightDrawer = (RelativeLayout) findViewById(R.id.layout_rightDrawer);
		lv_memberPeopleDrawer = (ListView) findViewById(R.id.lv_memberPeopleDrawer);
		tv_headerCloseDrawer = (TextView) findViewById(R.id.tv_headerCloseDrawer);
		layout_selectAll = (RelativeLayout) findViewById(R.id.layout_selectAll);
		cbx_selectedAll = (CheckBox) findViewById(R.id.cbx_selectedAll);
		tv_isSelectAll = (TextView) findViewById(R.id.tv_isSelectAll);
		tv_headerDescName = (TextView) findViewById(R.id.tv_headerDescName);
		btn_enterContact = (Button) findViewById(R.id.btn_enterContact);
		// Multi-select shows the select-all row and the selected-items strip; radio hides
		// select-all; browse mode changes neither. selectedPeopleAdapter exists only in the
		// multi-select branch.
		if (isSelectedMode && !isRadio) {
			layout_selectedInfo = (RelativeLayout) findViewById(R.id.layout_selectedInfo);
			hlv_selectedContactIcons = (HorizontalListView) findViewById(R.id.hlv_selectedContactIcons);
			layout_selectAll.setVisibility(View.VISIBLE);
			layout_selectedInfo.setVisibility(View.VISIBLE);

			selectedPeopleAdapter = new HorizontalListViewAdapter();
			hlv_selectedContactIcons.setAdapter(selectedPeopleAdapter);
		} else if (isSelectedMode && isRadio) {
			layout_selectAll.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Each fragment's code equals its array index, for example fragments[4] is the search
	 * fragment. Codes 2 and 3 are two separate MemberStructureFragment instances.
	 */
	private void initFragment(){
		contactPeopleFragment = new ContactPeopleFragment(isSelectedMode,
				isRadio, isStartChat);
		memberStructureFragment = new MemberStructureFragment(isSelectedMode);
		mineDeparmentFragment = new MemberStructureFragment(isSelectedMode);
		searchContectFragment = new SearchContectFragment(isSelectedMode,
				isRadio, isStartChat);
		mineTribeFragment = new MineTribeFragment();
		fragments = new Fragment[]{
							null,
							contactPeopleFragment,
							memberStructureFragment,
							mineDeparmentFragment,
							searchContectFragment,
							mineTribeFragment
		};
	}
	
	public List<SelectListItem> getSelectedPeploeList() {
		return selectedPeploeList;
	}

	/**
	 * Opening keeps its end frame through fillAfter; closing also keeps its end frame and then
	 * hides and disables the drawer so the invisible views stop taking touches.
	 */
	private void initAnimation() {
		animationOpen = AnimationUtils.loadAnimation(ContactPeopleActivity.this, R.anim.push_left_in);
		animationOpen.setFillAfter(true);
		animationClose = AnimationUtils.loadAnimation(ContactPeopleActivity.this, R.anim.push_right_out);
		animationClose.setFillAfter(true);
		animationClose.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The handler is bound to the thread that runs the callback, and the runnable runs
				// on the next pass of its loop rather than inside the animation callback.
				new Handler().postDelayed(new Runnable() {
					@Override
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

	/**
	 * One listener serves the five clickable views registered in initListener and dispatches on
	 * view id.
	 */
	private class ActivityOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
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
				toggleRightLayout(false, null, null);
				break;
			case R.id.layout_selectAll:
				// The new state is the opposite of the current box, applied to the drawer's users
				// and then mirrored onto the department row last picked in the organisation tree.
				boolean isCbChecked = !cbx_selectedAll.isChecked();
				selectAllContactPeople(isCbChecked);
				((MemberStructureFragment)fragments[MEMBER_STRUCTURE_FRAGMENT]).selectedDept(MemberStructureFragment.LAST_SELECT_VIEW_POSITION,cbx_selectedAll.isChecked());
				break;
			}
		}

	}
	
	private void initListener(){
		listAdapter = new ListViewAdapter();
		lv_memberPeopleDrawer.setAdapter(listAdapter);
		lv_memberPeopleDrawer.setOnItemClickListener(new DrawerItemClickListener());
		// 事件
		ActivityOnClickListener activityOnClickListener = new ActivityOnClickListener();
		tv_headerCloseDrawer.setOnClickListener(activityOnClickListener);
		layout_selectAll.setOnClickListener(activityOnClickListener);
		layout_searchStatic.setOnClickListener(activityOnClickListener);
		tv_cancelSearch.setOnClickListener(activityOnClickListener);
		btn_enterContact.setOnClickListener(activityOnClickListener);
		// Every edit, including the clear in onCloseSearch and text set by searchSomething, is
		// forwarded to the search fragment as a plain string.
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
							  int count) {
				SearchContectFragment fragment =(SearchContectFragment)fragments[SEARCH_CONTECT_FRAGMENT];
				fragment.setSearchedText(""+s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
						  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * The callback only uses isNeedSwitchFragment: when cached users were already shown it returns
	 * early on both success and failure, otherwise it closes the dialog and shows the first
	 * fragment either way.
	 */
	private void updateContactPeople(final boolean isNeedSwitchFragment){
		/** 从服务器刷新全部联系人和部门 */
		long tempRequestUniqueID = Calendar.getInstance().getTimeInMillis();
		MembersRequestParam requestParam = new MembersRequestParam();
		requestParam.setUserId(WJBDataManager.getLoginResponseInfo().getId());
		requestParam.setCompanyId(WJBDataManager.getLoginResponseInfo().getCompanyId());
		requestParam.setM("findAllUserAndDept");
		IRequestResultListener requestResultListener = new IRequestResultListener() {
			@Override
			public void requestSuccess(long requestUniqueID) {
				if(!isNeedSwitchFragment){return;}
				hideProgressDialog();
				switchFragmentToShow();
			}
			@Override
			public void requestFaield(long requestUniqueID, String errCode,
					String errMsg) {
				LogD.output("获取联系人失败");
				if(!isNeedSwitchFragment){return;}
				hideProgressDialog();
				switchFragmentToShow();
			}
		};
		WJBControl.getAllMember(tempRequestUniqueID, requestParam, requestResultListener);
	}
	

	// 侧滑下出现选中用户列表，记住当前选中哪一个单位
	public void toggleRightLayout(boolean isDeptSelected, Department dept,
			View selectedFlagView) {
		// Closing happens only when the drawer is open and no department is given; opening needs
		// the drawer closed and a department. A call with no department while closed only
		// overwrites lastSelectedFlagView.
		if (isDrawerOpen() && dept == null) {
			if(lastSelectedFlagView != null){
				lastSelectedFlagView.setVisibility(View.GONE);
			}
			// Callers pass null when closing, so the marker reference is dropped after its view is
			// hidden.
			lastSelectedFlagView = selectedFlagView;
			MemberStructureFragment.LAST_SELECT_VIEW = null;
			MemberStructureFragment.LAST_SELECT_VIEW_POSITION = -1;
			isDrawerOpen = false;
			layout_rightDrawer.startAnimation(animationClose);
		} else {
			// Views are re-enabled here because the close animation's end handler disabled them.
			if (!isDrawerOpen() && dept != null) {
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
			// When the drawer is already open, a new department click skips the animation and only
			// reloads the list below.
			lastSelectedFlagView = selectedFlagView;
			if (dept != null) {
				List<User> userList = WJBDeptSQLManager.getUserFromDept(String
						.valueOf(dept.getId()));
				tv_headerDescName.setText(dept.getOrgName() + "("
						+ dept.getNemberOfPeople() + ")");
				if (!contectPeopleList.contains(userList)) {
	  				currentDept = dept;
					contectPeopleList = null;
					contectPeopleList = userList;
					listAdapter.notifyDataSetChanged();
					LogD.output(" isDeptSelected = " + isDeptSelected);
					// A department just ticked in the tree selects all its users; otherwise the
					// select-all box is recomputed from what is already selected.
					if(isDeptSelected){
						selectAllContactPeople(isDeptSelected);
					}else {
						compareIsSelectedAll();
					}
					// Pushes the drawer's select-all state back to the department row at
					// LAST_SELECT_VIEW_POSITION so the tree's checkbox agrees with the drawer.
					if(isSelectedMode && !isRadio){
						((MemberStructureFragment)fragments[MEMBER_STRUCTURE_FRAGMENT]).selectedDeptNoAffect(MemberStructureFragment.LAST_SELECT_VIEW_POSITION,cbx_selectedAll.isChecked());
					}
				}
			}
		}
	}
	public boolean isDrawerOpen(){
		return isDrawerOpen;
	}
	
	/***
	 * 当侧滑菜单打开后滑动向右边脱出侧滑菜单
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A release more than 20 px right of the press, with under 100 px vertical drift, closes
		// the drawer. For example, down at (50, 300) and up at (90, 340) gives dx 40 and dy 40, so
		// it closes. The event is always passed on to super.
		LogD.output("onTouchEvent ");
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x_tmp1 = x;
			y_tmp1 = y;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			x_tmp2 = x;
			y_tmp2 = y;
			LogD.output("滑动参值 x1=" + x_tmp1 + "; x2=" + x_tmp2
					+ ";Math.abs(y_tmp2-y_tmp1) = " + Math.abs(y_tmp2 - y_tmp1));
			// A press at exactly x 0 or y 0 is treated as no recorded press and never counts as a
			// swipe.
			if (x_tmp1 != 0 && y_tmp1 != 0 && (x_tmp2 - x_tmp1) > 20
					&& (Math.abs(y_tmp2 - y_tmp1) < 100)) {
				toggleRightLayout(false, null, null);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void switchFragment(int oldFragmentCode,	int newFragmentCode,Bundle bundle){
		// Title rule: codes 1 and 4 use the caller's title, code 5 uses the group-list title, and
		// codes 2 and 3 use the company name with the caller's title as the previous title.
		if(lastSwitchFragmentCode != newFragmentCode){	
			Fragment oldFragment = fragments[oldFragmentCode];
			Fragment newFragment = fragments[newFragmentCode];
			if( newFragmentCode == CONTACT_PEOPLE_FRAGMENT || newFragmentCode ==  SEARCH_CONTECT_FRAGMENT){
				setActionBarTitle(actionBarTitle,previousTitle);
			}else if(newFragmentCode ==  MINE_TRIBE_FRAGMENT ){
				setActionBarTitle("群列表",previousTitle);
			}else{
				setActionBarTitle(LoginResponse.instance().getCompanyName(),actionBarTitle);
			}
			LogD.output("~~ push fragment = " + newFragmentCode);
			// Pushed before the transaction is committed; backPreviousActivity depends on the
			// stack top being the visible fragment.
			fragmentStack.push(newFragmentCode);

			mTransaction = mFragmentsManager.beginTransaction();
			// Outside search, moving to a higher code slides left and a lower code slides right,
			// for example 1 to 2 slides left and 2 to 1 slides right; the first switch from 0 has
			// no animation, and any switch into or out of search fades.
			if(oldFragmentCode != SEARCH_CONTECT_FRAGMENT && newFragmentCode != SEARCH_CONTECT_FRAGMENT){
				if(newFragmentCode > oldFragmentCode && oldFragmentCode != 0){
					mTransaction.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out);
				}else{
					if(oldFragmentCode != 0)
					mTransaction.setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out);
				}
			}else{
				mTransaction.setCustomAnimations(R.anim.faster_alpha_in,R.anim.faster_alpha_out);
			}
			// The previous fragment is hidden, not removed, so its views and scroll position
			// survive until it is shown again.
			if (oldFragment != null) {
				mTransaction.hide(oldFragment);
			}
			// The code string is used as the fragment tag when it is first added.
			if (!newFragment.isAdded()) {
				mTransaction.add(R.id.layout_contact_people, newFragment, ""+newFragmentCode);
			} else {
				mTransaction.show(newFragment);
			}
			// The department tree under code 3 also receives the bundle directly, since its
			// arguments alone would not refresh an already-built view.
			if (bundle != null && newFragmentCode==MINE_DEPARMENT_FRAGMENT) {
				MemberStructureFragment memberStructureFragment2 = (MemberStructureFragment) newFragment;
				memberStructureFragment2.setUIArguments(bundle);
			}
			// Fragment.setArguments can throw once the fragment is active, so failure is only
			// printed and the switch goes on.
			if(bundle != null){
				try {
					newFragment.setArguments(bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			lastSwitchFragmentCode = newFragmentCode;
			// Allowing state loss matches onSaveInstanceState, which saves nothing anyway.
			mTransaction.commitAllowingStateLoss();				
		}		
	}



	/**
	 * Works on the current department only: selecting adds its users not yet chosen, and clearing
	 * removes them while other departments' picks stay. Only row views currently laid out are
	 * ticked here; rows scrolled in later get their state from ListViewAdapter.fillDataToView.
	 */
	public void selectAllContactPeople(boolean isSelectAll) {
		if (isSelectAll) {
			List<User> userListTemp = new ArrayList<User>();
			int i;
			// Collects the users already chosen so that a second select-all on the same department
			// adds no duplicates.
			for(i = 0; i<selectedPeploeList.size();i++){
				if(selectedPeploeList.get(i).getItemType() == 0){
					userListTemp.add(selectedPeploeList.get(i).getUser());
				}
			}
			User userTemp;
			SelectListItem item;
			for(Object object:contectPeopleList){
				userTemp = (User)object;
				if(!userListTemp.contains(userTemp)){
					item = new SelectListItem();
					item.setUser(userTemp);
					selectedPeploeList.add(item);
				}
			}
			CheckBox cbx_select;
			for (i = 0; i < lv_memberPeopleDrawer.getChildCount(); i++) {
				cbx_select = (CheckBox) lv_memberPeopleDrawer.getChildAt(i).findViewById(R.id.cbx_selected);
				cbx_select.setChecked(true);
			}
			cbx_selectedAll.setChecked(true);
			tv_isSelectAll.setText("取消全选");
		} else {
			// 首先去除
			for (int i = 0; i < contectPeopleList.size(); i++) {
				// For each department user, the first matching user item is removed and the inner
				// loop stops, so indexes are never reused after a removal.
				for (int j = 0; j < selectedPeploeList.size(); j++) {
					if (selectedPeploeList.get(j).getItemType() == 0 && selectedPeploeList.get(j).getUser()
							.equals(contectPeopleList.get(i))) {
						selectedPeploeList.remove(j);
						break;
					}
				}
			}
			CheckBox cbx_select ;
			for (int i = 0; i < lv_memberPeopleDrawer.getChildCount(); i++) {
				cbx_select = (CheckBox) lv_memberPeopleDrawer.getChildAt(i).findViewById(R.id.cbx_selected);
				cbx_select.setChecked(false);
			}
			cbx_selectedAll.setChecked(false);
			tv_isSelectAll.setText("全选");
		}
		LogD.output("哈哈，来比对一下;selectedPeploeList:"+selectedPeploeList.size()+";contectPeopleList:"+contectPeopleList.size());
		LogD.output("哈哈，已经全选了嘛？" + selectedPeploeList);
		// The confirm button shows the total count across all departments, for example 3 users
		// plus 1 department gives 4.
		btn_enterContact.setText("确定(" + selectedPeploeList.size() + ")");
		selectedPeopleAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when nothing is selected, leaving the screen open.
	 */
	private void returnSelectedUser() {
		if (selectedPeploeList != null && selectedPeploeList.size() > 0) {
			if(isSelectDept){
				Intent intent = new Intent();
				StringBuilder id = new StringBuilder();
				StringBuilder name = new StringBuilder();
				for(SelectListItem item : selectedPeploeList ){
					if(item.getItemType()== 0){
						User user = item.getUser();
						// Department mode encodes each pick with a type prefix; a user with id 5
						// named A and a department with id 3 named B give "A、B、_wjb_U5,O3,",
						// trailing separators included.
						id.append("U").append(user.getId()).append(",");
						name.append(user.getWorkNick()).append("、");
						WJBControl.addFrequentContacts(user.getId());
					}else{
						Department dept = item.getDept();
						id.append("O").append(dept.getId()).append(",");
						name.append(dept.getOrgName()).append("、");
					}
				}
				intent.putExtra("lookDes", name + "_wjb_" +id);
				setResult(RESULTCODE_CONACT_PEOPLE_ACTIVITY, intent);
				finish();
			}else{
				Intent intent = new Intent();
			
				// Non-department mode returns the users as a serializable list under "allUsers"
				// and records each of them as a frequent contact.
				List<User> userListTemp = new ArrayList<User>();
				for (int i = 0; i < selectedPeploeList.size(); i++) {
					userListTemp.add(selectedPeploeList.get(i).getUser());
				}
				addFrequentContact(userListTemp);
				intent.putExtra("allUsers", (Serializable) userListTemp);
				setResult(RESULTCODE_CONACT_PEOPLE_ACTIVITY, intent);
				// When the caller's previous title is the work-circle title, a chat is started
				// with the chosen users instead of finishing here.
				if("工作圈".equals(previousTitle)){
					StartChattingFromContact startChattingFromContact = new StartChattingFromContact(this);
					startChattingFromContact.startChatting(userListTemp); 
				}else{
					finish();
				}
			}
			
			
		}
	}

	/**
	 * Adapter for the selected-items strip; the row layout depends on item type, 0 for a user
	 * avatar and 1 for a department name.
	 */
	private class HorizontalListViewAdapter extends BaseAdapter {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		private ViewHolderUser viewHolderUser;
		private ViewHolderDept viewHolderDept;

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
			// The returned type must be 0 or 1 to fit within getViewTypeCount of 2.
			return selectedPeploeList.get(position).getItemType();
		}

		/**
		 * The holder is kept in an adapter field, so fillDataToView works only right after getView
		 * has set the holder for the same position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				switch(getItemViewType(position)){
					case 0:
						viewHolderUser = new ViewHolderUser();
						convertView = layoutInflater.inflate(R.layout.item_select_contact_layout, null);
						viewHolderUser.iv_userIcon = (CVCirclePictureView) convertView.findViewById(R.id.iv_userSelectedIcon);
						convertView.setTag(viewHolderUser);
						break;
					case 1:
						viewHolderDept = new ViewHolderDept();
						convertView = layoutInflater.inflate(R.layout.item_select_department_layout, null);
						viewHolderDept.tv_deptName = (TextView) convertView.findViewById(R.id.tv_deptName);
						convertView.setTag(viewHolderDept);
						LogD.output("position = "+position +":convertView = "+convertView);
						break;
				}
			}else{
				switch(getItemViewType(position)){
					case 0:
						// A recycled view whose tag is the other holder type fails the cast and is
						// replaced by a freshly inflated view of the right type.
						try {
							viewHolderUser = (ViewHolderUser) convertView.getTag();
						} catch (ClassCastException e) {
							viewHolderUser = new ViewHolderUser();
							convertView = layoutInflater.inflate(R.layout.item_select_contact_layout, null);
							viewHolderUser.iv_userIcon = (CVCirclePictureView) convertView.findViewById(R.id.iv_userSelectedIcon);
							convertView.setTag(viewHolderUser);
						}
						break;
					case 1:
						try {
							viewHolderDept = (ViewHolderDept) convertView.getTag();
						} catch (ClassCastException e) {
							viewHolderDept = new ViewHolderDept();
							convertView = layoutInflater.inflate(R.layout.item_select_department_layout, null);
							viewHolderDept.tv_deptName = (TextView) convertView.findViewById(R.id.tv_deptName);
							convertView.setTag(viewHolderDept);
						}
						break;
				}
			}
			fillDataToView(position);
			return convertView;
		}

		/**
		 * Departments are shown by name with a trailing list separator; users are shown by avatar
		 * only.
		 */
		private void fillDataToView(int position) {
			switch(getItemViewType(position)){
			case 0:
				User userInfo = selectedPeploeList.get(position).getUser();
                ImageLoaderHelper.displayImageAvatar(userInfo.getUserIcon(),viewHolderUser.iv_userIcon);
				break;
			case 1:
				Department dept = selectedPeploeList.get(position).getDept();
				viewHolderDept.tv_deptName.setText(dept.getOrgName()+"、");
				break;
			}
		}

		private class ViewHolderUser {
			private CVCirclePictureView iv_userIcon;
		}
		private class ViewHolderDept {
			private TextView tv_deptName;
		}

	}

	/**
	 * Adapter for the drawer list; it reads contectPeopleList on every call, so replacing that
	 * field and notifying is enough to show a new department.
	 */
	private class ListViewAdapter extends BaseAdapter {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		ViewHolder viewHolder;
		@Override
		public int getCount() {
			return contectPeopleList.size();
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
			// Same holder-field pattern as the strip adapter: getView sets viewHolder, then
			// fillDataToView uses it.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_member_structure_list, null);
				initItemView(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			fillDataToView(position);
			return convertView;
		}

		private void initItemView(View convertView){
			viewHolder.iv_userIcon = (CVCirclePictureView) convertView.findViewById(R.id.iv_userIcon);
			viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_titleName);
			viewHolder.cbx_selected = (CheckBox) convertView.findViewById(R.id.cbx_selected);
			viewHolder.iv_userIcon.setVisibility(View.VISIBLE);
			// In selection mode the checkbox is display-only; taps are handled by
			// DrawerItemClickListener on the whole row.
			if (isSelectedMode) {
				viewHolder.cbx_selected.setVisibility(View.VISIBLE);
				viewHolder.cbx_selected.setClickable(false);
			}
		}
		private void fillDataToView(int position) {
			User userInfo = contectPeopleList.get(position);
			viewHolder.tv_userName.setText(userInfo.getWorkNick());
            ImageLoaderHelper.displayImageAvatar(userInfo.getUserIcon(),viewHolder.iv_userIcon);
			if(isSelectedMode){
				// With nothing selected the recycled checkbox is cleared explicitly, because the
				// loop below would not run.
				if(selectedPeploeList.size() == 0){
					viewHolder.cbx_selected.setChecked(false);
				}
				// User items are compared by id string; a match ticks the box and stops, while
				// each earlier user item that doesn't match clears it.
				for (SelectListItem item : selectedPeploeList) {
					if(item.getItemType()== 0){
						if (TextUtils.equals(userInfo.getId(), item.getUser().getId())) {
							viewHolder.cbx_selected.setChecked(true);
							break;
						}else {
							viewHolder.cbx_selected.setChecked(false);
						}
					}
				}
			}
		}

		private class ViewHolder {
			private CVCirclePictureView iv_userIcon;
			private TextView tv_userName;
			private CheckBox cbx_selected;
		}

	}

	/**
	 * Row taps behave by mode: multi-select toggles the user, radio returns that one user at once,
	 * and browse opens the user's profile.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			if (isSelectedMode && !isRadio) {
				CheckBox cbx_selected = (CheckBox) view
						.findViewById(R.id.cbx_selected);
				// 获得改变数据
				cbx_selected.setChecked(!cbx_selected.isChecked());
				// A new item wrapping the tapped user; removal in updateSelectedPeopleInfo relies
				// on SelectListItem equality to find the earlier one.
				SelectListItem item = new SelectListItem();
				item.setUser(contectPeopleList.get(position));
				updateSelectedPeopleInfo(item, cbx_selected.isChecked());
				((MemberStructureFragment)fragments[MEMBER_STRUCTURE_FRAGMENT]).selectedDeptNoAffect(MemberStructureFragment.LAST_SELECT_VIEW_POSITION,cbx_selectedAll.isChecked());
			} else if (isSelectedMode && isRadio) {
				// Radio mode skips the confirm button: the single user goes out under "allUsers"
				// just as a multi-select confirm would send it.
				Intent intent = new Intent();
				List<User> tempList = new ArrayList<User>();
				tempList.add(contectPeopleList.get(position));
				intent.putExtra("allUsers",(Serializable)tempList);
				addFrequentContact(tempList);
				setResult(ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY, intent);
				// Going through the override below clears the
				// MemberStructureFragment statics.
				finish();
			} else {
				String userID = null;
				// The user id is stored as a string and parsed as a long for the profile screen.
				userID = contectPeopleList.get(position).getId();
				ActivityActionHelper.startPersonalProfileActivity(mContext,Long.valueOf(userID));
				WJBControl.addFrequentContacts(userID);
			}

		}

	}

	/**
	 * Setting the text fires the TextWatcher, which runs the search, and the cursor is moved to
	 * the end of the text.
	 */
	public void searchSomething(String string) {
		et_search.setText(string);
		et_search.setSelection(string.length());
	}

	/**
	 * The MemberStructureFragment selection fields are static, so they are reset here so the next
	 * picker does not start with a stale row.
	 */
	@Override
	public void finish() {
		MemberStructureFragment.LAST_SELECT_VIEW_POSITION = -1;
		MemberStructureFragment.LAST_SELECT_VIEW = null;
		super.finish();
	}

	/**
	 * Each user is sent to WJBControl one call at a time; an empty list sends nothing.
	 */
	public void addFrequentContact(List<User> userListTemp) {
		// 添加为常用联系人
		for (User user : userListTemp) {
			WJBControl.addFrequentContacts(user.getId());
		}
	}

	@Override
	protected void backPreviousActivity() {
		// With one code or none on the stack there is no earlier fragment, so back leaves the
		// activity.
		if(!fragmentStack.empty()&& fragmentStack.size()!= 1){
			// Backing out of search goes through onCloseSearch so the action bar and the keyboard
			// are restored too.
			if(fragmentStack.peek() == SEARCH_CONTECT_FRAGMENT){
				onCloseSearch();
			}else{
				toggleRightLayout(false, null, null);// 隐藏右侧栏
				LogD.output("~~ fragmentStack.size() = " + fragmentStack.size());
				// Pops the current code and the one beneath, then switches between them, which
				// pushes the target back. For example [1, 2] becomes [1] with fragment 1 shown.
				switchFragment(fragmentStack.pop(),fragmentStack.pop(),null);
			}
		}else{
			finish();
		}

	}

	/**
	 * An empty department counts as all selected, because containsAll of an empty list is true.
	 */
	private void compareIsSelectedAll() {
		if (isSelectedMode && !isRadio) {
			List<User> userTempList = new ArrayList<User>();
			for (int i = 0; i < selectedPeploeList.size(); i++) {
				if(selectedPeploeList.get(i).getItemType() == 0){
					userTempList.add(selectedPeploeList.get(i).getUser());
				}
			}
			boolean isSelectAll = userTempList.containsAll(contectPeopleList);
			cbx_selectedAll.setChecked(isSelectAll);
			tv_isSelectAll.setText(isSelectAll ? "取消全选" : "全选");
		}
	}
	
	/**
	 * Shared by drawer taps and the fragments; after any change it recomputes select-all, the
	 * confirm count and, in multi-select mode, the strip.
	 */
	public void updateSelectedPeopleInfo(SelectListItem selectListItem,
			boolean isSelected) {
		if(isSelected) {
			// Department items are ignored if already present and otherwise inserted at index 0;
			// user items are appended with no duplicate check.
			if(selectListItem.getItemType()==1){
				for(int i = 0;i<selectedPeploeList.size();i++){
					SelectListItem selectItemTemp = selectedPeploeList.get(i);
					if(selectItemTemp.equals(selectListItem)){
						return;
					}
				}
				selectedPeploeList.add(0, selectListItem);
			}else{
				selectedPeploeList.add(selectListItem);
			}
		} else{
			// Stopping right after remove keeps the for-each loop from going on over a list it has
			// just changed, which would throw ConcurrentModificationException.
			if(null != selectedPeploeList){
				for(SelectListItem selectItemTemp:selectedPeploeList){
					if(selectItemTemp.equals(selectListItem)){
						selectedPeploeList.remove(selectListItem);	
						break;
					}
				}
			}
		}
		compareIsSelectedAll();
		btn_enterContact.setText("确定(" + selectedPeploeList.size() + ")");
		if (null !=selectedPeopleAdapter) selectedPeopleAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Runs only while the action bar is visible, so a second tap during search does nothing. The
	 * search fragment is shown first and the input appears 200 ms later.
	 */
	private void onOpenSearch() {
		if (mActionBar.isShowing()) {
			mActionBar.hide();
			toggleRightLayout(false, null, null);
			switchFragment(fragmentStack.peek(),SEARCH_CONTECT_FRAGMENT, null);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 显示搜索输入框并弹出软键盘
					layout_searchStatic.setVisibility(View.GONE);
					layout_searchDynamic.setVisibility(View.VISIBLE);
					et_search.requestFocus();
					// toggleSoftInput opens the keyboard here because the field has just taken
					// focus and the keyboard was hidden.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 200);
		}

	}

	/**
	 * Runs only while the action bar is hidden, which is how search mode is recognised.
	 */
	public void onCloseSearch() {
		if (!mActionBar.isShowing()) {
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
			LogD.output("onCloseSearch()");
			 mActionBar.show();
			 et_search.setText("");
			// Pops the search code and the fragment code beneath it, then switches back, which
			// pushes that code again.
			switchFragment(fragmentStack.pop(),fragmentStack.pop(),null);
			layout_searchStatic.setVisibility(View.VISIBLE);
			layout_searchDynamic.setVisibility(View.GONE);
		}
		

	}
}
