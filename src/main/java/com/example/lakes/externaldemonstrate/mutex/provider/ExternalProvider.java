package com.example.lakes.externaldemonstrate.mutex.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;

import java.util.HashMap;

public class ExternalProvider extends ContentProvider {
    /**
     * Maps each of the two exposed column names to itself; query hands it to the builder so that
     * projections are limited to these columns.
     */
    private static HashMap<String, String> projectionMap;
    static UriMatcher uriMatcher;
    static final int SETTING_FEATURE = 1;
    /**
     * Static guard so the static matcher and projection map are filled only on the first onCreate
     * call, even if several provider instances are created.
     */
    static boolean initialized = false;
    private SQLiteDatabase database;

    /**
     * The authority is the package name from ExternalMagicManager's context plus
     * .external_provider, the same string registered with the matcher in onCreate. It returns null
     * when that context is not set.
     */
    public static String getAuthorities() {
        Context ctx = ExternalMagicManager.getInstance().getContext();
        if (ctx != null) {
            return ctx.getPackageName() + ".external_provider";
        }
        return null;
    }

    public static Uri contentUri() {
        return Uri.parse("content://"
                + getAuthorities()
                + "/external");
    }

    @Override
    public String getType(Uri uri) {
        // Only the bare table URI matches and is typed as a directory of rows. Any other URI
        // throws, including one with a row id appended, since only the path external is
        // registered.
        switch (uriMatcher.match(uri)) {
            case SETTING_FEATURE:
                return "vnd.android.cursor.dir/external";
            default:
                throw new IllegalArgumentException(
                        "Unsupported URI: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        try {
            Context context = getContext();
            if (!initialized) {
                uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
                uriMatcher.addURI(context.getPackageName() + ".external_provider", "external", SETTING_FEATURE);
                projectionMap = new HashMap<String, String>();
                projectionMap.put(DatabaseHelper.COLUMN_STATE_SETTING, DatabaseHelper.COLUMN_STATE_SETTING);
                projectionMap.put(DatabaseHelper.COLUMN_STATE_VALUE, DatabaseHelper.COLUMN_STATE_VALUE);
                initialized = true;
            }
            // Opening the writable database runs DatabaseHelper.onCreate the first time, which
            // creates the table. Any exception here makes the provider report failure by returning
            // false.
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
            return (database != null);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert does not consult the matcher. SQLiteDatabase.insert returns -1 on failure, for
        // example a second row with an existing setting name under the primary key, and that leads
        // to the SQLException below. On success the result is contentUri with the row id appended,
        // e.g. .../external/3.
        long rowID = database.insert(
                "external_table", "", values);
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(contentUri(), rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case SETTING_FEATURE:
                // Only a selection ending in ' = ?' is run, such as 'COLUMN_STATE_SETTING = ?'.
                // Any other selection deletes nothing and returns 0, and a null selection throws
                // NullPointerException out of this method.
                if (selection.endsWith(" = ?")) {
                    count = database.delete("external_table", selection, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Strict mode plus the projection map restrict which columns and selections the builder
        // will accept.
        qb.setStrict(true);
        qb.setTables("external_table");
        switch (uriMatcher.match(uri)) {
            case SETTING_FEATURE:
                qb.setProjectionMap(projectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // With no sort order given, rows come back ordered by setting name.
        if (sortOrder == null || sortOrder.isEmpty()) {
            sortOrder = DatabaseHelper.COLUMN_STATE_SETTING;
        }

        Cursor c = null;
        // Any query failure is swallowed, so callers get a null cursor instead of an exception. On
        // success the cursor watches the request URI, so the notifyChange calls in the write
        // methods reach its observers.
        try {
            c = qb.query(database, projection, selection,
                    selectionArgs, null, null, sortOrder);
            c.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;
        try {
            switch (uriMatcher.match(uri)) {
                case SETTING_FEATURE:
                    // The same ' = ?' suffix rule as delete applies. Here a null selection or an
                    // unknown URI is caught below, and the method then returns 0.
                    if (selection.endsWith(" = ?")) {
                        count = database.update("external_table", values, selection, selectionArgs);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }

            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {

        }
        return count;
    }

    /**
     * Creates external_db at version 1, with external_table keyed by the setting name as a text
     * primary key and holding an integer value.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        static final String COLUMN_STATE_SETTING = "COLUMN_STATE_SETTING";
        static final String COLUMN_STATE_VALUE = "COLUMN_STATE_VALUE";

        public DatabaseHelper(Context context) {
            super(context, "external_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sqlCreate = " CREATE TABLE " + "external_table" +
                    " (" + COLUMN_STATE_SETTING + " TEXT PRIMARY KEY, " +
                    "" + COLUMN_STATE_VALUE + " INTEGER" + ");";
            db.execSQL(sqlCreate);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // An upgrade discards all stored rows by dropping and recreating the table.
            db.execSQL("DROP TABLE IF EXISTS " + "external_table");
            onCreate(db);
        }
    }
}
