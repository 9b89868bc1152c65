/*
 * Builds status cards for topic tables. Each card is inflated from a layout and its widgets are
 * bound into this object's fields. calculateTarget turns the raw table into goal, current, residue
 * and reach percent, and fillDataToView writes these into labels and a progress bar. Every
 * inflation rebinds the same fields, so they point at the most recently built card, and
 * refreshCardView and setOnRemoveTableListener act on that card only. setBackGround must be called
 * before a card is built to affect it, and setOnRemoveTableListener needs a card built first.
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
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicTableInfo;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.TableIntentSwitchUtil;
import com.selvobex.xietong.view.SaundProgressBar;

import java.io.Serializable;
import java.util.List;

public class CardTableInfo {
    /**
     * Only these two values change the background in setBackGround. Any other value keeps the
     * current choice, which starts as the colored drawable.
     */
    public static final int BG_WHITE = 0x00;
    public static final int BG_COLOR = 0x01;
    Context context;
    private TextView label_sellerNick, label_target, text_target, label_current, text_current, label_residue, text_residue,
            label_reachPercent, text_reachPercent;
    private SaundProgressBar pb_reachPercent;
    private RelativeLayout layout_tableInfo;
    private ImageButton ib_removeTable;
    private CheckBox cb_chooseTable;
    /**
     * Picks the heading text: true shows the seller nickname, false shows the table title.
     */
    private boolean isPopWindow = false;
    private int backgroundRes = R.drawable.table_info_card_bg_color;
    private OnRemoveTableItemListener onRemoveTableItemListener;
    public CardTableInfo(Context context){
        this.context = context;
    }
    public CardTableInfo(Context context,boolean isPopWindow){
        this.context = context;
        this.isPopWindow = isPopWindow;
    }
    /**
     * For each table this appends a clickable card and then a 5dp blank spacer view, so the
     * container gains two children per entry, and an empty list adds nothing. Each click handler
     * keeps its own table, so a card opens its own table even after the widget fields have moved
     * on to later cards.
     */
    public void fillTopicTableInfoData(LinearLayout layout_tableInfo, List<TopicTableInfo> topicTableInfoList){
        for (final TopicTableInfo info : topicTableInfoList){
            View view = initTargetCardView(info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCardOnClick(info);
                    LogD.output("点击 card");
                }
            });
            layout_tableInfo.addView(view);
            View viewWhite = new View(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipUtil.dip2px(context,5));
            viewWhite.setLayoutParams(params);
            layout_tableInfo.addView(viewWhite);
        }
    }
    public void setBackGround(int backgroundType){
        switch (backgroundType){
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
     * The view is inflated with no parent, so the caller must add it. Binding, background, data
     * and the remove listener must come in this order after inflation, because each step uses the
     * fields that initWeight has just set.
     */
    public View initTargetCardView(final TopicTableInfo info) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        LinearLayout tableView = (LinearLayout) inflater.inflate(R.layout.popupwindow_target_stauts, null);
        initWeight(tableView);
        layout_tableInfo.setBackgroundResource(backgroundRes);
        fillDataToView(calculateTarget(info));
        initListener(info);
        return tableView;
    }

    /**
     * The listener field is read when the button is clicked, so a listener set after the card is
     * built still receives this card's table.
     */
    private void initListener(final TopicTableInfo info) {
        ib_removeTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRemoveTableItemListener!=null){
                    onRemoveTableItemListener.onRemoveTable(info);
                }
            }
        });
    }
    /**
     * Only the remove button of the most recently built card becomes visible. A card must be built
     * first, since the button field stays null until initWeight runs.
     */
    public void setOnRemoveTableListener(OnRemoveTableItemListener onRemoveTableItemListener){
        ib_removeTable.setVisibility(View.VISIBLE);
        this.onRemoveTableItemListener = onRemoveTableItemListener;
    }

    public interface OnRemoveTableItemListener{
         void onRemoveTable(TopicTableInfo info);
    }
    /**
     * Uses a separate layout and rebinds only the heading field, so the other widget fields keep
     * pointing at the previous full card. The heading is read straight from the topic table, so
     * the demo-mode name in TableInfo does not apply here.
     */
    public View emptyTableView(TopicTableInfo info){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout tableEmptyView = (RelativeLayout) inflater.inflate(R.layout.popupwindow_target_stauts_empty_table, null);
        initEmptyTableWeight(tableEmptyView);
        if(isPopWindow){
            label_sellerNick.setText(info.getSellerNick());
        }else{
            label_sellerNick.setText(info.getTitle());
        }
        return tableEmptyView;
    }

    /**
     * Rewrites the widgets of the last built card, which need not be the card showing this table.
     */
    public void refreshCardView(final TopicTableInfo info) {
        fillDataToView(calculateTarget(info));
    }
    public void initEmptyTableWeight(View tableView){
        label_sellerNick = (TextView) tableView.findViewById(R.id.label_projectTitle);
    }
    public void initWeight(View tableView) {
        layout_tableInfo = (RelativeLayout) tableView.findViewById(R.id.layout_tableInfo);
        label_sellerNick = (TextView) tableView.findViewById(R.id.label_projectTitle);
        label_target = (TextView) tableView.findViewById(R.id.label_target);
        text_target = (TextView) tableView.findViewById(R.id.text_target);
        label_current = (TextView) tableView.findViewById(R.id.label_current);
        text_current = (TextView) tableView.findViewById(R.id.text_current);
        label_residue = (TextView) tableView.findViewById(R.id.label_residue);
        text_residue = (TextView) tableView.findViewById(R.id.text_residue);
        label_reachPercent = (TextView) tableView.findViewById(R.id.label_reachPercent);
        text_reachPercent = (TextView) tableView.findViewById(R.id.text_reachPercent);
        pb_reachPercent = (SaundProgressBar) tableView.findViewById(R.id.pb_reachPercent);
        ib_removeTable = (ImageButton) tableView.findViewById(R.id.ib_removeTable);
        // With a maximum of 100, the progress value is the reach percent itself.
        pb_reachPercent.setMax(100);
    }

    public void fillDataToView(TableInfo targetInfo) {
        if(isPopWindow){
            label_sellerNick.setText(targetInfo.getSellerNick());
        }else{
            label_sellerNick.setText(targetInfo.getTitle());
        }
        String targetName;
        // A missing or empty target name falls back to 总量 (total), so the labels read 目标总量, 当前总量
        // and so on.
        if(TextUtils.isEmpty(targetInfo.getTargetName())){
            targetName = "总量";
        }else{
            targetName = targetInfo.getTargetName();
        }
        label_target.setText("目标"+targetName);
        // The goal is printed as the raw double, so a goal of 200 shows as "200.0", while current
        // and residue below are rounded to whole numbers.
        text_target.setText(""+targetInfo.getGoal());
        label_current.setText("当前" + targetName);
        text_current.setText("" + Math.round(targetInfo.getCurrent()));
        // A positive residue is labeled remaining. Zero or negative is labeled excess and shown as
        // its absolute value: goal 100 and current 130 give residue -30, shown as excess 30, and
        // current 100 shows excess 0.
        if(targetInfo.getResidue() >0){
            label_residue.setText("剩余"+targetName);
            text_residue.setText("" + Math.round(targetInfo.getResidue()));
        }else{
            label_residue.setText("超额"+targetName);
            text_residue.setText("" + Math.abs(Math.round(targetInfo.getResidue())));
        }
        label_reachPercent.setText("目标达成率:");
        // The text rounds but the bar truncates: a reach of 0.456 shows "46%" while the bar gets
        // 45.
        text_reachPercent.setText(Math.round(targetInfo.getReachPercent()*100)+"%");
        LogD.output("\"目标达成率:\""+(int)(targetInfo.getReachPercent()*100));
        pb_reachPercent.setProgress((int) (targetInfo.getReachPercent()*100));
    }

    /**
     * A null table yields a TableInfo of empty strings and zeros. For example, goal 200 and
     * current sum 150 give residue 50 and reach 0.75. A goal of 0 forces reach 0 instead of
     * dividing by zero.
     */
    public TableInfo calculateTarget(TopicTableInfo tableInfo) {
        TableInfo targetInfo = new TableInfo();
        if(tableInfo!=null){
            targetInfo.setGoal(tableInfo.getGoal());
            targetInfo.setTitle(tableInfo.getTitle());
            targetInfo.setSellerNick(tableInfo.getSellerNick());
            targetInfo.setTargetName(tableInfo.getTargetName());
            targetInfo.setCurrent(tableInfo.getCurrentSum());
            targetInfo.setResidue(tableInfo.getGoal()-tableInfo.getCurrentSum());
            targetInfo.setReachPercent(tableInfo.getGoal() == 0 ? 0 : tableInfo.getCurrentSum() / tableInfo.getGoal());
        }
        return targetInfo;
    }
    /**
     * Opens the table screen with the table's project id, sign, id and title.
     */
    public void setCardOnClick(TopicTableInfo info){
        TableIntentSwitchUtil.startTableActivity(context,info.getProjectId(), info.getSign(), info.getId(),info.getTitle());
    }

    /**
     * Holds the derived card values. Fields default to empty strings and zeros, so a card filled
     * from a null table shows blanks and 0.
     */
    public class TableInfo implements Serializable {
        private String title = "" ,sellerNick = "",targetName = "";
        private double goal = 0 , current = 0, residue = 0, reachPercent = 0;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSellerNick() {
            // In the experience login state the stored nickname is ignored and a fixed demo shop
            // name (演示店铺) is returned.
            if(IDs.LOGIN_STATE_IS_EXPERIENCE){
                return "演示店铺";
            }
            return sellerNick;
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
}
