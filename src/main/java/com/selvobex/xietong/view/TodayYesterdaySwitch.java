/*
 * Shows a pair of today and yesterday labels and keeps a flag for which one is selected.
 * setIsToday stores the flag and restyles both labels, making the chosen one larger and giving it
 * the selected colour. The view starts on today.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;

public class TodayYesterdaySwitch extends LinearLayout {
    private Context context;
    private TextView tv_today;
    private TextView tv_yesterday;


    private boolean isToday = true ;

    public TodayYesterdaySwitch(Context context) {
        super(context);
        init(context);
    }

    public TodayYesterdaySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public TodayYesterdaySwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Inflated with attachToRoot false, so the returned view is the layout's own root; the ids
        // are looked up on it and it is then added by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_today_yesterday_switch, this,false);
        tv_today = (TextView) view.findViewById(R.id.tv_today);
        tv_yesterday = (TextView) view.findViewById(R.id.tv_yesterday);
        this.addView(view);
        // Applies the initial styles; the field's default value alone would leave the labels
        // unstyled.
        setIsToday(true);

    }

    public void setIsToday(boolean isToday){
        this.isToday = isToday;
        changeTextStyle(isToday);

    }
    private void changeTextStyle(boolean isToday) {
        if(isToday){
            isSelectedStyle(tv_today);
            isNotSelectedStyle(tv_yesterday);
        }else{
            isSelectedStyle(tv_yesterday);
            isNotSelectedStyle(tv_today);
        }
    }

    public void isSelectedStyle(TextView textView){
        textView.setTextColor(getResources().getColor(R.color.crm_day_switched_color));
        // setTextSize takes sp, so the selected label is 18sp against 13sp for the other one.
        textView.setTextSize(18);
    }
    public void isNotSelectedStyle(TextView textView){
        textView.setTextColor(getResources().getColor(R.color.crm_day_not_switch_color));
        textView.setTextSize(13);
    }

    public boolean isToday(){
        return isToday;
    }
}
