/*
 * Wires ProjectListViewHolder's four bound fields to the views of one item layout, and clears them
 * again. bind looks up each id in source as a required view, so a layout without any of the four
 * ids fails at bind time, and the quoted field name appears in the error. unbind sets every field
 * back to null so the holder keeps no view references.
 */
package com.selvobex.xietong.app.task.myProjectList.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvobex.xietong.R;

public class ProjectListViewHolder$$ViewBinder<T extends ProjectListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.card_rootViewProjectList, "field 'layoutRootViewProjectList'");
        target.layoutRootViewProjectList = finder.castView(view, R.id.card_rootViewProjectList, "field 'layoutRootViewProjectList'");
        view = finder.findRequiredView(source, R.id.view_lineDivider, "field 'viewLineDivider'");
        // viewLineDivider is declared as a plain View, so it is assigned directly without the
        // castView step that the typed fields need.
        target.viewLineDivider = view;
        view = finder.findRequiredView(source, R.id.iv_iconColorMark, "field 'ivIconColorMark'");
        target.ivIconColorMark = finder.castView(view, R.id.iv_iconColorMark, "field 'ivIconColorMark'");
        view = finder.findRequiredView(source, R.id.tv_projectTitle, "field 'tvProjectTitle'");
        target.tvProjectTitle = finder.castView(view, R.id.tv_projectTitle, "field 'tvProjectTitle'");
    }

    @Override
    public void unbind(T target) {
        target.layoutRootViewProjectList = null;
        target.viewLineDivider = null;
        target.ivIconColorMark = null;
        target.tvProjectTitle = null;
    }
}
