/*
 * Parses the server reply to a task status update into a yes/no result, and keeps the error header
 * when the response code check fails. One shared instance is used, so each parse replaces the
 * previous header, and callers must read getHeaderInfo right after parseJsonObj.
 */
package com.selvobex.xietong.app.task.update.model;

import com.selvobex.xietong.app.model.BaseResponseDataParse;
import com.selvobex.xietong.app.model.HeaderInfoResponse;
import com.selvobex.xietong.util.LogD;

import org.json.JSONObject;

public class UpdateTaskStatuResponse extends BaseResponseDataParse {

	private static UpdateTaskStatuResponse instance = null;
	private HeaderInfoResponse headerInfo = null;
	

    
    private UpdateTaskStatuResponse(){}
    
    synchronized public static UpdateTaskStatuResponse instance(){
    	
    	if(instance == null){
    		instance = new UpdateTaskStatuResponse();
    	}
    	
    	return instance;
    }

	@Override
	public void initData() {
		this.setHeaderInfo(null);
	}

	@Override
	public boolean parseJsonObj(JSONObject response) {
		
		boolean parseSuccess = false;
		
		// Clears the header left by the previous parse, so a reply that passes the code check
		// leaves getHeaderInfo null.
		this.initData();
		
    	if(response == null){
    		LogD.output("Exception: response is null");
    		return false;
    	}else{
    		
    		if(this.checkRespCode(response)){
        		
            	// optBoolean yields false when "success" is missing, so passing the code check
            	// alone does not count as success.
            	parseSuccess = response.optBoolean("success");
            	
    		}else{
    			
    			headerInfo = new HeaderInfoResponse();
            	headerInfo.parseJsonObj(response);
            	setHeaderInfo(headerInfo);
            	
    			parseSuccess = false;
    		}
    	}
		
		return parseSuccess;
	}

	public HeaderInfoResponse getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(HeaderInfoResponse headerInfo) {
		this.headerInfo = headerInfo;
	}

}
