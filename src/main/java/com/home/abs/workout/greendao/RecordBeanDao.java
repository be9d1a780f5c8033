/*
 * Maps RecordBean objects to rows of the RECORD_BEAN table for greenDAO. It creates and drops the
 * table, binds an entity's fields into insert and update statements, and rebuilds entities from
 * cursor rows. Four places share one column order: the Properties ordinals, the CREATE TABLE
 * column list, the bind indexes (ordinal + 1) and the cursor offsets. Adding or reordering a
 * column means changing all four together.
 */
package com.home.abs.workout.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.home.abs.workout.record.bean.RecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RecordBeanDao extends AbstractDao<RecordBean, Long> {

    public static final String TABLENAME = "RECORD_BEAN";

    /**
     * Ordinals 0 to 6 match the cursor offsets used below. The true flag marks id as the primary
     * key, stored in the _id column.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property day = new Property(1, long.class, "day", false, "DAY");
        public final static Property startTime = new Property(2, long.class, "startTime", false, "START_TIME");
        public final static Property projectName = new Property(3, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property currentTime = new Property(4, long.class, "currentTime", false, "CURRENT_TIME");
        public final static Property everyExerciseTime = new Property(5, int.class, "everyExerciseTime", false, "EVERY_EXERCISE_TIME");
        public final static Property calorie = new Property(6, int.class, "calorie", false, "CALORIE");
    }


    public RecordBeanDao(DaoConfig config) {
        super(config);
    }

    public RecordBeanDao(DaoConfig config, WorkoutDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is. Only _id and PROJECT_NAME
        // may hold NULL; every other column is NOT NULL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DAY\" INTEGER NOT NULL ," + // 1: day
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: startTime
                "\"PROJECT_NAME\" TEXT," + // 3: projectName
                "\"CURRENT_TIME\" INTEGER NOT NULL ," + // 4: currentTime
                "\"EVERY_EXERCISE_TIME\" INTEGER NOT NULL ," + // 5: everyExerciseTime
                "\"CALORIE\" INTEGER NOT NULL );"); // 6: calorie
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordBean entity) {
        // The statement is reused, so old bindings are cleared first. A slot left unbound, such as
        // a null id, then inserts NULL, and AUTOINCREMENT assigns the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDay());
        stmt.bindLong(3, entity.getStartTime());

        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(4, projectName);
        }
        stmt.bindLong(5, entity.getCurrentTime());
        stmt.bindLong(6, entity.getEveryExerciseTime());
        stmt.bindLong(7, entity.getCalorie());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDay());
        stmt.bindLong(3, entity.getStartTime());

        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(4, projectName);
        }
        stmt.bindLong(5, entity.getCurrentTime());
        stmt.bindLong(6, entity.getEveryExerciseTime());
        stmt.bindLong(7, entity.getCalorie());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0. For example, if this entity's columns start at column 3
        // of a joined query, the id comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecordBean readEntity(Cursor cursor, int offset) {
        // id and projectName turn SQL NULL into Java null. The primitive columns are read directly
        // because the schema declares them NOT NULL.
        RecordBean entity = new RecordBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // day
                cursor.getLong(offset + 2), // startTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projectName
                cursor.getLong(offset + 4), // currentTime
                cursor.getInt(offset + 5), // everyExerciseTime
                cursor.getInt(offset + 6) // calorie
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecordBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDay(cursor.getLong(offset + 1));
        entity.setStartTime(cursor.getLong(offset + 2));
        entity.setProjectName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrentTime(cursor.getLong(offset + 4));
        entity.setEveryExerciseTime(cursor.getInt(offset + 5));
        entity.setCalorie(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecordBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordBean entity) {
        // Unlike getKey, this reads entity without a null check, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
