/*
 * Wires the task detail screen's layout views into the fields of TaskDetailActivityV3 and connects
 * its click and editor-action handlers. bind() looks up every view by resource id through the
 * ButterKnife Finder, casts it to the field's declared type and stores it on the target. Where the
 * target has a handler, bind() attaches a listener that forwards the event to the activity method.
 * unbind() releases the field references afterwards. bind() must run after the layout is inflated,
 * because each lookup requires the view to exist.
 */
package com.selvobex.xietong.app.task.detail.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvobex.xietong.R;

/**
 * The binder is generic over any TaskDetailActivityV3 subtype, so subclasses of the activity reuse
 * the same field and handler wiring.
 */
public class TaskDetailActivityV3$$ViewBinder<T extends com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityV3> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object searched for views, here the activity itself. The Finder resolves ids
   * against it, so one binder works for any source kind the Finder supports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error if the id is absent from the layout, and the quoted
    // description names the field in that error message. This lets a missing or renamed layout id
    // surface at bind time rather than as a later null dereference.
    view = finder.findRequiredView(source, R.id.layout_rootViewTaskDetail, "field 'layoutRootViewTaskDetail'");
    target.layoutRootViewTaskDetail = finder.castView(view, R.id.layout_rootViewTaskDetail, "field 'layoutRootViewTaskDetail'");
    view = finder.findRequiredView(source, R.id.layout_taskReplyRootView, "field 'layoutTaskReplyRootView'");
    target.layoutTaskReplyRootView = finder.castView(view, R.id.layout_taskReplyRootView, "field 'layoutTaskReplyRootView'");
    view = finder.findRequiredView(source, R.id.rv_taskDetailReplyList, "field 'rvTaskDetailReplyList'");
    target.rvTaskDetailReplyList = finder.castView(view, R.id.rv_taskDetailReplyList, "field 'rvTaskDetailReplyList'");
    // The description names both a field and a handler because this one view feeds the field and
    // also has its click routed to the activity.
    view = finder.findRequiredView(source, R.id.cbx_taskRecordSwitch, "field 'cbxTaskRecordSwitch' and method 'onClickTaskRecordSwitch'");
    target.cbxTaskRecordSwitch = finder.castView(view, R.id.cbx_taskRecordSwitch, "field 'cbxTaskRecordSwitch'");
    // The debouncing base class filters out rapid repeat taps before calling doClick, so one tap
    // reaches the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTaskRecordSwitch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cbx_taskReplyExpand, "field 'cbxTaskReplyExpand' and method 'onClickTaskReplyExpand'");
    target.cbxTaskReplyExpand = finder.castView(view, R.id.cbx_taskReplyExpand, "field 'cbxTaskReplyExpand'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTaskReplyExpand(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_atUser, "field 'ivAtUser' and method 'onClickAtUser'");
    target.ivAtUser = finder.castView(view, R.id.iv_atUser, "field 'ivAtUser'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // onClickAtUser takes no argument, so the clicked view is dropped here, unlike the album
          // and camera handlers that receive it.
          target.onClickAtUser();
        }
      });
    view = finder.findRequiredView(source, R.id.et_taskReplyText, "field 'etTaskReplyText' and method 'onEditorAction'");
    target.etTaskReplyText = finder.castView(view, R.id.et_taskReplyText, "field 'etTaskReplyText'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          // castParam narrows the framework's TextView argument to the EditText the handler
          // declares. The boolean result is returned to the framework, so true marks the action as
          // consumed.
          return target.onEditorAction(
            finder.<EditText>castParam(p0, "onEditorAction", 0, "onEditorAction", 0), p1, p2
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_taskReplyRecord, "field 'btnTaskReplyRecord'");
    target.btnTaskReplyRecord = finder.castView(view, R.id.btn_taskReplyRecord, "field 'btnTaskReplyRecord'");
    view = finder.findRequiredView(source, R.id.layout_imageSwitcher, "field 'layoutImageSwitcher'");
    target.layoutImageSwitcher = finder.castView(view, R.id.layout_imageSwitcher, "field 'layoutImageSwitcher'");
    view = finder.findRequiredView(source, R.id.layout_addImageButtons, "field 'layoutAddImageButtons'");
    target.layoutAddImageButtons = finder.castView(view, R.id.layout_addImageButtons, "field 'layoutAddImageButtons'");
    view = finder.findRequiredView(source, R.id.iv_addImageAlbum, "field 'ivAddImageAlbum' and method 'onClickAlbum'");
    target.ivAddImageAlbum = finder.castView(view, R.id.iv_addImageAlbum, "field 'ivAddImageAlbum'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAlbum(p0);
        }
      });
    // The album label shares the album icon's handler, so tapping either the picture or its text
    // opens the same picker. The camera icon and label below are paired the same way.
    view = finder.findRequiredView(source, R.id.tv_addImageAlbumLable, "field 'tvAddImageAlbumLable' and method 'onClickAlbum'");
    target.tvAddImageAlbumLable = finder.castView(view, R.id.tv_addImageAlbumLable, "field 'tvAddImageAlbumLable'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAlbum(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_addImageCamera, "field 'ivAddImageCamera' and method 'onClickCamera'");
    target.ivAddImageCamera = finder.castView(view, R.id.iv_addImageCamera, "field 'ivAddImageCamera'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCamera(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_add_imageCameraLable, "field 'tvAddImageCameraLable' and method 'onClickCamera'");
    target.tvAddImageCameraLable = finder.castView(view, R.id.tv_add_imageCameraLable, "field 'tvAddImageCameraLable'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCamera(p0);
        }
      });
    // The record dialog stays a ViewStub here. It is inflated later by whatever code receives it,
    // not by this binder.
    view = finder.findRequiredView(source, R.id.record_dialog_stub, "field 'recordDialogStub'");
    target.recordDialogStub = finder.castView(view, R.id.record_dialog_stub, "field 'recordDialogStub'");
    view = finder.findRequiredView(source, R.id.rv_replyImageGallery, "field 'rvReplyImageGallery'");
    target.rvReplyImageGallery = finder.castView(view, R.id.rv_replyImageGallery, "field 'rvReplyImageGallery'");
    view = finder.findRequiredView(source, R.id.view_replyDivider, "field 'viewReplyDivider'");
    // This view and the cover view are stored as plain View with no cast, because their fields are
    // declared as View.
    target.viewReplyDivider = view;
    view = finder.findRequiredView(source, R.id.view_coverClick, "field 'viewCoverClick' and method 'onClickReplyEditTextCover'");
    target.viewCoverClick = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickReplyEditTextCover();
        }
      });
  }

  /**
   * Clearing every bound field drops the activity's references to its views once the layout is
   * torn down. The listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.layoutRootViewTaskDetail = null;
    target.layoutTaskReplyRootView = null;
    target.rvTaskDetailReplyList = null;
    target.cbxTaskRecordSwitch = null;
    target.cbxTaskReplyExpand = null;
    target.ivAtUser = null;
    target.etTaskReplyText = null;
    target.btnTaskReplyRecord = null;
    target.layoutImageSwitcher = null;
    target.layoutAddImageButtons = null;
    target.ivAddImageAlbum = null;
    target.tvAddImageAlbumLable = null;
    target.ivAddImageCamera = null;
    target.tvAddImageCameraLable = null;
    target.recordDialogStub = null;
    target.rvReplyImageGallery = null;
    target.viewReplyDivider = null;
    target.viewCoverClick = null;
  }
}
