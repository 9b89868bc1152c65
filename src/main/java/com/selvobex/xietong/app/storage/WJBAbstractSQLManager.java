/*
 * Keeps one database helper and one open SQLiteDatabase in static fields, so every subclass
 * instance shares the same per-account database file. Constructing any subclass opens the file or
 * reuses the open handle. sqliteDB() gives subclasses the writable handle and reopens it if it was
 * closed. reopen() closes the handle and opens it again for writing, and destroyDatabaseObj()
 * closes the helper and then the handle, so the next construction starts fresh. The nested helper
 * builds five tables from the shared column-name constants. On a version change it drops four of
 * them and recreates all five.
 */
package com.selvobex.xietong.app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvobex.xietong.component.AppGlobal;
import com.selvobex.xietong.datamanager.WJBDataManager;
import com.selvobex.xietong.util.LogD;

@Deprecated
public abstract class WJBAbstractSQLManager{
	
	public static final String TAG = WJBAbstractSQLManager.class.getName();
	/**
	 * Static, so the helper and handle outlive any single manager and are shared by all
	 * subclasses; a null sqliteDB means the handle is closed and open() will fetch a new one.
	 */
	private static WJBDatabaseHelper databaseHelper = null;
	private static SQLiteDatabase sqliteDB = null;
	
	public WJBAbstractSQLManager() {
		super();
		AppGlobal app = AppGlobal.getInstance();
		// The app's version code is used as the schema version, so a build with a higher version
		// code than the one stored in the file triggers onUpgrade on the next open.
		openDatabase(app, app.getVersionCode());
	}
	
    private void openDatabase(Context context, int variantID) {
    	// The helper is created only once, bound to the first context and the account id current
    	// at that moment; later instances reuse it until destroy() nulls it.
    	if (null == databaseHelper) {
    		databaseHelper = new WJBDatabaseHelper(context, this, variantID);
    	}
    	if (null == sqliteDB) {
    		// The first getWritableDatabase call creates the file or upgrades it, running onCreate
    		// or onUpgrade before it returns.
    		sqliteDB = databaseHelper.getWritableDatabase();
    	}
    }
    
    /**
     * Closing the helper closes the database it opened; any exception is logged and swallowed, so
     * callers never see a failure here.
     */
    private void destroy() {
    	try {
	    	if (databaseHelper != null) {
	    		databaseHelper.close();
	    		databaseHelper = null;
	    	}
    	} catch (Exception e) {
    		e.printStackTrace();
    		LogD.output(e.getMessage());
    	}
    }
    
    /**
     * 打开数据库
     * @param readonly 是否只读打开
     */
    private void open(boolean readonly) {
    	// The readonly flag only matters when no handle is open; an already open handle is
    	// returned as is, whatever mode it was opened in.
    	if (null == sqliteDB) {
    		if (readonly) {
    			sqliteDB = databaseHelper.getReadableDatabase();
    		} else {
    			sqliteDB = databaseHelper.getWritableDatabase();
    		}
    	}
    }
    
    /**
     * 关闭数据库后重新以可写方式打开数据库
     */
    public final void reopen() {
    	// Close must come first so that open() sees a null handle and fetches a fresh writable
    	// one.
    	closeDB();
    	open(false);
    }
    
    /**
     * 关闭数据库
     */
    private void closeDB() {
    	if (null != sqliteDB) {
    		sqliteDB.close();
    		sqliteDB = null;
    	}
    }
    
    /**
     * 获取SQLiteDatabase
     * @return 数据库对象，sql语句操作都是通过该对象来操作的
     */
    protected final SQLiteDatabase sqliteDB() {
    	// Every call first makes sure a handle is open, so a handle closed through closeDB is
    	// reopened here for writing.
    	open(false);
    	return sqliteDB;
    }
    
	/**
	 * Helper first, then handle: both statics end up null, so the next constructor call runs
	 * openDatabase from scratch, including the account-based file name.
	 */
	public void destroyDatabaseObj() {
		destroy();
		closeDB();
	}
	
	/**
	 * Column names for the user table; in createTableForUser only COUNT is INTEGER besides the
	 * autoincrement id, and all others are TEXT.
	 */
	public class UserColumn {
		public static final String ID = "id";
		public static final String FULLPINYIN = "fullPinyin";
		public static final String USERICON = "userIcon";
		public static final String VOIPACCOUNT = "voipAccount";
		public static final String SHORTPINYIN = "shortPinyin";
		public static final String TYPE = "type";
		public static final String SUBTOKEN = "subToken";
		public static final String SIGN = "sign";
		public static final String ORGID = "orgId";
		public static final String USERID = "userId";
		public static final String EMAIL = "email";
		public static final String SUBACCOUNTSID = "subAccountSid";
		public static final String USERNAME = "name";
		public static final String DATECREATED = "dateCreated";
		public static final String WORKNICK = "workNick";
		public static final String REALNAME = "realName";
		public static final String MOBILE = "mobile";
		public static final String COMPANYID = "companyId";
		public static final String VOIPPWD = "voipPwd";
		public static final String NOTIFYTIMES = "notifyTimes";
		public static final String COUNT = "count";
		public static final String DEPTNAME = "deptName";
		public static final String LASTMODIFYTIME = "lastModifyTime";
	}
	
	public class DeptColumn {
		public static final String ID = "id";
		public static final String FULLPINYIN = "fullPinyin";
		public static final String DEPTID = "deptId";
		public static final String CREATETIME = "createTime";
		public static final String MANANGER = "mananger";
		public static final String NAME = "name";
		public static final String SHORTPINYIN = "shortPinyin";
		public static final String CREATEBYUSER = "createByUser";
		public static final String TYPE = "type";
		public static final String MEMBERS = "members";
		public static final String TELPHONE = "telphone";
		public static final String LASTMODIFYTIME = "lastModifyTime";
	}
	
	/**
	 * Join rows between departments and users; the table has no key, so the same pair can be
	 * stored more than once.
	 */
	public class Dept_UserColumn {
		public static final String Dept_id = "Dept_id";
		public static final String User_id = "User_id";
	}
	
	public class WJBTribeColumn {
		public static final String ID = "id";
		public static final String Project_id = "Project_id";
		public static final String MANAGER = "manager";
		/**
		 * The constant name and the stored column name differ in case ("Openim_ID"); SQL should
		 * use the constant rather than retyping the name.
		 */
		public static final String OpenIM_id = "Openim_ID";
	}
	
	public class UserAttendanceColumn {
		public static final String ID = "id";
		public static final String ATTENDANCE_DATE = "attendanceDate";
		public static final String TIME_OF_START = "timeOfStart";
		public static final String TIME_OF_END = "timeOfEnd";
	}
	
/**
 * 数据库管理助手
 */
static class WJBDatabaseHelper extends SQLiteOpenHelper {
		/**
		 * The file name is built as the login id plus "_" plus this name; for id 42 the file is
		 * "42_WJB.db", so each account has its own database.
		 */
		static final String DATABASE_NAME = "WJB.db";
		static final String DESC = "DESC";
		static final String ASC = "ASC";
		static final String TABLE_NAME_DEPT = "dept";
		static final String TABLE_NAME_USER = "user";
		static final String TABLE_NAME_DEPT_USER = "dept_user";
		static final String TABLE_NAME_WJBTribe = "wjbtribe";
		static final String TABLE_NAME_USER_ATTENDANCE = "userAttendance";
		
		private WJBAbstractSQLManager mAbstractSQLManager;
		public WJBDatabaseHelper(Context context, WJBAbstractSQLManager mgr, int version) {
			// Reads the login info while building the name, so a login response must already be
			// stored before the first manager is constructed.
			this(context, mgr, WJBDataManager.getLoginResponseInfo().getId() + "_" + DATABASE_NAME, null, version);
		}
		public WJBDatabaseHelper(Context context, WJBAbstractSQLManager mgr, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			mAbstractSQLManager = mgr;
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops user, dept, dept_user and wjbtribe, losing their rows. userAttendance is not
			// dropped, so CREATE TABLE IF NOT EXISTS leaves it and its rows in place.
			dropTable(db);
			createTables(db);
		}
		
		/**
		 * Each builder uses CREATE TABLE IF NOT EXISTS, so running this on a database that already
		 * holds some tables only adds the missing ones.
		 */
		private void createTables(SQLiteDatabase db) {
			createTableForDept(db);
			createTableForUser(db);
			createTableForDept_User(db);
			createTableForWJBTribe(db);
			createTableForUserAttendance(db);
		}
		
		private void dropTable(SQLiteDatabase db) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_USER);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_DEPT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_DEPT_USER);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_WJBTribe);
		}
		
		void createTableForDept(SQLiteDatabase db) {
			StringBuffer ret = new StringBuffer();
			// Assembles "CREATE TABLE IF NOT EXISTS dept (id INTEGER PRIMARY KEY AUTOINCREMENT,
			// fullPinyin TEXT, ...)" from the DeptColumn constants; only id is numeric.
			ret.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME_DEPT).append(" ("); 
			ret.append(DeptColumn.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(DeptColumn.FULLPINYIN).append(" TEXT, ")
				.append(DeptColumn.DEPTID).append(" TEXT, ")
				.append(DeptColumn.CREATETIME).append(" TEXT, ")
				.append(DeptColumn.MANANGER).append(" TEXT, ")
				.append(DeptColumn.NAME).append(" TEXT, ")
				.append(DeptColumn.SHORTPINYIN).append(" TEXT, ")
				.append(DeptColumn.CREATEBYUSER).append(" TEXT, ")
				.append(DeptColumn.TYPE).append(" TEXT, ")
				.append(DeptColumn.MEMBERS).append(" TEXT, ")
				.append(DeptColumn.TELPHONE).append(" TEXT, ")
				.append(DeptColumn.LASTMODIFYTIME).append(" TEXT ").append(")");
			String sql = ret.toString();
			db.execSQL(sql);
		}
		
		void createTableForUser(SQLiteDatabase db) {
			StringBuffer ret = new StringBuffer();
			ret.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME_USER).append(" ("); 
			ret.append(UserColumn.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(UserColumn.FULLPINYIN).append(" TEXT, ")
				.append(UserColumn.USERICON).append(" TEXT, ")
				.append(UserColumn.VOIPACCOUNT).append(" TEXT, ")
				.append(UserColumn.SHORTPINYIN).append(" TEXT, ")
				.append(UserColumn.TYPE).append(" TEXT, ")
				.append(UserColumn.SUBTOKEN).append(" TEXT, ")
				.append(UserColumn.SIGN).append(" TEXT, ")
				.append(UserColumn.ORGID).append(" TEXT, ")
				.append(UserColumn.USERID).append(" TEXT, ")
				.append(UserColumn.EMAIL).append(" TEXT, ")
				.append(UserColumn.SUBACCOUNTSID).append(" TEXT, ")
				.append(UserColumn.USERNAME).append(" TEXT, ")
				.append(UserColumn.DATECREATED).append(" TEXT, ")
				.append(UserColumn.WORKNICK).append(" TEXT, ")
				.append(UserColumn.REALNAME).append(" TEXT, ")
				.append(UserColumn.MOBILE).append(" TEXT, ")
				.append(UserColumn.COMPANYID).append(" TEXT, ")
				.append(UserColumn.VOIPPWD).append(" TEXT, ")
				.append(UserColumn.NOTIFYTIMES).append(" TEXT, ")
				.append(UserColumn.COUNT).append(" INTEGER, ")
				.append(UserColumn.DEPTNAME).append(" TEXT, ")
				.append(UserColumn.LASTMODIFYTIME).append(" TEXT ").append(")");
			String sql = ret.toString();
			db.execSQL(sql);
		}
		
		void createTableForDept_User(SQLiteDatabase db) {
			StringBuffer ret = new StringBuffer();
			ret.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME_DEPT_USER).append(" ("); 
			// Both ids are stored as TEXT, with no primary key or uniqueness.
			ret.append(Dept_UserColumn.Dept_id).append(" TEXT, ")
				.append(Dept_UserColumn.User_id).append(" TEXT )");
			String sql = ret.toString();
			db.execSQL(sql);
		}
		
		void createTableForWJBTribe(SQLiteDatabase db) {
			StringBuffer ret = new StringBuffer();
			ret.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME_WJBTribe).append(" ("); 
			ret.append(WJBTribeColumn.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(WJBTribeColumn.Project_id).append(" TEXT, ")
				.append(WJBTribeColumn.MANAGER).append(" TEXT, ")
				.append(WJBTribeColumn.OpenIM_id).append(" TEXT ")
				.append(")");
			String sql = ret.toString();
			db.execSQL(sql);
		}
		
		void createTableForUserAttendance(SQLiteDatabase db) {
			StringBuffer ret = new StringBuffer();
			ret.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME_USER_ATTENDANCE).append(" ("); 
			ret.append(UserAttendanceColumn.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(UserAttendanceColumn.ATTENDANCE_DATE).append(" TEXT, ")
				.append(UserAttendanceColumn.TIME_OF_START).append(" TEXT, ")
				.append(UserAttendanceColumn.TIME_OF_END).append(" TEXT")
				.append(")");
			String sql = ret.toString();
			db.execSQL(sql);
			// Logs the full statement after it has run, so the log shows only statements that
			// executed without throwing.
			LogD.output("createTableForUserAttendance : " + ret.toString());
		}
}
}
