/*
 * Keeps invitation rows in one table of a private SQLite file, reached through a single shared
 * DbOpenHelper. Each DAO takes that helper when it is constructed, and deleteMessage removes rows
 * by sender or by group id. The helper creates the table the first time the file is opened. At
 * schema version 1 its upgrade step does nothing.
 */
package com.velsavo.android.parent.activity.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stored invitation messages (friend and group invitations) of the IM user, kept in SQLite.
 * A conversation that is deleted takes its invitations with it.
 */
public class InviteMessgeDao {
    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_GROUP_ID = "groupid";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_TIME = "time";

    /**
     * The helper is shared across the process, so every DAO instance writes through the same
     * SQLiteOpenHelper.
     */
    private final DbOpenHelper mHelper;

    public InviteMessgeDao(Context context) {
        mHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Deletes the invitations from the given user or group id.
     */
    public void deleteMessage(String from) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Skips the delete when the database is not open, rather than running it.
        if (db.isOpen()) {
            // The one id is bound twice, so a row matches whether it came from that user or
            // belongs to that group. Binding it as an argument keeps quotes in an id from changing
            // the SQL.
            db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ? OR " + COLUMN_NAME_GROUP_ID + " = ?",
                    new String[]{from, from});
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {
        private static DbOpenHelper instance;

        private DbOpenHelper(Context context) {
            // Version 1. Raising it would call onUpgrade, which is empty, so the existing table
            // would stay as it is.
            super(context, "im_invite.db", null, 1);
        }

        /**
         * Synchronized, so two threads calling at the same time cannot each create a helper.
         */
        static synchronized DbOpenHelper getInstance(Context context) {
            if (instance == null) {
                // Uses the application context, so the one long-lived instance does not hold on to
                // an Activity that a caller passed in.
                instance = new DbOpenHelper(context.getApplicationContext());
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created. id numbers itself, and time is
            // stored as an INTEGER.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_NAME_FROM + " TEXT, "
                    + COLUMN_NAME_GROUP_ID + " TEXT, "
                    + COLUMN_NAME_REASON + " TEXT, "
                    + COLUMN_NAME_TIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
