/*
 * Maps AlertBean objects to and from rows of the ALERT_BEAN SQLite table on behalf of greenDAO's
 * AbstractDao, which owns the statements and cursors and calls back into this class. Properties
 * fixes each field's ordinal and column name. createTable and dropTable manage the schema, and
 * bindValues writes an entity into a prepared insert statement. readKey and the two readEntity
 * methods rebuild objects from a cursor row, while updateKeyAfterInsert, getKey and hasKey handle
 * the row id. Four things must stay in step or values land in the wrong columns: a Property's
 * ordinal, its column position in createTable, its bind index (ordinal plus one) and its cursor
 * index (offset plus ordinal).
 */
package com.home.abs.workout.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.home.abs.workout.alert.bean.AlertBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ALERT_BEAN".
*/
public class AlertBeanDao extends AbstractDao<AlertBean, Long> {

    /**
     * createTable and dropTable spell the table name out again in their own strings, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "ALERT_BEAN";

    /**
     * Properties of entity AlertBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. Id is the key and maps to _id, which SQLite treats as the rowid because it is
         * declared INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Column names carry a doubled underscore wherever the property name has one: alert_MO is
         * stored in ALERT__MO. Hand-written SQL has to use these exact spellings, which these
         * constants hold.
         */
        public final static Property AlertMo = new Property(1, String.class, "alert_MO", false, "ALERT__MO");
        public final static Property AlertTu = new Property(2, String.class, "alert_TU", false, "ALERT__TU");
        public final static Property AlertWe = new Property(3, String.class, "alert_WE", false, "ALERT__WE");
        public final static Property AlertTh = new Property(4, String.class, "alert_TH", false, "ALERT__TH");
        public final static Property AlertFr = new Property(5, String.class, "alert_FR", false, "ALERT__FR");
        public final static Property AlertSa = new Property(6, String.class, "alert_SA", false, "ALERT__SA");
        public final static Property AlertSu = new Property(7, String.class, "alert_SU", false, "ALERT__SU");
        public final static Property AlertType = new Property(8, String.class, "alert_TYPE", false, "ALERT__TYPE");
        /**
         * Hour and minute are boxed Integers over nullable INTEGER columns, so an alert with no
         * time set is stored as NULL rather than 0.
         */
        public final static Property AlertTimeHour = new Property(9, Integer.class, "alert_TIME_HOUR", false, "ALERT__TIME__HOUR");
        public final static Property AlertTimeMinute = new Property(10, Integer.class, "alert_TIME_MINUTE", false, "ALERT__TIME__MINUTE");
        public final static Property IsSelect = new Property(11, String.class, "isSelect", false, "IS_SELECT");
    }


    public AlertBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AlertBeanDao(DaoConfig config, WorkoutDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable, matching the boxed field types. AUTOINCREMENT stops
        // SQLite from handing out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALERT__MO\" TEXT," + // 1: alertMo
                "\"ALERT__TU\" TEXT," + // 2: alertTu
                "\"ALERT__WE\" TEXT," + // 3: alertWe
                "\"ALERT__TH\" TEXT," + // 4: alertTh
                "\"ALERT__FR\" TEXT," + // 5: alertFr
                "\"ALERT__SA\" TEXT," + // 6: alertSa
                "\"ALERT__SU\" TEXT," + // 7: alertSu
                "\"ALERT__TYPE\" TEXT," + // 8: alertType
                "\"ALERT__TIME__HOUR\" INTEGER," + // 9: alertTimeHour
                "\"ALERT__TIME__MINUTE\" INTEGER," + // 10: alertTimeMinute
                "\"IS_SELECT\" TEXT);"); // 11: isSelect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps a drop of a missing table from failing; the rows are gone either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity through greenDAO's Database wrapper. The SQLiteStatement overload below
     * repeats the same steps, and the two have to be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlertBean entity) {
        // Clearing resets every parameter to NULL, so values bound for an earlier entity on this
        // statement don't carry over. It is also how each skipped null field ends up stored as
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the rowid on insert and
        // updateKeyAfterInsert copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind indexes are 1-based, one above the Property ordinal: alert_MO has ordinal 1 and
        // binds at index 2.
        String alertMo = entity.getAlert_MO();
        if (alertMo != null) {
            stmt.bindString(2, alertMo);
        }
 
        String alertTu = entity.getAlert_TU();
        if (alertTu != null) {
            stmt.bindString(3, alertTu);
        }
 
        String alertWe = entity.getAlert_WE();
        if (alertWe != null) {
            stmt.bindString(4, alertWe);
        }
 
        String alertTh = entity.getAlert_TH();
        if (alertTh != null) {
            stmt.bindString(5, alertTh);
        }
 
        String alertFr = entity.getAlert_FR();
        if (alertFr != null) {
            stmt.bindString(6, alertFr);
        }
 
        String alertSa = entity.getAlert_SA();
        if (alertSa != null) {
            stmt.bindString(7, alertSa);
        }
 
        String alertSu = entity.getAlert_SU();
        if (alertSu != null) {
            stmt.bindString(8, alertSu);
        }
 
        String alertType = entity.getAlert_TYPE();
        if (alertType != null) {
            stmt.bindString(9, alertType);
        }
 
        Integer alertTimeHour = entity.getAlert_TIME_HOUR();
        if (alertTimeHour != null) {
            stmt.bindLong(10, alertTimeHour);
        }
 
        Integer alertTimeMinute = entity.getAlert_TIME_MINUTE();
        if (alertTimeMinute != null) {
            stmt.bindLong(11, alertTimeMinute);
        }
 
        String isSelect = entity.getIsSelect();
        if (isSelect != null) {
            stmt.bindString(12, isSelect);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement; indexes and null checks must match the
     * DatabaseStatement version exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlertBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String alertMo = entity.getAlert_MO();
        if (alertMo != null) {
            stmt.bindString(2, alertMo);
        }
 
        String alertTu = entity.getAlert_TU();
        if (alertTu != null) {
            stmt.bindString(3, alertTu);
        }
 
        String alertWe = entity.getAlert_WE();
        if (alertWe != null) {
            stmt.bindString(4, alertWe);
        }
 
        String alertTh = entity.getAlert_TH();
        if (alertTh != null) {
            stmt.bindString(5, alertTh);
        }
 
        String alertFr = entity.getAlert_FR();
        if (alertFr != null) {
            stmt.bindString(6, alertFr);
        }
 
        String alertSa = entity.getAlert_SA();
        if (alertSa != null) {
            stmt.bindString(7, alertSa);
        }
 
        String alertSu = entity.getAlert_SU();
        if (alertSu != null) {
            stmt.bindString(8, alertSu);
        }
 
        String alertType = entity.getAlert_TYPE();
        if (alertType != null) {
            stmt.bindString(9, alertType);
        }
 
        Integer alertTimeHour = entity.getAlert_TIME_HOUR();
        if (alertTimeHour != null) {
            stmt.bindLong(10, alertTimeHour);
        }
 
        Integer alertTimeMinute = entity.getAlert_TIME_MINUTE();
        if (alertTimeMinute != null) {
            stmt.bindLong(11, alertTimeMinute);
        }
 
        String isSelect = entity.getIsSelect();
        if (isSelect != null) {
            stmt.bindString(12, isSelect);
        }
    }

    /**
     * Reads only the id column at offset, returning null for a NULL column instead of calling
     * getLong on it.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlertBean readEntity(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor row, and each field is read
        // at offset plus its ordinal. With offset 3, isSelect (ordinal 11) comes from column 14.
        // Every column is checked with isNull, so NULLs become null fields.
        AlertBean entity = new AlertBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alertMo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alertTu
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alertWe
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // alertTh
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alertFr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // alertSa
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // alertSu
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // alertType
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // alertTimeHour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // alertTimeMinute
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // isSelect
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlertBean entity, int offset) {
        // Overwrites every field of an existing instance with the same indexes as the constructor
        // path, so the object keeps its identity while its values are reloaded.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlert_MO(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlert_TU(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlert_WE(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlert_TH(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlert_FR(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlert_SA(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlert_SU(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAlert_TYPE(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAlert_TIME_HOUR(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setAlert_TIME_MINUTE(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsSelect(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AlertBean entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it makes hasKey true afterwards,
        // and the returned value becomes the key the base class uses for this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlertBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AlertBean entity) {
        // Unlike getKey, this calls entity.getId() directly, so it expects a non-null entity. An
        // unsaved bean with no id reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing instances, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
