/*
 * Creates and upgrades the app's SQLite database: SQLiteOpenHelper calls onCreate the first time
 * the file is opened, building the accounts, keywords and XGnotification tables, and calls
 * onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package cn.lantelio.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @ClassName: DbUtil
 * @Description: 建表
 */
public class DbUtil extends SQLiteOpenHelper {
    private static final String DATABSE_NAME = "db_lantelio.db";
    /**
     * Raising this runs onUpgrade on existing files, which drops all three tables, losing stored
     * accounts, keywords and notifications; a file at version 1 opened here runs onUpgrade(db, 1,
     * 2).
     */
    private static final int DATABASE_VERSION = 2;

    public DbUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Ignores the name, factory and version arguments and opens the fixed file at the fixed
        // version.
        super(context, DATABSE_NAME, null, DATABASE_VERSION);
    }

    public DbUtil(Context context) {
        super(context, DATABSE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE  accounts ( " + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "username TEXT UNIQUE," + "password TEXT)";
        db.execSQL(sql);
        String sql3 = "CREATE TABLE  keywords ( " + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "keyword TEXT UNIQUE)";
        db.execSQL(sql3);

        //消息表
        String sql4 = "CREATE TABLE  XGnotification ( " + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id varchar(64)," +
                "msg_id varchar(64),title varchar(128),msgContent varchar(512),msgTitle varchar(128),msgType INTEGER," +
                "relatedId varchar(512),relatedStatus varchar(20),sendDate varchar(16),sendDateStr varchar(20)," +
                "messageCount INTEGER," + "isRead INTEGER )";
        db.execSQL(sql4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS  accounts");
        db.execSQL("DROP TABLE IF EXISTS  keywords");
        db.execSQL("DROP TABLE IF EXISTS  XGnotification");
        onCreate(db);
    }
}
