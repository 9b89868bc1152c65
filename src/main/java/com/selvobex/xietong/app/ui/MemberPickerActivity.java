/*
 * Shows company members grouped by department in an expandable list, optionally with the phone's
 * own contacts as an extra group, and returns the checked members to the caller. onCreate reads
 * the intent flags and builds the views. loadContact then asks WJBControl for all members; on
 * success, initDataSource rebuilds groupList from the local SQL managers, the frequent contacts
 * and the optional phone contacts, applying search and allowed-id filters. The adapter draws
 * groupList, and its click handlers flip isCheck flags on the shared MemberGroup and MemberChild
 * objects; headIconChange then redraws the avatar strip and the submit button. initDataSource
 * touches groupList and mAdapter, so both must exist before the first load.
 */
package com.selvobex.xietong.app.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.BaseOTA;
import com.selvobex.xietong.app.DialogProgress;
import com.selvobex.xietong.app.me.memberInfo.CommonMemberActivity;
import com.selvobex.xietong.app.model.MemberResponseParam;
import com.selvobex.xietong.app.model.MembersRequestParam;
import com.selvobex.xietong.app.model.WJBUser;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.WJBDeptSQLManager;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.workcircle.userDetail.ui.PersonalProfileActivity;
import com.android.volley.toolbox.ImageLoader;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.view.CVCirclePictureView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@Deprecated
public class MemberPickerActivity extends BaseOTA implements View.OnClickListener {
	/**
	 * Result code that picked passes to setResult, so the caller can tell this picker's result
	 * apart.
	 */
	public static final int RESULTCODE_CONACT_PEOPLE_ACTIVITY = 26;
	private Context mContext;
	private ImageView mBack;
	private TextView mTitle;
	private EditText mSearch;
	private ExpandableListView mTeam;
	private TeamListViewAdapter mAdapter;
	private List<MemberGroup> groupList;

	/**
	 * Each entry is a one-key map holding only "nickName". With map equality in a HashSet, two
	 * checked members with the same name become one entry.
	 */
	private HashSet<Map<String, String>> selectedMembers = new HashSet<Map<String, String>>();

	private Button mBtnSubmit;
	private DialogProgress dp;

	private ImageView mSubmit;
	private LinearLayout selectedHeadViewLayout;

	private String mHeadTitle;

	/**
	 * When true, the footer and every checkbox are hidden, and tapping a member opens a detail
	 * screen instead of toggling it.
	 */
	private boolean isShowMobileContact = false;

	/**
	 * Id of the phone-contacts group and section of every phone contact. getChildView compares a
	 * group's id with it to pick the text-avatar layout.
	 */
	public static final int CONSTANTCONTACT = 1111111111;

	/**
	 * Id of the "其他" group, which collects users whose section is empty.
	 */
	private static final long NOSectionID = 2222222;

	/**
	 * Id of the frequent-contacts group, which is always placed first before empty groups are
	 * removed.
	 */
	private static final long FREQUENTCONTACTID = 3333333;

	/**
	 * Single-pick mode: group select-all is hidden, and tapping a member unchecks everyone else.
	 */
	private boolean mPickAMember;

	/**
	 * Filled from the "tribeMember" extra. When it is non-null, only users whose numeric id is in
	 * it are listed.
	 */
	private ArrayList<Long> allSelectAbleMember = null;

	/**
	 * loadContact only sends a request while this is false, and both request callbacks set it back
	 * to false.
	 */
	private boolean isNetWorkBusy = false;

	/**
	 * On any message, hides the progress dialog and redraws the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			mAdapter.notifyDataSetChanged();

		}
	};

	/**
	 * Users built by picked from the checked children and returned as the "allUsers" extra.
	 */
	ArrayList<User> resultUsers = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orgstructure);
		mContext = this;
		Intent data = getIntent();
		// All three flags default to off when the caller leaves the extras out.
		isShowMobileContact = data.getBooleanExtra("isShowMobileContact", false);
		mHeadTitle = data.getStringExtra("head_title");
		mPickAMember = data.getBooleanExtra("pickAMember", false);

		allSelectAbleMember = (ArrayList<Long>) data
				.getSerializableExtra("tribeMember");

		// Order matters: initData creates groupList and the adapter is created before loadContact,
		// because initDataSource clears groupList and calls mAdapter.notifyDataSetChanged.
		initView();
		initListener();
		initData();
		mAdapter = new TeamListViewAdapter();
		mTeam.setAdapter(mAdapter);
		loadContact();

	}

	/**
	 * @Description 通过搜索的字符串来过滤出属于这个字符窜的人或者部门
	 * @param searchText
	 */
	private void filterUser(List<User> allUserList, String searchText) {
		// Builds the matches separately, then replaces the contents of the caller's list, so
		// initDataSource sees the filtered result through the same reference.
		List<User> resultFilterUserList = new ArrayList<User>();

		for (User user : allUserList) {
			// Matches on the three fields joined by spaces (the current User bean has no real name). The check is case-sensitive, and a
			// query containing a space can match across two adjacent fields.
			StringBuffer sb = new StringBuffer();
			sb.append(user.getFullNamePinyin()).append(" ");
			sb.append(user.getShortNamePinyin()).append(" ");
			sb.append(user.getWorkNick());
			//包含则符合搜索规则
			if (sb.toString().contains(searchText)) {
				resultFilterUserList.add(user);
			}
		}

		//清除不满足搜索字段的所有员工
		allUserList.clear();
		allUserList.addAll(resultFilterUserList);
	}

	/**
	 * @Description 手机通讯录也加进来显示
	 * @param allDeptList
	 * @param allUserList
	 */
	private void addMobileContact(List<Department> allDeptList, List<User> allUserList) {

		// Called before company data is added, so the contacts pseudo-department comes first in
		// allDeptList and its group follows the frequent-contacts group.
		List<User> userList = getContactFromMobile();
		allUserList.addAll(userList);

		Department d = new Department();
		d.setId(String.valueOf(CONSTANTCONTACT));
		// Parent "0" parses as a long in initDataSource. The name and both pinyin fields are the
		// same label.
		d.setParentId("0");
		d.setOrgName("通讯录");

		d.setFullNamePinyin("通讯录");
		d.setShortNamePinyin("通讯录");

		allDeptList.add(d);

	}

	/**
	 * 
	 * @param isSearch
	 *            是否是搜索
	 */
	private void initDataSource(boolean isSearch, String searchText) {
		// Rebuilds the whole model on every call. Steps: gather departments and users, filter by
		// search text, then by allowed ids, then build groups in this order: frequent contacts,
		// departments in list order, "其他". Each user becomes one child per section. Children are
		// attached to groups, empty groups are dropped, and the list and avatar strip are
		// refreshed. Every MemberChild is created unchecked, so after a rebuild headIconChange
		// empties the strip and disables submit.
		List<Department> allDeptList = new ArrayList<Department>();

		List<User> allUserList = new ArrayList<User>();

		if (isShowMobileContact) {
			addMobileContact(allDeptList, allUserList);

		}

		allDeptList.addAll(WJBDeptSQLManager.getAllDepartment());
		allUserList.addAll(WJBUserSQLManager.getInstance().getAllUserInCompany());

		//根据搜索条件过滤好员工
		if (isSearch) {
			filterUser(allUserList, searchText);
		}

		//仅筛选出正在聊天的人的信息
		if (allSelectAbleMember != null) {
			getMemberChatting(allUserList);
		}

		List<MemberGroup> groups = new ArrayList<MemberGroup>();

		MemberGroup frequentContactsGroup = new MemberGroup();
		frequentContactsGroup.id = FREQUENTCONTACTID;
		frequentContactsGroup.isCheck = false;
		frequentContactsGroup.groupName = "常用联系人";
		frequentContactsGroup.fullNamePinyin = "";
		frequentContactsGroup.parentId = FREQUENTCONTACTID;
		frequentContactsGroup.shortNamePinyin = "";

		groups.add(frequentContactsGroup);

		for (Department dept : allDeptList) {
			MemberGroup group = new MemberGroup();
			// Long.parseLong throws NumberFormatException for any department id or parent id that
			// is not numeric.
			group.id = Long.parseLong(dept.getId());
			group.isCheck = false;
			group.groupName = dept.getOrgName();
			group.fullNamePinyin = dept.getFullNamePinyin();
			group.parentId = Long.parseLong(dept.getParentId());
			group.shortNamePinyin = dept.getShortNamePinyin();
			groups.add(group);

		}
		/** 将没有Section的“其他”也加进来 */
		MemberGroup g = new MemberGroup();
		g.id = NOSectionID;
		g.isCheck = false;
		g.groupName = "其他";
		g.fullNamePinyin = "";
		g.parentId = NOSectionID;
		g.shortNamePinyin = "";
		groups.add(g);

		List<MemberChild> childList = new ArrayList<MemberChild>();

		// Frequent contacts come straight from storage, so neither the search text nor the
		// allowed-id list filters them.
		List<User> frequentContactsList = getFrequentContacts();
		/** 添加常用联系人 */
		for (User user : frequentContactsList) {
			MemberChild c = new MemberChild();
			c.name = user.getWorkNick();
			c.isCheck = false;
			c.headIcon = user.getUserIcon();
			c.section = FREQUENTCONTACTID;
			c.userId = Long.parseLong(user.getId());
			childList.add(c);
		}

		for (User user : allUserList) {
			//没有部门的人归入“其他”
			if (TextUtils.isEmpty(user.getSection())) {
				long session = NOSectionID;
				MemberChild memberChild = new MemberChild();
				memberChild.name = user.getWorkNick();
				memberChild.isCheck = false;
				memberChild.headIcon = user.getUserIcon();
				memberChild.section = session;
				memberChild.phone = user.getMobile();
				memberChild.userId = Long.parseLong(user.getId());
				childList.add(memberChild);

				continue;
			}
			// A section such as "12, 15" yields two children for the same user, one for group 12
			// and one for group 15. trim removes the space before parsing.
			String[] sessionArray = user.getSection().split(",");
			for (String sessionStr : sessionArray) {
				long session = Long.parseLong(sessionStr.trim());
				MemberChild memberChild = new MemberChild();
				memberChild.name = user.getWorkNick();
				memberChild.isCheck = false;

				memberChild.headIcon = user.getUserIcon();

				memberChild.section = session;
				memberChild.phone = user.getMobile();
				memberChild.userId = Long.parseLong(user.getId());
				childList.add(memberChild);
			}
		}

		// Matches every child against every group by section id. A child whose section names no
		// listed department is attached nowhere and so is not shown.
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).childrenList = new ArrayList<MemberChild>();
			for (MemberChild child : childList) {
				if (child.section == groups.get(i).id) {
					groups.get(i).childrenList.add(child);
				}
			}
		}

		// groupList is read directly by the adapter, so it is refilled in place.
		groupList.clear();

		groupList.addAll(groups);
		//把空的组去掉
		remove0MemberGroup(groupList);

		mAdapter.notifyDataSetChanged();
		headIconChange();
	}

	/**
	 * @Description 过滤出正在聊天的人的列表
	 * @param allUserList
	 */
	private void getMemberChatting(List<User> allUserList) {
		// Keeps only users whose id parses to a Long contained in allSelectAbleMember. Phone
		// contacts carry id "0", so they stay only when the list contains 0.
		List<User> allUserListTemp = new ArrayList<User>();
		for (User user : allUserList) {
			if (allSelectAbleMember.contains(Long.valueOf(user.getId()))) {
				allUserListTemp.add(user);

				continue;
			}

		}
		allUserList.clear();
		allUserList.addAll(allUserListTemp);

		Log.d("com.cc", "可选的人 " + allUserList.size() + "   ");

	}

	/**
	 * 
	 * @Description 从数据源中获得所有的常用联系人
	 * @return
	 */
	private List<User> getFrequentContacts() {
		List<User> contactsList = WJBUserSQLManager.getFrequentContacts();
		return contactsList;
	}

	/**
	 * Copies the non-empty groups in their original order, then replaces the list's contents.
	 */
	private void remove0MemberGroup(List<MemberGroup> groupList) {
		List<MemberGroup> memberGroupList = new ArrayList<MemberGroup>();
		for (int i = 0; i < groupList.size(); i++) {
			if (groupList.get(i).childrenList.size() == 0) {
				continue;
			}
			memberGroupList.add(groupList.get(i));
		}
		groupList.clear();
		groupList.addAll(memberGroupList);
	}

	/**
	 * Sends a findAllUserAndDept request for the logged-in user's company, using the current time
	 * in milliseconds as the request id.
	 */
	private void loadContact() {

		if (!isNetWorkBusy) {
			showDialog("正在刷新联系人");
			long uniqueID = Calendar.getInstance().getTimeInMillis();
			MembersRequestParam param = new MembersRequestParam();
			param.setUserId(WJBDataManager.getLoginResponseInfo().getId());
			param.setCompanyId(WJBDataManager.getLoginResponseInfo()
					.getCompanyId());
			param.setM("findAllUserAndDept");

			IRequestResultListener listener = new IRequestResultListener() {
				@Override
				public void requestSuccess(long requestUniqueID) {
					// Success always rebuilds without a search filter, whatever text is currently
					// in the search box.
					initDataSource(false, "");
					hideDialog();
					isNetWorkBusy = false;
				}

				@Override
				public void requestFaield(long requestUniqueID,
						String errCode, String errMsg) {
					// Failure shows the server message and then a generic "refresh failed" toast.
					Toast.makeText(MemberPickerActivity.this, errMsg,
							Toast.LENGTH_SHORT).show();
					isNetWorkBusy = false;
					hideDialog();
					Toast.makeText(mContext, "刷新联系人失败", Toast.LENGTH_SHORT)
							.show();

				}
			};

			WJBControl.getAllMember(uniqueID, param, listener);
		}

	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.iv_back);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mSubmit = (ImageView) findViewById(R.id.iv_submit);
		mSearch = (EditText) findViewById(R.id.searchText);
		mTeam = (ExpandableListView) findViewById(R.id.team);
		// One-dip dividers in the background colour between rows.
		mTeam.setDivider(new ColorDrawable(getResources().getColor(
				R.color.background)));
		mTeam.setDividerHeight(DipUtil.dip2px(mContext, 1));
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		// Stays disabled until headIconChange finds at least one checked member.
		mBtnSubmit.setEnabled(false);

		selectedHeadViewLayout = (LinearLayout) findViewById(R.id.selected);

		//显示通讯录时隐藏底部栏
		if (isShowMobileContact) {
			findViewById(R.id.footer_layout).setVisibility(View.GONE);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTeam
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);

		}

	}

	private void initListener() {
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		// Each edit rebuilds the list from the trimmed full text of the box. Blank text rebuilds
		// the unfiltered list.
		mSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String searchText = mSearch.getText().toString().trim();
				if ("".equals(searchText)) {
					initDataSource(false, "");
					return;
				}

				initDataSource(true, searchText);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Expands groups by the positions present before this edit's rebuild runs.
				for (int i = 0; i < groupList.size(); i++) {
					mTeam.expandGroup(i);
				}
			}

			@Override
			public void afterTextChanged(Editable str) {
				return;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The top submit icon only refreshes contacts. The bottom button returns the selection.
		switch (v.getId()) {
		case R.id.iv_back:
			MobclickAgent.onEvent(mContext, "Contact_Back");
			finish();
			break;
		case R.id.iv_submit:
		case R.id.btn_submit:
			if (R.id.iv_submit == v.getId()) {

				MobclickAgent.onEvent(mContext, "Contact_Submit_top");

				refreshContact();

			} else {

				MobclickAgent.onEvent(mContext, "Contact_Submit_bottom");
				picked();
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unused")
	private void picked(Object object) {
		for (MemberGroup group : groupList) {
			for (MemberChild child : group.childrenList) {
				if (child.isCheck) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("nickName", child.name);
					selectedMembers.add(map);
				}
			}
		}

		if (selectedMembers.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("members", selectedMembers);
			setResult(RESULTCODE_CONACT_PEOPLE_ACTIVITY, intent);
			finish();
		} else {
			Toast.makeText(mContext, "请选择联系人", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Walks every group, so a user checked in two departments is added to resultUsers twice, while
	 * selectedMembers keeps one map per distinct name. The result is set and the screen closed
	 * only when at least one member is checked; otherwise a toast asks the user to pick someone.
	 */
	private void picked() {
		for (MemberGroup group : groupList) {
			for (MemberChild child : group.childrenList) {
				if (child.isCheck) {

					User user = new User();
					user.setWorkNick(child.name);
					user.setId(String.valueOf(child.userId));

					resultUsers.add(user);

					Map<String, String> map = new HashMap<String, String>();
					map.put("nickName", child.name);
					selectedMembers.add(map);
				}
			}
		}

		if (selectedMembers.size() > 0) {
			Intent intent = new Intent();

			intent.putExtra("allUsers", resultUsers);

			intent.putExtra("members", selectedMembers);
			setResult(RESULTCODE_CONACT_PEOPLE_ACTIVITY, intent);
			finish();
		} else {
			Toast.makeText(mContext, "请选择联系人", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @Description 刷新联系人
	 */
	private void refreshContact() {

		// Deletes the cached file "<userId>mobileUserInfo_htm" in the app files directory, then
		// reloads. A missing file is ignored.
		File cacheDir = AppGlobal.getInstance().getFilesDir();

		String myID = String.valueOf(WJBDataManager.getLoginResponseInfo()
				.getId());

		File file = new File(cacheDir.getPath() + "/" + myID
				+ "mobileUserInfo_htm");

		file.delete();

		loadContact();

	}

	@Override
	protected void initData() {
		super.initData();
		groupList = new ArrayList<MemberGroup>();
		if (!TextUtils.isEmpty(mHeadTitle)) {
			mTitle.setText(mHeadTitle);
		}

	}

	/** 单个选取专用，选中此时，把其他人的分组排除 */
	private void disSelectOtherInGroup(int groupPosition, int childPosition) {
		for (int i = 0; i < groupList.size(); i++) {
			List<MemberChild> children = groupList.get(i).childrenList;
			for (int j = 0; j < children.size(); j++) {
				children.get(j).isCheck = false;
			}
		}
		groupList.get(groupPosition).childrenList.get(childPosition).isCheck = true;

	}

	/**
	 * Returns the second character for names of two or more characters, for example "AB" gives
	 * "B". A one-character name is kept as is, and null or empty gives "无".
	 */
	private String cutName(String name) {
		if (TextUtils.isEmpty(name)) {
			name = "无";
		} else if (name.length() == 1) {
			// 单字名直接使用
		} else if (name.length() > 1) {
			name = name.substring(1, 2);
		} else {
			name = "无";
		}
		return name;
	}

	/**
	 * Adds a 25-dip round avatar loaded through the Volley ImageLoader, with the default avatar
	 * for loading and error. The button label counts the strip's children, so the third avatar
	 * gives "确定(3)".
	 */
	private void addHeadIcon2Bottom(String headIconURL) {

		/** 头像控件 */
		CVCirclePictureView userIcon = new CVCirclePictureView(this);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DipUtil.dip2px(mContext,
				25), DipUtil.dip2px(mContext, 25));

		/** 头像读取，只提供了远程URL */
		AppGlobal.getInstance().getmImageLoader();
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(userIcon,
				R.mipmap.default_avatar, R.mipmap.default_avatar);
		AppGlobal.getInstance().getmImageLoader().get(headIconURL, listener);
		selectedHeadViewLayout.addView(userIcon, layoutParams);

		mBtnSubmit.setText("确定(" + selectedHeadViewLayout.getChildCount() + ")");

	}

	/**
	 * Clears the avatar strip and resets the button label to the plain text without a count.
	 */
	private void removeAllHeadIcon() {

		selectedHeadViewLayout.removeAllViews();

		mBtnSubmit.setText("确定");

	}

	/**
	 * MemberChild.equals compares userId, so a user checked in several departments gets one
	 * avatar. The strip is rebuilt from scratch each time, and submit is enabled only while at
	 * least one member is checked.
	 */
	private void headIconChange() {
		List<MemberChild> headIconList = new ArrayList<MemberChild>();
		for (MemberGroup group : groupList) {
			for (MemberChild child : group.childrenList) {
				if (child.isCheck) {
					if (!headIconList.contains(child)) {
						headIconList.add(child);
					}
				}
			}
		}
		removeAllHeadIcon();

		for (MemberChild member : headIconList) {
			addHeadIcon2Bottom(member.headIcon);
		}
		//在寻找新版本的多选中，需要保证最低的选择人数为1
		if (headIconList.size() > 0) {
			mBtnSubmit.setEnabled(true);
		} else {
			mBtnSubmit.setEnabled(false);
		}
	}

	/**
	 * Sets every child of the group to the same flag.
	 */
	private void allInGroup(boolean isCheck, MemberGroup group) {
		List<MemberChild> children = group.childrenList;
		int length = children.size();
		for (int i = 0; i < length; i++) {
			children.get(i).isCheck = isCheck;
		}

	}

	/**
	 * Updates every group with this name. A group counts as checked only when all its children
	 * are, for example 3 of 3 checked gives true and 2 of 3 gives false.
	 */
	private void checkAllInGroup(String groupName) {
		int countSelect = 0;
		int countNoSelect = 0;
		for (int i = 0; i < groupList.size(); i++) {
			MemberGroup group = groupList.get(i);
			if (group.groupName.equals(groupName)) {
				countSelect = 0;
				countNoSelect = 0;
				for (int j = 0; j < group.childrenList.size(); j++) {
					MemberChild child = group.childrenList.get(j);
					if (child.isCheck) {
						countSelect++;
					} else {
						countNoSelect++;
					}
				}
				if (countSelect == group.childrenList.size()) {
					group.isCheck = true;
				} else {
					group.isCheck = false;
				}
			}
		}
	}

	/**
	 * Opens the contact's photo stream through ContactsContract and decodes it with decodeStream.
	 */
	private Bitmap getContactBitmap(long contact_id) {
		ContentResolver cr = mContext.getContentResolver();
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact_id);
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
		Bitmap photo = decodeStream(input); // 调用下面定义的方法生成缩略图
		return photo;
	}

	/**
	 * 得到手机通讯录联系人信息
	 * **/
	private List<User> getContactFromMobile() {

		// Reads name, number, photo id and contact id from each phone-number row. A contact with
		// several numbers yields several rows.
		String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME,
				Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

		ContentResolver resolver = mContext.getContentResolver();

		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);
		List<User> userList = new ArrayList<User>();
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				User user = new User();
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(phoneCursor
						.getColumnIndex(Phone.NUMBER));
				// Rows without a number are skipped.
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// 得到联系人名称
				String contactName = phoneCursor
						.getString(phoneCursor
								.getColumnIndex(Phone.DISPLAY_NAME));

				// 得到头像ID
				Long contactid = phoneCursor.getLong(phoneCursor
						.getColumnIndex(Photo.PHOTO_ID));

				// 得到联系人ID
				Long contactId = phoneCursor.getLong(phoneCursor
						.getColumnIndex(Phone.CONTACT_ID));

				// The CONSTANTCONTACT section puts the contact in the contacts group. The photo id
				// is stored as the icon string, and every phone contact gets id "0".
				user.setSection(String.valueOf(CONSTANTCONTACT));
				user.setMobile(phoneNumber);
				user.setWorkNick(contactName);
				user.setId("0");
				user.setUserIcon(String.valueOf(contactid));
				userList.add(user);
			}

			phoneCursor.close();
		}
		return userList;

	}

	/**
	 * 根据ContactId查询联系人头像
	 * */
	public InputStream openDisplayPhoto(long id) {
		// Returns null when the full-size display photo cannot be opened. openAssetFileDescriptor
		// throws FileNotFoundException, an IOException, when the contact has none.
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		Uri photoUri = Uri.withAppendedPath(contactUri,
				ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
		FileInputStream fis = null;
		try {
			AssetFileDescriptor fd = this.getContentResolver()
					.openAssetFileDescriptor(photoUri, "r");
			fis = fd.createInputStream();
		} catch (IOException e) {

		}
		return fis;
	}

	public InputStream openPhoto(long contactId) {
		// Reads the thumbnail blob from the contact's photo directory. It returns null when there
		// is no cursor, no row or no blob, and the cursor is closed in finally even on the early
		// return.
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
				contactId);
		Uri photoUri = Uri.withAppendedPath(contactUri,
				ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		Cursor cursor = this.getContentResolver().query(photoUri,
				new String[] { ContactsContract.Contacts.Photo.PHOTO }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(0);
				if (data != null) {
					return new ByteArrayInputStream(data);
				}
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * Returns the path for a URI with no scheme or a file URI. A content URI is looked up in the
	 * MediaStore DATA column. Returns null for a null URI or any other scheme, and "" if the query
	 * throws.
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.ImageColumns.DATA },
						null, null, null);
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						int index = cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						if (index > -1) {
							data = cursor.getString(index);
						}
					}
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				data = "";
			}
		}
		return data;
	}

	/**
	 * Decodes in two passes: first the bounds only, then with a power-of-two inSampleSize. For a
	 * 1080-pixel-wide screen and a 4000x3000 image, one halving gives 2000x1500 and scale 2; the
	 * next halves, 1000 and 750, are both below 1080, so the loop stops.
	 */
	private Bitmap decodeStream(InputStream inputStream) {

		Bitmap b = null;

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, o);
		// 对联系头像处理：选取屏幕宽度为采样尺寸
		final int REQUIRED_SIZE = DipUtil
				.getScreenWidth(AppGlobal.getInstance());
		// 计算出最终的缩略大小
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp >> 1 < REQUIRED_SIZE && height_tmp >> 1 < REQUIRED_SIZE) {
				break;
			}
			width_tmp >>= 1;
			height_tmp >>= 1;
			scale <<= 1;
		}

		// 生成压缩后的缩略图
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		b = BitmapFactory.decodeStream(inputStream, null, o2);
		return b;
	}

	/**
	 * Adapter over groupList; it always reads the current list, so refilling the list and
	 * notifying is enough.
	 */
	private class TeamListViewAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groupList.get(groupPosition).childrenList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupList.get(groupPosition).childrenList.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupList.get(groupPosition).id;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// A child's id is its position within its group.
			return childPosition;
		}

		/**
		 * Group ids are the group's own id; child ids are positions within the group.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new GroupViewHolder();
				convertView = View.inflate(MemberPickerActivity.this,
						R.layout.orgstructure_group_item, null);
				viewHolder.groupIcon = (ImageView) convertView
						.findViewById(R.id.group_icon);
				viewHolder.groupName = (TextView) convertView
						.findViewById(R.id.group_name);
				viewHolder.checked = (TextView) convertView
						.findViewById(R.id.selected);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GroupViewHolder) convertView.getTag();
			}
			// The arrow icon follows the expanded state each time the row is bound.
			viewHolder.groupIcon.setBackgroundResource(isExpanded ? R.mipmap.group_open
					: R.mipmap.group_close);

			final MemberGroup memberGroup = groupList.get(groupPosition);
			String groupName = memberGroup.groupName;
			final boolean isChecked = memberGroup.isCheck;
			viewHolder.groupName.setText(groupName + "("
					+ memberGroup.childrenList.size() + ")");
			// Group select-all appears only in multi-pick mode.
			if (isShowMobileContact || mPickAMember) {
				viewHolder.checked.setVisibility(View.GONE);
			} else {
				viewHolder.checked.setVisibility(View.VISIBLE);
				viewHolder.checked.setText(isChecked ? "取消" : "全选");
				viewHolder.checked.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						MobclickAgent.onEvent(mContext,
								"Contact_Select_AllGroup");

						// Flips the group flag, applies it to every child, then redraws the list
						// and the avatar strip.
						memberGroup.isCheck = !memberGroup.isCheck;
						mAdapter.notifyDataSetChanged();
						allInGroup(memberGroup.isCheck, groupList
								.get(groupPosition));
						headIconChange();
					}
				});
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ChildViewHolder();
				convertView = View.inflate(MemberPickerActivity.this,
						R.layout.orgstructure_member_item, null);
				viewHolder.memberIcon = (CVCirclePictureView) convertView
						.findViewById(R.id.member_icon);
				viewHolder.mobileIcon = (TextView) convertView
						.findViewById(R.id.member_icon_mobile);
				viewHolder.memberName = (TextView) convertView
						.findViewById(R.id.member_name);
				viewHolder.mobileName = (TextView) convertView
						.findViewById(R.id.member_name_mobile);

				viewHolder.checked = (CheckBox) convertView
						.findViewById(R.id.selected);

				viewHolder.rlDivideLine = (RelativeLayout) convertView
						.findViewById(R.id.divideline_child);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChildViewHolder) convertView.getTag();
			}

			// 组内最后一项不显示分割线
			if (childPosition == groupList.get(groupPosition).childrenList
					.size() - 1) {
				viewHolder.rlDivideLine.setVisibility(View.GONE);
			} else {
				viewHolder.rlDivideLine.setVisibility(View.VISIBLE);
			}

			/** 现在将子ITEM对象全部包含在一个类中 */
			final MemberChild memberChild = groupList.get(groupPosition).childrenList
					.get(childPosition);
			final String url = memberChild.headIcon;
			final String nickName = memberChild.name;
			final boolean isChecked = memberChild.isCheck;
			// Phone contacts get a text avatar from cutName instead of a loaded image.
			if (groupList.get(groupPosition).id == CONSTANTCONTACT) {
				viewHolder.memberIcon.setVisibility(View.GONE);
				viewHolder.memberName.setVisibility(View.GONE);
				viewHolder.mobileIcon.setVisibility(View.VISIBLE);
				viewHolder.mobileName.setVisibility(View.VISIBLE);

				viewHolder.mobileIcon.setText(cutName(nickName));
				viewHolder.mobileName.setText(nickName);
			} else {
				viewHolder.memberIcon.setVisibility(View.VISIBLE);
				viewHolder.memberName.setVisibility(View.VISIBLE);
				viewHolder.mobileIcon.setVisibility(View.GONE);
				viewHolder.mobileName.setVisibility(View.GONE);

				app_.getmImageLoader();
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(
						viewHolder.memberIcon, R.mipmap.default_avatar,
						R.mipmap.default_avatar);
				app_.getmImageLoader().get(url, listener);
			}

			viewHolder.memberName.setText(nickName);
			viewHolder.checked.setChecked(isChecked);

			// In browse mode, a tap opens a detail screen: phone contacts go to
			// CommonMemberActivity with their phone, name and icon, and company members to
			// PersonalProfileActivity by user id.
			if (isShowMobileContact) {
				viewHolder.checked.setVisibility(View.GONE);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						MobclickAgent.onEvent(mContext,
								"Contact_Show_MemberDetail");

						//选中后显示个人信息
						if (groupList.get(groupPosition).id == CONSTANTCONTACT) {
							Intent intent = new Intent(mContext,
									CommonMemberActivity.class);
							intent.putExtra("phone", memberChild.phone);
							intent.putExtra("nickName", nickName);
							intent.putExtra("userIcon", url);
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									PersonalProfileActivity.class);
							intent.putExtra("targetUserId", memberChild.userId);
							intent.putExtra("voip", memberChild.voipAccount);
							startActivity(intent);

						}
					}
				});

			} else {

				viewHolder.checked.setVisibility(View.VISIBLE);
				// 子条目被点击时，注意更新头部显示信息和父组

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						MobclickAgent.onEvent(mContext,
								"Contact_Select_Member");

						memberChild.isCheck = !memberChild.isCheck;
						checkAllInGroup(groupList.get(groupPosition).groupName);
						mAdapter.notifyDataSetChanged();
						headIconChange();
					}
				});

				if (mPickAMember) {

					// In single-pick mode this listener replaces the one set just above.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							memberChild.isCheck = !memberChild.isCheck;
							disSelectOtherInGroup(groupPosition, childPosition);
							mAdapter.notifyDataSetChanged();
							headIconChange();
						}
					});

				}
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

		}
	}

	/**
	 * One row per user per group. equals compares only userId, which is what lets headIconChange
	 * skip duplicates.
	 */
	public static class MemberChild {

		String name;
		String headIcon;
		String phone;
		String voipAccount;
		long userId;
		boolean isCheck;
		/** 所属部门ID */
		long section;

		@Override
		public boolean equals(Object o) {
			if (o == null) {
				return false;
			}
			if (!(o instanceof MemberChild)) {
				return false;
			}
			return (((MemberChild) o).userId == this.userId);
		}

	}

	/**
	 * One department, or one pseudo-group for frequent contacts, phone contacts or "其他", with its
	 * children.
	 */
	public static class MemberGroup {
		String groupName;
		String orgName;
		long id;
		boolean isCheck;
		List<MemberChild> childrenList;
		String fullNamePinyin;
		long parentId;
		String shortNamePinyin;
	}

	private static class GroupViewHolder {
		ImageView groupIcon;
		TextView groupName;
		TextView checked;

	}

	private static class ChildViewHolder {
		/** WJB头像 */
		CVCirclePictureView memberIcon;
		/** 第三方联系人头像 */
		TextView mobileIcon;
		/** 名字 */
		TextView memberName;
		TextView mobileName;
		/** 是否选中 */
		CheckBox checked;
		/** 分组线 */
		RelativeLayout rlDivideLine;
	}

	protected void showDialog(String tip) {
		// The dialog is created once, so its tip is fixed by the first call and later calls reuse
		// it.
		if (dp == null) {
			dp = new DialogProgress(this, R.style.ProgressDialog);
			dp.setProgressTip(tip);
		}
		dp.show();
	}

	protected void hideDialog() {
		// Safe to call before any dialog was created.
		if (dp != null) {
			dp.dismiss();
		}
	}

}
