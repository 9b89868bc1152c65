/*
 * Turns a topic-list JSON response into TopicInfo objects, each with its attachments and replies,
 * and keeps the result in one shared TopicResponse. Callers run parseJsonObj and then read
 * getTopicInfoList or, when the response code check fails, getHeaderInfo. Each parse clears both
 * fields first, so results from an earlier call never carry over. Members listed in the same
 * response are pushed into the MemberList singleton rather than stored here. The enum values are
 * chosen by matching the JSON integers against constant ordinals.
 */
package com.selvobex.xietong.app.workcircle.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.app.model.MemberList;
import com.selvobex.xietong.util.ContentReplace;
import com.selvobex.xietong.util.LogD;
import com.selvobex.xietong.util.PictureUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicResponse extends BaseResponseDataParse {

	private HeaderInfoResponse headerInfo = null;
	private List<TopicInfo> topicInfoList = null;

	/**
	 * Lazily created by instance(); the private constructor makes this the only TopicResponse, so
	 * every caller shares the same parsed lists.
	 */
	private static TopicResponse instance = null;

	private TopicResponse() {
		;
	}

	/**
	 * Synchronized so two threads calling first at the same time cannot each create an instance;
	 * parsing itself is not synchronized.
	 */
	public static synchronized TopicResponse instance() {
		if (instance == null) {
			instance = new TopicResponse();
		}
		return instance;
	}

	/**
	 * Resets both results to null; parseJsonObj calls this first, so a failed parse leaves no
	 * topics from a previous one.
	 */
	@Override
	public void initData() {
		setHeaderInfo(null);	
		setTopicInfoList(null);
	}
	
	/**
	 * Returns false for a null response, a failing response code (only headerInfo filled) or a
	 * missing "topics" key; otherwise true, even when "topics" is not an array, in which case
	 * topicInfoList stays null.
	 */
	@Override
	public boolean parseJsonObj(JSONObject response) {
		
		initData();
		
		if (response == null) {
			LogD.output("Exception: response is null");
			return false;
		} else if (!checkRespCode(response)) {
			headerInfo = new HeaderInfoResponse();
			
			headerInfo.parseJsonObj(response);
			setHeaderInfo(headerInfo);
			return false;
		} else {
			
			// Members are added to the MemberList singleton as they are found, before topics are
			// read, and initData does not remove them, so they persist across parses.
			if (response.has("companyUserMapList")) {
				JSONArray jsonArray = response.optJSONArray("companyUserMapList");
				if (jsonArray != null) {
					MemberList.MemberInfo mi;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonMem = jsonArray.optJSONObject(i);
						if (jsonMem != null) {
							// Member objects are bound by fastjson from the element's JSON text,
							// unlike topics, which are filled field by field below.
							mi = JSON.parseObject(jsonMem.toString(), MemberList.MemberInfo.class);
							MemberList.getInstance().addMember(mi);		
						}
					}
				}
			}
			
			// A missing "topics" key makes the call return false even though members were already
			// added above.
			if (response.has("topics")) {
				JSONArray jsonArray = response.optJSONArray("topics");
				if (jsonArray != null) {
					TopicInfo topicInfo;
					JSONObject jsonObj;
					topicInfoList = new ArrayList<TopicInfo>();
					for (int i = 0; i < jsonArray.length(); ++i) {
						topicInfo = new TopicInfo();
						
						// Each key below is copied only if present, so absent keys keep the
						// TopicInfo field defaults.
						jsonObj = jsonArray.optJSONObject(i);


						if(jsonObj.has("deviceNo"))
							topicInfo.setDeviceNo(jsonObj.optString("deviceNo"));

						if (jsonObj.has("replyCount")) {
							topicInfo.setReplyCount(jsonObj.optInt("replyCount"));
						}

						// The integer is compared to enum ordinals: 0 gives DEFAULT, 1 gives
						// NORMAL, and any other value leaves the default DEFAULT; reordering the
						// enum constants changes this mapping.
						if (jsonObj.has("status")) {
							if (TopicStatus.DEFAULT.ordinal() == jsonObj.optInt("status")) {
								topicInfo.setStatus(TopicStatus.DEFAULT);
							} else if (TopicStatus.NORMAL.ordinal() == jsonObj.optInt("status")) {
								topicInfo.setStatus(TopicStatus.NORMAL);
							}
						}

						if (jsonObj.has("readCount")) {
							topicInfo.setReadCount(jsonObj.optInt("readCount"));
						}

						if (jsonObj.has("replyDate")) {
							topicInfo.setReplyDate(jsonObj.optString("replyDate"));
						}

						if (jsonObj.has("like")) {
							topicInfo.setLike(jsonObj.optInt("like"));
						}

						// Same ordinal matching as status: 0 is DEFAULT, 1 is NORMAL, other values
						// keep DEFAULT.
						if (jsonObj.has("type")) {
							if (TopicType.DEFAULT.ordinal() == jsonObj.optInt("type")) {
								topicInfo.setType(TopicType.DEFAULT);
							} else if (TopicType.NORMAL.ordinal() == jsonObj.optInt("type")) {
								topicInfo.setType(TopicType.NORMAL);
							}
						}

						if (jsonObj.has("avatar")) {
							topicInfo.setIconUrl(jsonObj.optString("avatar"));
						}

						if (jsonObj.has("zanPeople")) {
							topicInfo.setZanPeople(jsonObj.optString("zanPeople"));
						}

						if (jsonObj.has("content")) {
							topicInfo.setContent(jsonObj.optString("content"));
						}

						if (jsonObj.has("sign")) {
							topicInfo.setSign(jsonObj.optString("sign"));
						}

						if (jsonObj.has("id")) {
							topicInfo.setTopicId(jsonObj.optLong("id"));
						}

						// "deviceName" is stored through setDeviceNo after "deviceNo", so when
						// both keys exist getDeviceNo returns the deviceName value.
						if (jsonObj.has("deviceName")) {
							topicInfo.setDeviceNo(jsonObj.optString("deviceName"));
						}

						if (jsonObj.has("nick")) {
							topicInfo.setNick(jsonObj.optString("nick"));
						}

						if (jsonObj.has("userId")) {
							topicInfo.setUserId(jsonObj.optLong("userId"));
						}

						if (jsonObj.has("zanFlag")) {
							topicInfo.setZanFlag(jsonObj.optInt("zanFlag"));
						}

						// The attachment list is set only when "attachment" is a JSON array;
						// otherwise getAttachmentInfoList returns null, not an empty list.
						if (jsonObj.has("attachment")) {
							JSONArray attachmentArray = jsonObj.optJSONArray("attachment");
							if(attachmentArray != null){
								List<TopicAttachmentInfo> attachmentInfoList = new ArrayList<TopicAttachmentInfo>();
								TopicAttachmentInfo attachmentInfo;
								JSONObject attachmentJsonObj;
								
								for(int j=0; j<attachmentArray.length(); ++j){
									attachmentInfo = new TopicAttachmentInfo();
									attachmentJsonObj = attachmentArray.optJSONObject(j);
									
									if (attachmentJsonObj.has("filename")) {
										attachmentInfo.setFilename(attachmentJsonObj.optString("filename"));
									}
									if (attachmentJsonObj.has("filesize")) {
										attachmentInfo.setFilesize(attachmentJsonObj.optLong("filesize"));
									}
									if (attachmentJsonObj.has("id")) {
										attachmentInfo.setId(attachmentJsonObj.optLong("id"));
									}
									if (attachmentJsonObj.has("images")) {
										attachmentInfo.setImages(attachmentJsonObj.optString("images"));
									}
									if (attachmentJsonObj.has("suffix")) {
										attachmentInfo.setSuffix(attachmentJsonObj.optString("suffix"));
									}
									
									attachmentInfoList.add(attachmentInfo);									
								}
								topicInfo.setAttachmentInfoList(attachmentInfoList);
							}
						}
						
						// As with attachments, a missing or non-array "replyList" leaves
						// getTopicReplyInfoList null.
						if(jsonObj.has("replyList")){
							JSONArray replyArray = jsonObj.optJSONArray("replyList");
							if(replyArray != null){
								List<TopicReplyInfo> replyInfoList = new ArrayList<TopicReplyInfo>(); 
								TopicReplyInfo replyInfo;
								JSONObject replyJsonObj;
								
								for(int k=0; k<replyArray.length(); ++k){
									replyInfo = new TopicReplyInfo();
									replyJsonObj = replyArray.optJSONObject(k);
									
									if(replyJsonObj.has("content")){
										replyInfo.setContent(replyJsonObj.optString("content"));
									}
									if(replyJsonObj.has("avatar")){
										replyInfo.setIconUrl(replyJsonObj.optString("avatar"));
									}
									if(replyJsonObj.has("nick")){
										replyInfo.setNick(replyJsonObj.optString("nick"));
									}
									if(replyJsonObj.has("replyDate")){
										replyInfo.setReplyDate(replyJsonObj.optString("replyDate"));
									}
									if(replyJsonObj.has("id")){
										replyInfo.setReplyId(replyJsonObj.optLong("id"));
									}
									if(replyJsonObj.has("sign")){
										replyInfo.setSign(replyJsonObj.optString("sign"));
									}
									if (replyJsonObj.has("userId")) {
										replyInfo.setUserId(replyJsonObj.optLong("userId"));
									}
									replyInfoList.add(replyInfo);
								}
								topicInfo.setTopicReplyInfoList(replyInfoList);
							}
						}
						
						topicInfoList.add(topicInfo);
					}
					// The list is published only after every topic is built; if "topics" is not an
					// array this line is skipped and the list stays null.
					setTopicInfoList(topicInfoList);
				}
			} else {
				return false;
			}
			return true;
		}
		
	}

	public HeaderInfoResponse getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(HeaderInfoResponse headerInfo) {
		this.headerInfo = headerInfo;
	}

	public List<TopicInfo> getTopicInfoList() {
		return topicInfoList;
	}

	public void setTopicInfoList(List<TopicInfo> topicInfoList) {
		this.topicInfoList = topicInfoList;
	}
	
	/**
	 * Used only to derive the initial zanFlag below; incoming zanFlag values are stored as plain
	 * ints, not mapped to this enum.
	 */
	public enum TopicLikeStatus {
		DEFAULT,
		NORMAL;
	}
	
	public enum TopicStatus {
		DEFAULT,
		NORMAL;		
	}

	public enum TopicType {
		DEFAULT,
		NORMAL;
	}

	/**
	 * One topic as built by parseJsonObj; setters for icon URL and content transform their input,
	 * so values read back can differ from the raw JSON.
	 */
	public static class TopicInfo implements Serializable {

		private int replyCount = 0;
		private TopicStatus status = TopicStatus.DEFAULT;
		private int readCount = 0;
		private String replyDate = null;
		private int like = 0;
		private TopicType type = TopicType.DEFAULT;
		private String iconUrl = null;
		private String zanPeople = null;
		private String content = null;
		private String sign = null;
		private long topicId = 0;
		private String nick = null;
		private long userId = 0;
		/**
		 * DEFAULT has ordinal 0, so a topic whose JSON lacks "zanFlag" keeps -1 here.
		 */
		private int zanFlag = TopicLikeStatus.DEFAULT.ordinal() - 1; 

		private List<TopicAttachmentInfo> attachmentInfoList = null;
		private List<TopicReplyInfo> topicReplyInfoList = null;
		private String deviceNo;
				/**
				 * Starts as an empty string and is never filled by parseJsonObj; only setVoip
				 * changes it.
				 */
				private String voip = "";

				public String getDeviceNo(){
					return this.deviceNo;
				}

				public void setDeviceNo(String deviceNo){
					this.deviceNo = deviceNo;
				}

				public String getVoip() {
					return voip;
				}

				public void setVoip(String voip) {
					this.voip = voip;
				}

				public int getReplyCount() {
			return replyCount;
		}

		public void setReplyCount(int replyCount) {
			this.replyCount = replyCount;
		}

		public TopicStatus getStatus() {
			return status;
		}

		public void setStatus(TopicStatus status) {
			this.status = status;
		}

		public int getReadCount() {
			return readCount;
		}

		public void setReadCount(int readCount) {
			this.readCount = readCount;
		}

		public String getReplyDate() {
			return replyDate;
		}

		public void setReplyDate(String replyDate) {
			this.replyDate = replyDate;
		}

		public int getLike() {
			return like;
		}

		public void setLike(int like) {
			this.like = like;
		}

		public TopicType getType() {
			return type;
		}

		public void setType(TopicType type) {
			this.type = type;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		/**
		 * The URL is passed through PictureUtil.conversionPictureURL before storing, unlike
		 * TopicReplyInfo.setIconUrl, which keeps the value unchanged.
		 */
		public void setIconUrl(String iconUrl) {
			this.iconUrl = PictureUtil.conversionPictureURL(iconUrl);
		}

		public String getZanPeople() {
			return zanPeople;
		}

		public void setZanPeople(String zanPeople) {
			this.zanPeople = zanPeople;
		}

		public String getContent() {
			return content;
		}

		/**
		 * Content is passed through ContentReplace.replaceContent, so getContent returns the
		 * replaced text, not the raw server string.
		 */
		public void setContent(String content) {
			this.content = ContentReplace.replaceContent(content);
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public long getTopicId() {
			return topicId;
		}

		public void setTopicId(long topicId) {
			this.topicId = topicId;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}
		
		public int getZanFlag() {
			return zanFlag;
		}

		public void setZanFlag(int zanFlag) {
			this.zanFlag = zanFlag;
		}

		public List<TopicAttachmentInfo> getAttachmentInfoList() {
			return attachmentInfoList;
		}

		public void setAttachmentInfoList(List<TopicAttachmentInfo> attachmentInfoList) {
			this.attachmentInfoList = attachmentInfoList;
		}

		public List<TopicReplyInfo> getTopicReplyInfoList() {
			return topicReplyInfoList;
		}

		public void setTopicReplyInfoList(List<TopicReplyInfo> topicReplyInfoList) {
			this.topicReplyInfoList = topicReplyInfoList;
		}

	}

	/**
	 * One file attached to a topic, filled key by key from an element of the "attachment" array.
	 */
	public static class TopicAttachmentInfo implements Serializable {

		private long id = 0;
		private String suffix = null;
		private String filename = null;
		private String images = null;
		private long filesize = 0;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getSuffix() {
			return suffix;
		}

		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public String getImages() {
			return images;
		}

		/**
		 * Relative image paths get the topic-file base URL prepended before conversion; e.g.
		 * "a/b.jpg" becomes the base URL followed by "a/b.jpg", then goes through
		 * conversionPictureURL.
		 */
		public void setImages(String images) {
			
			// Null or empty input, or a path already containing the base URL, skips the prefix and
			// is passed straight to conversionPictureURL.
			if(!TextUtils.isEmpty(images) && !images.contains("http://topicfile.company.example/"))
				this.images = PictureUtil.conversionPictureURL("http://topicfile.company.example/" + images);
			else
				this.images = PictureUtil.conversionPictureURL(images);
		}

		public long getFilesize() {
			return filesize;
		}

		public void setFilesize(long filesize) {
			this.filesize = filesize;
		}
		

	}

	/**
	 * One reply under a topic, built from an element of "replyList"; its content is transformed
	 * the same way as the topic's.
	 */
	public static class TopicReplyInfo implements Serializable{
		
		private String sign = null;
		private String content = null;
		private long replyId = 0;
		private String replyDate = null;
		private String iconUrl = null;
		private String nick = null;
		private long userId = 0;
		
		public String getSign() {
			return sign;
		}
		
		public void setSign(String sign) {
			this.sign = sign;
		}
		
		public String getContent() {
			return content;
		}
		
		public void setContent(String content) {
			// Same ContentReplace.replaceContent pass as TopicInfo.setContent, so replies and
			// topics render content consistently.
			this.content = ContentReplace.replaceContent(content);
		}
		
		public long getReplyId() {
			return replyId;
		}
		
		public void setReplyId(long replyId) {
			this.replyId = replyId;
		}
		
		public String getReplyDate() {
			return replyDate;
		}
		
		public void setReplyDate(String replyDate) {
			this.replyDate = replyDate;
		}
		
		public String getIconUrl() {
			return iconUrl;
		}
		
		/**
		 * Stored as given, with no PictureUtil conversion, unlike the topic's own avatar.
		 */
		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}
		
		public String getNick() {
			return nick;
		}
		
		public void setNick(String nick) {
			this.nick = nick;
		}
		
		public long getUserId() {
			return userId;
		}
		
		public void setUserId(long userId) {
			this.userId = userId;
		}
		
	}

}
