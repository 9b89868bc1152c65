/*
 * Shows a list of image urls as fixed-size square, center-cropped thumbnails in an adapter view.
 * Each cell loads its url through ImageLoaderHelper. A tap starts ImageBrowseActivity with a copy
 * of all urls and the index of the tapped cell. The list passed in is not copied, so changes to it
 * show after the view refreshes.
 */
package com.selvobex.xietong.app.workcircle.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.view.imagechooser.ui.ImageBrowseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of a topic's (or a reply's) images; a tap opens them in ImageBrowseActivity
 * at the tapped index.
 */
public class ImageGridViewAdapter extends BaseAdapter {

    private List<String> urls;
    private Context context;
    private int imageWidth;

    public ImageGridViewAdapter(List<String> urls, Context context) {
        // The default cell side is 90 dp converted to pixels for this device.
        this(urls, context, DipUtil.dip2px(context, 90));
    }

    public ImageGridViewAdapter(List<String> urls, Context context, int imageWidth) {
        this.urls = urls;
        this.context = context;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells instead of failing.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast assumes every recycled view came from this adapter, which only ever returns
        // ImageViews.
        ImageView imageView = (ImageView) convertView;
        // Size and scale type are set only when a view is created, because a recycled view keeps
        // them.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
        }
        // The image is loaded on every bind, because a recycled view may still show another
        // position's image.
        ImageLoaderHelper.displayImage(urls.get(position), imageView);
        // A new listener is set on every bind, so the captured position always matches the row now
        // shown.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ActivityActionHelper.getIntent(context, ImageBrowseActivity.class);
                // A new ArrayList is built because the extra needs an ArrayList, while urls may be
                // any List.
                intent.putStringArrayListExtra("extra_images", new ArrayList<String>(urls));
                intent.putExtra("extra_index", position);
                // Passes false for SHOW_TITLE here, while ChooseImageAdapter passes true.
                intent.putExtra(ImageBrowseActivity.SHOW_TITLE, false);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
