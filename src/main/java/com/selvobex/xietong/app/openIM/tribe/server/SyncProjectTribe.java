/*
 * Reconciles the user's chat tribes with the project list in the background. run starts two
 * asynchronous requests: one refreshes tribes from the server, the other fetches all projects.
 * Each callback sets its own finish flag, and exitTribe and handleInvite run only once both flags
 * are set, since they need both the project list and the local tribe list. The project callback
 * also runs checkDifTribeProject, which creates tribes for owned projects that lack one, writes
 * the new tribe ID back to the project and records tribe–project links in the local database.
 * exitTribe leaves local tribes that no project references, and handleInvite joins referenced
 * tribes that are missing locally.
 */
package com.selvobex.xietong.app.openIM.tribe.server;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.selvobex.xietong.app.boot.model.LoginResponse;
import com.selvobex.xietong.app.openIM.conversation.ConversationHelper;
import com.selvobex.xietong.app.openIM.tribe.TribeHelper;
import com.selvobex.xietong.app.project.allProjectDetail.model.AllProjectResponseParam;
import com.selvobex.xietong.app.project.allProjects.model.AllProjectRequestParam;
import com.selvobex.xietong.app.project.create.model.ProjectCreateRequestParam;
import com.selvobex.xietong.app.project.projectDetail.model.ProjectInfoRequestParam;
import com.selvobex.xietong.app.project.projectDetail.model.ProjectInfoResponseParam;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.storage.WJBTribeSQLManager;
import com.selvobex.xietong.control.WJBControl;
import com.selvobex.xietong.database.bean.Wjbtribe;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PingYinUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncProjectTribe implements Runnable {
    private List<AllProjectResponseParam.Project> projectList;
    /**
     * Each flag is set by one of the two request callbacks, and the tribe cleanup is gated on
     * both.
     */
    private boolean updateLocalTribeFinish = false, updateLocalProjectFinish = false;
    /**
     * Read once when the object is created, so login info must already be present.
     */
    private long myCompanyID = WJBDataManager.getLoginResponseInfo().getCompanyId();
    /**
     * Filled by exitTribe with every positive project tribe ID. Local tribes absent from it are
     * left.
     */
    private List<Long> allProjectOpenIMIDs = new ArrayList<Long>();
    List<YWTribe> allLocalTribes = null;

    @Override
    public void run() {
        Log.d("com.selvobex.test", "同步线程开始执行");
        // Both calls only start requests and return. The callbacks, not this sequence, decide what
        // happens when.
        initTribe();
        syncTribeAndProject();

    }

    //初始化群
    private void initTribe() {
        Log.d("com.selvobex.test", "getAllTribesFromServer   invoke ");
        IWxCallback callBack = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Log.d("com.selvobex.test", "getAllTribesFromServer   success ");
                // Runs after the server refresh succeeds, so the local tribe list read here
                // reflects that refresh.
                allLocalTribes = TribeHelper.getAllTribesFromLocal();
                updateLocalTribeFinish = true;
                // The same check appears in the project callback. Cleanup starts from whichever
                // callback sees both flags set.
                if (updateLocalTribeFinish && updateLocalProjectFinish) {
                    exitTribe();
                    handleInvite();
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.d("com.selvobex.test", "更新联系人失败");
            }

            @Override
            public void onProgress(int i) {

            }
        };
        TribeHelper.getAllTribesFromServer(callBack);
    }

    //同步群与项目
    private void syncTribeAndProject() {
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        AllProjectRequestParam param = new AllProjectRequestParam();
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long uniqueID) {
                updateLocalProjectFinish = true;
                // Reads the result from the shared response singleton that the request filled.
                projectList = com.selvobex.xietong.app.project.allProjects.model.AllProjectResponseParam.getInstance().getProjectList();
                Log.d("com.selvobex.test", "所有项目  size：" + projectList.size());
                if (updateLocalTribeFinish && updateLocalProjectFinish) {
                    exitTribe();
                    handleInvite();
                }
                // Runs after every successful project fetch, whether or not the tribe refresh has
                // finished.
                checkDifTribeProject();
            }

            @Override
            public void requestFaield(long uniqueID, String errCode, String errMsg) {
                LogD.output("同步项目和群失败");
            }
        };
        WJBControl.getAllProjectInfo(uniqueID, param, listener);
    }

    // 检查群和与项目
    private void checkDifTribeProject() {
        for (AllProjectResponseParam.Project project : projectList) {
            Log.d("com.cc", " all getOpenim ID" + project.getOpenimId());
            // Projects with tribe ID 0 owned by the user's company go to tribe creation. Every
            // other project, including one from another company with ID 0, is written to the local
            // tribe table with its ID as is.
            if (project.getOpenimId() == 0 && project.getCompanyId() == myCompanyID) {
                queryProjectInfo(project.getId(), String.valueOf(project.getProjectUserId()));
            } else {
                updateWJBTribeInfo(String.valueOf(project.getOpenimId()), String.valueOf(project.getId()), String.valueOf(project.getProjectUserId()), project.getTitle());
            }
        }
    }

    // 获取项目的信息
    private void queryProjectInfo(final long projectID, final String manager) {
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        ProjectInfoRequestParam param = new ProjectInfoRequestParam();
        param.setProjectId(projectID);
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                ProjectInfoResponseParam proInfo = ProjectInfoResponseParam.getInstance();
                LogD.output("项目负责人：" + proInfo.getProjectUserId() + ";wo：" + LoginResponse.instance().getId());
                // A tribe is created only when the logged-in user owns the project. Otherwise
                // nothing happens for this project.
                if (proInfo.getProjectUserId() == LoginResponse.instance().getId()) {
                    LogD.output("创建群 ");
                    // The tribe is seeded with the project's member list and a fixed notice 无通知
                    // (no notice). The manager is the project user ID passed on from the project
                    // list.
                    createTribe(proInfo.getTitle(), "无通知", proInfo.getMemberList(), Long.parseLong(proInfo.getProjectId()), manager);
                }
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                LogD.output("查询项目信息失败");
            }
        };
        WJBControl.getProjectInfo(uniqueID, param, listener);
    }

    // 创建部落 并把创建的信息更新到数据库
    private void createTribe(final String trieName, final String tribeNotice, final ArrayList<String> usersID, final long projectID, final String manager) {
        IWxCallback callBack = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The first callback argument is the created tribe, and its ID becomes the
                // project's chat ID.
                YWTribe tribe = (YWTribe) objects[0];
                Log.d("com.selvobex.test", "Create Tribe success  TribeID=" + tribe.getTribeId() + "  TribeName=" + tribe.getTribeName());
                updateProjectInfo(usersID, trieName, projectID, String.valueOf(tribe.getTribeId()), manager);
            }

            @Override
            public void onError(int i, String s) {
                LogD.output("创建群失败   i=" + i + "   s=" + s);
                Log.d("com.selvobex.test", "Create Tribe Fail i=" + i + "   s=" + s);
            }

            @Override
            public void onProgress(int i) {
            }
        };
        TribeHelper.createdTribe(callBack, trieName, tribeNotice, usersID);
    }

    //更新项目信息
    private void updateProjectInfo(final ArrayList<String> usersID, final String tribeName, final long projectID, final String openIMID, final String manager) {
        // Builds a leading comma and then strips it. For example, ["3","7"] gives ",3,7" and then
        // "3,7". An empty member list gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (String s : usersID) {
            sb.append(",").append(s);
        }
        long uniqueID = Calendar.getInstance().getTimeInMillis();
        ProjectCreateRequestParam param = new ProjectCreateRequestParam();
        // Sends an edit of the existing project that keeps its name and members, attaches the new
        // tribe ID and sets the logged-in user as project owner.
        param.setM("createOrEditProject");
        param.setAddOrEdit("edit");
        param.setCheckIds(sb.length() > 0 ? sb.substring(1, sb.length()) : "");
        param.setProjectName(tribeName);
        param.setProjectUserId(String.valueOf(WJBDataManager.getLoginResponseInfo().getId()));
        param.setProjectId(String.valueOf(projectID));
        param.setOpenimId(openIMID);
        IRequestResultListener listener = new IRequestResultListener() {
            @Override
            public void requestSuccess(long requestUniqueID) {
                Log.d("com.cc", "更新项目成功");
                Log.d("com.selvobex.test", "Update Project Info success ");
                // A message is sent to the new tribe before the local record is written.
                TribeHelper.sendMessage2Tribe(Long.valueOf(openIMID));

                updateWJBTribeInfo(openIMID, String.valueOf(projectID), manager, tribeName);
            }

            @Override
            public void requestFaield(long requestUniqueID, String errCode, String errMsg) {
                Log.d("com.cc", "项目与群同步 更改项目信息失败");
                Log.d("com.selvobex.test", "Update Project Info failed errCode=" + errCode + " msg=" + errMsg);
            }
        };
        WJBControl.updateProjectInfo(uniqueID, param, listener);
    }

    //更新群与项目的信息到数据库
    private void updateWJBTribeInfo(String openIMID, String projectID, String manager, String tribeName) {
        // Updates when a local record with this tribe ID exists and inserts otherwise. Both paths
        // store the tribe name with its pinyin spelling and first letters.
        boolean isExist = WJBTribeSQLManager.getInstance().isTribeExist(openIMID);
        if (isExist) {
            ContentValues values = new ContentValues();
            values.put("Openim_ID", openIMID);
            values.put("Project_id", projectID);
            values.put("manager", manager);
            WJBTribeSQLManager.getInstance().update(new Wjbtribe(openIMID, tribeName, null, manager, PingYinUtil.getPingYin(tribeName), PingYinUtil.getFirstSpell(tribeName)));
        } else {
            insertWJBTribe(openIMID, projectID, manager, tribeName);
        }
    }

    private void insertWJBTribe(String openIMID, String projectID, String manager, String tribeName) {
        Log.d("com.cc", "  insert into  database    WjbTribe   openIMID  =" + openIMID + "    projectID =" + projectID);
        ContentValues values = new ContentValues();
        values.put("Openim_ID", openIMID);
        values.put("Project_id", projectID);
        values.put("manager", manager);
        WJBTribeSQLManager.getInstance().add(new Wjbtribe(openIMID, tribeName, null, manager, PingYinUtil.getPingYin(tribeName), PingYinUtil.getFirstSpell(tribeName)));
    }


    //检测本地群是否失效：本地所有群与所有项目的群ID进行比对，有效则不处理，无效则退出该群并清除其会话
    private void exitTribe() {
        // A no-argument Handler binds to the Looper of the thread running this method, so
        // conversation removal happens on that thread, and building it on a thread without a
        // Looper throws. Only what 0, a successful exit with the tribe ID in obj, is acted on;
        // what 1 is ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    String tribeID = String.valueOf(msg.obj);
                    Log.d("com.selvobex.test", "会话移除   ConversationID = " + tribeID);
                    ConversationHelper.removeConversation(tribeID);
                }
            }
        };
        // Projects with a zero or negative tribe ID are only logged and do not count as
        // referenced.
        for (int j = 0; j < projectList.size(); j++) {
            if (projectList.get(j).getOpenimId() <= 0) {
                Log.d("com.selvobex.test", "项目的群ID" + projectList.get(j).getOpenimId());
            } else {
                allProjectOpenIMIDs.add(projectList.get(j).getOpenimId());
            }
        }
        Log.d("com.selvobex.test", "项目数量 =" + allProjectOpenIMIDs.size());
        ExecutorService service = Executors.newCachedThreadPool();
        Log.d("com.selvobex.test", "群数量 = " + allLocalTribes.size());
        // Each local tribe that no project references is left in its own pool task. List.contains
        // compares the boxed Long IDs by value, so tribe 5012 stays if any project carries 5012.
        for (int i = 0; i < allLocalTribes.size(); i++) {
            Long tribeID = allLocalTribes.get(i).getTribeId();
            if (!allProjectOpenIMIDs.contains(tribeID)) {
                Log.d("com.selvobex.test", "tribeID:" + tribeID + " \n" + allProjectOpenIMIDs);
                service.execute(new ExitTribeExecutor(tribeID, handler));
            }
        }
    }

    //重新计算群与项目的关系后的结果  将群与项目进行关联
    private void handleInvite() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    long openimID = (Long) msg.obj;
                }
            }
        };
        Log.d("com.selvobex.test", "邀请   所有项目  size：" + projectList.size());
        // Collects every nonzero project tribe ID. Unlike exitTribe, negative IDs are included.
        List<Long> preIMIDS = new ArrayList<Long>();
        for (AllProjectResponseParam.Project project : projectList) {
            if (project.getOpenimId() != 0) {
                preIMIDS.add(project.getOpenimId());
                Log.d("com.selvobex.test", " tribeID:" + project.getOpenimId() + "   ProjectID：" + project.getId());
            }
        }
        ExecutorService service = Executors.newCachedThreadPool();
        ArrayList<Long> tribesID = new ArrayList<Long>();
        for (YWTribe tribe : allLocalTribes) {
            tribesID.add(tribe.getTribeId());
        }

        // Joins each project tribe that is not among the local tribes, with one pool task per ID.
        for (Long id : preIMIDS) {
            if (!tribesID.contains(id)) {
                service.execute(new JoinTribeExecutor(id, handler));
            }
        }
    }

    /**
     * Leaves one tribe and reports to the handler from exitTribe: what 0 with the tribe ID on
     * success, what 1 with no object on error.
     */
    private class ExitTribeExecutor implements Runnable {
        private long tribeID;
        private Handler handler;

        public ExitTribeExecutor(long tribeID, Handler handler) {
            this.tribeID = tribeID;
            this.handler = handler;
        }

        @Override
        public void run() {
            IWxCallback callback = new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    Log.d("com.selvobex.test", "退出群成功  TribeID =" + tribeID);
                    Message msg = new Message();
                    msg.what = 0;
                    // The ID is boxed to a Long, which the handler turns back into a string
                    // conversation ID.
                    msg.obj = tribeID;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("com.selvobex.test", "退出群失败  i =" + i + "    s=" + s + "TribeID；" + tribeID);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

                @Override
                public void onProgress(int i) {

                }
            };
            TribeHelper.exitFromTribe(callback, tribeID);
        }
    }

    /**
     * Passes the tribe ID and handler to TribeHelper.joinTribe, and any reply comes through that
     * handler.
     */
    private class JoinTribeExecutor implements Runnable {
        private long tribeID;
        private Handler handler;

        public JoinTribeExecutor(long tribeID, Handler handler) {
            this.tribeID = tribeID;
            this.handler = handler;
        }

        @Override
        public void run() {
            TribeHelper.joinTribe(tribeID, handler);
        }
    }

}
