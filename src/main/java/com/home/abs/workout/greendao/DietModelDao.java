package com.home.abs.workout.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.home.abs.workout.sevenday.model.DietModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DIET_MODEL".
*/
public class DietModelDao extends AbstractDao<DietModel, Long> {

    /**
     * Maps DietModel objects to the DIET_MODEL table, keyed by a Long id. This
     * name must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "DIET_MODEL";

    /**
     * Properties of entity DietModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: the bind index is ordinal + 1 and the cursor
         * column is offset + ordinal. For example, postTime (ordinal 10) binds at 11 and reads
         * offset + 10.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * articleId is its own NOT NULL column and is separate from the primary key.
         */
        public final static Property articleId = new Property(1, long.class, "articleId", false, "ARTICLE_ID");
        public final static Property cid = new Property(2, String.class, "cid", false, "CID");
        public final static Property imgThum = new Property(3, String.class, "imgThum", false, "IMG_THUM");
        /**
         * The property name keeps the underscore spelling json_config, matching the entity
         * accessors, while the column is JSON_CONFIG.
         */
        public final static Property jsonConfig = new Property(4, String.class, "json_config", false, "JSON_CONFIG");
        public final static Property title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property intro = new Property(6, String.class, "intro", false, "INTRO");
        public final static Property content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property updateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property isShow = new Property(9, boolean.class, "isShow", false, "IS_SHOW");
        public final static Property postTime = new Property(10, long.class, "postTime", false, "POST_TIME");
    }


    public DietModelDao(DaoConfig config) {
        super(config);
    }
    
    public DietModelDao(DaoConfig config, WorkoutDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, creation on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT. A null id still gets a row id, but the
        // id of a deleted highest row can be given out again. Inserting an id that already exists
        // violates the key.
        db.execSQL("CREATE TABLE " + constraint + "\"DIET_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ARTICLE_ID\" INTEGER NOT NULL ," + // 1: articleId
                "\"CID\" TEXT," + // 2: cid
                "\"IMG_THUM\" TEXT," + // 3: imgThum
                "\"JSON_CONFIG\" TEXT," + // 4: json_config
                "\"TITLE\" TEXT," + // 5: title
                "\"INTRO\" TEXT," + // 6: intro
                "\"CONTENT\" TEXT," + // 7: content
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 9: isShow
                "\"POST_TIME\" INTEGER NOT NULL );"); // 10: postTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIET_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DietModel entity) {
        // The id and the text fields are skipped when null. Clearing keeps a reused statement from
        // carrying the previous entity's values into those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A set id stores the row under that id. A null id is left unbound so SQLite picks one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // articleId is always bound, so 0 is stored as 0 and the NOT NULL constraint on ARTICLE_ID
        // holds.
        stmt.bindLong(2, entity.getArticleId());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
 
        String imgThum = entity.getImgThum();
        if (imgThum != null) {
            stmt.bindString(4, imgThum);
        }
 
        String json_config = entity.getJson_config();
        if (json_config != null) {
            stmt.bindString(5, json_config);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        // Both times are primitive long values bound as 64-bit INTEGER, so no range is lost.
        stmt.bindLong(9, entity.getUpdateTime());
        // The boolean is stored as INTEGER 1 or 0.
        stmt.bindLong(10, entity.getIsShow() ? 1L: 0L);
        stmt.bindLong(11, entity.getPostTime());
    }

    /**
     * Must bind the same values at the same indexes as the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DietModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getArticleId());
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
 
        String imgThum = entity.getImgThum();
        if (imgThum != null) {
            stmt.bindString(4, imgThum);
        }
 
        String json_config = entity.getJson_config();
        if (json_config != null) {
            stmt.bindString(5, json_config);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getUpdateTime());
        // Same 1 or 0 encoding as the other overload, so rows stored by either path read back
        // alike.
        stmt.bindLong(10, entity.getIsShow() ? 1L: 0L);
        stmt.bindLong(11, entity.getPostTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. It is non-zero when the row
        // sits inside a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DietModel readEntity(Cursor cursor, int offset) {
        // The long columns and isShow are read without null checks, relying on their NOT NULL
        // constraints.
        DietModel entity = new DietModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // articleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgThum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // json_config
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intro
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.getLong(offset + 8), // updateTime
            cursor.getShort(offset + 9) != 0, // isShow
            cursor.getLong(offset + 10) // postTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DietModel entity, int offset) {
        // Same column order as the constructor form. A column added to Properties must be read in
        // both, at offset + its ordinal.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticleId(cursor.getLong(offset + 1));
        // Nullable text columns come back as null, not as an empty string, when nothing was
        // stored.
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgThum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJson_config(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        // Any non-zero stored value reads as true, not only the 1 written by bindValues.
        entity.setIsShow(cursor.getShort(offset + 9) != 0);
        entity.setPostTime(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DietModel entity, long rowId) {
        // Writes the row id back. When the id was supplied before insert, the row id equals it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DietModel entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DietModel entity) {
        // Unlike getKey, this throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
