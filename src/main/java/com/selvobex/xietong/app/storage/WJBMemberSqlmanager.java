package com.selvobex.xietong.app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.selvobex.xietong.app.model.WJBDept;
import com.selvobex.xietong.app.model.WJBMember;
import com.selvobex.xietong.app.model.WJBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the dept_user, user and dept tables; every query goes through the shared
 * instance's sqliteDB().
 */
public class WJBMemberSqlmanager extends WJBAbstractSQLManager {

	private static WJBMemberSqlmanager instance = null;

	private WJBMemberSqlmanager() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static WJBMemberSqlmanager getInstance() {
		if (instance == null) {
			instance = new WJBMemberSqlmanager();
		}
		return instance;
	}

	/**
	 * The next getInstance() call builds a fresh instance.
	 */
	public static void clearInstanceObj() {
		instance = null;
	}
	

	public boolean add(ContentValues contentValues) {

		// SQLite insert returns the new row id, or -1 on failure, so only a positive id counts as
		// added.
		long flag = instance.sqliteDB().insert("dept_user", null, contentValues);
		return flag > 0;
	}
	

	public boolean deleteByDeptId( long Dept_id) {

		String[] args = { String.valueOf(Dept_id) };
		int affectedLine = instance.sqliteDB().delete("dept_user",
				"Dept_id=?", args);
		return affectedLine > 0;
	}

	public boolean deleteByUserIdAndDeptId(long Dept_id, long user_id) {
		String[] args = { String.valueOf(Dept_id), String.valueOf(user_id) };
		int affectedLine = instance.sqliteDB().delete("dept_user",
				"Dept_id=? and " + "User_id=?", args);
		return affectedLine > 0;
	}

	public List<WJBMember> findUserByDeptId(long Dept_id) {
		
		// Both placeholders take the same department id, so argus must hold it twice, in this
		// order.
		String sql = "select user.id, user.userIcon,user.name, dept.name from dept_user, user, dept where user.userId = dept_user.userId and dept.deptId = ? and dept_user.deptId = ?";
		String[] argus = new String[]{String.valueOf(Dept_id),String.valueOf(Dept_id)};
		
		Cursor cursor = instance.sqliteDB().rawQuery(sql, argus);
		
		List<WJBMember> list = new ArrayList<WJBMember>();
		
		// No matching rows gives an empty list, never null.
		if (cursor.moveToFirst()) {
			do {
				
				WJBMember member = new WJBMember();
				WJBUser user = new WJBUser();
				user.setUserId(cursor.getString(cursor.getColumnIndex("id")));
				user.setUserIcon(cursor.getString(cursor.getColumnIndex("userIcon")));
				user.setName(cursor.getString(2));
				member.setUser(user);
				
				WJBDept dept = new WJBDept();
				dept.setName(cursor.getString(3));
				member.setDept(dept);
				list.add(member);
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	
	public boolean updateUserInfoByDeptId(long deptId, ContentValues values) {
		String[] args = { String.valueOf(deptId) };
		int affectedLine = instance.sqliteDB().update("dept", values,
				"deptId=?", args);
		return affectedLine > 0;
	}
	
	/**
	 * Returns 0 for a null or empty id, for no matching row, and for any exception.
	 */
	public static int getContactUseCountByUserID(String userID) {
		int contactFrequentUseCount = 0;
		if (TextUtils.isEmpty(userID))
			return contactFrequentUseCount;
		try {
			Cursor cursor = getInstance()
					.sqliteDB()
					.query("user",
							new String[]{
					"count"},
							"userid=?",
							new String[] { userID }, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
				contactFrequentUseCount = cursor.getInt(cursor
						.getColumnIndex("count"));
				cursor.close();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			contactFrequentUseCount = 0;
		}
		return contactFrequentUseCount;
	}

}
