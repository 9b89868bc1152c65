/*
 * Draws a full-screen tip overlay that places a finger image and a text bubble at given pixel
 * positions for each entry of a key-to-position map. setTipInfoMap shows the overlay only in the
 * experience login state and only when at least one key is not yet marked seen in FirstGuide's
 * preferences; setTipInfo then builds the views for every entry. A click anywhere hides the
 * overlay and marks every key as seen, so these tips do not appear again.
 */
package com.selvobex.xietong.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.ui.FirstGuide;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.IDs;
import com.selvobex.xietong.util.LogD;

import java.util.Map;

public class MaskGuideView extends FrameLayout {
    private Context mContext;
    public static final int TIP_TOP_LEFT = 0;
    public static final int TIP_TOP_RIGHT = 1;
    public static final int TIP_BOTTOM_LEFT = 2;
    public static final int TIP_BOTTOM_RIGHT = 3;

    private RelativeLayout  layout_mask ;
    private RelativeLayout  layout_tip_img;
    private ImageView iv_tip_img ;
    private RelativeLayout  layout_tip_text;
    private TextView tv_tip_text;
    SharedPreferences sharedPreferences;

    //保存提示引导信息
    private Map<String,TipInfoPosition> tipInfoMap;
    public MaskGuideView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MaskGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MaskGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Starts hidden, and a GONE view takes no clicks, so the click handler below can only run
        // after setTipInfoMap has stored a map and shown the overlay.
        setVisibility(GONE);
        mContext =context;
        sharedPreferences = mContext.getSharedPreferences("SP_FirstGuide", Context.MODE_PRIVATE);
        LayoutInflater.from(context).inflate(R.layout.layout_mask_guide, this, true);
        layout_mask = (RelativeLayout)findViewById(R.id.layout_mask);

        //点击隐藏提示
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                SharedPreferences.Editor editor = FirstGuide.getFirstGuide_Editor(mContext);
                // All keys in the map are marked, including those that were already seen.
                for(String tipKey : tipInfoMap.keySet()){
                    editor.putBoolean(tipKey,true);
                }
                editor.commit();
            }
        });
    }

    public void setTipInfoMap(Map<String,TipInfoPosition> tipInfoMap){
        this.tipInfoMap = tipInfoMap;
        // One unseen key is enough: the loop stops at the first one and builds tips for all
        // entries at once.
        for(String tipKey : tipInfoMap.keySet()){
            if(IDs.LOGIN_STATE_IS_EXPERIENCE && !FirstGuide.getFirstGuide_SP(mContext).getBoolean(tipKey,false)){
                setVisibility(VISIBLE);
                setTipInfo();
                break;
            }
        }

    }

    private void setTipInfo(){
        LogD.output("infoPosition:" + tipInfoMap);
        int idIndex = 0;
        for(TipInfoPosition infoPosition : tipInfoMap.values()) {
            LogD.output("infoPosition:" + infoPosition);

            // 加载指示图片
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int tempImgMarginTop = 0;
            int tempTextMarginRight = 0;
            ImageView imageView = new ImageView(mContext);
            // For the flipped image the image is lifted by its own 51 dp height so its bottom edge
            // sits at y; at density 2 and y 400 px the top margin becomes 400 - 102 = 298 px. The
            // text then gets a 32 dp right margin, the image's width.
            if (!infoPosition.isImgOpposite()) {
                imageView.setImageResource(R.mipmap.finger_tip);
            } else {
                imageView.setImageResource(R.mipmap.finger_tip_opposite);
                tempImgMarginTop = DipUtil.dip2px(mContext, 51);
                tempTextMarginRight = DipUtil.dip2px(mContext,32);
            }
            // IDs run 1, 2, 3 in the map's value order, so each text bubble can be placed relative
            // to the image made in the same loop pass.
            imageView.setId(++idIndex);
            RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsImg.width = DipUtil.dip2px(mContext,32);
            paramsImg.height = DipUtil.dip2px(mContext,51);
            // x and y are used directly as pixel margins inside layout_mask, with no dp
            // conversion.
            paramsImg.leftMargin = infoPosition.getX();
            paramsImg.topMargin = infoPosition.getY() - tempImgMarginTop;

            imageView.setLayoutParams(paramsImg);
            layout_mask.addView(imageView);

            // 加载指示文字
            TextView text = new TextView(mContext);
            int padding = DipUtil.dip2px(mContext,5);
            text.setPadding(padding,padding,padding,padding);
            text.setTextColor(Color.WHITE);
            text.setBackgroundResource(R.drawable.maskguide_text_bg);
            text.setTextSize(15);
            text.setGravity(Gravity.CENTER);
            text.setText(infoPosition.getTipText());
            text.setLayoutParams(getTextViewParams(infoPosition.getTextLocationRules(), idIndex, tempTextMarginRight));
            imageView.invalidate();
            text.invalidate();
            layout_mask.invalidate();
            layout_mask.addView(text);
        }
    }
    /**
     * Adds each given RelativeLayout rule anchored to the view with the given ID, so a rule like
     * BELOW places the text under that image. Null rules leave the text at the top-left apart from
     * the right margin.
     */
    public RelativeLayout.LayoutParams getTextViewParams(int[] rules,int id,int tempTextMarginRight){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(rules != null) {
            for(int i = 0;i < rules.length;i++){
                params.addRule(rules[i], id);
            }
        }
        params.rightMargin = tempTextMarginRight;
        return params;
    }


    public Map<String, TipInfoPosition> getTipInfoMap() {
        return tipInfoMap;
    }



    /**
     * Describes one tip: the pixel position of the finger image, the text, whether the flipped
     * image is used, and the RelativeLayout rule verbs that place the text against the image.
     */
    public static class TipInfoPosition{
        private int x ;
        private int y ;
        private String tipText;
        private boolean isImgOpposite;

        private int[] textLocationRules;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public String getTipText() {
            return tipText;
        }

        public void setTipText(String tipText) {
            this.tipText = tipText;
        }

        public int[] getTextLocationRules() {
            return textLocationRules;
        }

        public void setTextLocationRules(int[] textLocationRules) {
            this.textLocationRules = textLocationRules;
        }

        public boolean isImgOpposite() {
            return isImgOpposite;
        }

        public void setImgOpposite(boolean isImgOpposite) {
            this.isImgOpposite = isImgOpposite;
        }

        @Override
        public String toString() {
            return "TipInfoPosition{" +
                    "x=" + x + ", y=" + y +
                    ", tipText='" + tipText + '\'' +
                    '}';
        }
    }
}
