/*
 * Loads one table from the server as a grid of strings, shows it in a TableFixHeaders view, lets
 * the user edit one cell at a time through an input box below the table, and sends the whole grid
 * back on save. onCreate reads the table keys from the intent, finds the views, attaches the
 * listeners and starts requestTable; the success callback stores tableData, snapshots it into
 * tableDataOriginal, builds FamilyTableAdapter and the target popup. Tapping a cell sets
 * currentInputX/currentInputY, and the text watcher writes typed text into tableData at those
 * indices. saveTable diffs tableData against the snapshot to decide whether anything changed, both
 * before saving and before leaving.
 */
package com.selvobex.xietong.app.openIM.table.main.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.app.openIM.table.main.model.LoadTableParam;
import com.selvobex.xietong.app.openIM.table.main.model.LoadTableResponse;
import com.selvobex.xietong.app.openIM.table.main.model.SaveTableParam;
import com.selvobex.xietong.app.openIM.table.main.model.SaveTableResponse;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.ToastUtil;
import com.selvobex.xietong.view.DialogProgress;
import com.selvobex.xietong.view.tablefixheaders.TableFixHeaders;
import com.selvobex.xietong.view.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 表格
 */
@Deprecated
public class CustomerTableActivity extends BaseToolBarActivity {

    public TableFixHeaders tableFixHeaders;
    public EditText et_input;
    public LinearLayout layout_input;
    public Button btn_enterData;
    /**
     * Row-major grid from the server: row 0 holds the column titles and column 0 the row titles,
     * so adapter cell (row, column) reads tableData[row + 1][column + 1].
     */
    public String[][] tableData;
    /**
     * Snapshot of tableData taken after each load and each successful save; saveTable compares
     * cell by cell against it, so both arrays must keep the same shape.
     */
    public String[][] tableDataOriginal;
    private String mProjectId, mSign, mTableId, mTableName;
    private DialogProgress dprogress;
    private FamilyTableAdapter baseTableAdapter;
    private TableFixHeaders.TableDrawCompleteListener tableDrawCompleteListener;
    private TableFixHeaders.MoveTableCompleteListener moveTableCompleteListener;
    private InputMethodManager inputManager;
    /**
     * Kept false while et_input is filled by code, so the text watcher does not treat that fill as
     * a user edit.
     */
    private boolean isCanChangeData = false;
    /**
     * Lets the draw listener capture the visible row and column counts only on the first completed
     * draw.
     */
    private boolean isFirstEnter = true;
    private int tableScreenColumn = 0;
    private int tableScreenRow = 0;
    /**
     * tableData indices (header offset included) of the cell being edited; hideAndSaveInput moves
     * them past the grid so that no cell matches.
     */
    private int currentInputX, currentInputY;
    /**
     * tableData column whose numbers are summed into the target value, or -1 when the table info
     * names no matching target column.
     */
    private int targetColumnIndex;
    private PopupWindow pw_targetStauts;
    private BNTableCardInfo tableInfoCard;

    /**
     * Rebuilt by each saveTable call, keyed "row_col"; deleteData holds only such keys.
     */
    private Map<String, String> updateData, insertData;
    private List<String> deleteData;

    /**
     * firstRowOnScreen and firstColumnOnScreen come from the move listener; the last ones are
     * derived from them in the layout listener.
     */
    private int firstRowOnScreen, lastRowOnScreen;
    private int firstColumnOnScreen, lastColumnOnScreen;
    /**
     * lastInputHeight is the hidden window height from the previous layout pass, so a growing
     * keyboard can be detected.
     */
    private int lastInputHeight, heightDifference;
    private RelativeLayout layout_table_acitivity;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table);

        // Requires the launching intent to carry extras, since getString is called on them
        // directly.
        Bundle extras = getIntent().getExtras();
        mProjectId = extras.getString("projectId");
        mSign = extras.getString("sign");
        mTableId = extras.getString("tableId");
        mTableName = extras.getString("tableName");

        if (!TextUtils.isEmpty(mTableName)) {
            setActionBarTitle(mTableName, "返回");
        } else {
            setActionBarTitle("表格", "返回");
        }
        // The menu text belongs to the action menu button, whose click runs requestSaveTableData.
        setActionMenuText("保存");

        //初始化控件
        initWeight();
        //初始化监听器
        initTableListener();
        // Comes after initWeight because it attaches to views found there; both listener setups
        // come before requestTable, whose success callback hands the two table listeners to the
        // view.
        initWeightListener();
        //请求数据
        requestTable();
    }

    /**
     * Looks up the views used by every later step and prepares the progress dialog shown during
     * loading and saving.
     */
    private void initWeight() {
        tableFixHeaders = (TableFixHeaders) findViewById(R.id.table);
        et_input = (EditText) findViewById(R.id.et_input);
        layout_input = (LinearLayout) findViewById(R.id.layout_input);
        btn_enterData = (Button) findViewById(R.id.btn_enterData);
        layout_table_acitivity = (RelativeLayout) findViewById(R.id.layout_table_acitivity);
        // Used both to check that the soft keyboard is active before writing edits and to hide it.
        inputManager = (InputMethodManager) et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        dprogress = new DialogProgress(this, R.style.ProgressDialog);
        dprogress.setProgressTip("正在加载");

    }

    /**
     * 初始化目标状态弹出窗口
     */
    private void initTargetPopwindow() {
        // Besides the index, getTargetColumnIndex stores the target column's name on the shared
        // table info, so the card below is built with that name already set.
        targetColumnIndex = getTargetColumnIndex();//获得目标的下标

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        tableInfoCard = new BNTableCardInfo(this, true);
        // The card reads the shared table info; the text watcher refreshes it when the target
        // column is edited.
        View contentview = tableInfoCard.initTargetCardView(LoadTableResponse.instance().getTableInfo());

        pw_targetStauts = new PopupWindow(contentview);
        // A background drawable together with setOutsideTouchable and setFocusable lets a touch
        // outside the popup close it.
        pw_targetStauts.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_popupwindow));
        pw_targetStauts.setOutsideTouchable(true);
        pw_targetStauts.setFocusable(true);
        pw_targetStauts.setWidth(DipUtil.dip2px(this, 250));
        pw_targetStauts.setHeight(DipUtil.dip2px(this, 155));
    }

    private void initTableListener() {
        tableDrawCompleteListener = new TableFixHeaders.TableDrawCompleteListener() {
            public void onTableDrawComplete() {
                // Later draws after scrolling do not overwrite the counts; the layout listener
                // uses them as the size of the visible window.
                if (isFirstEnter) {
                    tableScreenRow = tableFixHeaders.getTableScreenRow();
                    tableScreenColumn = tableFixHeaders.getTableScreenColumn();
                    isFirstEnter = false;
                }
            }
        };

        moveTableCompleteListener = new TableFixHeaders.MoveTableCompleteListener() {
            // Runs after the table moves, so the keyboard handling knows which row and column are
            // at the top left.
            public void getFirstRowAndColumn() {
                firstRowOnScreen = tableFixHeaders.getFirstRow();
                firstColumnOnScreen = tableFixHeaders.getFirstColumn();
            }
        };
    }

    private void initWeightListener() {
        ActivityOnClickListener myListener = new ActivityOnClickListener();
        btn_enterData.setOnClickListener(myListener);

        et_input.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Both checks are needed: showAndSetInput fills et_input by code with
                // isCanChangeData false, and without that gate every tap would count as an edit.
                if (inputManager.isActive() && isCanChangeData) {
                    tableData[currentInputX][currentInputY] = s.toString();

                    LogD.output("saveData:" + tableData[currentInputX][currentInputY]);
                    // currentInputY is at least 1 here, so a match means a target column exists
                    // and getCurrentSum returns a number string that parseDouble can read.
                    if (currentInputY == targetColumnIndex) {
                        LoadTableResponse.instance().getTableInfo().setCurrentSum(Double.parseDouble(getCurrentSum()));
                        tableInfoCard.refreshCardView(LoadTableResponse.instance().getTableInfo());
                    }
                    // Redraws the table so the edited cell shows its new text at once.
                    baseTableAdapter.notifyDataSetChanged();
                }
            }
        });

        layout_table_acitivity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                layout_table_acitivity.getWindowVisibleDisplayFrame(r);
                int screenHeight = layout_table_acitivity.getRootView().getHeight();
                // Window height hidden by the keyboard or system bars: a root of 1920 px with a
                // visible frame from 75 to 1200 gives 1920 - 1125 = 795.
                heightDifference = (screenHeight - (r.bottom - r.top));

                // Acts only when the hidden height grows from a positive earlier value, such as 75
                // then 795, which is when the keyboard opens over the table.
                if (lastInputHeight > 0 && heightDifference > lastInputHeight) {
                    int keepOutRowStart, keepOutRowEnd;
                    int keepOutColumnStart, keepOutColumnEnd;

                    // Rows that fit above the input box's top edge: a Y of 660 px over a row
                    // height of 55 dp at density 2 (110 px) gives 6.
                    int keepOutRoundRow = Math.round(layout_input.getY() / baseTableAdapter.getHeight(0));

                    // Visible range is the first visible index plus the counts captured at first
                    // draw.
                    lastRowOnScreen = firstRowOnScreen + tableScreenRow;
                    lastColumnOnScreen = firstColumnOnScreen + tableScreenColumn;

                    // Only when the first visible row and the visible row count are both 0 does
                    // this branch use the count itself as the end row.
                    if (lastRowOnScreen == 0) {
                        keepOutRowStart = firstRowOnScreen;
                        keepOutRowEnd = tableScreenRow - keepOutRoundRow;
                        keepOutColumnStart = firstColumnOnScreen;
                        keepOutColumnEnd = lastColumnOnScreen;

                        LogD.output("--####keepOutRowStart = " + keepOutRowStart + ";keepOutRowEnd=" + keepOutRowEnd);
                        LogD.output("--####keepOutColumnStart = " + keepOutColumnStart + ";keepOutColumnEnd=" + keepOutColumnEnd);
                        // CellMoveToShow scrolls only when the edited cell lies outside this open
                        // range.
                        CellMoveToShow(keepOutRowStart, keepOutRowEnd, keepOutColumnStart, keepOutColumnEnd);
                    } else {
                        keepOutRowStart = firstRowOnScreen;
                        keepOutRowEnd = lastRowOnScreen - keepOutRoundRow;
                        keepOutColumnStart = firstColumnOnScreen;
                        keepOutColumnEnd = lastColumnOnScreen;

                        LogD.output("--####keepOutRowStart = " + keepOutRowStart + ";keepOutRowEnd=" + keepOutRowEnd);
                        LogD.output("--####keepOutColumnStart = " + keepOutColumnStart + ";keepOutColumnEnd=" + keepOutColumnEnd);
                        CellMoveToShow(keepOutRowStart, keepOutRowEnd, keepOutColumnStart, keepOutColumnEnd);
                    }
                }
                // Saved for comparison on the next layout pass, whether or not a scroll happened.
                lastInputHeight = heightDifference;
            }
        });

    }

    @Override
    protected void backPreviousActivity() {
        // Experience accounts and tables that never loaded leave at once; otherwise saveTable is
        // used only to learn whether the grid differs from the snapshot.
        if (!IDs.LOGIN_STATE_IS_EXPERIENCE && tableData != null) {
            boolean changed = saveTable();
            if (changed) {
                new AlertDialog.Builder(this).setTitle(
                        "表格有修改，是否退出？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Calls the parent through the outer class, so this override's
                                // change check is skipped and the dialog does not come back.
                                CustomerTableActivity.super.backPreviousActivity();
                            }
                        }).show();
            } else {
                super.backPreviousActivity();
            }
        } else {
            super.backPreviousActivity();
        }
    }


    @Override
    protected void actionBarMenuButtonClick() {
        requestSaveTableData();
    }

    private void requestTable() {
        // The current time in milliseconds serves as the request sequence number.
        long sequence = Calendar.getInstance().getTimeInMillis();

        IRequestResultListener listener = new IRequestResultListener() {
            public void requestSuccess(long uniqueID) {
                LogD.output("表格获取成功");

                // The grid is read from the shared LoadTableResponse instance and snapshotted at
                // once, so the first diff reflects only user edits.
                tableData = LoadTableResponse.instance().getTableDatas();
                backupTableData();

                // Stops before building the adapter, whose constructor reads tableData[0] and
                // would fail on an empty grid.
                if (tableData == null || tableData.length == 0) {
                    ToastUtil.showMessage("当前表格无数据");
                    tableFixHeaders.setEnabled(false);
                    tableFixHeaders.setFocusable(false);
                    tableFixHeaders.setVisibility(View.GONE);
                    dprogress.dismiss();
                    return;
                } else if (tableData.length == 1) {
                    ToastUtil.showMessage("当前表格暂时没有内容");
                }

                baseTableAdapter = new FamilyTableAdapter();
                tableFixHeaders.setTableDrawCompleteListener(tableDrawCompleteListener);
                tableFixHeaders.setMoveTableCompleteListener(moveTableCompleteListener);
                tableFixHeaders.setAdapter(baseTableAdapter);

                // Built after the adapter, since the corner header's click handler shows this
                // popup.
                initTargetPopwindow();
                dprogress.dismiss();
            }

            public void requestFaield(long uniqueID, String code, String message) {
                dprogress.dismiss();
                ToastUtil.showMessage("表格获取失败,再试一下吧");
                tableFixHeaders.setEnabled(false);
                tableFixHeaders.setFocusable(false);
                tableFixHeaders.setVisibility(View.GONE);

                // A failed load closes the screen rather than leaving an empty table.
                finish();
            }
        };

        LoadTableParam param = new LoadTableParam();
        param.setId(mTableId);
        param.setSign(mSign);
        param.setMobile("1");
        param.setProjectId(mProjectId);
        WJBControl.requestTableData(sequence, param, listener);
        // Dismissed in each branch of both callbacks, including the empty-table return.
        dprogress.show();
    }

    private void requestSaveTableData() {
        if (IDs.LOGIN_STATE_IS_EXPERIENCE) {
            ToastUtil.showMessage("目前为体验账户,不能保存表格");
        } else {
            long sequence = Calendar.getInstance().getTimeInMillis();

            IRequestResultListener listener = new IRequestResultListener() {
                public void requestSuccess(long uniqueID) {
                    if ("success".equals(SaveTableResponse.instance().getResult())) {
                        // A new snapshot after a confirmed save means later diffs and back presses
                        // compare against the saved state.
                        backupTableData();
                        LogD.output("表格保存成功");
                        ToastUtil.showMessage("保存成功");
                    } else {
                        LogD.output("表格保存失败");
                        ToastUtil.showMessage("保存失败,再试一下吧");
                    }
                    dprogress.dismiss();
                }

                public void requestFaield(long uniqueID, String code, String message) {
                    dprogress.dismiss();
                    ToastUtil.showMessage("表格保存失败,再试一下吧");
                }
            };

            // The diff is only a changed-or-not check; the full tableData is sent, not the update,
            // insert and delete maps.
            if (saveTable()) {
                SaveTableParam param = new SaveTableParam();
                param.setId(mTableId);
                param.setSign(mSign);
                param.setProjectId(mProjectId);
                param.setTableData(tableData);

                LogD.output("~~ tabledata.length : " + tableData.length);
                for (int i = 0; i < tableData.length; i++) {
                    for (int j = 0; j < tableData[i].length; j++) {
                        System.out.print(tableData[i][j]);
                    }
                    System.out.println();
                }

                LogD.output("~~ setSellerId : " + LoadTableResponse.instance().getTableInfo().getSellerId());
                param.setTotalRows(tableData.length - 1);//tableData.length代表行数包括标题行，-1表示去掉标题行
                // May be the text "failed" when no target column is found.
                param.setCurrentSum(getCurrentSum());
                param.setSellerId(LoadTableResponse.instance().getTableInfo().getSellerId());
                dprogress.show();
                WJBControl.updateSaveTable(sequence, param, listener);
            } else {
                ToastUtil.showMessage("当前表格没有修改！");
            }
        }
    }

    /**
     * Sums every numeric cell of the target column, title row included, where a title that is not
     * a number is skipped: "Qty", "12", "3.5", "" and "abc" give "15.5". With no target column it
     * returns "failed".
     */
    private String getCurrentSum() {
        String currentSum = "failed";
        double sum = 0;//当前完成值
        int columnIndex = getTargetColumnIndex();
        if (columnIndex != -1) {
            for (int i = 0; i < tableData.length; i++) {
                LogD.output("tableData[i][targetIndex] = " + tableData[i][columnIndex]);
                if (!TextUtils.isEmpty(tableData[i][columnIndex]) && isNumeric(tableData[i][columnIndex])) {
                    sum += Double.valueOf(tableData[i][columnIndex]);
                }
            }
            currentSum = String.valueOf(sum);
        }
        return currentSum;
    }

    private int getTargetColumnIndex() {
        int columnIndex = -1;

        // The target id is matched as a string against each TargetCol id, and the first match
        // wins.
        String targetId = LoadTableResponse.instance().getTableInfo().getTarget();
        List<LoadTableResponse.TargetCol> targetList = LoadTableResponse.instance().getTargetColList();

        LogD.output("target = " + targetId);
        LogD.output("targetColList = " + targetList);
        if (targetId != null && targetList != null && targetList.size() != 0) {
            for (LoadTableResponse.TargetCol targetCol : targetList) {
                if (targetId.equals("" + targetCol.getId())) {
                    // The index from the server is used as a tableData column index as is, so it
                    // counts the title column.
                    columnIndex = targetCol.getIndex();                //根据targetid获取目标的下标
                    LoadTableResponse.instance().getTableInfo().setTargetName(targetCol.getName());
                    break;
                }
            }
        }
        return columnIndex;
    }

    /**
     * True only for digits with at most one '.' and at least one digit, which Double.valueOf reads.
     * A sign, comma, exponent, a lone '.' or a second '.' gives false, so such cells are left out
     * of the sum.
     */
    public static boolean isNumeric(String str) {
        return str.matches("\\d+\\.?\\d*|\\.\\d+");
    }

    //备份表格数据
    private void backupTableData() {
        // An empty grid keeps the earlier snapshot unchanged.
        if (tableData == null || tableData.length == 0) {
            return;
        }
        // Every row is sized from row 0, so all rows are expected to share its width.
        tableDataOriginal = new String[tableData.length][tableData[0].length];
        for (int i = 0; i < tableData.length; i++) {
            for (int j = 0; j < tableData[0].length; j++) {
                tableDataOriginal[i][j] = new String();
                // Copying references is enough because String is immutable; edits replace
                // tableData entries, never the snapshot's.
                tableDataOriginal[i][j] = tableData[i][j];
            }
        }
    }


    /**
     * When the edited cell is not strictly inside the given rows and columns, scrolls so the cell
     * sits about two cells from the top left. With currentInputY 5 and a 140 px column width,
     * offsetX is 3 * 140 = 420; with currentInputX 10 and a 110 px row height, offsetY is 8 * 110
     * = 880. The content size of index 0 stands in for every column and row.
     */
    private void CellMoveToShow(int keepOutRowStart, int keepOutRowEnd, int keepOutColumnStart, int keepOutColumnEnd) {
        //当前单元格不在可见范围内时，滚动使其显示
        if (!(currentInputX > keepOutRowStart && currentInputX < keepOutRowEnd && currentInputY > keepOutColumnStart && currentInputY < keepOutColumnEnd)) {
            int offsetX = (currentInputY - 2) * baseTableAdapter.getWidth(0);
            int offsetY = (currentInputX - 2) * baseTableAdapter.getHeight(0);
            LogD.output("--####单元格被遮挡，移动 ！！！！！moveX = " + offsetX + ";moveY = " + offsetY);
            tableFixHeaders.scrollTo(offsetX, offsetY);
        }
    }

    private void hideAndSaveInput() {
        layout_input.setVisibility(View.GONE);
        inputManager.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
        // Indices past the grid mean getContent finds no cell to outline after the input closes.
        currentInputX = tableData.length + 1;
        currentInputY = tableData[0].length + 1;
    }

    /**
     * Sorts each cell by comparing it with the snapshot: a changed non-empty cell whose old value
     * was non-empty goes to updateData ("5" to "7" at 2,3 gives "2_3" to "7"), one that was empty
     * goes to insertData, and a cell cleared from a non-empty value is added to deleteData.
     * Returns true when any of the three is non-empty.
     */
    private boolean saveTable() {
        boolean isChanged = false;
        updateData = new HashMap<>();
        insertData = new HashMap<>();
        deleteData = new ArrayList<String>();

        for (int i = 0; i < tableData.length; i++) {
            for (int j = 0; j < tableData[0].length; j++) {
                if (!TextUtils.isEmpty(tableData[i][j])) {
                    if (!tableData[i][j].equals(tableDataOriginal[i][j]) && !TextUtils.isEmpty(tableDataOriginal[i][j])) {
                        putSaveTableData(updateData, i, j, tableData[i][j]);
                    } else if (!tableData[i][j].equals(tableDataOriginal[i][j]) && TextUtils.isEmpty(tableDataOriginal[i][j])) {
                        putSaveTableData(insertData, i, j, tableData[i][j]);
                    }
                } else {
                    if (!TextUtils.isEmpty(tableDataOriginal[i][j])) {
                        deleteData.add(i + "_" + j);
                    }
                }
            }
        }

        // The JSON forms are built only for logging here; conversion errors are caught so the
        // change check still returns.
        JSONObject jsonUpdate = null;
        JSONObject jsonInsert = null;
        try {
            jsonUpdate = setJosn(updateData);
            jsonInsert = setJosn(insertData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonDelete = "";
        try {
            jsonDelete = setList(deleteData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogD.output("--saveData: updateData = " + updateData);
        LogD.output("--saveData: insertData = " + insertData);
        LogD.output("--saveData: deleteData = " + deleteData);

        LogD.output("--saveData json: updateData = " + jsonUpdate);
        LogD.output("--saveData json: insertData = " + jsonInsert);
        LogD.output("--saveData json: deleteData = " + jsonDelete);

        if (updateData.size() != 0 || insertData.size() != 0 || deleteData.size() != 0) {
            isChanged = true;
        }

        return isChanged;
    }

    // List转json
    public static String setList(List<String> list) throws Exception {
        StringBuffer json = new StringBuffer();
        json.append("[");
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            json.append("\"");
            if (i == (list.size() - 1)) {
                json.append(item);
                json.append("\"");
            } else {
                json.append(item + "\"" + ",");
            }
        }
        if (json.length() > 1) {
            json = new StringBuffer(json.substring(0, json.length()));
        }
        json.append("]");
        return json.toString();
    }

    // map转json
    public static JSONObject setJosn(Map m) throws Exception {
        JSONObject object = null;
        StringBuffer json = new StringBuffer();
        if (!m.isEmpty()) {
            json.append("{");
            Set set = m.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey(); // 获取key
                Object value = entry.getValue(); // 获取value
                json.append("\"" + key + "\"" + ":");
                if (value instanceof Map) {
                    json.append(setJosn((Map) value) + ",");
                } else if (value instanceof List) {
                    json.append(setList((List) value) + ",");
                } else {
                    json.append(value + ",");
                }

            }
            if (json.length() > 1) {
                // Drops the trailing comma left by the last entry.
                json = new StringBuffer(json.substring(0, json.length() - 1));
            }
            json.append("}");
            object = new JSONObject(json.toString());
        }

        return object;
    }

    private void putSaveTableData(Map<String, String> packageData, int x, int y, String content) {
        // Keys look like "2_3" for row 2, column 3 of tableData.
        packageData.put(x + "_" + y, content);
    }

    private class ActivityOnClickListener implements View.OnClickListener {
        public void onClick(View view) {
            switch (view.getId()) {
                // Closing the input box is this listener's only action.
                case R.id.btn_enterData:
                    hideAndSaveInput();
                    break;
            }
        }
    }

    /**
     * Adapter for TableFixHeaders, where row -1 and column -1 are the header strip and the content
     * indices start at 0, one below tableData's.
     */
    private class FamilyTableAdapter extends BaseTableAdapter {
        private final float density;
        private int minColumn, minRow, maxColumn, maxRow;
        TextView tv_targetStauts;
        TextView lastTextViewTemp;
        private int rowCount;
        private int columnCount;
        private boolean isSargetPwShown = false;

        public FamilyTableAdapter() {
            // Minimums start at the grid sizes and maximums at 0, so the first drawn cells set
            // them.
            this.minColumn = tableData.length;
            this.minRow = tableData[0].length;
            this.maxColumn = 0;
            this.maxRow = 0;
            this.rowCount = tableData.length;
            this.columnCount = tableData[0].length;

            density = getResources().getDisplayMetrics().density;
        }

        @Override
        public int getRowCount() {
            // For a grid of 10 rows this reports 9 content rows.
            return rowCount - 1;//实际展示第一行使用标题显示
        }

        @Override
        public int getColumnCount() {
            return columnCount - 1;//实际展示第一列使用标题显示
        }

        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {
            View view = null;
            switch (getItemViewType(row, column)) {
                case 0:
                    view = getCornerHeader(row, column, convertView, parent);
                    break;
                case 1:
                    view = getFirstRowHeader(row, column, convertView, parent);
                    break;
                case 2:
                    view = getFirstColumnHeader(row, column, convertView, parent);
                    break;
                case 3:
                    view = getContent(row, column, convertView, parent);
                    break;
            }
            return view;
        }

        @Override
        public int getWidth(int column) {
            // Title column is 110 dp and content columns are 70 dp wide; at density 2 a content
            // column is 140 px.
            return Math.round((column == -1 ? 110 : 70) * density);
        }

        @Override
        public int getHeight(int row) {
            // Header row is 70 dp tall and content rows are 55 dp.
            return Math.round((row == -1 ? 70 : 55) * density);
        }

        @Override
        public int getItemViewType(int row, int column) {
            // (-1, -1) is the corner, row -1 the top header, column -1 the left header and
            // anything else content; getView switches on these four types.
            int type = 3;
            if (column == -1 && row == -1) {
                type = 0;
            } else if (row == -1) {
                type = 1;
            } else if (column == -1) {
                type = 2;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        private View getCornerHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {// 加载布局
                convertView = getLayoutInflater().inflate(R.layout.item_table_header_corner, parent, false);
            }
            // The field keeps the latest corner view, which showTargetPop uses as the popup's
            // anchor; the click handler is set again on each bind.
            tv_targetStauts = (TextView) convertView.findViewById(R.id.tv_targetStauts);
            tv_targetStauts.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showTargetPop();
                }
            });
            return convertView;
        }

        /**
         * Toggles the target popup, dropping it 30 dp to the right of the corner header.
         */
        private void showTargetPop() {
            if (pw_targetStauts.isShowing()) {
                pw_targetStauts.dismiss();
                isSargetPwShown = false;
            } else {
                pw_targetStauts.showAsDropDown(tv_targetStauts, DipUtil.dip2px(CustomerTableActivity.this, 30), 0);
                isSargetPwShown = true;
            }
        }

        private View getFirstRowHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {// 加载布局
                convertView = getLayoutInflater().inflate(R.layout.item_table_header_first, parent, false);
            }
            TextView tv_index = (TextView) convertView.findViewById(R.id.text1);
            TextView tv_title = (TextView) convertView.findViewById(R.id.text2);

            // Content columns are labelled with letters while the title comes from row 0 of
            // tableData, since row is -1 here.
            tv_index.setText(getRowIndexString(column));
            tv_title.setText(tableData[row + 1][column + 1]);
            return convertView;
        }

        /**
         * Turns a zero-based column into a letter label: 0 gives A, 25 gives Z, 26 gives AA (26 /
         * 26 = 1, 26 % 26 = 0), 27 gives AB and 52 gives BA. The first letter comes from the
         * quotient, so inputs must stay below 702.
         */
        private String getRowIndexString(int row) {
            String out = "";
            String[] array = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
            int num1 = row / 26;
            int num2 = row % 26;
            if (num1 != 0) {
                out = array[num1 - 1];

                if (num2 == 0) {
                    out += array[num2];
                    System.out.println(out);
                } else {
                    out += array[num2];
                    System.out.println(out);
                }
            } else {
                if (row - 1 > 0) {
                    out = array[row];
                } else {
                    out = array[row];
                    System.out.println(out);
                }
                System.out.println(out);
            }
            return out;
        }

        private View getFirstColumnHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {// 加载布局
                convertView = getLayoutInflater().inflate(R.layout.item_table_header_vertical_first, parent, false);
            }

            TextView tv_index = (TextView) convertView.findViewById(R.id.text1);
            TextView tv_title = (TextView) convertView.findViewById(R.id.text2);

            // Row labels are 1-based numbers, and the title comes from column 0 of tableData.
            tv_index.setText("" + (row + 1));
            tv_title.setText(tableData[row + 1][column + 1]);
            return convertView;
        }

        public int getMaxColumn() {
            return maxColumn;
        }

        public void setMaxColumn(int maxColumn) {
            this.maxColumn = maxColumn;
        }

        public int getMaxRow() {
            return maxRow;
        }

        public void setMaxRow(int maxRow) {
            this.maxRow = maxRow;
        }

        private View getContent(final int row, final int column, View convertView, ViewGroup parent) {

            if (convertView == null) {// 加载布局
                convertView = getLayoutInflater().inflate(R.layout.item_table_content, parent, false);
            }

            final TextView tv_content = (TextView) convertView.findViewById(R.id.text1);

            tv_content.setText(tableData[row + 1][column + 1]);

            View focus_cell_line_top = convertView.findViewById(R.id.focus_cell_line_top);
            View focus_cell_line_bottom = convertView.findViewById(R.id.focus_cell_line_bottom);
            View focus_cell_line_left = convertView.findViewById(R.id.focus_cell_line_left);
            View focus_cell_line_right = convertView.findViewById(R.id.focus_cell_line_right);

            // Widens the range of content cells drawn so far; only the maximums have getters.
            if (column < minColumn) {
                minColumn = column;
            }
            if (row < minRow) {
                minRow = row;
            }
            if (column > maxColumn) {
                maxColumn = column;
            }
            if (row > maxRow) {
                maxRow = row;
            }

            LogD.output("--minColumn=" + minColumn + ",minRow=" + minRow + ",maxColumn" + maxColumn + ",maxRow" + maxRow);

            // currentInputX and currentInputY carry the header offset, so 1 is subtracted before
            // comparing with the adapter indices.
            if ((currentInputX - 1) == row && (currentInputY - 1) == column) {
                focus_cell_line_top.setVisibility(View.VISIBLE);
                focus_cell_line_bottom.setVisibility(View.VISIBLE);
                focus_cell_line_left.setVisibility(View.VISIBLE);
                focus_cell_line_right.setVisibility(View.VISIBLE);
            } else {
                focus_cell_line_top.setVisibility(View.GONE);
                focus_cell_line_bottom.setVisibility(View.GONE);
                focus_cell_line_left.setVisibility(View.GONE);
                focus_cell_line_right.setVisibility(View.GONE);
            }

            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click captures this bind's row and column, so a recycled view opens the
                    // cell it shows now.
                    showAndSetInput(tv_content, row, column);
                }
            });
            return convertView;
        }

        private void showAndSetInput(final TextView inputTextView, final int row, final int column) {
            layout_input.setVisibility(View.VISIBLE);
            // Hint names the cell in column-letter and 1-based row form: column 1, row 3 gives
            // "B4".
            et_input.setHint(getRowIndexString(column) + (row + 1));
            // Turned off before filling et_input so the text watcher does not write this value
            // back or recount the target sum.
            isCanChangeData = false;
            if (lastTextViewTemp != inputTextView) {
                notifyDataSetChanged();
            }
            et_input.setText(tableData[row + 1][column + 1]);
            // Puts the cursor at the end of the text; the cell must not be null here.
            et_input.setSelection(tableData[row + 1][column + 1].length());
            // Editing is enabled again only while the keyboard is active, matching the text
            // watcher's check.
            isCanChangeData = inputManager.isActive();
            // Stored with the header offset, so they index tableData directly.
            currentInputX = row + 1;
            currentInputY = column + 1;
        }
    }

}
