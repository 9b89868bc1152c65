/*
 * Schedules outgoing POST requests by priority. Each request is a single-entry map from its
 * RequestParam to its reply handler. Requests with no priority are posted at once; others go into
 * one of four lists, and those other than LOW are also saved through RequestParamsSQLManager so
 * that fillRequestParamFromStorage can rebuild the lists later. HttpUtil drives the queue: after
 * each reply or error it calls removeRequetParam, then posts the head of the highest non-empty
 * list from getNextPostRequestParamMap. fillResponseToNetRequest writes an image upload's reply
 * into queued HIGH requests of the same topic before they are sent.
 */
package com.selvobex.xietong.W3;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvobex.xietong.app.model.RequestParam;
import com.selvobex.xietong.app.storage.RequestParamsSQLManager;
import com.selvobex.xietong.app.workcircle.newshare.model.UploadFileResponse;
import com.selvobex.xietong.database.bean.RequestParamsInSQL;
import com.selvobex.xietong.util.LogD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestListHelper {

	/**
	 * Queued requests per priority, oldest first; each element is a single-entry map of parameters
	 * to handler.
	 */
	ArrayList<Map<RequestParam, JsonHttpResponseHandler>> immdiateRequestList;

	ArrayList<Map<RequestParam, JsonHttpResponseHandler>> highRequestList;

	ArrayList<Map<RequestParam, JsonHttpResponseHandler>> normalRequestList;

	ArrayList<Map<RequestParam, JsonHttpResponseHandler>> lowRequestList;

	private HttpRequestListHelper() {
		immdiateRequestList = new ArrayList<Map<RequestParam, JsonHttpResponseHandler>>();
		highRequestList = new ArrayList<Map<RequestParam, JsonHttpResponseHandler>>();
		normalRequestList = new ArrayList<Map<RequestParam, JsonHttpResponseHandler>>();
		lowRequestList = new ArrayList<Map<RequestParam, JsonHttpResponseHandler>>();
	}

	private static HttpRequestListHelper instance;

	public static HttpRequestListHelper getInstance() {
		if (instance == null) {
			instance = new HttpRequestListHelper();

		}
		return instance;
	}

	/**
	 * 1、请求参数入栈 2、除了低优先级请求外，其余请求需要参数持久化
	 * 
	 * @param requestMap
	 */
	public void addRequestParam(
			Map<RequestParam, JsonHttpResponseHandler> requestMap) {
		// The map is expected to hold one entry; only its first key is read.
		RequestParam param = requestMap.keySet().iterator().next();
		RequestPriority requestPriority = param.getRequestPriority();
		if (requestPriority == null) {
			requestPriority = RequestPriority.NONE;
		}
		// A null priority is treated as NONE: the request is posted directly, never queued or
		// saved, and the method returns before the checks below.
		switch (requestPriority) {
		case NONE:
			HttpUtil.post(requestMap);
			return;
		case LOW:
			lowRequestList.add(requestMap);
			break;
		case NORMAL:
			normalRequestList.add(requestMap);
			break;
		case HIGH:
			highRequestList.add(requestMap);
			break;
		case IMMEDIATE:
			immdiateRequestList.add(requestMap);
			break;
		default:
			break;
		}

		// The row stores the request time as unique id, the parameters as a JSON string, the URL
		// and the priority code, which are the fields addRequestParamToList reads back.
		if (param.getRequestPriority() != RequestPriority.LOW) {// 不为低优先级的网络请求，持久化网络请求对象
			RequestParamsInSQL requestParamsInSQL = new RequestParamsInSQL();
			requestParamsInSQL.setRequestUniqueId(param.getRequetTime());
			requestParamsInSQL.setRequestParamMap(JSON.toJSONString(param
					.parseData2Map()));
			requestParamsInSQL.setUrl(param.getUrlDomain());
			requestParamsInSQL.setPriorityCode(param.getRequestPriority()
					.getPriorityCode());
			RequestParamsSQLManager.getInstanse().insertPrepareIdList(
					requestParamsInSQL);
		}

		// Sends right away only if no higher-priority list holds work; otherwise the request waits
		// in its list until goOnToNextPostRequest reaches it. The check ignores the request's own
		// list, so a NORMAL request is sent even while other NORMAL ones are queued.
		if (isLegalToRequest(param)) {
			LogD.output("当前可以发送请求:"
					+ requestMap.keySet().iterator().next().getClass()
							.getSimpleName()
					+ ":"
					+ requestMap.keySet().iterator().next().getUrlDomain()
					+ ":"
					+ requestMap.keySet().iterator().next().parseData2Map()
							.get("m"));
			HttpUtil.post(requestMap);
		}
	}

	/**
	 * 1、返回一条需要请求的消息或者null 2、仅仅返回，不做删除操作
	 * 
	 * @return
	 */
	public Map<RequestParam, JsonHttpResponseHandler> getNextPostRequestParamMap() {
		// Checks the lists from IMMEDIATE down to LOW and returns the first element of the first
		// non-empty one, so a LOW request is picked only when the other three lists are empty.
		Map<RequestParam, JsonHttpResponseHandler> requestParam = null;
		LogD.output("发送请求 immdiateRequestList.isEmpty() = "
				+ immdiateRequestList.isEmpty() + ":size= "
				+ immdiateRequestList.size());
		if (!immdiateRequestList.isEmpty()) {
			requestParam = immdiateRequestList.get(0);
		}else if(!highRequestList.isEmpty()){
			requestParam = highRequestList.get(0);
		}else if(!normalRequestList.isEmpty()) {
			requestParam = normalRequestList.get(0);
		}else if(!lowRequestList.isEmpty()) {
			requestParam = lowRequestList.get(0);
		}
		return requestParam;
	}
	
	public void removeRequetParam(RequestParam param, boolean isRemoveFromStroage) {
		if (param != null) {
			// HttpUtil passes true after a reply and false after errors, so a failed non-LOW
			// request leaves the in-memory list but stays saved.
			if (param.getRequestPriority() != RequestPriority.LOW && isRemoveFromStroage) {// 不为低优先级的网络请求，删除持久化的网络请求对象
				List<RequestParamsInSQL> requestParamsInSQLList = RequestParamsSQLManager.getInstanse().getRequestParamsByUniqueId(param.getRequetTime());
				RequestParamsSQLManager.getInstanse().deleteRequestList(requestParamsInSQLList);
			}
			switch (param.getRequestPriority()) {
			case LOW:
				removeItemFromList(lowRequestList, param);
				break;
			case NORMAL:
				removeItemFromList(normalRequestList, param);
				break;
			case HIGH:
				removeItemFromList(highRequestList, param);
				break;
			case IMMEDIATE:
				removeItemFromList(immdiateRequestList, param);
				break;
			default:
				break;
			}
			LogD.output("remove 后网络信道数量：\nimmdiate: " + immdiateRequestList.size() + "\nhigh: " + highRequestList.size() + "\nnormalRequestList: " + normalRequestList.size() + 
					"\nlowRequestList: " + lowRequestList.size());
		}
	}

	protected void removeItemFromList(List<Map<RequestParam, JsonHttpResponseHandler>> list, RequestParam param) {
		// Removing through the iterator avoids ConcurrentModificationException; every entry whose
		// key equals param is removed, not just the first.
		Iterator<Map<RequestParam, JsonHttpResponseHandler>> iter = list.iterator();
		while (iter.hasNext()) {
			RequestParam paramOver = iter.next().keySet().iterator().next();
			if (paramOver.equals(param)) {
				iter.remove();
			}
		}
	}

	/**
	 * 1、判断当前请求队列是否可以发送请求 2、队列中的请求按优先级策略发送
	 * 
	 * @param requestParam
	 *            即将要发送的请求网络
	 * @return
	 */
	public boolean isLegalToRequest(RequestParam requestParam) {
		boolean isLegal = true;
		// IMMEDIATE is always allowed, HIGH waits only for IMMEDIATE, NORMAL for IMMEDIATE and
		// HIGH, and LOW for all three; any other value, such as NONE, returns false.
		switch (requestParam.getRequestPriority()) {
		case LOW:
			if (immdiateRequestList.isEmpty() && highRequestList.isEmpty()
					&& normalRequestList.isEmpty()) {
				isLegal = true;
			} else {
				isLegal = false;
			}
			break;
		case NORMAL:
			if (immdiateRequestList.isEmpty() && highRequestList.isEmpty()) {
				isLegal = true;
			} else {
				isLegal = false;
			}
			break;
		case HIGH:
			if (immdiateRequestList.isEmpty()) {
				isLegal = true;
			} else {
				isLegal = false;
			}
			break;
		case IMMEDIATE:
			isLegal = true;
			break;
		default:
			isLegal = false;
			break;
		}
		return isLegal;
	}
	
	/**
	 * 从存储中填入请求参数
	 */
	public void fillRequestParamFromStorage(){
		// Reads all four priority groups before clearing, then replaces the in-memory lists
		// wholesale, so the handlers of requests queued in this session are dropped.
		List<RequestParamsInSQL> immdiateRequestParamList = RequestParamsSQLManager.getInstanse().getRequestParamsByPriorityCode(RequestPriority.IMMEDIATE.getPriorityCode());
		List<RequestParamsInSQL> highRequestParamList = RequestParamsSQLManager.getInstanse().getRequestParamsByPriorityCode(RequestPriority.HIGH.getPriorityCode());
		List<RequestParamsInSQL> normalRequestParamList = RequestParamsSQLManager.getInstanse().getRequestParamsByPriorityCode(RequestPriority.NORMAL.getPriorityCode());
		List<RequestParamsInSQL> lowRequestParamList = RequestParamsSQLManager.getInstanse().getRequestParamsByPriorityCode(RequestPriority.LOW.getPriorityCode());
		
		immdiateRequestList.clear();
		highRequestList.clear();
		normalRequestList.clear();
		lowRequestList.clear();
		
		addRequestParamToList(immdiateRequestParamList, immdiateRequestList);
		addRequestParamToList(highRequestParamList, highRequestList);
		addRequestParamToList(normalRequestParamList, normalRequestList);
		addRequestParamToList(lowRequestParamList, lowRequestList);
	}
	
	protected void addRequestParamToList(List<RequestParamsInSQL> requestParamsList, ArrayList<Map<RequestParam, JsonHttpResponseHandler>> willRequestList) {
		for (final RequestParamsInSQL requestParamsInSQL : requestParamsList) {
			// Each stored row becomes an anonymous RequestParam. Its parameter map is parsed once
			// and cached, so later changes to it, such as those from fillResponseToNetRequest, are
			// what gets posted.
			RequestParam param = new RequestParam() {
				Map<String, String> map;

				@Override
				public Map<String, String> parseData2Map() {
					if (map == null) {
						map = JSON.parseObject(requestParamsInSQL.getRequestParamMap(), Map.class);
					}
					return map;
				}

				@Override
				public String getUrlDomain() {
					return requestParamsInSQL.getUrl();
				}

				@Override
				public RequestPriority getRequestPriority() {
					return RequestPriority.getRequestPriorityByCode(requestParamsInSQL.getPriorityCode());
				}

				@Override
				public long getRequetTime() {
					return requestParamsInSQL.getRequestUniqueId();
				}
			};
			Map<RequestParam, JsonHttpResponseHandler> requestMap = new HashMap<RequestParam, JsonHttpResponseHandler>();
			// Restored requests carry a null handler, so HttpUtil sends them without calling back
			// any listener.
			requestMap.put(param, null);
			willRequestList.add(requestMap);
		}
	}
	
	public void fillResponseToNetRequest(RequestParam requestParam, JSONObject response) {
		//把返回内容添加到下一个请求中
		for(Map<RequestParam, JsonHttpResponseHandler> requestMap : highRequestList) {
			RequestParam nextToRequestParam = requestMap.keySet().iterator().next();
			Map<String, String> requestParamMap = requestParam.parseData2Map();
			Map<String, String> nextTorequestParamMap = nextToRequestParam.parseData2Map();
			if(TextUtils.isEmpty(nextTorequestParamMap.get("topicId"))) {
				continue;
			}
			if(nextTorequestParamMap.get("topicId").equals(requestParamMap.get("topicId"))){
				String attachmentString = nextTorequestParamMap.get("attachment");
				// Nodes are joined by commas: an empty attachment becomes just the new node, and
				// an existing value A becomes A, followed by the node.
				if(TextUtils.isEmpty(attachmentString)) {
					attachmentString = "";
				}else {
					attachmentString +=",";
				}
				UploadFileResponse uploadFileResponse = JSON.parseObject(response.toString(), UploadFileResponse.class);
				String url =uploadFileResponse.getUrl();
				url = url.substring(7, url .length());
				String images = url.substring(url.indexOf('/')+1, url.length());
				String node = String.format("{\"id\":\"%s\", \"images\":\"%s\"}",uploadFileResponse .getId(),images );
				attachmentString += node;
				nextTorequestParamMap.put("attachment", attachmentString);
			}
		}
	}

}
