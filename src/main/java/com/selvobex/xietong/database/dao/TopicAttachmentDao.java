/*
 * Maps rows of TOPIC_ATTACHMENT to TopicAttachment objects for greenDAO, keyed by a text id the
 * caller supplies rather than one SQLite generates. createTable and dropTable manage the schema,
 * bindValues writes an entity into the base class's insert or update statement, and the two
 * readEntity methods build or refresh an object from a cursor. All of these rely on the single
 * column order fixed in Properties. _queryTopics_Attachment returns the rows for one topic through
 * a query built once and then copied per thread.
 */
package com.selvobex.xietong.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvobex.xietong.database.bean.TopicAttachment;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "TOPIC_ATTACHMENT".
 */
public class TopicAttachmentDao extends AbstractDao<TopicAttachment, String> {

    /**
     * The key is the attachment id: a prepareId for a local image, or the server's id.
     */
    public static final String TABLENAME = "TOPIC_ATTACHMENT";

    /**
     * Properties of entity TopicAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must match the column's position in createTable, its bind position in
         * bindValues (ordinal + 1, since statement indexes start at 1) and its cursor offset in
         * readEntity. Reordering one without the others puts every value into the wrong field.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property TopicId = new Property(1, String.class, "topicId", false, "TOPIC_ID");
        public final static Property Images = new Property(2, String.class, "images", false, "IMAGES");
        public final static Property Filename = new Property(3, String.class, "filename", false, "FILENAME");
        public final static Property Filesize = new Property(4, String.class, "filesize", false, "FILESIZE");
        public final static Property Suffix = new Property(5, String.class, "suffix", false, "SUFFIX");
    }

    /**
     * Null until the first call to _queryTopics_Attachment, then shared by all later calls; it is
     * assigned only while holding this DAO's lock.
     */
    private Query<TopicAttachment> topics_AttachmentQuery;

    public TopicAttachmentDao(DaoConfig config) {
        super(config);
    }
    
    public TopicAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_ATTACHMENT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TOPIC_ID\" TEXT," + // 1: topicId
                "\"IMAGES\" TEXT," + // 2: images
                "\"FILENAME\" TEXT," + // 3: filename
                "\"FILESIZE\" TEXT," + // 4: filesize
                "\"SUFFIX\" TEXT);"); // 5: suffix
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_ATTACHMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TopicAttachment entity) {
        // The statement is reused, and fields that are null on this entity are skipped below, so
        // clearing first is what turns them into NULL instead of the previous entity's values.
        stmt.clearBindings();
 
        // A null id leaves column 1 unbound, and the NOT NULL primary key then rejects the row, so
        // the id must be set before insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(2, topicId);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(3, images);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(4, filename);
        }
 
        String filesize = entity.getFilesize();
        if (filesize != null) {
            stmt.bindString(5, filesize);
        }
 
        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(6, suffix);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which lets a joined query
        // place them after another table's columns; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TopicAttachment readEntity(Cursor cursor, int offset) {
        TopicAttachment entity = new TopicAttachment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topicId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // images
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filename
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filesize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // suffix
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TopicAttachment entity, int offset) {
        // Refreshes an object the caller already holds, field by field at the same offsets as the
        // constructor path, so existing references see the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTopicId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImages(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilename(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilesize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuffix(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TopicAttachment entity, long rowId) {
        // The rowId from SQLite is ignored because the key is the text ID column the entity
        // already carries, so the entity is left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TopicAttachment entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "attachment" to-many relationship of Topics. */
    public List<TopicAttachment> _queryTopics_Attachment(String topicId) {
        // The lock makes only the first caller build and assign the query; later callers find it
        // set and skip straight to the per-thread copy.
        synchronized (this) {
            if (topics_AttachmentQuery == null) {
                QueryBuilder<TopicAttachment> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder that each call fills with its
                // topicId.
                queryBuilder.where(Properties.TopicId.eq(null));
                topics_AttachmentQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so setting the parameter here is safe.
        Query<TopicAttachment> query = topics_AttachmentQuery.forCurrentThread();
        // A null topicId binds NULL, and TOPIC_ID = NULL is never true in SQL, so the list comes
        // back empty rather than holding rows that have no topic.
        query.setParameter(0, topicId);
        return query.list();
    }
}
