/*
 * Binds the preview and remove ImageViews of ReplyImageGalleryViewHolder and sends clicks on the
 * remove view to the holder's onClick. DebouncingOnClickListener ignores a click that arrives
 * before the previous one has been handled, so a quick double tap does not remove twice.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

public class ReplyImageGalleryViewHolder$$ViewBinder<T extends ReplyImageGalleryViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.iv_preview, "field 'ivPreview'");
        target.ivPreview = finder.<ImageView>castView(view, R.id.iv_preview, "field 'ivPreview'");

        view = finder.findRequiredView(source, R.id.iv_remove, "field 'ivRemove' and method 'onClick'");
        target.ivRemove = finder.<ImageView>castView(view, R.id.iv_remove, "field 'ivRemove'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivPreview = null;
        // The click listener set in bind stays on the view; only the field references are cleared.
        target.ivRemove = null;
    }

}
