/*
 * Each grid cell is built in code: a FrameLayout holding a cropped ImageView and a round TextView
 * laid over it, both kept in a ViewHolder tag so the cell can be reused. The selection list is the
 * caller's own list, changed in place, so the caller and getSelectedImgs always see the same
 * object. Each bind attaches a new click listener to the check box for the current path, because
 * recycled cells move between positions.
 */
package com.selvobex.xietong.view.imagechooser.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.util.DipUtil;

import java.util.ArrayList;

/**
 * 相册图片网格: square thumbnails, each with a check box in its corner. Tapping the check box
 * selects or deselects the image (at most MAX_SELECTED, less the "alreadyChoosedPicNum" pictures
 * the screen was opened with) and reports the selection to the context, which must implement
 * imageSelectedNumCallBack.
 */
public class ImageListAdapter extends BaseAdapter {

    /**
     * A limit on the total count, shared with pictures picked before this screen opened.
     */
    private static final int MAX_SELECTED = 5;

    private final Context mContext;
    private final ArrayList<String> mImages;
    private final GridView mGridView;
    /**
     * Must not be null, since every bind and every tap calls contains, add or remove on it.
     */
    private final ArrayList<String> mSelectedImages;

    public ImageListAdapter(Context context, ArrayList<String> images, GridView gridView, ArrayList<String> selectedImages) {
        mContext = context;
        mImages = images;
        mGridView = gridView;
        mSelectedImages = selectedImages;
    }

    public ArrayList<String> getSelectedImgs() {
        return mSelectedImages;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Square cells: the grid's column width, once it is known.
            int size = mGridView.getColumnWidth() > 0 ? mGridView.getColumnWidth() : DipUtil.dip2px(mContext, 100);
            FrameLayout cell = new FrameLayout(mContext);
            // A GridView child needs AbsListView.LayoutParams.
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            holder = new ViewHolder();
            holder.image = new ImageView(mContext);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            int checkSize = DipUtil.dip2px(mContext, 24);
            holder.check = new TextView(mContext);
            holder.check.setGravity(Gravity.CENTER);
            holder.check.setTextColor(Color.WHITE);
            // A 24 dp check box in the top-right corner, 4 dp in from the edges.
            FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.RIGHT);
            int margin = DipUtil.dip2px(mContext, 4);
            checkParams.setMargins(margin, margin, margin, margin);
            cell.addView(holder.check, checkParams);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String path = mImages.get(position);
        ImageLoaderHelper.displayImage("file://" + path, holder.image);
        // Reset on every bind, because a reused cell may still show another image's check state.
        showChecked(holder.check, mSelectedImages.contains(path));
        // Made final so the listener updates the check box of this holder.
        final TextView check = holder.check;
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedImages.contains(path)) {
                    // A selected image is always deselected on tap, even at the limit.
                    mSelectedImages.remove(path);
                } else if (mSelectedImages.size() < MAX_SELECTED - ((Activity) mContext).getIntent().getIntExtra("alreadyChoosedPicNum", 0)) {
                    mSelectedImages.add(path);
                }
                showChecked(check, mSelectedImages.contains(path));
                // Reported after every tap, including one refused at the limit.
                if (mContext instanceof imageSelectedNumCallBack) {
                    ((imageSelectedNumCallBack) mContext).selectedImagesCallBack(mSelectedImages.size(), mSelectedImages);
                }
            }
        });
        return convertView;
    }

    private void showChecked(TextView check, boolean checked) {
        // A new oval is built on each call, with the chosen fill and a check mark when selected,
        // the unchosen fill and no text otherwise, and a 1 dp white ring in both cases.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(checked ? Color.parseColor("#1AAD19") : Color.parseColor("#66000000"));
        bg.setStroke(DipUtil.dip2px(mContext, 1), Color.WHITE);
        check.setBackgroundDrawable(bg);
        check.setText(checked ? "\u2713" : "");
    }

    private static class ViewHolder {
        ImageView image;
        TextView check;
    }

    /**
     * Told the number of selected images and the selected paths after each change.
     */
    public interface imageSelectedNumCallBack {
        void selectedImagesCallBack(int selecetedImagesNum, ArrayList<String> SelectedList);
    }
}
