/*
 * Maps Tasks objects to a twenty-column SQLite table through greenDAO's AbstractDao, with a Long
 * key held in an INTEGER PRIMARY KEY column. createTable and dropTable manage the schema.
 * bindValues writes each non-null field into a reused prepared statement, and readKey and the
 * readEntity pair decode a cursor row starting at a given offset. All of them must agree on one
 * order: Property ordinals 0 to 19 are the cursor offsets, bind indexes 1 to 20 are those ordinals
 * plus one, and the DDL lists the columns the same way. After an insert, updateKeyAfterInsert
 * writes SQLite's row id back into the entity.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.Tasks;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TASKS".
 */
public class TasksDao extends AbstractDao<Tasks, Long> {

    /**
     * The key is the server's task id, so storing a task again replaces its row.
     */
    public static final String TABLENAME = "TASKS";

    /**
     * Properties of entity Tasks.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position used everywhere else in this class. Inserting a new
         * property in the middle means renumbering every later ordinal, bind index, cursor offset
         * and DDL line together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ProjectId = new Property(1, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ReplyAbstract = new Property(3, String.class, "replyAbstract", false, "REPLY_ABSTRACT");
        /**
         * Date-like fields such as this one, gmtCreate and finishDate are plain TEXT. The DAO
         * stores whatever string the entity holds and does no parsing or formatting.
         */
        public final static Property DueDate = new Property(4, String.class, "dueDate", false, "DUE_DATE");
        /**
         * Integer fields such as this one are bound with bindLong and read with getInt, so any int
         * value survives the round trip, and null stays null.
         */
        public final static Property Read = new Property(5, Integer.class, "read", false, "READ");
        public final static Property Receipt = new Property(6, Integer.class, "receipt", false, "RECEIPT");
        public final static Property DistributeUserId = new Property(7, Long.class, "distributeUserId", false, "DISTRIBUTE_USER_ID");
        public final static Property DistributeUserNick = new Property(8, String.class, "distributeUserNick", false, "DISTRIBUTE_USER_NICK");
        public final static Property OperatorUserId = new Property(9, Long.class, "operatorUserId", false, "OPERATOR_USER_ID");
        public final static Property OperatorUserNick = new Property(10, String.class, "operatorUserNick", false, "OPERATOR_USER_NICK");
        public final static Property GmtCreate = new Property(11, String.class, "gmtCreate", false, "GMT_CREATE");
        public final static Property FinishDate = new Property(12, String.class, "finishDate", false, "FINISH_DATE");
        public final static Property TaskType = new Property(13, Integer.class, "taskType", false, "TASK_TYPE");
        public final static Property CreateUserId = new Property(14, Long.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property Sign = new Property(15, String.class, "sign", false, "SIGN");
        public final static Property ProjectType = new Property(16, Integer.class, "projectType", false, "PROJECT_TYPE");
        public final static Property OperationStatus = new Property(17, Integer.class, "operationStatus", false, "OPERATION_STATUS");
        /**
         * Kept as a Long in an INTEGER column. The DAO stores only that number, read back with
         * getLong.
         */
        public final static Property VoiceFile = new Property(18, Long.class, "voiceFile", false, "VOICE_FILE");
        public final static Property StarFlag = new Property(19, Integer.class, "starFlag", false, "STAR_FLAG");
    }


    public TasksDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Attaches the DAO to a DaoSession, while the constructor above uses the config alone.
     */
    public TasksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, CREATE TABLE IF NOT EXISTS makes this a no-op when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY with no NOT NULL makes ID an alias for SQLite's rowid. Inserting
        // with a null id lets SQLite choose one, and because there is no AUTOINCREMENT, a deleted
        // largest id can be chosen again later.
        db.execSQL("CREATE TABLE " + constraint + "\"TASKS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_ID\" INTEGER," + // 1: projectId
                "\"TITLE\" TEXT," + // 2: title
                "\"REPLY_ABSTRACT\" TEXT," + // 3: replyAbstract
                "\"DUE_DATE\" TEXT," + // 4: dueDate
                "\"READ\" INTEGER," + // 5: read
                "\"RECEIPT\" INTEGER," + // 6: receipt
                "\"DISTRIBUTE_USER_ID\" INTEGER," + // 7: distributeUserId
                "\"DISTRIBUTE_USER_NICK\" TEXT," + // 8: distributeUserNick
                "\"OPERATOR_USER_ID\" INTEGER," + // 9: operatorUserId
                "\"OPERATOR_USER_NICK\" TEXT," + // 10: operatorUserNick
                "\"GMT_CREATE\" TEXT," + // 11: gmtCreate
                "\"FINISH_DATE\" TEXT," + // 12: finishDate
                "\"TASK_TYPE\" INTEGER," + // 13: taskType
                "\"CREATE_USER_ID\" INTEGER," + // 14: createUserId
                "\"SIGN\" TEXT," + // 15: sign
                "\"PROJECT_TYPE\" INTEGER," + // 16: projectType
                "\"OPERATION_STATUS\" INTEGER," + // 17: operationStatus
                "\"VOICE_FILE\" INTEGER," + // 18: voiceFile
                "\"STAR_FLAG\" INTEGER);"); // 19: starFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASKS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Tasks entity) {
        // Clears bindings left by the previous entity on this reused statement. Without it, a null
        // field would silently keep the old task's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the rowid. A set id is stored as given and
        // becomes the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String replyAbstract = entity.getReplyAbstract();
        if (replyAbstract != null) {
            stmt.bindString(4, replyAbstract);
        }
 
        String dueDate = entity.getDueDate();
        if (dueDate != null) {
            stmt.bindString(5, dueDate);
        }
 
        // Integer values are widened to long for bindLong, which loses nothing.
        Integer read = entity.getRead();
        if (read != null) {
            stmt.bindLong(6, read);
        }
 
        Integer receipt = entity.getReceipt();
        if (receipt != null) {
            stmt.bindLong(7, receipt);
        }
 
        Long distributeUserId = entity.getDistributeUserId();
        if (distributeUserId != null) {
            stmt.bindLong(8, distributeUserId);
        }
 
        String distributeUserNick = entity.getDistributeUserNick();
        if (distributeUserNick != null) {
            stmt.bindString(9, distributeUserNick);
        }
 
        Long operatorUserId = entity.getOperatorUserId();
        if (operatorUserId != null) {
            stmt.bindLong(10, operatorUserId);
        }
 
        String operatorUserNick = entity.getOperatorUserNick();
        if (operatorUserNick != null) {
            stmt.bindString(11, operatorUserNick);
        }
 
        // Strings are bound unchanged, so the stored text is exactly what the entity held.
        String gmtCreate = entity.getGmtCreate();
        if (gmtCreate != null) {
            stmt.bindString(12, gmtCreate);
        }
 
        String finishDate = entity.getFinishDate();
        if (finishDate != null) {
            stmt.bindString(13, finishDate);
        }
 
        Integer taskType = entity.getTaskType();
        if (taskType != null) {
            stmt.bindLong(14, taskType);
        }
 
        Long createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindLong(15, createUserId);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(16, sign);
        }
 
        Integer projectType = entity.getProjectType();
        if (projectType != null) {
            stmt.bindLong(17, projectType);
        }
 
        Integer operationStatus = entity.getOperationStatus();
        if (operationStatus != null) {
            stmt.bindLong(18, operationStatus);
        }
 
        Long voiceFile = entity.getVoiceFile();
        if (voiceFile != null) {
            stmt.bindLong(19, voiceFile);
        }
 
        Integer starFlag = entity.getStarFlag();
        if (starFlag != null) {
            // Index 20 is the last parameter, matching starFlag's ordinal 19 plus one. A
            // twenty-first column would need index 21 here.
            stmt.bindLong(20, starFlag);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long key from the entity's first column at offset, or null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Tasks readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the twenty columns offset through offset + 19. The arguments
        // follow DDL order, and each isNull check keeps SQL NULL as a Java null rather than the 0
        // or empty value a bare getter could give.
        Tasks entity = new Tasks( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // replyAbstract
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dueDate
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // read
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // receipt
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // distributeUserId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // distributeUserNick
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // operatorUserId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // operatorUserNick
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // gmtCreate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // finishDate
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // taskType
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // createUserId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sign
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // projectType
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // operationStatus
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // voiceFile
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // starFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tasks entity, int offset) {
        // Overwrites all twenty fields, the id included, on an existing object, so it can be
        // refreshed from a row in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReplyAbstract(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDueDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRead(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setReceipt(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDistributeUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDistributeUserNick(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOperatorUserId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setOperatorUserNick(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGmtCreate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFinishDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTaskType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCreateUserId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setSign(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProjectType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setOperationStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setVoiceFile(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        // This is the last offset, 19. Reading fewer columns than the query selected would leave
        // this field stale.
        entity.setStarFlag(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Tasks entity, long rowId) {
        // Since ID aliases the rowid, rowId always equals the stored key. Inserting a task with id
        // 42 returns 42 and setId leaves it unchanged. Inserting with a null id when the largest
        // id is 42 usually returns 43, and the entity then holds 43.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Tasks entity) {
        // Returns null for a null entity, and also for one whose id is still null before insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true makes AbstractDao call updateKeyAfterInsert after each insert, so a
        // SQLite-chosen id reaches the entity.
        return true;
    }
    
}
