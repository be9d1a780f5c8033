package com.home.abs.workout.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.home.abs.workout.model.courses.Action;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ACTION".
*/
public class ActionDao extends AbstractDao<Action, Long> {

    /**
     * Maps Action objects to the ACTION table, keyed by a Long id. This name must match the quoted
     * name in createTable and dropTable.
     */
    public static final String TABLENAME = "ACTION";

    /**
     * Properties of entity Action.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: the bind index is ordinal + 1 and the cursor
         * column is offset + ordinal. videoResId, thumbnailResId and rest are not stored.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property actionIndex = new Property(1, int.class, "actionIndex", false, "ACTION_INDEX");
        public final static Property projectName = new Property(2, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property continuedTime = new Property(3, long.class, "continuedTime", false, "CONTINUED_TIME");
        public final static Property actionTimes = new Property(4, int.class, "actionTimes", false, "ACTION_TIMES");
        public final static Property description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property videoName = new Property(6, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property imageName = new Property(7, String.class, "imageName", false, "IMAGE_NAME");
        public final static Property videoUrl = new Property(8, String.class, "videoUrl", false, "VIDEO_URL");
    }


    public ActionDao(DaoConfig config) {
        super(config);
    }
    
    public ActionDao(DaoConfig config, WorkoutDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets creation run on a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive fields are NOT NULL because bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACTION_INDEX\" INTEGER NOT NULL ," + // 1: actionIndex
                "\"PROJECT_NAME\" TEXT," + // 2: projectName
                "\"CONTINUED_TIME\" INTEGER NOT NULL ," + // 3: continuedTime
                "\"ACTION_TIMES\" INTEGER NOT NULL ," + // 4: actionTimes
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"VIDEO_NAME\" TEXT," + // 6: videoName
                "\"IMAGE_NAME\" TEXT," + // 7: imageName
                "\"VIDEO_URL\" TEXT);"); // 8: videoUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Action entity) {
        // Null ids and texts are skipped instead of bound; clearing keeps a reused statement from
        // carrying the previous entity's values into those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the AUTOINCREMENT key gives a new id above any used
        // before. Ids of deleted rows are not given out again.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive fields are always bound, so a zero is stored as 0 and the NOT NULL columns
        // hold.
        stmt.bindLong(2, entity.getActionIndex());
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(3, projectName);
        }
        // continuedTime is a long bound at full 64-bit range. actionIndex and actionTimes are ints
        // widened to long.
        stmt.bindLong(4, entity.getContinuedTime());
        stmt.bindLong(5, entity.getActionTimes());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(7, videoName);
        }
 
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(8, imageName);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(9, videoUrl);
        }
    }

    /**
     * Must bind the same values at the same indexes as the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Action entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getActionIndex());
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(3, projectName);
        }
        stmt.bindLong(4, entity.getContinuedTime());
        stmt.bindLong(5, entity.getActionTimes());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(7, videoName);
        }
 
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(8, imageName);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(9, videoUrl);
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
    public Action readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. The int and long columns are read without null
        // checks, relying on their NOT NULL constraints.
        Action entity = new Action(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // actionIndex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projectName
            cursor.getLong(offset + 3), // continuedTime
            cursor.getInt(offset + 4), // actionTimes
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // videoUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Action entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructor form. A
        // change to Properties must be made in both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActionIndex(cursor.getInt(offset + 1));
        entity.setProjectName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContinuedTime(cursor.getLong(offset + 3));
        entity.setActionTimes(cursor.getInt(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Action entity, long rowId) {
        // Writes the new row id back, so a later update or delete of this entity finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Action entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Action entity) {
        // Unlike getKey, this throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
