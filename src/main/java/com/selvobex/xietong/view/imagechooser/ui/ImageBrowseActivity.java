/*
 * One mutable list of image strings is read by the pager adapter, the title and the delete path
 * alike. Removing an entry and then notifying the adapter rebuilds the pages from the shorter
 * list. The title is worked out again from the pager's current item on each page change and after
 * each delete. finish is overridden, so every way of closing the screen (back, a tap, or deleting
 * the last image) attaches the result once something has been deleted.
 */
package com.selvobex.xietong.view.imagechooser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.base.BaseToolBarActivity;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;

/**
 * 图片浏览: pages through the images in "extra_images" (paths or URLs), starting at "extra_index".
 * With SHOW_TITLE the tool bar shows the page number and a delete menu; after a delete it returns
 * RESULT_CODE_DELETE with the remaining paths in "picAfterDelete". Without it the tool bar is
 * hidden and a tap on the image closes it.
 */
public class ImageBrowseActivity extends BaseToolBarActivity {

    public static final String SHOW_TITLE = "isEnableTitleBar";
    /**
     * Set only when at least one image was deleted; otherwise the caller gets whatever result the
     * base activity leaves in place.
     */
    public static final int RESULT_CODE_DELETE = 5331;

    private ArrayList<String> mImages;
    private ViewPager mViewPager;
    /**
     * Set by the first delete and never cleared; finish reads it to decide whether to return the
     * list.
     */
    private boolean mDeleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        mImages = getIntent().getStringArrayListExtra("extra_images");
        // A missing extra becomes an empty list, so there are no pages, the title is blank and
        // delete does nothing.
        if (mImages == null) {
            mImages = new ArrayList<String>();
        }
        boolean showTitle = getIntent().getBooleanExtra(SHOW_TITLE, false);

        mViewPager = (ViewPager) findViewById(R.id.vp_imageBrowse);
        // Tap-to-close is on exactly when the title bar is off.
        mViewPager.setAdapter(new ImagePagerAdapter(!showTitle));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // ViewPager keeps the start index within the page range.
        mViewPager.setCurrentItem(getIntent().getIntExtra("extra_index", 0));
        if (showTitle) {
            setActionMenuText("删除");
            // Sets the first title directly rather than waiting for a page-change event for the
            // start page.
            updateTitle();
        } else {
            mActionBar.hide();
        }
    }

    @Override
    protected void actionBarMenuButtonClick() {
        deleteCurrent();
    }

    private void updateTitle() {
        // Page numbers start at 1: the third of five images shows 3/5.
        setActionBarTitle(mImages.isEmpty() ? "" : (mViewPager.getCurrentItem() + 1) + "/" + mImages.size(), "返回");
    }

    private void deleteCurrent() {
        if (mImages.isEmpty()) {
            return;
        }
        int index = mViewPager.getCurrentItem();
        LogD.output("ImageBrowseActivity delete " + mImages.get(index));
        // The pager index then points at the next image, or one past the end if the last one was
        // removed; the pager pulls it back into range when the data changes.
        mImages.remove(index);
        mDeleted = true;
        if (mImages.isEmpty()) {
            // Removing the only image left closes the screen, and finish returns the now-empty
            // list.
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
            // Holds only the images that were not deleted, in their original order.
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
            // The key object of each page is the ImageView that instantiateItem returned.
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
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every live page, not
            // only the one that changed.
            return POSITION_NONE;
        }
    }
}
