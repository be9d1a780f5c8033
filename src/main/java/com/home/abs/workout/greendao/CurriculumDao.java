/*
 * Maps Curriculum objects to and from rows of the CURRICULUM table for greenDAO's AbstractDao.
 * Only the id and name columns may hold NULL. The other nine are NOT NULL and back primitive
 * fields, so bindValues writes them unconditionally and readEntity reads them without null checks.
 * Property ordinal, column position in createTable, bind index (ordinal plus one) and cursor index
 * (offset plus ordinal) must stay aligned.
 */
package com.home.abs.workout.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.home.abs.workout.model.courses.Curriculum;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CURRICULUM".
*/
public class CurriculumDao extends AbstractDao<Curriculum, Long> {

    public static final String TABLENAME = "CURRICULUM";

    /**
     * Properties of entity Curriculum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Constants here use lower-case names such as id and order; queries must refer to them by
         * exactly these names.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property curriculumName = new Property(1, String.class, "curriculumName", false, "CURRICULUM_NAME");
        /**
         * int and boolean properties map to NOT NULL INTEGER columns.
         */
        public final static Property courseId = new Property(2, int.class, "courseId", false, "COURSE_ID");
        public final static Property levelType = new Property(3, int.class, "levelType", false, "LEVEL_TYPE");
        public final static Property effectType = new Property(4, int.class, "effectType", false, "EFFECT_TYPE");
        /**
         * ORDER is an SQL keyword. createTable quotes every column name so it can serve as one,
         * and hand-written SQL touching this column needs the same quotes.
         */
        public final static Property order = new Property(5, int.class, "order", false, "ORDER");
        public final static Property difficultyLevel = new Property(6, int.class, "difficultyLevel", false, "DIFFICULTY_LEVEL");
        public final static Property totalMinutes = new Property(7, int.class, "totalMinutes", false, "TOTAL_MINUTES");
        public final static Property currentStatus = new Property(8, int.class, "currentStatus", false, "CURRENT_STATUS");
        /**
         * The boolean is held in an INTEGER column as 1 or 0.
         */
        public final static Property isSelect = new Property(9, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property days = new Property(10, int.class, "days", false, "DAYS");
    }


    public CurriculumDao(DaoConfig config) {
        super(config);
    }
    
    public CurriculumDao(DaoConfig config, WorkoutDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps deleted ids from being reused. Because of the NOT NULL constraints,
        // an insert that left one of columns 2 to 10 unbound would fail, which the unconditional
        // binds in bindValues prevent.
        db.execSQL("CREATE TABLE " + constraint + "\"CURRICULUM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CURRICULUM_NAME\" TEXT," + // 1: curriculumName
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 2: courseId
                "\"LEVEL_TYPE\" INTEGER NOT NULL ," + // 3: levelType
                "\"EFFECT_TYPE\" INTEGER NOT NULL ," + // 4: effectType
                "\"ORDER\" INTEGER NOT NULL ," + // 5: order
                "\"DIFFICULTY_LEVEL\" INTEGER NOT NULL ," + // 6: difficultyLevel
                "\"TOTAL_MINUTES\" INTEGER NOT NULL ," + // 7: totalMinutes
                "\"CURRENT_STATUS\" INTEGER NOT NULL ," + // 8: currentStatus
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 9: isSelect
                "\"DAYS\" INTEGER NOT NULL );"); // 10: days
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRICULUM\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity through greenDAO's Database wrapper; the SQLiteStatement overload must stay
     * identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Curriculum entity) {
        // Clearing leaves unbound parameters NULL, which is how a null id or name gets stored, and
        // keeps earlier bindings off this entity.
        stmt.clearBindings();
 
        // A null id lets SQLite choose the rowid, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String curriculumName = entity.getCurriculumName();
        if (curriculumName != null) {
            stmt.bindString(2, curriculumName);
        }
        // From here every field is a primitive that can't be null, so each one is bound directly,
        // widened from int to long.
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getLevelType());
        stmt.bindLong(5, entity.getEffectType());
        stmt.bindLong(6, entity.getOrder());
        stmt.bindLong(7, entity.getDifficultyLevel());
        stmt.bindLong(8, entity.getTotalMinutes());
        stmt.bindLong(9, entity.getCurrentStatus());
        // true binds 1L and false binds 0L; readEntity turns any nonzero value back into true.
        stmt.bindLong(10, entity.getIsSelect() ? 1L: 0L);
        stmt.bindLong(11, entity.getDays());
    }

    /**
     * Same steps for a raw Android SQLiteStatement, in the same order and with the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Curriculum entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String curriculumName = entity.getCurriculumName();
        if (curriculumName != null) {
            stmt.bindString(2, curriculumName);
        }
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getLevelType());
        stmt.bindLong(5, entity.getEffectType());
        stmt.bindLong(6, entity.getOrder());
        stmt.bindLong(7, entity.getDifficultyLevel());
        stmt.bindLong(8, entity.getTotalMinutes());
        stmt.bindLong(9, entity.getCurrentStatus());
        stmt.bindLong(10, entity.getIsSelect() ? 1L: 0L);
        stmt.bindLong(11, entity.getDays());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id at offset, giving null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Curriculum readEntity(Cursor cursor, int offset) {
        // Columns 2 to 10 are read without isNull because the schema forbids NULL there. With
        // offset 0, days (ordinal 10) comes from column 10 after being bound at index 11, and a
        // stored 1 in column 9 makes isSelect true.
        Curriculum entity = new Curriculum(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // curriculumName
            cursor.getInt(offset + 2), // courseId
            cursor.getInt(offset + 3), // levelType
            cursor.getInt(offset + 4), // effectType
            cursor.getInt(offset + 5), // order
            cursor.getInt(offset + 6), // difficultyLevel
            cursor.getInt(offset + 7), // totalMinutes
            cursor.getInt(offset + 8), // currentStatus
            cursor.getShort(offset + 9) != 0, // isSelect
            cursor.getInt(offset + 10) // days
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Curriculum entity, int offset) {
        // Reloads every field into an existing instance with the same indexes as the constructor
        // path, keeping the object's identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurriculumName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setLevelType(cursor.getInt(offset + 3));
        entity.setEffectType(cursor.getInt(offset + 4));
        entity.setOrder(cursor.getInt(offset + 5));
        entity.setDifficultyLevel(cursor.getInt(offset + 6));
        entity.setTotalMinutes(cursor.getInt(offset + 7));
        entity.setCurrentStatus(cursor.getInt(offset + 8));
        entity.setIsSelect(cursor.getShort(offset + 9) != 0);
        entity.setDays(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Curriculum entity, long rowId) {
        // Copies the rowid of the new row into the entity so later updates and hasKey see it; the
        // returned value is the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Curriculum entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Curriculum entity) {
        // Expects a non-null entity, unlike getKey; an unsaved curriculum without an id reports
        // false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to write into existing instances, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
