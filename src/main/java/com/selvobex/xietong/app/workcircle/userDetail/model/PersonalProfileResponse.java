/*
 * Turns the server's topic-and-report JSON for one user into a list of Topics, each with
 * attachments, liker lists, replies and table rows, and keeps the result in one shared instance
 * got through getInstance. parseJsonObj first clears the old list. When the response code check
 * fails, it stores the header error info instead. Otherwise it walks topicOrReportList and builds
 * one Topics per entry. Callers read getTopicInfos or getHeaderInfoResponse from that same
 * instance after parseJsonObj returns, so each parse replaces what the last one left.
 */
package com.selvobex.xietong.app.workcircle.userDetail.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.database.bean.BNTableInfo;
import com.selvobex.xietong.database.bean.TopicAttachment;
import com.selvobex.xietong.database.bean.TopicReply;
import com.selvobex.xietong.database.bean.TopicZanUsers;
import com.selvobex.xietong.database.bean.Topics;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalProfileResponse extends BaseResponseDataParse {

	//主题和报告信息
	private List<Topics> topicInfos;
	//头部信息
	private HeaderInfoResponse headerInfoResponse;
	
	/**
	 * The one shared instance; every caller of getInstance reads and writes the same fields.
	 */
	private static PersonalProfileResponse instance;
	
	public List<Topics> getTopicInfos() {
		return topicInfos;
	}
	public void setTopicInfos(List<Topics> topicInfos) {
		this.topicInfos = topicInfos;
	}
	public HeaderInfoResponse getHeaderInfoResponse() {
		return headerInfoResponse;
	}
	public void setHeaderInfoResponse(HeaderInfoResponse headerInfoResponse) {
		this.headerInfoResponse = headerInfoResponse;
	}
	/**
	 * Private, so instances come only from getInstance.
	 */
	private PersonalProfileResponse(){}
	
	/**
	 * Creates the instance on first use; synchronized so two first calls on different threads
	 * cannot each build one.
	 */
	public static synchronized PersonalProfileResponse getInstance(){
		if(null==instance){
			instance = new PersonalProfileResponse();
		}
		return instance;
	}
	@Override
	public void initData() {
		setTopicInfos(null);
	}

	@Override
	public boolean parseJsonObj(JSONObject response) {
		boolean result = false;
		initData();
		if(null==response){
			LogD.output("Exception: response is null");
			return result;
		}
		
		// 返回码异常时解析头部信息
		if(!checkRespCode(response)) {
			// A fresh header object is parsed from the same response so the service listener can
			// report its error code and message.
			headerInfoResponse = new HeaderInfoResponse();
			headerInfoResponse.parseJsonObj(response);
			setHeaderInfoResponse(headerInfoResponse);
			return result;
		}
		if(response.has("topicOrReportList")){
			JSONArray personalTopicOrReportListJsonArray = response.optJSONArray("topicOrReportList");
			// topicInfos is set only after an entry is added, so an empty array leaves it null
			// while the method still returns true.
			List<Topics> personalTopicOrReportList = new ArrayList<Topics>();
			for(int i = 0 ; i< personalTopicOrReportListJsonArray.length(); i ++){
				JSONObject personalTopicOrReportJsonObj;
				try {
					personalTopicOrReportJsonObj = personalTopicOrReportListJsonArray.getJSONObject(i);
					Topics personalTopicOrReport = new Topics();
					personalTopicOrReport.setReplyCount(personalTopicOrReportJsonObj.optInt("replyCount"));
					personalTopicOrReport.setReadCount(personalTopicOrReportJsonObj.optInt("readCount"));
					personalTopicOrReport.setReplyDate(personalTopicOrReportJsonObj.optString("replyDate"));
					personalTopicOrReport.setLike(personalTopicOrReportJsonObj.optInt("like"));
					personalTopicOrReport.setAvatar(personalTopicOrReportJsonObj.optString("avatar"));
					personalTopicOrReport.setContent(personalTopicOrReportJsonObj.optString("content"));
					personalTopicOrReport.setSign(personalTopicOrReportJsonObj.optString("sign"));
					// optLong gives 0 for a missing or non-numeric id, so such an entry gets the
					// id "0".
					personalTopicOrReport.setId(String.valueOf(personalTopicOrReportJsonObj.optLong("id")));
					personalTopicOrReport.setDeviceName(personalTopicOrReportJsonObj.optString("deviceName"));
					
					personalTopicOrReport.setNick(personalTopicOrReportJsonObj.optString("nick"));
			        personalTopicOrReport.setUserId(personalTopicOrReportJsonObj.optLong("userId"));
					// zanFlag is stored as text; a missing flag becomes "0".
					personalTopicOrReport.setZanFlag(String.valueOf(personalTopicOrReportJsonObj.optInt("zanFlag")));
					
					List<TopicAttachment> attachmentList = null;
					if(personalTopicOrReportJsonObj.has("attachment")){
						// The attachment value is passed to fastjson as text and bound to a list
						// of TopicAttachment.
						String attachJsonStr = personalTopicOrReportJsonObj.getString("attachment");
						attachmentList = JSON.parseArray(attachJsonStr, TopicAttachment.class);
				
						// 拼上服务器地址
						if(attachmentList != null) for(TopicAttachment topicAttachment : attachmentList){
							String url = topicAttachment.getImages();
							// Only non-empty image paths get the fixed server base put in front;
							// for example a path a/b.jpg becomes the base followed by a/b.jpg,
							// while empty or null paths are left unchanged.
							if(!TextUtils.isEmpty(url)){
								// 不为空进行字符串拼接，空的话不处理
								String headStr = "http://topicfile.example/";
								url = headStr + url;
								topicAttachment.setImages(url);
							}
						}

						
						LogD.output("attachmentList json = "+attachJsonStr);
						LogD.output("attachmentList = "+attachmentList);
					}
					
					
					// attachment stays null, not an empty list, when the key is absent.
					personalTopicOrReport.setAttachment(attachmentList);
					
					List<TopicZanUsers> zanUserList = null;
					if(personalTopicOrReportJsonObj.has("zanUsers")){
						String zanUserJsonstr1 = personalTopicOrReportJsonObj.getString("zanUsers");
						// zanUsers is bound the same way as attachments and stays null when the
						// key is absent.
						zanUserList = JSON.parseArray(zanUserJsonstr1, TopicZanUsers.class);

						LogD.output("attachmentList = "+attachmentList);
					}
					
					
					
					personalTopicOrReport.setZanUsers(zanUserList);
					
					// sendScope is set only when present, so Topics keeps its own default
					// otherwise.
					if(personalTopicOrReportJsonObj.has("sendScope")){
						personalTopicOrReport.setSendScope(personalTopicOrReportJsonObj.optString("sendScope"));
					}
					
					
					// 解析评论
					if(personalTopicOrReportJsonObj.has("replyList")){
						// optJSONArray gives null when replyList is not an array; in that case
						// neither replies nor table rows are read.
						JSONArray replyArray = personalTopicOrReportJsonObj.optJSONArray("replyList");
						if(replyArray != null){
							ArrayList<TopicReply> lastCommentList = new ArrayList<TopicReply>();
							for(int repIndex = 0; repIndex<replyArray.length(); repIndex ++){
								TopicReply replyInfo = new TopicReply();
								// Each reply field is copied only when its key exists; userId is
								// kept as a string here, unlike the long userId on Topics.
								JSONObject replyJsonObject = replyArray.optJSONObject(repIndex);
								if(replyJsonObject.has("content")){
									replyInfo.setContent(replyJsonObject.optString("content"));
								}
								if(replyJsonObject.has("avatar")){
									replyInfo.setAvatar(replyJsonObject.optString("avatar"));
								}
								if(replyJsonObject.has("nick")){
									replyInfo.setNick(replyJsonObject.optString("nick"));
								}
								if(replyJsonObject.has("replyDate")){
									replyInfo.setReplyDate(replyJsonObject.optString("replyDate"));
								}
								if(replyJsonObject.has("userId")){
									replyInfo.setUserId(replyJsonObject.optString("userId"));
								}
								lastCommentList.add(replyInfo);
							}
							
							personalTopicOrReport.setReplyList(lastCommentList);
							/**
							 * 以下代码为 表格处理
							 */
							LogD.output("TopicResopnse 解析");
							// Table rows are read only inside the replyList branch, so an entry
							// without replyList gets no table info even when tableInfo is present.
							if (personalTopicOrReportJsonObj.has("tableInfo")) {
								// tableInfo is read as text and parsed again; on a parse error
								// jsonArr stays null and the table is skipped.
								String jsonArrString = personalTopicOrReportJsonObj.optString("tableInfo");
								LogD.output("TopicResopnse " + "jsonArr" + jsonArrString);
								JSONArray jsonArr = null;
								try {
									jsonArr = new JSONArray(jsonArrString);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								List<BNTableInfo> infoList = new ArrayList<BNTableInfo>();
								
								//如果jsonArr为空，则不设置表格信息
								if (jsonArr != null && jsonArr.length() != 0) {
									jsonArr.optJSONObject(0);
									for (int tIndex = 0; tIndex < jsonArr.length(); tIndex++) {
										
										
										JSONObject jsonO = jsonArr.optJSONObject(tIndex);
										// Rows without an id are dropped; for example three rows
										// with one lacking id give two BNTableInfo. setTableInfo
										// runs only for a non-empty array.
										if (jsonO.has("id")) {
											BNTableInfo tableInfo = new BNTableInfo();
											tableInfo.setId(jsonO.optString("id"));
											LogD.output("TopicResopnse " + "jsonArr id ＝  " + jsonO.optString("id"));
											if (jsonO.has("goal")) {
												// optDouble gives NaN when the value is present but
												// not numeric.
												tableInfo.setGoal(jsonO.optDouble("goal"));
											}
											if (jsonO.has("currentSum")) {
												tableInfo.setCurrentSum(jsonO.optDouble("currentSum"));
											}
											if (jsonO.has("title")) {
												tableInfo.setTitle(jsonO.optString("title"));
											}
											if (jsonO.has("projectId")) {
												tableInfo.setProjectId(jsonO.optString("projectId"));
											}
											if (jsonO.has("projectTitle")) {
												tableInfo.setProjectTitle(jsonO.optString("projectTitle"));
											}
											if (jsonO.has("sign")) {
												tableInfo.setSign(jsonO.optString("sign"));
											}
											if (jsonO.has("target")) {
												// The JSON key target maps onto targetName.
												tableInfo.setTargetName(jsonO.optString("target"));
											}
											infoList.add(tableInfo);
										}
										
									}
									personalTopicOrReport.setTableInfo(infoList);
									
								}
							}
						}
					}
					
					personalTopicOrReportList.add(personalTopicOrReport);
					// The same list object is set on every pass, so after the loop it holds every
					// entry that parsed.
					setTopicInfos(personalTopicOrReportList);
					
				} catch (JSONException e) {
					e.printStackTrace();
					LogD.output(e.getMessage());
				}
			}
			// Set even when some entries were skipped by the catch above.
			result = true;
		}
		
		return result;
	}

}
