/*
 * Runs the task detail toolbar. The constructor binds the toolbar views from the activity and
 * fills two option menus. Icon clicks go back, post a reply or open one of the menus. A chosen
 * menu item sends a status change, a star toggle or a delete request through a net scene. Every
 * request reads the current task from rootActivity. The star toggle updates the task and the menu
 * label first, and puts both back if its request fails.
 */
package com.selvobex.xietong.app.task.detail.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvobex.xietong.R;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.model.RequestErrorModel;
import com.selvobex.xietong.app.model.ResponseListener;
import com.selvobex.xietong.app.task.alertTaskStarStatus.model.AlertTaskStarStatusParam;
import com.selvobex.xietong.app.task.alertTaskStarStatus.model.AlertTaskStarStatusResult;
import com.selvobex.xietong.app.task.alertTaskStarStatus.server.AlertTaskStarStatusNetScene;
import com.selvobex.xietong.app.task.alertTaskStatus.model.AlertTaskStatusParam;
import com.selvobex.xietong.app.task.alertTaskStatus.model.AlertTaskStatusResult;
import com.selvobex.xietong.app.task.alertTaskStatus.server.AlertTaskStatusNetScene;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteParam;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteResult;
import com.selvobex.xietong.app.task.delete.server.TaskDeletNetScene;
import com.selvobex.xietong.app.task.detail.ui.TaskDetailActivityV3;
import com.selvobex.xietong.app.task.ui.BaseTaskListFragment;
import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.view.TaskDetailOptionsMenu;

public class TaskDetailToolbarViewHolder {

    @Bind(R.id.icon_close)
    public ImageView iconClose;
    @Bind(R.id.icon_more)
    public ImageView iconMore;
    @Bind(R.id.icon_to_press_task)
    public ImageView iconToPressTask;
    @Bind(R.id.icon_alter_task_status)
    public ImageView iconAlterTaskStatus;
    @Bind(R.id.menu_alertTaskStatus)
    public TaskDetailOptionsMenu menuAlertTaskStatus;
    @Bind(R.id.menu_taskDetailMore)
    public TaskDetailOptionsMenu menuTaskDetailMore;

    /**
     * Supplies the task, project and navigation for every action; the views are bound from this
     * same activity.
     */
    private final TaskDetailActivityV3 rootActivity;
    /**
     * Optional; while it is null, status choices are only sent to the server.
     */
    private OnTaskStatusChangedListener onTaskStatusChangedListener;

    public TaskDetailToolbarViewHolder(TaskDetailActivityV3 context) {
        rootActivity = context;
        // Fields must be bound before the two init methods run, because both call methods on the
        // menu fields. rootActivity is set first because the more menu reads the task's star flag.
        ButterKnife.bind(this, context);
        initAlertTaskStatusMenu();
        initTaskDetailMoreMenu();
    }

    /**
     * Builds one label per task status in enum declaration order, so a clicked position indexes
     * straight back into taskStatusArray. For example, position 2 picks the third constant.
     */
    public void initAlertTaskStatusMenu() {
        final BaseTaskListFragment.TaskStatusEnum[] taskStatusArray = BaseTaskListFragment.TaskStatusEnum.values();
        String[] menuTextArray = new String[taskStatusArray.length];
        for (int i = 0; i < taskStatusArray.length; i++) {
            menuTextArray[i] = "标记为" + taskStatusArray[i].getStatusDesc();
        }

        // No colors are given for this menu; the more menu below passes one color per item.
        menuAlertTaskStatus.setMenuTextArray(menuTextArray, null);
        menuAlertTaskStatus.setOnMenuItemClickListener(new TaskDetailOptionsMenu.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                requestAlertTaskStatus(taskStatusArray[postion]);
                // The listener runs right after the request is sent, without waiting for the
                // server's answer.
                if (null != onTaskStatusChangedListener) {
                    onTaskStatusChangedListener.onTaskStatusChanged(taskStatusArray[postion]);
                }
            }
        });
    }

    /**
     * Two fixed items: position 0 toggles the star, position 1 asks to delete. The first label
     * reads the star flag once here; later changes go through updateText.
     */
    public void initTaskDetailMoreMenu() {
        String[] menuTextArray = {
                rootActivity.getTask().getStarFlag() == 0 ? "标记为星标" : "取消星标",
                "删除任务"
        };
        // One color per label, in the same order as menuTextArray.
        Integer[] menuTextColorArray = {0, Color.parseColor("#CC8B93")};

        menuTaskDetailMore.setMenuTextArray(menuTextArray, menuTextColorArray);
        menuTaskDetailMore.setOnMenuItemClickListener(new TaskDetailOptionsMenu.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                switch (postion) {
                    case 0:
                        // Any nonzero flag counts as set for the toggle: 0 becomes 1, and 1
                        // becomes 0.
                        int starFlag = rootActivity.getTask().getStarFlag() == 0 ? 1 : 0;
                        // The local task and the label change before the request is sent. A failed
                        // request flips them back.
                        rootActivity.getTask().setStarFlag(starFlag);
                        menuTaskDetailMore.updateText(0, rootActivity.getTask().getStarFlag() == 0 ? "标记为星标" : "取消星标");

                        // The new flag is passed along so the failure handler can tell which
                        // change to undo.
                        requestAlertTaskStarStatus(starFlag);
                        break;
                    case 1:
                        showDeleteAlertDialog();
                        break;
                }
            }

            // Deleting needs confirmation; the cancel button closes the dialog and sends nothing.
            private void showDeleteAlertDialog() {
                new AlertDialog.Builder(rootActivity)
                        .setMessage("确定删除本条任务？\n(删除后可从网页端恢复)")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is closed before the request, so only the progress dialog
                        // shown by requestDeleteTask stays on screen.
                        dialogInterface.dismiss();
                        requestDeleteTask();
                    }
                }).show();
            }
        });
    }


    @OnClick(R.id.icon_close)
    public void onClickClose(View v) {
        rootActivity.backPreviousActivity();
    }

    @OnClick(R.id.icon_more)
    public void onClickMore(View v) {
        menuTaskDetailMore.toggleMenu();
    }

    @OnClick(R.id.icon_to_press_task)
    public void onClickToPressTask(View v) {
        rootActivity.toPostReplyTask("快来看看你的任务吧");

    }

    @OnClick(R.id.icon_alter_task_status)
    public void onClickAlterTaskStatus(View v) {
        menuAlertTaskStatus.toggleMenu();
    }

    public void setOnTaskStatusChangedListener(OnTaskStatusChangedListener onTaskStatusChangedListener) {
        this.onTaskStatusChangedListener = onTaskStatusChangedListener;
    }

    /**
     * Sends the chosen status code for the current task with the logged-in user's company and user
     * id. Success and failure are only logged, and the task's own status is not changed here.
     */
    public void requestAlertTaskStatus(final BaseTaskListFragment.TaskStatusEnum taskStatusEnum) {
        // Read on each call, so the request carries whoever is logged in at click time.
        LoginParam.UserLoginInfo userLoginInfo = AppGlobal.getInstance().getLoginUserInfo();

        AlertTaskStatusParam param = new AlertTaskStatusParam();
        param.setTaskId(rootActivity.getTask().getId());
        param.setProjectId(rootActivity.getTask().getProjectId());
        param.setOperationStatus(taskStatusEnum.getStatusCode());
        param.setCompanyId(userLoginInfo.getCompanyId());
        param.setUserId(userLoginInfo.getUserId());

        ResponseListener<AlertTaskStatusResult> listener = new ResponseListener<AlertTaskStatusResult>() {
            @Override
            public void onStorageHandle(AlertTaskStatusResult storageData) {
            }

            @Override
            public void onResponseSuccess(AlertTaskStatusResult responseData) {
                LogD.output("修改 " + taskStatusEnum.getStatusDesc() + " 成功");
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                LogD.output("修改 " + taskStatusEnum.getStatusDesc() + " 失败");
            }
        };

        AlertTaskStatusNetScene alertTaskStatusNetScene = new AlertTaskStatusNetScene();
        alertTaskStatusNetScene.dataHandle(param, listener);
    }

    /**
     * Unlike the status and delete requests, this one sends no user or company id; it is signed
     * with the project's md5 sign instead.
     */
    public void requestAlertTaskStarStatus(final int starFlag) {
        AlertTaskStarStatusParam param = new AlertTaskStarStatusParam();
        param.setId(rootActivity.getTask().getId());
        param.setProjectId(rootActivity.getTask().getProjectId());
        param.setStarFlag(starFlag);
        param.setSign(rootActivity.getProject().getMd5Sign());

        ResponseListener<AlertTaskStarStatusResult> responseListener = new ResponseListener<AlertTaskStarStatusResult>() {
            @Override
            public void onStorageHandle(AlertTaskStarStatusResult storageData) {
            }

            @Override
            public void onResponseSuccess(AlertTaskStarStatusResult responseData) {
                LogD.output("星标/取消星标 成功");
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                LogD.output("星标/取消星标 失败");
                // Undo only if the flag still holds the value this request tried to set. For
                // example, a tap sets 1 and the request fails while the flag is still 1, so the
                // flag returns to 0 and the label is refreshed. If another tap has already moved
                // it to 0, nothing changes.
                if (rootActivity.getTask().getStarFlag() == starFlag) {
                    rootActivity.getTask().setStarFlag(starFlag == 0 ? 1 : 0);
                    menuTaskDetailMore.updateText(0, rootActivity.getTask().getStarFlag() == 0 ? "标记为星标" : "取消星标");
                }
            }
        };
        AlertTaskStarStatusNetScene netScene = new AlertTaskStarStatusNetScene();
        netScene.dataHandle(param, responseListener);
    }

    /**
     * Shows a progress dialog until the server answers; each of the three outcomes below hides it
     * again.
     */
    public void requestDeleteTask() {
        rootActivity.showProgressDialog("");
        LoginParam.UserLoginInfo userLoginInfo = AppGlobal.getInstance().getLoginUserInfo();
        TaskDeleteParam param = new TaskDeleteParam();
        param.setTaskId(rootActivity.getTask().getId());
        param.setProjectId(rootActivity.getTask().getProjectId());
        param.setUserId(userLoginInfo.getUserId());
        param.setCompanyId(userLoginInfo.getCompanyId());

        ResponseListener<TaskDeleteResult> listener = new ResponseListener<TaskDeleteResult>() {
            @Override
            public void onStorageHandle(TaskDeleteResult storageData) {
            }

            @Override
            public void onResponseSuccess(TaskDeleteResult responseData) {
                // Only a result of exactly "ok" counts as a deletion, and then the activity
                // closes. Any other result keeps the detail screen open.
                if ("ok".equals(responseData.getResult())) {
                    LogD.output("删除任务 成功");
                    rootActivity.hideProgressDialog();
                    rootActivity.finish();
                } else {
                    LogD.output("删除任务 失败");
                    rootActivity.hideProgressDialog();
                }
            }

            @Override
            public void onResponseFaield(RequestErrorModel errorModel) {
                LogD.output("删除任务 失败");
                rootActivity.hideProgressDialog();
            }
        };
        TaskDeletNetScene netScene = new TaskDeletNetScene();
        netScene.dataHandle(param, listener);
    }

    /**
     * Called with the status picked from the status menu, once per pick.
     */
    public interface OnTaskStatusChangedListener {
        void onTaskStatusChanged(BaseTaskListFragment.TaskStatusEnum taskStatusEnum);
    }
}
