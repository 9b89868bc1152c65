/*
 * Lets the user choose departments from a checklist and returns them to the caller as one encoded
 * string. initView loads the current user's departments from WJBDeptSQLManager and builds
 * isChooseItemList, one false flag per department at the same index, which row clicks and the
 * select-all row both update. After each row toggle, the checked count is compared with the
 * department total to keep the select-all checkbox, its label and check_all in step. On confirm,
 * getChoseDepInfo collects the checked departments and dept2String packs them into the lookDes
 * extra with result code 26.
 */
package com.selvobex.xietong.app.workcircle.newshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.storage.WJBDeptSQLManager;
import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.util.CommonAdapter;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoseOwnDepActivity extends BaseToolBarActivity{
	private TextView tv_all_dep;
	public CheckBox cb_chooseAll;
	private ListView lv_ownDep;

	private LinearLayout ll_all_checked;

	private List<Department> deptList; // 数据源
	private ListAdapter_ ownDepAdapter;
	/**
	 * Checked flag per department, index-aligned with deptList.
	 */
	private List<Boolean> isChooseItemList;
	private Map<Integer, CheckBox> checkBoxMap;

	/**
	 * Mirrors cb_chooseAll; it is flipped by the select-all row and recomputed after every row
	 * toggle.
	 */
	private Boolean check_all=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owndep_visible_activity);

		initView();
		initTitlebar();
		initListener();
	}

	/**
	 * An empty selection shows a toast and keeps the screen open; otherwise the result is set and
	 * the screen closes.
	 */
	@Override
	protected void actionBarMenuButtonClick() {
		if (getChoseDepInfo().size() == 0) {
			ToastUtil.showMessage("您还没选择任何部门哦"); // 提示用户
															// 不能为空
		} else {
			Intent intent = new Intent();
			intent.putExtra("lookDes",dept2String(getChoseDepInfo()));
			setResult(26, intent);
			super.finish();
		}
	}

	/**
	 * 返回选中的部门
	 * 
	 * @return 选中部门的列表
	 */
	private List<Department> getChoseDepInfo() {
		List<Department> deptListInfo = new ArrayList<Department>();
		LogD.output("isChooseItemList().size"+isChooseItemList.size());
		for (int i = 0; i < isChooseItemList.size(); i++) {
			LogD.output("isChooseItemList()"+String.valueOf(isChooseItemList.get(i)));
			// Checked departments are collected in deptList order, so the result keeps the list's
			// order.
			if (isChooseItemList.get(i)) {
				deptListInfo.add(deptList.get(i)); // 如果被选中
			}
		}
		return deptListInfo;
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		/*
		 * 点击全选
		 */
		ll_all_checked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The assignment inside the call flips check_all first and passes the new value,
				// so the checkbox and the field stay equal.
				cb_chooseAll.setChecked(check_all = !check_all);
				
				LogD.output("checkBox_"+String.valueOf(check_all));
				if (check_all) {
					tv_all_dep.setText("取消全选");
					// Every department is marked in isChooseItemList, then the bound rows are
					// refreshed from it.
					for(int i = 0; i < isChooseItemList.size(); i++) {
						isChooseItemList.set(i, true);
					}
					ownDepAdapter.notifyDataSetChanged();
				}else {
					// Clearing mirrors the loop above: every flag is set to false, then the rows
					// are redrawn.
					tv_all_dep.setText("全选");
					for(int i = 0; i < isChooseItemList.size(); i++) {
						isChooseItemList.set(i, false);
					}
					ownDepAdapter.notifyDataSetChanged();
				}
				
				
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitlebar() {
		setActionBarTitle("选择部门","取消"); // 标题
		// 确定 is shown from the start; an empty selection is caught in actionBarMenuButtonClick
		// rather than by disabling the button.
		setActionMenuText("确定"); // 显示右边的ActionButton 并设置文本内容
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		tv_all_dep = (TextView) findViewById(R.id.tv_all_dep);		
		ll_all_checked = (LinearLayout) findViewById(R.id.ll_all_checked);
		cb_chooseAll = (CheckBox) findViewById(R.id.cb_chooseAll);

		lv_ownDep = (ListView) findViewById(R.id.lv_ownDep);

		isChooseItemList = new ArrayList<Boolean>();
		checkBoxMap = new HashMap<Integer, CheckBox>();
		/*
		 * 数据
		 */
		if (deptList == null || deptList.size() == 0) {
			deptList = WJBDeptSQLManager.getDepartmentInfoById(String.valueOf(LoginResponse.instance().getId()));
			for (int i = 0; i < deptList.size(); i++) {
				isChooseItemList.add(i,false);
			}
		}
	
		
		// The list uses ListAdapter_, the CommonAdapter subclass, which sets each checkbox from
		// isChooseItemList whenever a row is bound.
		ownDepAdapter = new ListAdapter_(this,deptList,R.layout.owndep_visible_activity_lvitem);
		lv_ownDep.setAdapter(ownDepAdapter);
	}
	
	//------自定义适配器-------//
	private class ListAdapter extends BaseAdapter {
		
		private Context mContext;
		private LayoutInflater inflater;

		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			mContext = context;
		}

		@Override
		public int getCount() {
			return deptList.size();
		}

		@Override
		public Object getItem(int position) {
			return deptList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder(mContext, parent, R.layout.owndep_visible_activity_lvitem,position);
			
			TextView tv_dep_name_Text = holder.getView(R.id.tv_dep_name);
			tv_dep_name_Text.setText(deptList.get(position).getOrgName());
			
			final CheckBox cb_dep_item = holder.getView(R.id.cb_dep_item);
			
			LinearLayout ll_dep_item = holder.getView(R.id.ll_dep_item);
			
			ll_dep_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cb_dep_item.setChecked(!isChooseItemList.get(position)); // 刷新
					
					isChooseItemList.set(position, !isChooseItemList.get(position));// 刷新数据源


					int count = 0;
					for(int i = 0; i < isChooseItemList.size(); i ++) {
						if(isChooseItemList.get(i)) {
							count++;
						}
					}
					if (count == deptList.size()) {
						tv_all_dep.setText("取消全选");
						cb_chooseAll.setChecked(check_all = true);
					}
					else {
						tv_all_dep.setText("全选");
						cb_chooseAll.setChecked(check_all = false);
					}
				}
			});
			checkBoxMap.put(position, cb_dep_item);
			return holder.getConvertView();
		}
	}
	/**
	 * 部门列表转换成字符串：部门名称 + "_wjb_" + 部门ID
	 * */
	public String dept2String(List<Department> dept)	{
		StringBuffer depNameReuslt = new StringBuffer();
		StringBuffer depIDReuslt = new StringBuffer();
		List<String> deptName=new ArrayList<>();
		List<String> deptID=new ArrayList<>();
		for (int i = 0; i <dept.size(); i++) {
			deptName.add(i,dept.get(i).getOrgName());
			deptID.add(i,"O"+dept.get(i).getId());
			depIDReuslt.append("O"+dept.get(i).getId()+",");
			depNameReuslt.append(dept.get(i).getOrgName()+"、");
		}
		return depNameReuslt+"_wjb_"+depIDReuslt;
	}
	//------使用通用适配封器-------//
	private class ListAdapter_ extends CommonAdapter<Department> {

	    public ListAdapter_(Context context, List<Department> datas, int layoutId) {
	        super(context, datas, layoutId);
	    }	

	    @Override
	    public void convert(final ViewHolder holder, Department department) {
	        	holder.setText(R.id.tv_dep_name,department.getOrgName());
	        	final CheckBox checkBox = holder.getView(R.id.cb_dep_item);
	        	checkBox.setChecked(isChooseItemList.get(holder.getPosition()));
	        	holder.setOnClickListener(R.id.ll_dep_item, new View.OnClickListener() {
	        	                     @Override
        	                     public void onClick(View v) {
	        		 					// The flag is read by the holder's position at click time,
	        		 					// then flipped in both the checkbox and the list.
	        		 					checkBox.setChecked(!isChooseItemList.get(holder.getPosition())); // 刷新
	        	        			
	        	        			isChooseItemList.set(holder.getPosition(), !isChooseItemList.get(holder.getPosition()));// 刷新数据源

	        	        			// 遍历
	        	        			int count = 0;
	        	        			for(int i = 0; i < isChooseItemList.size(); i ++) {
	        	        				if(isChooseItemList.get(i)) {
	        	        					count++;
	        	        				}
	        	        			}
	        	        			// Example: with 3 departments and the third one just checked,
	        	        			// count is 3, so the select-all box turns on and its label
	        	        			// becomes 取消全选; unchecking any row turns it back off.
	        	        			if (count == deptList.size()) {
	        	        				tv_all_dep.setText("取消全选");
	        	        				cb_chooseAll.setChecked(check_all = true);
	        	        			}
	        	        			else {
	        	        				tv_all_dep.setText("全选");
	        	        				cb_chooseAll.setChecked(check_all = false);
	        	        			}
                                     }
                                 });
	        	 checkBoxMap.put(holder.getPosition(), checkBox);
	    }
    }
}
