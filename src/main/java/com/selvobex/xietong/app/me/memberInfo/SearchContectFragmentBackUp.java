/*
 * Shows contact search: a history and tip panel while the query is empty, and otherwise up to
 * three result lists, for users matched by name, users matched by department, and tribes. The host
 * activity, which must be a ContactPeopleActivity, calls setSearchedText once the view exists. A
 * background thread queries the SQL managers and posts the results to searchHandler, which swaps
 * the lists into the adapters and click listeners and shows either the section titles or the
 * not-found panel. The constructor flags decide whether tribes are searched and whether a row
 * click selects users or opens a profile, while search history is read, saved and cleared through
 * PreferencesService.
 */
package com.selvobex.xietong.app.me.memberInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.me.memberInfo.model.SelectListItem;
import com.selvobex.xietong.app.openIM.tribe.TribeHelper;
import com.selvobex.xietong.app.storage.WJBTribeSQLManager;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.database.bean.Wjbtribe;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PreferencesService;
import com.selvobex.xietong.view.CVCirclePictureView;
import com.selvobex.xietong.view.LineWrapLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示搜索结果的fragment
 */
@SuppressLint("ValidFragment")
public class SearchContectFragmentBackUp extends Fragment {

	/**
	 * Last history list read from preferences; refreshSearchHistory replaces it on each call.
	 */
	private List<String> searchTextList;

	private Context mContext;
	private PreferencesService preference;

	private TextView tv_searchTips;
	private LinearLayout layout_searchHistory;
	private TextView tv_titleSearchHistory;
	private LineWrapLayout layout_searchHistory_text;
	private TextView tv_cleanSearchHistory;
	private ScrollView layout_result_search;

	private ListView lv_resultUsername;

	private ListView lv_resultDept;

	private ListView lv_resultTribe;

	private LinearLayout layout_not_found;
	private TextView tv_tip_notFound;

	private LinearLayout layout_tip_search;

	private TextView tv_resultTitleContact;
	private TextView tv_resultTitleDept;
	private TextView tv_resultTitleTribe;

	private SearchUserListAdapter searchUserListAdapter;
	private SearchUserListAdapter searchDept_UserListAdapter;
	private SearchTribeListAdapter searchTribeListAdapter;
	/**
	 * These three fields mirror the adapters' current lists and are reassigned on every search
	 * result, so they are only meaningful after the first result arrives.
	 */
	private List<User> userList;
	private List<User> deptUserList;
	private List<Wjbtribe> wjbTribeList;

	private UserResultItemClickListener userListener;
	private UserResultItemClickListener dept_userListener;
	private TribeResultItemClickListener tribeListener;
	
	//是否显示搜索结果队伍
	private boolean isShowResultTribe = true;
	

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, and
	 * handleMessage unpacks the Bundle that the thread in setSearchedText builds.
	 */
	Handler searchHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData(); 
			String searchedText = bundle.getString("searchedText");
			List<User> userResultList = (List<User>) bundle.getSerializable("userResultList");
			List<User> departmentResultList = (List<User>) bundle.getSerializable("departmentResultList");
			// The tribe key is read only when tribes are searched, matching the thread that puts
			// it only then; otherwise the tribe adapter keeps its previous list.
			if(isShowResultTribe){
				List<Wjbtribe> tribeResultList = (List<Wjbtribe>) bundle.getSerializable("tribeResultList");
				searchTribeListAdapter.setmWjbtribeList(tribeResultList);
			}

			searchUserListAdapter.setUserSearchList(userResultList);

			searchDept_UserListAdapter.setUserSearchList(departmentResultList);

			// Reading the lists back from the adapters makes the fragment fields, adapters and
			// listeners share one list per section, so a clicked position indexes the same list
			// that drew the row.
			userList = searchUserListAdapter.getUserSearchList();
			deptUserList = searchDept_UserListAdapter.getUserSearchList();
			wjbTribeList = searchTribeListAdapter.getmWjbtribeList();

			userListener.setUserSearchList(userList);
			dept_userListener.setUserSearchList(deptUserList);
			tribeListener.setTribeSearchList(wjbTribeList);

			if(userList.size() == 0){
				tv_resultTitleContact.setVisibility(View.GONE);
			}else{
				tv_resultTitleContact.setVisibility(View.VISIBLE);
			}
			if(deptUserList.size() == 0){
				tv_resultTitleDept.setVisibility(View.GONE);
			}else{
				tv_resultTitleDept.setVisibility(View.VISIBLE);
			}
			if(wjbTribeList.size() == 0){
				tv_resultTitleTribe.setVisibility(View.GONE);
			}else{
				tv_resultTitleTribe.setVisibility(View.VISIBLE);
			}

			// When tribes are hidden only the two user lists count, so an empty tribe list never
			// decides this alone. If anything matched, the result pane that setSearchedText made
			// visible stays shown and this branch is skipped.
			if((isShowResultTribe && userList.size() == 0 && deptUserList.size() ==0 && wjbTribeList.size() == 0)
					|| (!isShowResultTribe && userList.size() == 0 && deptUserList.size() ==0)){
				layout_tip_search.setVisibility(View.GONE);
				layout_result_search.setVisibility(View.GONE);
				layout_not_found.setVisibility(View.VISIBLE);
	
				// The searched text is placed inside HTML markup and rendered through
				// Html.fromHtml, so it appears in the given font colour inside the not-found
				// message.
				String tipNotFound="未搜到\"<font color='#f58021'>" + searchedText + "</font>\"相关结果";
				tv_tip_notFound.setText(Html.fromHtml(tipNotFound));
			}

			// Notifying after all swaps makes each ListView re-read getCount from its new list.
			searchUserListAdapter.notifyDataSetChanged();
			searchDept_UserListAdapter.notifyDataSetChanged();
			searchTribeListAdapter.notifyDataSetChanged();
		}
	};
	private boolean isSelectedMode;
	private boolean isRadio;
	private boolean isStartChat;

	/**
	 * 创建搜索Fragment
	 * @param selectedMode 是否为选择模式
	 * @param isRadio 是否为单选
	 * @param isStartChat 是否为发起聊天
	 */
	@SuppressLint("ValidFragment")
	public SearchContectFragmentBackUp(boolean selectedMode, boolean isRadio, boolean isStartChat) {
		isSelectedMode = selectedMode;
		this.isRadio = isRadio;
		this.isStartChat = isStartChat;
		// Tribes stay shown only when neither condition holds. For example, selectedMode true,
		// isStartChat false and isRadio false gives false; selectedMode true and isStartChat true
		// with isRadio false keeps true; isRadio true gives false whatever the other flags are.
		if((isStartChat==false&&isSelectedMode==true)||isRadio){
			isShowResultTribe = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_layout, null);

		mContext = getActivity();

		// The order matters: initData creates the empty lists that initView wraps in adapters,
		// refreshSearchHistory needs both preference and the history views, and initListener reads
		// the adapters' lists, so it must run last.
		initData();
		initView(view);
		refreshSearchHistory();
		initListener();

		return view;
	}

	private void initData() {
		preference = new PreferencesService(getActivity());
		userList = new ArrayList<User>();
		deptUserList = new ArrayList<User>();
		wjbTribeList = new ArrayList<Wjbtribe>();

	}

	private void initView(View view) {
		tv_searchTips = (TextView) view.findViewById(R.id.tv_searchTips);


		layout_tip_search= (LinearLayout) view.findViewById(R.id.layout_tip_search);
		tv_titleSearchHistory = (TextView) view.findViewById(R.id.tv_titleSearchHistory);
		layout_searchHistory = (LinearLayout) view.findViewById(R.id.layout_searchHistory);
		layout_searchHistory_text = (LineWrapLayout) view.findViewById(R.id.layout_searchHistory_text);
		tv_cleanSearchHistory = (TextView) view.findViewById(R.id.tv_cleanSearchHistory);


		layout_not_found = (LinearLayout) view.findViewById(R.id.layout_not_found);
		tv_tip_notFound = (TextView) view.findViewById(R.id.tv_tip_notFound);

		layout_result_search = (ScrollView) view.findViewById(R.id.layout_result_search);
		tv_resultTitleContact = (TextView) view.findViewById(R.id.tv_resultTitleContact);
		lv_resultUsername = (ListView) view.findViewById(R.id.lv_resultUsername);
		tv_resultTitleDept = (TextView) view.findViewById(R.id.tv_resultTitleDept);
		lv_resultDept = (ListView) view.findViewById(R.id.lv_resultDept);
		tv_resultTitleTribe = (TextView) view.findViewById(R.id.tv_resultTitleTribe);
		lv_resultTribe = (ListView) view.findViewById(R.id.lv_resultTribe);


		searchUserListAdapter = new SearchUserListAdapter(userList);
		searchDept_UserListAdapter = new SearchUserListAdapter(
				deptUserList);
		searchTribeListAdapter = new SearchTribeListAdapter(wjbTribeList);


		lv_resultUsername.setAdapter(searchUserListAdapter);
		lv_resultDept.setAdapter(searchDept_UserListAdapter);
		lv_resultTribe.setAdapter(searchTribeListAdapter);

		// The tribe title is hidden from the start when tribes are not searched; the tip text that
		// mentions groups is set only when they are.
		if(!isShowResultTribe){
			tv_resultTitleTribe.setVisibility(View.GONE);
		}else{
			tv_searchTips.setText("搜索名字、部门、群");
		}

	}

	private void initListener() {
		// Each listener starts with its adapter's initial empty list, and searchHandler hands it
		// the new list on every result.
		userListener = new UserResultItemClickListener(searchUserListAdapter.getUserSearchList());
		dept_userListener = new UserResultItemClickListener(searchDept_UserListAdapter.getUserSearchList());
		tribeListener = new TribeResultItemClickListener(searchTribeListAdapter.getmWjbtribeList());
		lv_resultUsername.setOnItemClickListener(userListener);
		lv_resultDept.setOnItemClickListener(dept_userListener);
		lv_resultTribe.setOnItemClickListener(tribeListener);

		// Tapping a history tag reruns the search through the host activity with that tag's text,
		// then hides the soft keyboard; the casts assume the host is ContactPeopleActivity and the
		// tag view is a TextView.
		layout_searchHistory_text.setOnItemClickListener(new LineWrapLayout.OnItemClickListener() {

			@Override
			public void onClick(View view) {
				((ContactPeopleActivity) getActivity())
						.searchSomething(((TextView) view).getText().toString());
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			}
		});

		tv_cleanSearchHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After everything is removed, the refresh finds an empty list and hides the
				// history section.
				preference.removeAllSearchHistroy();
				refreshSearchHistory();
			}
		});

		// A tap on the tip panel asks the host activity to close the search.
		layout_tip_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ContactPeopleActivity) getActivity()).onCloseSearch();
			}
		});
	}

	/**
	 * Called on creation and whenever the query becomes empty, so entries saved by earlier clicks
	 * appear once the search box is cleared.
	 */
	public void refreshSearchHistory() {
		searchTextList = preference.getSearchHistroy();
		if (searchTextList.size() == 0) {
			layout_searchHistory.setVisibility(View.GONE);
		} else {
			layout_searchHistory.setVisibility(View.VISIBLE);
			layout_searchHistory_text.setData(searchTextList);
		}
	}

	/**
	 * Must run after onCreateView because it touches the views directly. Null or empty text
	 * returns to the history and tip panel; any other text shows the result pane and starts a
	 * fresh thread per call, and results are applied in whatever order they arrive.
	 */
	public void setSearchedText(final String searchedText) {
		if (TextUtils.isEmpty(searchedText)) {
			refreshSearchHistory();
			layout_tip_search.setVisibility(View.VISIBLE);
			layout_result_search.setVisibility(View.GONE);
			layout_not_found.setVisibility(View.GONE);
		} else {
			layout_tip_search.setVisibility(View.GONE);
			layout_result_search.setVisibility(View.VISIBLE);
			layout_not_found.setVisibility(View.GONE);

			// The queries run on their own thread. The results go through searchHandler's message
			// queue, so views are updated from the handler, not inside this Runnable.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putString("searchedText", searchedText);
					List<User> userResultList = WJBUserSQLManager.getInstance().searchUsersByUserName(searchedText);
					List<User> departmentResultList = WJBUserSQLManager.getInstance()
							.searchDepartmentUserByName(searchedText);
					// The tribe query runs only when tribes are shown, so no tribe lookup is done
					// in the other modes.
					if(isShowResultTribe){
						bundle.putSerializable("tribeResultList",
								(Serializable) WJBTribeSQLManager.getInstance().searchTribeByName(
										searchedText));

					}
					bundle.putSerializable("userResultList",
							(Serializable) userResultList);
					// The lists are cast to Serializable to fit the Bundle, and handleMessage
					// casts them back to List.
					bundle.putSerializable("departmentResultList",
							(Serializable) departmentResultList);// 存放数据
					msg.setData(bundle);// 将Bundle对象存入到message中
					searchHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Tribe rows reuse the item_praise_list layout with a fixed tribe avatar and the tribe name;
	 * the whole list is replaced through setmWjbtribeList.
	 */
	private class SearchTribeListAdapter extends BaseAdapter{
		private List<Wjbtribe> mWjbtribeList;

		private LayoutInflater mInflater = LayoutInflater.from(mContext);


		public SearchTribeListAdapter(List<Wjbtribe> mWjbtribeList) {
			super();
			this.mWjbtribeList = mWjbtribeList;
		}

		@Override
		public int getCount() {
			return mWjbtribeList.size();
		}

		@Override
		public Object getItem(int position) {
			return mWjbtribeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {				
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_praise_list, parent, false);
				viewHolder.iv_avatar = (CVCirclePictureView) convertView.findViewById(R.id.iv_avatar);
				viewHolder.tv_tribeName = (TextView) convertView.findViewById(R.id.tv_praise_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Logs each bound row's tribe name.
			LogD.output("mMineTribeList.position =" + mWjbtribeList.get(position).getTribeName());
			Wjbtribe tribe = mWjbtribeList.get(position);
			viewHolder.iv_avatar.setImageResource(R.mipmap.tribe_avatar);
			viewHolder.tv_tribeName.setText(tribe.getTribeName());

			return convertView;
		}

		public class ViewHolder {
			CVCirclePictureView iv_avatar;		
			TextView tv_tribeName;
		}

		public List<Wjbtribe> getmWjbtribeList() {
			return mWjbtribeList;
		}

		public void setmWjbtribeList(List<Wjbtribe> mWjbtribeList) {
			this.mWjbtribeList = mWjbtribeList;
		}

	}

	/**
	 * One class serves both the name list and the department list; each instance holds its own
	 * list, swapped wholesale by setUserSearchList.
	 */
	private class SearchUserListAdapter extends BaseAdapter {

		private List<User> userSearchList;

		public SearchUserListAdapter(List<User> userList) {
			userSearchList = userList;
		}

		@Override
		public int getCount() {
			return userSearchList.size();
		}

		@Override
		public Object getItem(int position) {
			return userSearchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_commonlyused_contact, null);
				viewHolder = new ViewHolder();
				viewHolder.cbx_selected = (CheckBox) convertView
						.findViewById(R.id.cbx_selected);
				viewHolder.iv_headIcon = (CVCirclePictureView) convertView
						.findViewById(R.id.iv_headIcon);
				viewHolder.tv_userName = (TextView) convertView
						.findViewById(R.id.tv_userName);
				viewHolder.tv_userDepartment = (TextView) convertView
						.findViewById(R.id.tv_userDepartment);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			initItemData(position, viewHolder);
			return convertView;
		}

		private void initItemData(int position, ViewHolder viewHolder) {
			User userData = userSearchList.get(position);

			// In selection mode the checkbox shows whether this user is in the host activity's
			// selected list, matched by id. The loop stops at the first selected entry without a
			// user, and an empty list leaves the checkbox state as it was.
			if (isSelectedMode) {
				viewHolder.cbx_selected.setVisibility(View.VISIBLE);
				List<SelectListItem> userSelectList = ((ContactPeopleActivity) getActivity())
						.getSelectedPeploeList();
				for (SelectListItem userSelect : userSelectList) {
					if(userSelect.getUser()==null)
						break;
					if (userData.getId() == userSelect.getUser().getId()) {
						viewHolder.cbx_selected.setChecked(true);
						break;
					} else {
						viewHolder.cbx_selected.setChecked(false);
					}
				}
			}
			String userIcon = userData.getUserIcon();
			ImageLoaderHelper.displayImageAvatar(userIcon,viewHolder.iv_headIcon);
			viewHolder.tv_userName.setText(userData.getWorkNick());
			String deptName = userData.getDeptName();
			// A null or empty department shows the placeholder text meaning no department.
			if (TextUtils.isEmpty(deptName)) {
				deptName = "无部门";
			}
			viewHolder.tv_userDepartment.setText(deptName);
		}

		public List<User> getUserSearchList() {
			return userSearchList;
		}

		public void setUserSearchList(List<User> userSearchList) {
			this.userSearchList = userSearchList;
		}

		private class ViewHolder {

			public CheckBox cbx_selected;
			private CVCirclePictureView iv_headIcon;
			private TextView tv_userName;
			private TextView tv_userDepartment;

		}
	}

	/**
	 * Each instance holds the list of its own section, so positions from the ListView index the
	 * rows that list drew.
	 */
	private class UserResultItemClickListener implements
            AdapterView.OnItemClickListener {
		private List<User> userSearchList;

		public UserResultItemClickListener(List<User> userSearchList) {
			this.userSearchList = userSearchList;
		}

		public List<User> getUserSearchList() {
			return userSearchList;
		}

		public void setUserSearchList(List<User> userSearchList) {
			this.userSearchList = userSearchList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isSelectedMode) {
				// In single-select mode element 0 of the section list is overwritten with the
				// clicked user and the whole list is returned as "allUsers" before the activity
				// finishes. For example, clicking position 2 of [A, B, C] sends [C, B, C].
				if(isRadio){
					Intent intent = new Intent();
					userSearchList.set(0, userSearchList.get(position));
					intent.putExtra("allUsers", (Serializable) userSearchList);
					getActivity().setResult(ContactPeopleActivity.RESULTCODE_CONACT_PEOPLE_ACTIVITY,
							intent);
					getActivity().finish();
				}else{
					// In multi-select mode the row's checkbox is flipped and its new state is
					// reported with a fresh SelectListItem, which is the list initItemData reads
					// back when rows are redrawn.
					CheckBox cbx_selected = (CheckBox) view
							.findViewById(R.id.cbx_selected);
					cbx_selected.setChecked((cbx_selected.isChecked() ? false
							: true));

					SelectListItem item = new SelectListItem();
					item.setUser(userSearchList.get(position));
					((ContactPeopleActivity) getActivity())
							.updateSelectedPeopleInfo(item,
									cbx_selected.isChecked());
				}
			} else {
				// Outside selection mode the user's work nickname is saved to history before the
				// profile is opened with the user's id converted to Long.
				preference.saveSearchHistroy(userSearchList.get(position)
						.getWorkNick());
				ActivityActionHelper.startPersonalProfileActivity(mContext,
						Long.valueOf(userSearchList.get(position).getId()));

			}
		}
	}

	private class TribeResultItemClickListener implements
            AdapterView.OnItemClickListener {
		private List<Wjbtribe> mWjbtribeList;

		public TribeResultItemClickListener(List<Wjbtribe> mWjbtribeList) {
			this.mWjbtribeList = mWjbtribeList;
		}

		public void setTribeSearchList(List<Wjbtribe> userSearchList) {
			this.mWjbtribeList = userSearchList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			// The tribe id is stored as a string; Long.parseLong throws NumberFormatException if
			// it is not numeric, and then nothing is saved to history.
			Wjbtribe tribe = mWjbtribeList.get(position);
			// 前台开启队伍聊天窗口
			Intent intent = TribeHelper.getTribeChattingActivityIntent( Long.parseLong(tribe.getTribeId()));
			startActivity(intent);

			// The tribe name, not its id, goes into history, so tapping it later runs a name
			// search.
			preference.saveSearchHistroy(tribe.getTribeName());

		}
	}

}
