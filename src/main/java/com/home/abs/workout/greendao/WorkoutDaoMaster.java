/*
 * Defines the schema shared by the app's greenDAO database files. It lists the nine DAO tables,
 * provides create-all and drop-all routines, and sets the schema version that open helpers compare
 * against. OpenHelper creates every table when a file is first opened. DropAllOpenHelper also
 * wipes and recreates them on a version change. The master registers each DAO class, and the
 * sessions it builds receive the collected configs.
 */
package com.home.abs.workout.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class WorkoutDaoMaster extends AbstractDaoMaster {

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * This upgrade strategy discards all data: every table is dropped and then recreated at the
     * current schema. Subclasses override onUpgrade to keep data instead.
     */
    public static class DropAllOpenHelper extends OpenHelper {
        public DropAllOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing ifExists as true keeps the drop from failing on tables that the older file
            // never had.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

/**
 * Raising this number makes an existing file's helper call onUpgrade with the stored and new
 * versions, for example 6 and 7.
 */
public static final int SCHEMA_VERSION = 7;

/** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DietModelDao.createTable(db, ifNotExists);
        RecordBeanDao.createTable(db, ifNotExists);
        AlertBeanDao.createTable(db, ifNotExists);
        DailyTipsDataModelDao.createTable(db, ifNotExists);
        HeartRateUserDao.createTable(db,ifNotExists);
        CurriculumDao.createTable(db,ifNotExists);
        ActionDao.createTable(db,ifNotExists);
        ProjectBeanDao.createTable(db,ifNotExists);
        PersonBeanDao.createTable(db,ifNotExists);
    }
  
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DietModelDao.dropTable(db, ifExists);
        RecordBeanDao.dropTable(db, ifExists);
        AlertBeanDao.dropTable(db, ifExists);
        DailyTipsDataModelDao.dropTable(db, ifExists);
        HeartRateUserDao.dropTable(db,ifExists);
        CurriculumDao.dropTable(db,ifExists);
        ActionDao.dropTable(db,ifExists);
        ProjectBeanDao.dropTable(db,ifExists);
        PersonBeanDao.dropTable(db,ifExists);
    }
    
    public WorkoutDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * Each registerDaoClass call builds a DaoConfig for its DAO and stores it in daoConfigMap,
     * which newSession hands on. A session can only build DAOs whose classes are registered here.
     */
    public WorkoutDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DietModelDao.class);
        registerDaoClass(RecordBeanDao.class);
        registerDaoClass(AlertBeanDao.class);
        registerDaoClass(DailyTipsDataModelDao.class);
        registerDaoClass(HeartRateUserDao.class);
        registerDaoClass(CurriculumDao.class);
        registerDaoClass(ActionDao.class);
        registerDaoClass(ProjectBeanDao.class);
        registerDaoClass(PersonBeanDao.class);
    }
    
    @Override
    public WorkoutDaoSession newSession() {
        // Defaults to a session-wide identity scope, so loading the same key twice within one
        // session can return the same object.
        return new WorkoutDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public WorkoutDaoSession newSession(IdentityScopeType type) {
        return new WorkoutDaoSession(db, type, daoConfigMap);
    }
    
}
