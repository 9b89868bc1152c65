/*
 * Shows a two-column staggered grid of thank-you cards, each a bundled drawable with a caption.
 * onCreate first works out one column width from the screen width and a 10dp gap. It then decodes
 * every drawable once to find the height that keeps its shape at that width. Finally it hands the
 * three parallel lists (drawables, heights, captions) to the inner adapter, which sizes each image
 * view from the precomputed height before loading the picture into it.
 */
package com.selvobex.xietong.app.me.thanks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.util.PictureUtil;
import com.selvobex.xietong.view.pla.lib.MultiColumnListView;

import java.util.ArrayList;
import java.util.List;

public class ThankUsersActivity extends BaseToolBarActivity {
    private List<Integer> imgsHeight;
    /**
     * Drawable ids for the cards; index i here pairs with index i of itemsInfo and of imgsHeight,
     * so both must keep the same order and be at least as long as this array.
     */
    Integer[] items = {
            R.mipmap.user_lao_ya_1,
            R.mipmap.user_zheng_meng_2,
            R.mipmap.user_wang_hui_4,
            R.mipmap.user_zhang_qing_chi_5,
            R.mipmap.user_xiao_ya_nuo_6,
            R.mipmap.user_tang_seng_7,
            R.mipmap.user_xiao_yao_8,
            R.mipmap.user_miao_miao_9,
            R.mipmap.user_zhang_ran_10,
            R.mipmap.user_peng_zong_11
    };

    String[] itemsInfo = {
            "示例食品运营经理:甲先生",
            "示例乳业副总裁:乙先生",
            "示例商贸总经理&示例书院讲师:丙先生",
            "示例女装创始人:丁先生",
            "示例网络&天猫代运营事业部总经理:戊先生",
            "示例渔具运营总监:己先生",
            "示例建材运营总监:庚女士",
            "示例化妆品&电商副总经理:辛女士",
            "示例服饰客服掌门:壬先生",
            "示例电商CEO:癸先生"
    };

    private MultiColumnListView listView;
    private PLAAdapter mAdapter;
    /**
     * Width in pixels of one column's image; set in onCreate and read by getImageHeight, so it
     * must be assigned before any height is computed or every height comes out as zero.
     */
    float imageWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_thank_users);
        setActionBarTitle("因为有你，所以精彩", "我");
        mContext = this;
        float dWidthFloat = getWindowManager().getDefaultDisplay().getWidth();
        // Three gaps (left edge, between columns, right edge) and two columns: on a 1080 px wide
        // screen at 480 dpi the gap is 30 px and each image is (1080 - 90) / 2 = 495 px wide.
        int interval = (int) convertDpToPixel(10, this);
        imageWidth = (dWidthFloat - interval * 3) / 2;

        listView = (MultiColumnListView) findViewById(R.id.list_thankUsers);

        imgsHeight = new ArrayList<Integer>();
        // Heights are computed once up front in the same order as items, so adapter position i
        // finds its matching height.
        for (int i = 0; i < items.length; i++) {
            imgsHeight.add(getImageHeight(items[i]));
        }

        mAdapter = new PLAAdapter(this, R.layout.item_thank_user, imgsHeight, items, imageWidth, itemsInfo);
        listView.setAdapter(mAdapter);
    }

    /**
     * Scales by densityDpi relative to the 160 dpi baseline: at 480 dpi, 10 dp gives 10 * 3 = 30
     * px.
     */
    public float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Decodes the full drawable only to read its size and returns the height that keeps its aspect
     * ratio at imageWidth; for a 600 x 800 bitmap and a 495 px column, s = 0.825 and the result is
     * 660, with any fraction truncated.
     */
    private Integer getImageHeight(Integer item) {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), item);
        float s = imageWidth / bm.getWidth();
        float height = s * bm.getHeight();
        return (int) height;
    }


    private class PLAAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        Context context;
        int layoutResourceId;
        Integer[] items;
        List<Integer> itemsHeight;
        int itemsWeight;
        String[] itemsInfo;

        public PLAAdapter(Context context,
                          int layoutResourceId, List<Integer> itemsHeight,
                          Integer[] items, float itemsWeight, String[] itemsInfo) {
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.itemsHeight = itemsHeight;
            this.items = items;
            // Truncated to whole pixels because it is written straight into the layout params
            // width.
            this.itemsWeight = (int) itemsWeight;
            this.itemsInfo = itemsInfo;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public class ViewHolder {
            ImageView itemImage;
            TextView itemInfo;
        }

        @Override
        public int getCount() {
            // The count follows the height list, which onCreate fills with one entry per drawable.
            return itemsHeight.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(layoutResourceId, null);

                holder = new ViewHolder();
                holder.itemImage = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.itemImage.setEnabled(false);
                holder.itemInfo = (TextView) convertView.findViewById(R.id.tv_photoInfo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cast requires the image view's parent in the item layout to be a RelativeLayout;
            // any other parent type makes this line throw a ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.itemImage
                    .getLayoutParams();
            // Size is set from the precomputed values on every bind, recycled views included, so a
            // reused cell never keeps the previous item's dimensions.
            params.height = itemsHeight.get(position);
            params.width = itemsWeight;
            holder.itemImage.setLayoutParams(params);
            ImageLoaderHelper.displayImage(PictureUtil.getDrawableURL(items[position]), holder.itemImage);
            holder.itemInfo.setText(itemsInfo[position]);
            return convertView;
        }
    }
}
