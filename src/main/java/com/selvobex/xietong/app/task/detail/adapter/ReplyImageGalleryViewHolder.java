package com.selvobex.xietong.app.task.detail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.R;
import com.selvobex.xietong.app.task.detail.model.toReply.ReplyImage;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityV3;
import com.selvobex.xietong.component.ImageLoaderHelper;

public class ReplyImageGalleryViewHolder extends BaseViewHolder<ReplyImage> {

    @Bind(R.id.iv_preview)
    ImageView ivPreview;
    @Bind(R.id.iv_remove)
    ImageView ivRemove;
    private final TaskDetailActivityV3.OnRemoveReplyImageListener onRemoveReplyImageListener;

    public ReplyImageGalleryViewHolder(ViewGroup parent, TaskDetailActivityV3.OnRemoveReplyImageListener onRemoveReplyImageListener) {
        super(parent, R.layout.item_reply_image_gallery);
        ButterKnife.bind(this, itemView);
        this.onRemoveReplyImageListener = onRemoveReplyImageListener;
    }

    @Override
    public void setData(ReplyImage data) {
        super.setData(data);

        String path = data.getLocalPath();
        // An empty or null path marks the placeholder slot, and its remove button is hidden so it
        // cannot be deleted.
        if (TextUtils.isEmpty(path)) {
            ivPreview.setImageResource(R.drawable.gridview_add_img);
            ivRemove.setVisibility(View.GONE);
        } else {
            ivRemove.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage("file://" + path, ivPreview);
        }
    }

    @OnClick(R.id.iv_remove)
    public void onClick() {
        // 移除该列表
        if (onRemoveReplyImageListener != null) {
            // The position is read at click time so it stays right after earlier items are
            // removed; it is RecyclerView.NO_POSITION (-1) while a layout is pending.
            onRemoveReplyImageListener.onRemove(getAdapterPosition());
        }
    }
}
