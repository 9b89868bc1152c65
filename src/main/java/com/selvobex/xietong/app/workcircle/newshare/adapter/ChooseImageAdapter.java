/*
 * Keeps the list of images chosen for a share and shows them as 70 dp square cells. While fewer
 * than five are chosen, an extra "add" cell follows them. toAddImage appends parsed uris up to the
 * limit and may copy each file into the draft cache. The add cell calls the listener, and an image
 * cell opens ImageBrowseActivity for a result on the hosting Activity. Each ImgProp holds one
 * image's uri, id, display url and, once set, its Base64 text.
 */
package com.selvobex.xietong.app.workcircle.newshare.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvobex.xietong.R;
import com.selvobex.xietong.component.ActivityActionHelper;
import com.selvobex.xietong.component.ImageLoaderHelper;
import com.selvobex.xietong.util.AndroidFileUtil;
import com.selvobex.xietong.util.DipUtil;
import com.selvobex.xietong.view.imagechooser.ui.ImageBrowseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 分享图片网格: the chosen images (at most 5) and, while there is room, an "add" cell at the end
 * (id "id_addImg") that asks the listener for more. A tap on an image opens it in
 * ImageBrowseActivity, where it can be deleted (result 5331, "picAfterDelete").
 */
public class ChooseImageAdapter extends BaseAdapter {

    /**
     * Cap on chosen images; it also decides whether the add cell is shown.
     */
    private static final int MAX_IMAGE_SIZE = 5;
    private static final String ID_ADD_IMG = "id_addImg";

    private Context mContext;
    /**
     * Used by the one-argument constructor. The two-argument constructor replaces it with the
     * caller's own list, so both sides see the same items.
     */
    private LinkedList<ImgProp> imgPropList = new LinkedList<ImgProp>();
    private ImageSizeChangedListener imageSizeChangedListener;

    public ChooseImageAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param imgPropList the caller's list of chosen images, shown as it changes
     */
    public ChooseImageAdapter(LinkedList<ImgProp> imgPropList, Context context) {
        this.imgPropList = imgPropList;
        mContext = context;
    }

    public void setImageSizeChangedListener(ImageSizeChangedListener listener) {
        imageSizeChangedListener = listener;
    }

    /**
     * 已选图片数（不含添加按钮）
     */
    public int getChoseImageSize() {
        return imgPropList.size();
    }

    public List<ImgProp> getImgPropList() {
        return imgPropList;
    }

    /**
     * @param uris  image paths or uris
     * @param cache true: also keep a copy in the draft cache
     */
    public void toAddImage(ArrayList<String> uris, boolean cache) {
        // Strings are added in order until the cap; for example, with 4 chosen and 3 given, only
        // the first is kept and the other two are dropped.
        for (String uri : uris) {
            toAddImage(Uri.parse(uri), cache);
        }
    }

    public void toAddImage(Uri uri, boolean cache) {
        // When the list is full the call just returns. The add methods never notify the view, so
        // the caller must refresh it.
        if (imgPropList.size() >= MAX_IMAGE_SIZE) {
            return;
        }
        String path = AndroidFileUtil.getRealFilePath(uri);
        // The cache copy is made only when the uri resolves to a real file path.
        if (cache && path != null) {
            DraftImageCacheHelper.getInstanse(mContext).cacheImage(path);
        }
        ImgProp imgProp = new ImgProp(uri);
        // The id is the list size before adding, so the first image gets "0" and the second "1".
        imgProp.id = String.valueOf(imgPropList.size());
        imgPropList.add(imgProp);
    }

    @Override
    public int getCount() {
        // Example: 3 images give 4 cells, the last being the add cell. 5 images give exactly 5
        // cells and no add cell.
        return imgPropList.size() < MAX_IMAGE_SIZE ? imgPropList.size() + 1 : imgPropList.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and returns null.
        return position < imgPropList.size() ? imgPropList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their size, but tag, image and listener are set again below, because
        // a cell may switch between add cell and image cell.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int width = DipUtil.dip2px(mContext, 70);
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }
        // Positions at or past the list size can only be the add cell, which getCount adds only
        // while under the cap.
        if (position >= imgPropList.size()) {
            // The fixed tag marks the add cell, while image cells carry their ImgProp id.
            imageView.setTag(ID_ADD_IMG);
            imageView.setImageResource(R.mipmap.share_add_image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap on the add cell does nothing.
                    if (imageSizeChangedListener != null) {
                        imageSizeChangedListener.addImage();
                    }
                }
            });
        } else {
            imageView.setTag(imgPropList.get(position).getID());
            ImageLoaderHelper.displayImage(imgPropList.get(position).getUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paths are rebuilt at tap time from the current list, so the browser gets the
                    // present order and count; an unresolvable uri adds a null entry.
                    ArrayList<String> paths = new ArrayList<String>();
                    for (ImgProp imgProp : imgPropList) {
                        paths.add(AndroidFileUtil.getRealFilePath(imgProp.getPath()));
                    }
                    // mContext must be an Activity, because the result is requested through a cast
                    // to Activity.
                    Intent intent = ActivityActionHelper.getIntent(mContext, ImageBrowseActivity.class);
                    intent.putStringArrayListExtra("extra_images", paths);
                    intent.putExtra("extra_index", position);
                    // Passes true for SHOW_TITLE, unlike ImageGridViewAdapter.
                    intent.putExtra(ImageBrowseActivity.SHOW_TITLE, true);
                    ((Activity) mContext).startActivityForResult(intent, ImageBrowseActivity.RESULT_CODE_DELETE);
                }
            });
        }
        return imageView;
    }

    /**
     * 一张所选图片: its source uri, its id (an attachment id once the share is sent), its
     * "file://" url and, while uploading, its Base64 content.
     */
    public static class ImgProp {
        /**
         * Starts as the list index from toAddImage until setProp replaces it.
         */
        private String id;
        private String url;
        private Uri path;
        private String base64Code;

        public ImgProp(Uri path) {
            this.path = path;
            this.url = "file://" + AndroidFileUtil.getRealFilePath(path);
        }

        public String getID() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public Uri getPath() {
            return path;
        }

        /**
         * Replaces the id and the display url together, so getView shows the new url and tags the
         * cell with the new id.
         */
        public void setProp(String id, String url) {
            this.id = id;
            this.url = url;
        }

        public String getBase64Code() {
            return base64Code;
        }

        /**
         * Stays null until a caller sets it; the adapter itself never reads or fills it.
         */
        public void setBase64Code(String base64Code) {
            this.base64Code = base64Code;
        }
    }

    /**
     * Called only from a tap on the add cell; the adapter does not add the new images itself.
     */
    public interface ImageSizeChangedListener {
        void addImage();
    }
}
