/*
 * Shows the company's departments, loaded from local storage with a head count for each, as a list
 * whose icons come from keyword matching or, failing that, from a character-code sum taken modulo
 * the icon count. The host activity must be ContactPeopleActivity, because row taps and checkbox
 * changes are cast to it and reported back. A row tap marks that row and opens or closes the
 * activity's right-hand panel. The static LAST_SELECT_VIEW and LAST_SELECT_VIEW_POSITION hold that
 * mark between the click handler and the adapter's redraws. When the arguments carry
 * "isSelectDept", rows also show checkboxes backed by isSelectedDeptArr.
 */
package com.selvobex.xietong.app.me.memberInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.me.memberInfo.model.SelectListItem;
import com.selvobex.xietong.app.storage.WJBDeptSQLManager;
import com.selvobex.xietong.database.bean.Department;
import com.selvobex.xietong.util.LogD;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 成员结构
 */
@SuppressLint("ValidFragment")
public class MemberStructureFragment extends Fragment {
    private Context mContext;
    private ListView lv_member_structure;
    private List<Department> deptList;
    private ListViewAdapter deptListViewAdapter;

    private boolean isCanSelectDept;     //通讯录选人时，部门是否有权限被选中
    private boolean isSelectedDeptArr[]; //已被选中的部门
    private boolean isSelectedMode;

    /**
     * Static, so the marked row is shared by every instance of this fragment; it is cleared when
     * the fragment is destroyed. -1 means no row is marked.
     */
    public static View LAST_SELECT_VIEW;
    public static int LAST_SELECT_VIEW_POSITION = -1;

    @SuppressLint("ValidFragment")
    public MemberStructureFragment(boolean isSelectedMode) {
        this.isSelectedMode = isSelectedMode;
    }

    public MemberStructureFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_member_structure_fragment, container, false);
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The view reference is cleared with the view it belongs to, while the position lives
        // until onDestroy, so a recreated list redraws the mark from the position alone.
        super.onDestroyView();
        LAST_SELECT_VIEW = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LAST_SELECT_VIEW_POSITION = -1;
    }

    private void initData() {
        // A list already handed in through setUIArguments is kept, so the store is read only when
        // there is nothing yet.
        if (deptList == null || deptList.size() == 0) {
            deptList = WJBDeptSQLManager.getAllDepartment();
            LogD.output("Experience login deptList :" + deptList);
        }
        setDeptPeopleNum();

        // Without arguments, isSelectedDeptArr stays null and isCanSelectDept stays false, so
        // selectedDept, selectedDeptNoAffect and the checkbox branches never touch the array. With
        // arguments, the array is sized to the list as it is at this moment.
        if (getArguments() != null) {
            isCanSelectDept = getArguments().getBoolean("isSelectDept", false);
            isSelectedDeptArr = new boolean[deptList.size()];
        }
    }

    private void setDeptPeopleNum() {
        // Each department gets a separate count query against the store.
        for (Department dept : deptList) {
            dept.setNemberOfPeople(WJBDeptSQLManager.getDeptPeopleNum(dept.getId()));
        }
    }

    private void initView(View view) {
        lv_member_structure = (ListView) view.findViewById(R.id.lv_member_structure);
        deptListViewAdapter = new ListViewAdapter();
        lv_member_structure.setAdapter(deptListViewAdapter);
    }

    private void initListener() {
        lv_member_structure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the marked row a second time unmarks it and closes the panel, passing
                // nulls for the department and flag.
                if (position == LAST_SELECT_VIEW_POSITION) {
                    ((ContactPeopleActivity) getActivity()).toggleRightLayout(false, null, null);
                    LAST_SELECT_VIEW_POSITION = -1;
                    LAST_SELECT_VIEW = null;
                } else {
                    final View selectFlagView = view.findViewById(R.id.view_selecteFlag);
                    // The previous row's flag is hidden directly, and notifyDataSetChanged then
                    // lets recycled rows redraw their flags from LAST_SELECT_VIEW_POSITION.
                    if (LAST_SELECT_VIEW != null) {
                        LAST_SELECT_VIEW.setVisibility(View.GONE);
                    }
                    selectFlagView.setVisibility(View.VISIBLE);
                    LAST_SELECT_VIEW_POSITION = position;
                    LAST_SELECT_VIEW = selectFlagView;
                    deptListViewAdapter.notifyDataSetChanged();

                    Department dept = deptList.get(position);

                    boolean isDeptSelected = false;
                    // The bounds check covers a null array and a list that is longer than the
                    // array.
                    if (isSelectedDeptArr != null && position<isSelectedDeptArr.length){
                        isDeptSelected = isSelectedDeptArr[position];
                    }

                    ((ContactPeopleActivity) getActivity()).toggleRightLayout
                            (isDeptSelected, dept, view.findViewById(R.id.view_selecteFlag));
                }
            }
        });
    }

    public void setUIArguments(Bundle bundle) {
        // This replaces the list and its counts but does not reallocate isSelectedDeptArr or
        // notify the adapter.
        deptList = (List<Department>) bundle.getSerializable("mineDeptList");
        setDeptPeopleNum();
        LogD.output("~~! setUIArguments");

    }

    public void selectedDept(int position, boolean isSelected) {
        // Unchecking through this method also tells the activity to clear its select-all state,
        // which selectedDeptNoAffect does not. Both methods then report the department with its
        // new state. The position must lie within isSelectedDeptArr.
        if (isCanSelectDept) {
            isSelectedDeptArr[position] = isSelected;
            deptListViewAdapter.notifyDataSetChanged();

            SelectListItem selectListItem = new SelectListItem();
            selectListItem.setDept(deptList.get(position));
            if (!isSelected) {
                ((ContactPeopleActivity) getActivity()).selectAllContactPeople(false);
            }

            ((ContactPeopleActivity) getActivity()).updateSelectedPeopleInfo(
                    selectListItem, isSelectedDeptArr[position]);
        }
    }

    public void selectedDeptNoAffect(int position, boolean isSelected) {
        // This matches selectedDept except that unchecking leaves the activity's select-all state
        // untouched.
        if (isCanSelectDept) {
            LogD.output("contact selectedDeptNoAffect  position = " + position);
            isSelectedDeptArr[position] = isSelected;
            deptListViewAdapter.notifyDataSetChanged();

            SelectListItem selectListItem = new SelectListItem();
            selectListItem.setDept(deptList.get(position));

            ((ContactPeopleActivity) getActivity()).updateSelectedPeopleInfo(
                    selectListItem, isSelectedDeptArr[position]);
        }
    }

    private class ListViewAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        /**
         * The one holder field is set by getView before fillDataToView and initListItemListener
         * run. Those helpers therefore always work on the row being bound, and they must not be
         * called out of that order.
         */
        ViewHolder viewHolder;

        public ListViewAdapter() {
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return deptList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A new row gets its holder stored as the view tag, and a recycled row reads its
            // holder back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_member_structure_list, null);
                initItemView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            fillDataToView(position);

            initListItemListener(position);

            return convertView;
        }

        private void initItemView(View convertView) {
            viewHolder.cbx_selected = (CheckBox) convertView.findViewById(R.id.cbx_selected);
            viewHolder.view_selecteFlag = convertView.findViewById(R.id.view_selecteFlag);
            viewHolder.iv_departmentIcon = (ImageView) convertView.findViewById(R.id.iv_departmentIcon);
            viewHolder.tv_departmentName = (TextView) convertView.findViewById(R.id.tv_titleName);
            viewHolder.tv_departmentNumber = (TextView) convertView.findViewById(R.id.tv_departmentNumber);
            viewHolder.view_nextArrow = (ImageView) convertView.findViewById(R.id.iv_nextArrow);

            viewHolder.iv_departmentIcon.setVisibility(View.VISIBLE);
            viewHolder.view_nextArrow.setVisibility(View.VISIBLE);
            // The checkbox is only ever made visible here and never hidden, so in non-select mode
            // it keeps its visibility from the layout.
            if (isCanSelectDept) {
                viewHolder.cbx_selected.setVisibility(View.VISIBLE);
            }
        }

        private void fillDataToView(int position) {
            Department dept = deptList.get(position);
            viewHolder.tv_departmentName.setText(dept.getOrgName());
            viewHolder.tv_departmentNumber.setText(dept.getNemberOfPeople() + "人");
            viewHolder.iv_departmentIcon.setImageResource(matchDeptIcon(dept.getOrgName()));

            // The checked state is written only in select mode, because isSelectedDeptArr may be
            // null otherwise.
            if (isCanSelectDept && isSelectedDeptArr[position]) {
                viewHolder.cbx_selected.setChecked(true);
            } else if (isCanSelectDept && !isSelectedDeptArr[position]) {
                viewHolder.cbx_selected.setChecked(false);
            }

            // Every bind sets the flag either way, so a recycled row never keeps a mark from
            // another position.
            if (LAST_SELECT_VIEW_POSITION == position) {
                viewHolder.view_selecteFlag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_selecteFlag.setVisibility(View.GONE);
            }
        }

        private void initListItemListener(final int position) {
            // The listener is replaced on every bind so that it captures this row's current
            // position.
            viewHolder.cbx_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checkbox click flips the stored state and closes the right-hand panel.
                    selectedDept(position, !isSelectedDeptArr[position]);
                    ((ContactPeopleActivity) getActivity()).toggleRightLayout(false, null, null);
                }
            });
        }

        private int matchDeptIcon(String deptName) {
            // Row i of matchRule pairs with matchDeptIcon[i], and the first row with a keyword
            // that the name contains wins. The last row has two keywords, and both lead to the
            // eighth icon. Both arrays must stay the same length as DEPT_TOTAL_TYPE_NUMBER.
            String matchRule[][] = {{"市场"}, {"董事"}, {"CEO"}, {"技术"}, {"销售"}, {"服务"}, {"产品"}, {"行政", "管理"}};
            int matchDeptIcon[] = {
                    R.mipmap.shichangbu_icon, R.mipmap.dongshizhang_icon, R.mipmap.ceo_icon,
                    R.mipmap.jishubu_icon, R.mipmap.xiaoshoubu_icon, R.mipmap.fuwuzhongxin_icon,
                    R.mipmap.chanpinbu_icon, R.mipmap.xingzheng_icon};

            for (int i = 0; i < matchRule.length; i++) {
                for (int j = 0; j < matchRule[i].length; j++) {
                    if (deptName.contains(matchRule[i][j])) {
                        return matchDeptIcon[i];
                    }
                }
            }

            // With no keyword match, the remainder (0 to 7) picks the icon.
            int imgCode = getUnicodeDecimalRemainder(deptName);
            LogD.output(deptName + " = imgCode = " + imgCode);
            return matchDeptIcon[imgCode];
        }

        private class ViewHolder {
            public CheckBox cbx_selected;
            private View view_selecteFlag;
            private ImageView iv_departmentIcon;
            private TextView tv_departmentName;
            private TextView tv_departmentNumber;
            private ImageView view_nextArrow;
        }
    }

    private int getUnicodeDecimalRemainder(String departmentName) {
        //各种不同的部门图标
        int DEPT_TOTAL_TYPE_NUMBER = 8;

        // If the encoding is unsupported, mod stays 0 and the first icon is used.
        int decimalNum = 0;
        int mod = 0;        //取模

        try {
            byte[] byteArr = departmentName.getBytes("unicode");    //获取unicode编码的字节数组
            // Bytes are read in pairs, each shown as two zero-padded hex digits with byte i first.
            // For example, the pair 0x00,0x41 gives "0041", which is 65, and adding "0042" (66)
            // gives 131. Then 131 % 8 = 3, which selects the fourth icon. Any pair that reads
            // "fffe" is skipped.
            for (int i = 0; i < byteArr.length - 1; i = i + 2) {
                String hexString1 = Integer.toHexString(byteArr[i + 1] & 0xff);
                for (int j = hexString1.length(); j < 2; j++) {
                    hexString1 = "0" + hexString1;
                }
                String hexString2 = Integer.toHexString(byteArr[i] & 0xff);
                for (int j = hexString2.length(); j < 2; j++) {
                    hexString2 = "0" + hexString2;
                }
                String uncode = hexString2 + hexString1;    //组合成一个完整的unicode

                if (!"fffe".equals(uncode)) {
                    LogD.output("uncode = " + uncode + ":" + Integer.valueOf(uncode, 16));
                    decimalNum += Integer.valueOf(uncode, 16);
                }
            }
            mod = decimalNum % DEPT_TOTAL_TYPE_NUMBER;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return mod;
    }
}
