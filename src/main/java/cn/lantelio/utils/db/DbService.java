/*
 * Reads and writes the app's local SQLite tables through the helper it extends: stored
 * username/password pairs, a keyword history, and the isRead flag of XGnotification rows. Account
 * and keyword writes delete any row with the same value before inserting, so the UNIQUE columns
 * never reject a repeat, and a re-added keyword gets the newest _id. Most methods swallow
 * exceptions and return false, an empty or partial list, or nothing; query, deleteAll and
 * updateAllMessage let exceptions propagate. getInstance hands out one shared object, though the
 * constructors stay public.
 */
package cn.lantelio.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lantelio.module.user.protocol.AccountProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DbService
 * @Description: 操作 数据库
 */
public class DbService extends DbUtil {

    /**
     * Created on the first getInstance call with that call's context; later calls return the same
     * object and ignore the context they pass.
     */
    private static DbService service = null;
    private Context mcontext;

    public static DbService getInstance(Context context) {
        if (service == null) {
            service = new DbService(context);
        }
        return service;
    }

    /**
     * DbUtil's matching constructor ignores name, factory and version and opens its fixed file and
     * version, so these arguments change nothing.
     */
    public DbService(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DbService(Context context) {
        super(context);
    }

    /**
     * @param @param account
     * @return boolean
     * @Title: inserts 账户表插入帐号密码 插入时用户名（username）唯一
     */
    public boolean insert(AccountProtocol account) {
        // Replaces rather than duplicates: without the delete, a second insert of the same
        // username would hit the UNIQUE constraint. Any failure, including a null account, lands
        // in the catch and returns false.
        try {
            String username = account.getUsername();
            String password = account.getPassword();
            // 插入前删除数据库中的该用户信息
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from accounts where username = ?",
                    new String[]{username});
            // The null first value lets SQLite assign the next _id; values follow the column order
            // _id, username, password set in DbUtil.onCreate.
            db.execSQL("insert into accounts values(null,?,?)", new String[]{
                    username, password});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param @param  username
     * @param @return
     * @return AccountProtocol
     * @Title: 查询 用户名（username）对应的信息
     */
    public AccountProtocol query(String username) {
        // UNIQUE on username means at most one row matches; the cursor is closed on both the found
        // and the not-found path, and null signals no match.
        SQLiteDatabase db = getReadableDatabase();
        /**
         * 查询用户名 参数
         *
         * @param username
         */
        Cursor cursor = db.rawQuery("select * from accounts where username=?", new String[]{username});
        if (cursor.moveToFirst()) {
            AccountProtocol account = new AccountProtocol();
            account.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            account.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            cursor.close();
            return account;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * @param @return
     * @return List<AccountProtocol>
     * @Title: 查询所有的账户信息
     */
    public List<AccountProtocol> queryAll() {
        // No ORDER BY, so row order is whatever SQLite returns. On an exception the list built so
        // far is returned, which may be empty.
        List<AccountProtocol> AccountList = new ArrayList<AccountProtocol>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from accounts", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AccountProtocol account = new AccountProtocol();
                    account.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    account.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    AccountList.add(account);
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return AccountList;
    }

    /**
     * @param
     * @return void
     * @Title: deleteAll
     * @Description: 删除 账户信息表（accounts）中的所有信息
     */
    public void deleteAll() {
        // A null where clause removes every row of accounts.
        SQLiteDatabase db = getReadableDatabase();
        db.delete("accounts", null, null);
    }

    /**
     * @param @param keyWord
     * @return void
     * @Title: insert 关键字表插入 keyword
     */
    public void insertKeyword(String keyWord) {
        // Delete-then-insert moves an existing keyword to the newest _id: inserting "a", "b", then
        // "a" again leaves a at _id 3 and b at _id 2, so queryKeyword returns [a, b]. Errors are
        // ignored.
        try {
            SQLiteDatabase db = getWritableDatabase();
            // 插入前删除数据库中的该关键字
            db.execSQL("delete from keywords where keyword = ?", new String[]{keyWord});
            db.execSQL("insert into keywords values(null,?)", new String[]{keyWord});
        } catch (Exception e) {
        }
    }

    /**
     * @param @return
     * @return List<String>
     * @Title: 查询所有的关键字信息
     */
    public List<String> queryKeyword() {
        List<String> keywordList = new ArrayList<String>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Descending _id puts the most recently inserted keyword first.
            Cursor cursor = db.rawQuery("select * from keywords order by _id desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    keywordList.add(cursor.getString(cursor.getColumnIndex("keyword")));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return keywordList;
    }

    /**
     * @param
     * @return void
     * @Description: 删除 关键字表（keywords）中的所有信息
     */
    public void clearKeywords() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from keywords");
        } catch (Exception e) {
        }
    }

    /**
     * @return void
     * @Title: updateAllMessage
     * @Description: 全部改为已读
     */
    public void updateAllMessage(String user_id) {
        // Sets isRead to 1 only on XGnotification rows whose user_id equals the argument; other
        // users' rows are untouched.
        SQLiteDatabase db = getWritableDatabase();
        //更新的字段
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        db.update("XGnotification", values, "user_id=?", new String[]{user_id});
    }
}
