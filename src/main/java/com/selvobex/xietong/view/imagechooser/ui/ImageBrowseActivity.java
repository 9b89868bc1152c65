package com.selvobex.xietong.view.imagechooser.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;

/**
 * 图片浏览: pages through the images in "extra_images" (paths or URLs), starting at "extra_index".
 * With SHOW_TITLE it has a title bar with the page number and a delete button; after a delete it
 * returns RESULT_CODE_DELETE with the remaining paths in "picAfterDelete". Without the title bar
 * a tap on the image closes it.
 */
public class ImageBrowseActivity extends Activity {

    public static final String SHOW_TITLE = "isEnableTitleBar";
    public static final int RESULT_CODE_DELETE = 5331;

    private ArrayList<String> mImages;
    private ViewPager mViewPager;
    private TextView mTitleView;
    private boolean mDeleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mImages = getIntent().getStringArrayListExtra("extra_images");
        if (mImages == null) {
            mImages = new ArrayList<String>();
        }
        boolean showTitle = getIntent().getBooleanExtra(SHOW_TITLE, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        if (showTitle) {
            root.addView(createTitleBar(), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DipUtil.dip2px(this, 48)));
        }
        mViewPager = new ViewPager(this);
        mViewPager.setAdapter(new ImagePagerAdapter(!showTitle));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        root.addView(mViewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        mViewPager.setCurrentItem(getIntent().getIntExtra("extra_index", 0));
        updateTitle();
    }

    private View createTitleBar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#222222"));
        int pad = DipUtil.dip2px(this, 12);

        TextView back = createBarButton("返回", pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView = createBarButton("", pad);
        mTitleView.setGravity(Gravity.CENTER);
        TextView delete = createBarButton("删除", pad);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        bar.addView(back);
        bar.addView(mTitleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(delete);
        return bar;
    }

    private TextView createBarButton(String text, int pad) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private void updateTitle() {
        if (mTitleView != null) {
            mTitleView.setText(mImages.isEmpty() ? "" : (mViewPager.getCurrentItem() + 1) + "/" + mImages.size());
        }
    }

    private void deleteCurrent() {
        if (mImages.isEmpty()) {
            return;
        }
        int index = mViewPager.getCurrentItem();
        LogD.output("ImageBrowseActivity delete " + mImages.get(index));
        mImages.remove(index);
        mDeleted = true;
        if (mImages.isEmpty()) {
            finish();
            return;
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void finish() {
        if (mDeleted) {
            Intent data = new Intent();
            data.putStringArrayListExtra("picAfterDelete", mImages);
            setResult(RESULT_CODE_DELETE, data);
        }
        super.finish();
    }

    /**
     * Local paths are shown as file:// URIs; URLs and URIs as they are.
     */
    private static String toImageUri(String image) {
        return image.contains("://") ? image : "file://" + image;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private final boolean mTapToClose;

        ImagePagerAdapter(boolean tapToClose) {
            mTapToClose = tapToClose;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderHelper.displayImage(toImageUri(mImages.get(position)), imageView);
            if (mTapToClose) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are rebuilt after a delete, so each shows its new image.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
