package com.home.abs.workout.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.home.abs.workout.heartbeat.user.HeartRateUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HEART_RATE_USER": one row per heart-rate measurement.
*/
public class HeartRateUserDao extends AbstractDao<HeartRateUser, Long> {

    /**
     * This name must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "HEART_RATE_USER";

    /**
     * Properties of entity HeartRateUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: the bind index is ordinal + 1 and the cursor
         * column is offset + ordinal. For example, record (ordinal 4) binds at 5 and reads offset
         * + 4.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property time = new Property(1, String.class, "time", false, "TIME");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property heart = new Property(3, String.class, "heart", false, "HEART");
        public final static Property record = new Property(4, String.class, "record", false, "RECORD");
    }


    public HeartRateUserDao(DaoConfig config) {
        super(config);
    }
    
    public HeartRateUserDao(DaoConfig config, WorkoutDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means a null id gets a new id above any used before, so ids of deleted
        // rows are not reused. Every other column is nullable TEXT, so a row needs no value but
        // its key.
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_RATE_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"CONTENT\" TEXT," + // 2: content
                "\"HEART\" TEXT," + // 3: heart
                "\"RECORD\" TEXT);"); // 4: record
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_RATE_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRateUser entity) {
        // Every value is skipped when null. Clearing keeps a reused statement from carrying the
        // previous entity's values into those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A set id stores the row under that id. A null id is left unbound so SQLite picks one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String heart = entity.getHeart();
        if (heart != null) {
            stmt.bindString(4, heart);
        }
 
        String record = entity.getRecord();
        if (record != null) {
            stmt.bindString(5, record);
        }
    }

    /**
     * Must bind the same values at the same indexes as the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRateUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String heart = entity.getHeart();
        if (heart != null) {
            stmt.bindString(4, heart);
        }
 
        String record = entity.getRecord();
        if (record != null) {
            stmt.bindString(5, record);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. It is non-zero when the row
        // sits inside a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HeartRateUser readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Every column may be NULL, so each one is checked
        // before it is read.
        HeartRateUser entity = new HeartRateUser(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // heart
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // record
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HeartRateUser entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeart(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecord(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HeartRateUser entity, long rowId) {
        // Writes the new row id back, so a later update or delete of this entity finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HeartRateUser entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HeartRateUser entity) {
        // Unlike getKey, this throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
