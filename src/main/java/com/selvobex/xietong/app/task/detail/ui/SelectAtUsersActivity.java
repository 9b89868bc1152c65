/*
 * Lets the user pick people to @ from a project's member list and returns them to the caller.
 * onCreate binds views, reads the project from the intent, then fills the recycler list with the
 * project's users; tapping a row toggles that row's checkbox. The confirm menu button returns the
 * selected list under the "allUsers" extra with RESULT_OK and goes back.
 */
package com.selvobex.xietong.app.task.detail.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.task.detail.adapter.AtUsersListAdapter;
import com.selvobex.xietong.app.task.detail.adapter.AtUsersListViewHolder;
import com.selvobex.xietong.database.bean.Projects;
import com.selvobex.xietong.database.bean.User;
import com.selvobex.xietong.view.refreshRecyclerView.NetSceneRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectAtUsersActivity extends BaseToolBarActivity {
	@Bind(R.id.rv_atUsers)
	NetSceneRecyclerView rvAtUsers;
	private List<User> userSelectedSet; // 被at选中的人列表
	private Projects projects;
	private AtUsersListAdapter atUserListAdapter;
	/**
	 * Equals Activity.RESULT_OK, distinct from Activity.RESULT_CANCELED; callers should compare
	 * against this constant.
	 */
	public final int RESULT_CODE_SELECTED_USER = RESULT_OK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_at_users);
		ButterKnife.bind(this);
		setActionBarTitle("选择@的人", "返回");
		setActionMenuText("确定");
		initData();
		setUpRecyclerView();
	}

	@Override
	protected void actionBarMenuButtonClick() {
		Intent intent = new Intent();
		// getUserSelectedSet never returns null, so the caller always gets a list, though it may
		// be empty.
		intent.putExtra("allUsers", (Serializable) getUserSelectedSet());
		setResult(RESULT_CODE_SELECTED_USER, intent);
		backPreviousActivity();
	}


	private void initData() {
		// The intent must carry a "project" extra; a null project makes setUpRecyclerView throw
		// when it reads the user list.
		projects = (Projects) getIntent().getSerializableExtra("project");
	}

	private void setUpRecyclerView() {
		atUserListAdapter = new AtUsersListAdapter(mContext);
		atUserListAdapter.setNoMore(null);
		rvAtUsers.setAdapterWithProgress(atUserListAdapter);
		atUserListAdapter.addAll(projects.getUserList());

		atUserListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				AtUsersListViewHolder vh = (AtUsersListViewHolder) rvAtUsers.getRecyclerView().findViewHolderForAdapterPosition(position);
				vh.setSelectUserCheckbox();
			}
		});
	}



	public List<User> getUserSelectedSet() {
		// The list is created on first access and then reused, so every caller shares the same
		// list instance.
		if (userSelectedSet == null) {
			userSelectedSet = new ArrayList<>();
		}
		return userSelectedSet;
	}

}
