package com.selvobex.xietong.app.workcircle.userDetail.model;

import com.selvobex.xietong.app.model.IRequestParam;
import com.selvobex.xietong.datamanager.LoginUserDataManager;
import com.selvobex.xietong.util.EnumDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人列表参数. The method is in the service's URL ("mobileUserInfo.htm?m=userInfo"); the map
 * only names the logged-in user and company, taken from the login info (so a user must be logged
 * in).
 */
public class ContactListRequestParam implements IRequestParam {

	@Override
	public Map<String, String> parseData2Map() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", String.valueOf(LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.ID)));
		map.put("companyId", String.valueOf(LoginUserDataManager.getLoginUserInfo(EnumDefine.Login_User_Info.COM_ID)));
		return map;
	}
}
