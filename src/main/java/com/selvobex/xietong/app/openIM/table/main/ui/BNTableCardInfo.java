/*
 * Builds target-progress cards for tables, each showing the goal, the current sum, the amount
 * remaining or exceeded, and the reach rate as text and as a bar. A card is made by inflating a
 * layout, then initWeight binds its child views into fields. calculateTarget then turns a
 * BNTableInfo into a TableInfo with derived values, and fillDataToView writes them. The view
 * fields hold only the most recently built card, so refreshCardView, setOnRemoveTableListener and
 * the remove button listener act on that card. isPopWindow chooses whether the heading shows the
 * seller nick or the title.
 */
package com.selvobex.xietong.app.openIM.table.main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.SaundProgressBar;

import java.io.Serializable;
import java.util.List;

public class BNTableCardInfo {
    private RelativeLayout    layout_tableInfo;
    private TextView          label_sellerNick;
    private TextView          label_target;
    private TextView          text_target;
    private TextView          label_current;
    private TextView          text_current;
    private TextView          label_residue;
    private TextView          text_residue;
    private TextView          label_reachPercent;
    private TextView          text_reachPercent;
    private SaundProgressBar  pb_reachPercent;
    private CheckBox          cb_chooseTable;
    private ImageButton       ib_removeTable;
    /**
     * Also read by initEmptyTableWeight, so the empty card uses the same heading rule.
     */
    private boolean isPopWindow = false;
    private OnRemoveTableItemListener onRemoveTableItemListener;

    public static final int BG_WHITE = 0;    //白色背景样式
    public static final int BG_COLOR = 1;    //彩色背景样式
    /**
     * Applied in initWeight, so setBackGround must be called before a card is built to affect it.
     */
    private int             backgroundRes = R.drawable.table_info_card_bg_color;

    Context context;

    public BNTableCardInfo(Context context) {
        this.context = context;
    }

    public BNTableCardInfo(Context context, boolean isPopWindow) {
        this.context = context;
        this.isPopWindow = isPopWindow;
    }

    public void fillTopicTableInfoData(LinearLayout layout_tableInfo, List<BNTableInfo> bnTableInfoList) {
        // Each card is followed by a 5dp spacer, the last one included. A click opens the table
        // screen for that card's own info.
        for (final BNTableInfo info : bnTableInfoList) {
            View view = initTargetCardView(info);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setCardOnClick(info);
                    LogD.output("点击 card");
                }
            });
            layout_tableInfo.addView(view);

            View viewWhite =new View(context);
            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipUtil.dip2px(context,5));
            viewWhite.setLayoutParams(params);
            layout_tableInfo.addView(viewWhite);
        }
    }

    /**
     * Unknown types keep the current background.
     */
    public void setBackGround(int backgroundType) {
        switch (backgroundType) {
            case BG_WHITE:
                backgroundRes = R.drawable.table_info_card_bg_white;
                break;
            case BG_COLOR:
                backgroundRes = R.drawable.table_info_card_bg_color;
                break;
            default:
                break;
        }

    }

    /**
     * Binds the remove button of the card just bound. The listener field is checked at click time,
     * so one set later still fires.
     */
    private void initListener(final BNTableInfo info) {

        ib_removeTable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onRemoveTableItemListener != null) {
                    //删除
                    onRemoveTableItemListener.onRemoveTable(info);

                }
            }
        });
    }

    public void setOnRemoveTableListener(OnRemoveTableItemListener onRemoveTableItemListener) {
        // Shows the remove button of the last built card only, so a card must have been built
        // first.
        this.ib_removeTable.setVisibility(View.VISIBLE);
        this.onRemoveTableItemListener = onRemoveTableItemListener;
    }

    /**
     * 得到目标卡片视图
     */
    public View initTargetCardView(final BNTableInfo info) {

        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.popupwindow_target_stauts, null);

        // Order matters: binding sets ib_removeTable, which initListener then uses.
        initTargetTableCardWeight(layout, info);

        initListener(info);
        return layout;
    }

    public void initTargetTableCardWeight(LinearLayout layout, BNTableInfo info) {
        initWeight(layout);
        TableInfo targetInfo = calculateTarget(info);
        fillDataToView(targetInfo);

    }

    /**
     * 空目标卡片视图
     */
    public View emptyTableView(BNTableInfo info) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Binds only the heading, and the other view fields keep the previous full card's views.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.popupwindow_target_stauts_empty_table, null);
        initEmptyTableWeight(layout, info);
        return layout;
    }

    /**
     * Writes into the views of the card bound last by initWeight.
     */
    public void refreshCardView(BNTableInfo info) {
        //刷新目标卡片
        TableInfo targetInfo = calculateTarget(info);
        fillDataToView(targetInfo);
    }

    public void initEmptyTableWeight(View layout, BNTableInfo bnTableInfo) {
        label_sellerNick = (TextView) layout.findViewById(R.id.label_projectTitle);

        if (isPopWindow) {
            label_sellerNick.setText(bnTableInfo.getSellerNick());
        } else {
            label_sellerNick.setText(bnTableInfo.getTitle());
        }
    }

    public void initWeight(View layout) {
        layout_tableInfo = (RelativeLayout) layout.findViewById(R.id.layout_tableInfo);
        layout_tableInfo.setBackgroundResource(backgroundRes);
        label_sellerNick = (TextView) layout.findViewById(R.id.label_projectTitle);

        label_target = (TextView) layout.findViewById(R.id.label_target);
        text_target = (TextView) layout.findViewById(R.id.text_target);

        label_current = (TextView) layout.findViewById(R.id.label_current);
        text_current = (TextView) layout.findViewById(R.id.text_current);

        label_residue = (TextView) layout.findViewById(R.id.label_residue);
        text_residue = (TextView) layout.findViewById(R.id.text_residue);

        label_reachPercent = (TextView) layout.findViewById(R.id.label_reachPercent);
        text_reachPercent = (TextView) layout.findViewById(R.id.text_reachPercent);

        pb_reachPercent = (SaundProgressBar) layout.findViewById(R.id.pb_reachPercent);
        ib_removeTable = (ImageButton) layout.findViewById(R.id.ib_removeTable);

        // A max of 100 matches the whole-number percent set in fillDataToView.
        pb_reachPercent.setMax(100);
    }



    /**
     * 填充用户数据到控件
     *
     * @param targetInfo
     */
    public void fillDataToView(TableInfo targetInfo) {

        if (isPopWindow) {
            label_sellerNick.setText(targetInfo.getSellerNick());
        } else {
            label_sellerNick.setText(targetInfo.getTitle());
        }

        String targetName;
        // A null or empty target name falls back to "总量".
        if (TextUtils.isEmpty(targetInfo.getTargetName())) {
            targetName = "总量";
        } else {
            targetName = targetInfo.getTargetName();
        }

        label_target.setText("目标" + targetName);
        // The goal prints as a double, for example "500.0", while current and residue are rounded
        // to whole numbers.
        text_target.setText("" + targetInfo.getGoal());

        label_current.setText("当前" + targetName);
        text_current.setText("" + Math.round(targetInfo.getCurrent()));

        // Zero or below shows the excess label with the absolute value. For goal 500 and current
        // 620, the residue is -120 and the text shows 120. With goal equal to current, it shows 0
        // as excess.
        if (targetInfo.getResidue() > 0) {
            label_residue.setText("剩余" + targetName);
            text_residue.setText("" + Math.round(targetInfo.getResidue()));
        } else {
            label_residue.setText("超额" + targetName);
            text_residue.setText("" + Math.abs(Math.round(targetInfo.getResidue())));
        }

        label_reachPercent.setText("目标达成率:");
        // The text rounds while the bar truncates. A rate of 0.707 gives "71%" but a progress of
        // 70, and a rate of 1.24 gives "124%".
        text_reachPercent.setText(Math.round(targetInfo.getReachPercent() * 100) + "%");

        LogD.output("\"目标达成率:\"" + (int) (targetInfo.getReachPercent() * 100));
        pb_reachPercent.setProgress((int) (targetInfo.getReachPercent() * 100));
    }

    /**
     * 计算目标 BNTableInfo  转 TableInfo
     *
     * @param tableInfo 数据
     */
    public TableInfo calculateTarget(BNTableInfo tableInfo) {
        // Null input yields a TableInfo with empty strings and zeros, which shows as a 0% card.
        TableInfo targetInfo = new TableInfo();
        if (tableInfo != null) {
            targetInfo.setGoal(tableInfo.getGoal());
            targetInfo.setTitle(tableInfo.getTitle());
            targetInfo.setSellerNick(tableInfo.getSellerNick());
            targetInfo.setTargetName(tableInfo.getTargetName());
            targetInfo.setCurrent(tableInfo.getCurrentSum());
            // Positive means still to go and negative means the goal was exceeded.
            targetInfo.setResidue(tableInfo.getGoal() - tableInfo.getCurrentSum());

            // The ratio of current to goal, such as 350 / 500 = 0.7. A zero goal gives 0.
            targetInfo.setReachPercent(tableInfo.getGoal() == 0 ? 0 : tableInfo.getCurrentSum() / tableInfo.getGoal());
        }
        return targetInfo;
    }

    /**
     * Display values for one card. The defaults are what calculateTarget returns for null input.
     */
    public class TableInfo implements Serializable {
        private String title          = "";   //项目标题
        private String sellerNick     = "";   //店铺名称
        private String targetName     = "";   //目标名
        private double goal           = 0;    //目标
        private double current        = 0;    //当前
        private double residue        = 0;    //剩余
        private double reachPercent   = 0;    //目标达成率

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSellerNick() {
            // In experience login mode a fixed sample shop name replaces the stored nick.
            return IDs.LOGIN_STATE_IS_EXPERIENCE ? "示例天猫旗舰店" : sellerNick;
        }

        public void setSellerNick(String sellerNick) {
            this.sellerNick = sellerNick;
        }

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public double getGoal() {
            return goal;
        }

        public void setGoal(double goal) {
            this.goal = goal;
        }

        public double getCurrent() {
            return current;
        }

        public void setCurrent(double current) {
            this.current = current;
        }

        public double getResidue() {
            return residue;
        }

        public void setResidue(double residue) {
            this.residue = residue;
        }

        public double getReachPercent() {
            return reachPercent;
        }

        public void setReachPercent(double reachPercent) {

            this.reachPercent = reachPercent;
        }

    }

    /**
     * Passes the table's project id, sign, id and title to open its screen.
     */
    public void setCardOnClick(BNTableInfo info) {
        ActivityActionHelper.startTableActivity(context,
                info.getProjectId(), info.getSign(),
                info.getId(), info.getTitle());
    }

    /**
     * 绑定删除目标卡片回调
     */

    public interface OnRemoveTableItemListener {
        /**
         * Receives the BNTableInfo whose card's remove button was pressed.
         */
        void onRemoveTable(BNTableInfo data);
    }


}
