/*
 * Static wrappers that each create a new service object, hand it the caller's parse id, listener
 * and parameter object through setParameter, and then return the int from that service's
 * request(). The services cover areas such as login, tasks, work-circle topics and comments,
 * contacts, CRM, tables, projects and upgrades. The class keeps no fields, so calls share no state
 * here, and each call gets its own service instance. addFrequentContacts is the one method that
 * creates no service: it updates a count through WJBUserSQLManager instead.
 */
package com.selvobex.xietong.control;

import com.selvobex.xietong.app.boot.loginSelector.model.LoginTypeRequestParam;
import com.selvobex.xietong.app.boot.loginSelector.server.LoginTypeService;
import com.selvobex.xietong.app.boot.model.LoginParam;
import com.selvobex.xietong.app.experience.model.ExperienceRequestParam;
import com.selvobex.xietong.app.experience.server.ExperienceService;
import com.selvobex.xietong.app.messagePolling.model.MessageNotifyParam;
import com.selvobex.xietong.app.messagePolling.server.MessageNotifyService;
import com.selvobex.xietong.app.miniApplication.bnTable.model.LatestTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.OtherTableListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.model.TribeTableInfoListParam;
import com.selvobex.xietong.app.miniApplication.bnTable.server.LatestTableListService;
import com.selvobex.xietong.app.miniApplication.bnTable.server.OtherTableListService;
import com.selvobex.xietong.app.miniApplication.bnTable.server.TribeTableInfoListService;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSalesInfoParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerInfoParam;
import com.selvobex.xietong.app.miniApplication.crm.model.CrmSellerStatisParam;
import com.selvobex.xietong.app.miniApplication.crm.server.CrmSalesInfoService;
import com.selvobex.xietong.app.miniApplication.crm.server.CrmSellerInfoService;
import com.selvobex.xietong.app.miniApplication.crm.server.CrmSellerStatisService;
import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.app.model.MembersRequestParam;
import com.selvobex.xietong.app.openIM.findsomeone.model.FindSomeoneRequestParam;
import com.selvobex.xietong.app.openIM.findsomeone.server.FindSomeoneService;
import com.selvobex.xietong.app.openIM.login.LoginService;
import com.selvobex.xietong.app.openIM.table.list.model.TableListParam;
import com.selvobex.xietong.app.openIM.table.list.server.TableListService;
import com.selvobex.xietong.app.openIM.table.main.model.LoadTableParam;
import com.selvobex.xietong.app.openIM.table.main.model.SaveTableParam;
import com.selvobex.xietong.app.openIM.table.main.server.LoadTableService;
import com.selvobex.xietong.app.openIM.table.main.server.SaveTableService;
import com.selvobex.xietong.app.openIM.task.model.TribeTaskRequestParam;
import com.selvobex.xietong.app.openIM.task.server.TribeTaskService;
import com.selvobex.xietong.app.project.allProjects.model.AllProjectRequestParam;
import com.selvobex.xietong.app.project.allProjects.server.AllProjectService;
import com.selvobex.xietong.app.project.create.model.ProjectCreateRequestParam;
import com.selvobex.xietong.app.project.create.server.ProjectCreateService;
import com.selvobex.xietong.app.project.exitProj.model.ExitProjectRequestParam;
import com.selvobex.xietong.app.project.exitProj.server.ExitProjectService;
import com.selvobex.xietong.app.project.projectDetail.model.ProjectInfoRequestParam;
import com.selvobex.xietong.app.project.projectDetail.server.ProjectInfoService;
import com.selvobex.xietong.app.project.projectAndTribe.model.ProjectIDAndSignRequestParam;
import com.selvobex.xietong.app.project.projectAndTribe.server.ProjectIDAndSignService;
import com.selvobex.xietong.app.server.IRequestResultListener;
import com.selvobex.xietong.app.server.MemberService;
import com.selvobex.xietong.app.storage.WJBUserSQLManager;
import com.selvobex.xietong.app.task.add.model.TaskAddRequestParam;
import com.selvobex.xietong.app.task.add.server.TaskAddService;
import com.selvobex.xietong.app.task.alertTaskStatus.model.UpdateTaskStatuParam;
import com.selvobex.xietong.app.task.alertTaskStatus.server.UpdateTaskStatuService;
import com.selvobex.xietong.app.task.comment.model.TaskFileUploadParam;
import com.selvobex.xietong.app.task.comment.model.TaskReplyParam;
import com.selvobex.xietong.app.task.comment.model.UploadPcmParam;
import com.selvobex.xietong.app.task.comment.server.TaskFileUploadService;
import com.selvobex.xietong.app.task.comment.server.TaskReplyService;
import com.selvobex.xietong.app.task.comment.server.UploadPcmService;
import com.selvobex.xietong.app.task.delete.model.TaskDeleteRequestParam;
import com.selvobex.xietong.app.task.delete.server.TaskDeleteService;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetCustomTaskInfoParam;
import com.selvobex.xietong.app.task.detail.model.modelV2.GetTaskDetailParam;
import com.selvobex.xietong.app.task.detail.server.GetCustomTaskInfoService;
import com.selvobex.xietong.app.task.detail.server.GetTaskDetailService;
import com.selvobex.xietong.app.task.model.TaskRequestParam;
import com.selvobex.xietong.app.task.receipt.model.ReceiptRequestParam;
import com.selvobex.xietong.app.task.receipt.server.ReceiptService;
import com.selvobex.xietong.app.task.server.TaskService;
import com.selvobex.xietong.app.upgrade.model.UpdateRequest;
import com.selvobex.xietong.app.upgrade.server.UpdateService;
import com.selvobex.xietong.app.workcircle.comment.model.ReplyParam;
import com.selvobex.xietong.app.workcircle.comment.server.ReplyService;
import com.selvobex.xietong.app.workcircle.newtip.model.NewTipParam;
import com.selvobex.xietong.app.workcircle.newtip.server.NewTipService;
import com.selvobex.xietong.app.workcircle.topicDetail.model.GetCommentListParam;
import com.selvobex.xietong.app.workcircle.topicDetail.server.GetCommentListService;
import com.selvobex.xietong.app.workcircle.topicLikedPeopleList.model.GetLikedPeopleListParam;
import com.selvobex.xietong.app.workcircle.topicLikedPeopleList.server.GetLikedPeopleListService;
import com.selvobex.xietong.app.workcircle.topicShare.model.TopicParam;
import com.selvobex.xietong.app.workcircle.topicShare.server.TopicService;
import com.selvobex.xietong.app.workcircle.userDetail.model.ContactListRequestParam;
import com.selvobex.xietong.app.workcircle.userDetail.model.PersonalProfileParam;
import com.selvobex.xietong.app.workcircle.userDetail.server.ContactListService;
import com.selvobex.xietong.app.workcircle.userDetail.server.PersonalProfileService;
import com.selvobex.xietong.util.LogD;

import java.util.Map;

public class WJBControl {

	/**
	 * A fresh LoginService is made per call, so two logins in progress never share one service
	 * object. The int from request() is passed back unchanged.
	 */
	public static int requestLogin(long parsepreid, LoginParam param,
			IRequestResultListener listener) {
		LoginService service = new LoginService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/** 获取详细任务内容 */
	public static int requestGetDetailTask(long parsepreid,
			GetTaskDetailParam param, IRequestResultListener listener) {
		// The parse id, listener and param are set on the service before request() runs, the order
		// every wrapper in this class keeps.
		GetTaskDetailService service = new GetTaskDetailService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	public static int requestGetCustomTaskDetail(long parsepreid,
			GetCustomTaskInfoParam param, IRequestResultListener listener) {
		// Same shape as requestGetDetailTask, but with GetCustomTaskInfoService; the two parameter
		// types differ, so passing one where the other is expected fails at compile time.
		GetCustomTaskInfoService service = new GetCustomTaskInfoService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/** 更新任务状态 */
	public static int updateTaskStatus(long parsepreid,
			UpdateTaskStatuParam param, IRequestResultListener listener) {
		// Only the service type differs from the task-detail wrappers, and a new
		// UpdateTaskStatuService is built for each status change.
		UpdateTaskStatuService service = new UpdateTaskStatuService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/** 传入的 param 不使用，改用返回空参数的请求 */
	public static int requestGetTopicList(long parsepreid, TopicParam param,
			IRequestResultListener listener) {
		// The caller's TopicParam is dropped, so setting fields on it has no effect on this
		// request. TopicService gets the anonymous IRequestParam below instead.
		TopicService service = new TopicService();
		service.setParameter(parsepreid, listener, new IRequestParam() {

			@Override
			public Map<String, String> parseData2Map() {
				// Yields null, not an empty map, as the request data, so changing it to an empty
				// map would change what TopicService receives.
				return null;
			}
		});
		return service.request();
	}

	/** 话题留言 */
	public static int requestReply(long parsepreid, ReplyParam param,
			IRequestResultListener listener) {
		// The int from request() is returned as is; this wrapper neither checks nor logs it.
		ReplyService s = new ReplyService();
		s.setParameter(parsepreid, listener, param);

		return s.request();
	}

	/** 信息通知回调接口 */
	public static int messageNotify(long parsepreid, MessageNotifyParam param,
			IRequestResultListener listener) {
		// The notify parameter is handed over without any checks or changes in this wrapper.
		MessageNotifyService service = new MessageNotifyService();
		service.setParameter(parsepreid, listener, param);

		return service.request();
	}

	/**
	 * 获取指定计划点赞人的列表
	 * 
	 */
	public static int requestGetZanPeopleList(long parsepreid,
			GetLikedPeopleListParam param, IRequestResultListener listener) {
		// Builds a new GetLikedPeopleListService for each lookup, with nothing cached between
		// calls.
		GetLikedPeopleListService service = new GetLikedPeopleListService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	public static int requestGetCommentList(long parsepreid,
			GetCommentListParam param, IRequestResultListener listener) {
		// Uses the same create, setParameter, request sequence with a GetCommentListParam.
		GetCommentListService service = new GetCommentListService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 上传文件
	 * 
	 */
	public static int requestUploadFile(long parsepreid,
			TaskFileUploadParam param,
			TaskFileUploadService.ITaskFileUploadListener listener) {
		// Unlike most wrappers, the listener must be the service's own
		// TaskFileUploadService.ITaskFileUploadListener, not a plain IRequestResultListener.
		TaskFileUploadService service = new TaskFileUploadService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 上传语音
	 * 
	 */

	public static int requestUploadPcm(long parsepreid, UploadPcmParam param,
			UploadPcmService.IUploadPcmListener listener) {
		// Like requestUploadFile, this wrapper takes the service-specific
		// UploadPcmService.IUploadPcmListener as its listener type.
		UploadPcmService service = new UploadPcmService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/** 任务评论 */
	public static int requestReplyTask(long parsepreid, TaskReplyParam param,
			IRequestResultListener listener) {
		// Task replies go to TaskReplyService, which is separate from the topic ReplyService used
		// by requestReply.
		TaskReplyService s = new TaskReplyService();
		s.setParameter(parsepreid, listener, param);

		return s.request();
	}

	/**
	 * 获取联系人列表
	 * 
	 */
	public static int requestGetContactList(long parsepreid,
			ContactListRequestParam param, IRequestResultListener listener) {
		// ContactListService is created per call, so repeated refreshes each start an independent
		// request.
		ContactListService service = new ContactListService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 获取用户个人资料
	 * 
	 */
	public static int requestPersonalProfile(long parsepreid,
			PersonalProfileParam param, IRequestResultListener listener) {
		// The profile parameter is forwarded unchanged together with the caller's listener.
		PersonalProfileService service = new PersonalProfileService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/** 查看任务 */
	public static int requestTask(long parsepreid, TaskRequestParam param,
			IRequestResultListener listener) {
		// TaskService is given the TaskRequestParam and the listener; the request's int comes back
		// unchanged.
		TaskService service = new TaskService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/** 删除任务 */
	public static int requestDeleteTask(long parsepreid,
			TaskDeleteRequestParam param, IRequestResultListener listener) {
		// Deletion goes through its own TaskDeleteService with the same call order as the other
		// wrappers.
		TaskDeleteService service = new TaskDeleteService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/** 新增任务 */
	public static int requestAddTask(long parsepreid, TaskAddRequestParam param,
			IRequestResultListener listener) {
		// Adding a task builds a TaskAddService and forwards the result of request().
		TaskAddService service = new TaskAddService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/** 任务回执 */
	public static int requestReceiptTask(long parsepreid,
			ReceiptRequestParam param, IRequestResultListener listener) {
		// Receipt requests follow the same pattern, using ReceiptService.
		ReceiptService service = new ReceiptService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	public static int getAllMember(long parsepreid, MembersRequestParam param,
			IRequestResultListener listener) {

		// The request is started first and its result is stored, so the log line below runs only
		// after request() has returned.
		MemberService service = new MemberService();
		service.setParameter(parsepreid, listener, param);
		int result = service.request();

		// Logs on every call, whatever value result holds.
		LogD.output("刷新的  联系人");

		return result;
	}

	/**
	 * 获取CRM商机信息.
	 */
	public static int getCrmSellerInfo(long parsepreid,
			CrmSellerInfoParam param, IRequestResultListener listener) {
		CrmSellerInfoService service = new CrmSellerInfoService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 获取CRM商机统计信息.
	 */
	public static int getCrmSellerStatis(long parsepreid,
			CrmSellerStatisParam param, IRequestResultListener listener) {
		CrmSellerStatisService service = new CrmSellerStatisService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 获取CRM 商机内容
	 * 
	 */
	public static int getCrmSalesInfo(long parsepreid,
			CrmSalesInfoParam param, IRequestResultListener listener) {
		CrmSalesInfoService service = new CrmSalesInfoService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 增加常用联系人的使用次数
	 * 
	 * @param memberID
	 *            成员ID
	 * @return 总是 true
	 */
	public static boolean addFrequentContacts(String memberID) {
		// Goes through the WJBUserSQLManager singleton rather than a service, so no listener is
		// told about the change, and the returned true says nothing about whether a count changed.
		WJBUserSQLManager.getInstance().addCommonlyUsedCount(memberID);
		return true;
	}

	/**
	 * 获取新提示详细信息
	 */
	public static int requestWorkCircleNewTipsDetails(long parsepreid,
			NewTipParam param, IRequestResultListener listener) {
		// NewTipService receives the NewTipParam as given.
		NewTipService service = new NewTipService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 获取表头与 字段
	 */
	public static int requestTableData(long parsepreid, LoadTableParam param,
			IRequestResultListener listener) {
		// LoadTableService is built per call and given the LoadTableParam before its request
		// starts.
		LoadTableService service = new LoadTableService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 创建或修改项目和项目群
	 */
	public static int createOrEditProject(long parsepreid,
			ProjectCreateRequestParam param, IRequestResultListener listener) {
		// The body is identical to updateProjectInfo, since both use ProjectCreateService. Nothing
		// in this class tells creating from editing; any difference can come only from the
		// arguments.
		ProjectCreateService service = new ProjectCreateService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	public static int requestTableList(long parsepreid, TableListParam param,
			IRequestResultListener listener) {
		// TableListService follows the usual set-then-request order.
		TableListService service = new TableListService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 表格数据保存接口.
	 */
	public static int updateSaveTable(long parsepreid, SaveTableParam param,
			IRequestResultListener listener) {
		// Saving table data uses SaveTableService and returns its request() result.
		SaveTableService service = new SaveTableService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 获取项目群的任务列表
	 */
	public static int getTribeTaskList(long parsepreid,
			TribeTaskRequestParam param, IRequestResultListener listener) {
		// TribeTaskService receives the tribe task parameter and listener.
		TribeTaskService service = new TribeTaskService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 列出群表格.
	 */

	public static int requestTribeTableList(long parsepreid,
			TribeTableInfoListParam param, IRequestResultListener listener) {
		// A new TribeTableInfoListService is set up and started for each listing.
		TribeTableInfoListService tribeTableService = new TribeTableInfoListService();

		tribeTableService.setParameter(parsepreid, listener, param);

		return tribeTableService.request();
	}

	/** 列出最新表格 */
	public static int requestLatestTableList(long parsepreid,
			LatestTableListParam param, IRequestResultListener listener) {

		// Latest-table listing uses its own LatestTableListService with the same call order.
		LatestTableListService latestTribeService = new LatestTableListService();
		latestTribeService.setParameter(parsepreid, listener, param);

		return latestTribeService.request();
	}

	/** 列出其他表格 */
	public static int requestOtherTableList(long parsepreid,
			OtherTableListParam param, IRequestResultListener listener) {

		// Other-table listing creates an OtherTableListService per call and returns request()
		// directly.
		OtherTableListService OtherTribeTableListService = new OtherTableListService();
		OtherTribeTableListService.setParameter(parsepreid, listener, param);

		return OtherTribeTableListService.request();
	}

	/** 更新版本 */
	public static int versionUpdate(long parsepreid, UpdateRequest param,
			IRequestResultListener listener) {

		// UpdateService gets the UpdateRequest, and the result int is passed straight back.
		UpdateService updateService = new UpdateService();
		updateService.setParameter(parsepreid, listener, param);
		return updateService.request();
	}

	/**
	 * 修改项目或项目群的信息.
	 */
	public static int updateProjectInfo(long parsepreid,
			ProjectCreateRequestParam param, IRequestResultListener listener) {
		// Same code path as createOrEditProject, through the same service type.
		ProjectCreateService service = new ProjectCreateService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 获取登录类型
	 * 
	 */
	public static int getLoginType(long parsepreid,
			IRequestResultListener listener, LoginTypeRequestParam param) {
		// The argument order differs here: the listener comes before the param, both in this
		// method and in the three that follow, which is the reverse of most wrappers in this
		// class.
		LoginTypeService impl = new LoginTypeService();
		impl.setParameter(parsepreid, listener, param);
		return impl.request();
	}

	/**
	 * 查找用户在其他公司的账号
	 * 
	 */
	public static int getUserOtherCompany(long parsepreid,
			IRequestResultListener listener, FindSomeoneRequestParam param) {
		// The listener precedes the FindSomeoneRequestParam in the signature, but setParameter
		// still receives them in its usual order.
		FindSomeoneService impl = new FindSomeoneService();
		impl.setParameter(parsepreid, listener, param);
		return impl.request();
	}

	/**
	 * 通过项目群ID找项目信息
	 */
	public static int getProjectIDByTribeID(long parsepreid,
			IRequestResultListener listener, ProjectIDAndSignRequestParam param) {
		// The argument order is again listener then param; the service receives parsepreid,
		// listener, param as elsewhere.
		ProjectIDAndSignService impl = new ProjectIDAndSignService();
		impl.setParameter(parsepreid, listener, param);
		return impl.request();
	}

	/**
	 * 获取体验账号的相关信息
	 */
	public static int getExperienceAccount(long parsepreid,
			IRequestResultListener listener, ExperienceRequestParam param) {
		// This is the last wrapper that puts the listener before the param.
		ExperienceService impl = new ExperienceService();
		impl.setParameter(parsepreid, listener, param);
		return impl.request();
	}

	/**
	 * 退出项目
	 */
	public static int exitProject(long parsepreid, ExitProjectRequestParam param, IRequestResultListener listener) {
		// exitProject returns to the usual order, with the param before the listener.
		ExitProjectService impl = new ExitProjectService();
		impl.setParameter(parsepreid, listener, param);
		return impl.request();
	}

	/**
	 * 获取我的所有项目
	 */
	public static int getAllProjectInfo(long parsepreid,
			AllProjectRequestParam param, IRequestResultListener listener) {
		// AllProjectService is created per call and given the request parameter.
		AllProjectService service = new AllProjectService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}

	/**
	 * 获取项目信息
	 */
	public static int getProjectInfo(long parsepreid,
			ProjectInfoRequestParam param, IRequestResultListener listener) {
		// ProjectInfoService follows the same set-then-request sequence, and its int is returned
		// unchanged.
		ProjectInfoService service = new ProjectInfoService();
		service.setParameter(parsepreid, listener, param);
		return service.request();
	}
}
