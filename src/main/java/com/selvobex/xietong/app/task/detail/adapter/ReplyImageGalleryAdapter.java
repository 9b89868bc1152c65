/*
 * Adapter for the reply image gallery that creates a ReplyImageGalleryViewHolder for each position
 * and hands it the remove listener held at that moment. Set the listener before holders are
 * created, because holders made earlier keep the listener they were given, which may be null.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selvobex.xietong.app.base.BaseRecyclerArrayAdapter;
import com.selvobex.xietong.app.task.detail.model.toReply.ReplyImage;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityV3;

import java.util.LinkedList;

/**
 * 回复图片Adapter
 */
public class ReplyImageGalleryAdapter extends BaseRecyclerArrayAdapter<ReplyImage> {

    public TaskDetailActivityV3.OnRemoveReplyImageListener onRemoveReplyImageListener;

    public ReplyImageGalleryAdapter(Context context, LinkedList<ReplyImage> replyImageList) {
        super(context, replyImageList);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyImageGalleryViewHolder(parent, onRemoveReplyImageListener);
    }

    public void setOnRemoveReplyImageListener(TaskDetailActivityV3.OnRemoveReplyImageListener onRemoveReplyImageListener) {
        this.onRemoveReplyImageListener = onRemoveReplyImageListener;
    }
}
