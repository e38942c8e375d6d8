/*
 * Saves and reads username and password pairs in the SQLite table accounts through the base
 * helper. getInstance hands out one lazily created instance. insert replaces any row with the same
 * username, query returns the first match or null, queryAll lists every row, and deleteAll empties
 * the table.
 */
package cn.lantelio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lantelio.protocol.Account;
import cn.lantelio.utils.db.DbUtil;

import java.util.ArrayList;
import java.util.List;

public class DbService extends DbUtil {

	private static DbService service = null;

	/**
	 * The first caller's Context builds the instance; later calls return it whatever Context they
	 * pass.
	 */
	public static DbService getInstance(Context ctx) {
		if (service == null) {
			service = new DbService(ctx);
		}
		return service;
	}

	public DbService(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	public DbService(Context context) {
		super(context);

	}

	public boolean insert(Account Account) {
		boolean flag = true;
		try {
			String username = Account.getUsername();
			String password = Account.getPassword();

			SQLiteDatabase db = getWritableDatabase();
			// Replace any existing row for this username
			db.execSQL("delete from accounts where username = ?",
					new String[] { username });
			// The values are positional: null for the first column, then username and password.
			db.execSQL("insert into accounts values(null,?,?)", new String[] {
					username, password });
		} catch (Exception e) {
			// The delete may already have run when the insert fails.
			flag = false;
		}
		return flag;
	}

	public Account query(String username) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from accounts where username=?",
				new String[] { username });

		Account Account = null;

		// With no matching row, the result stays null.
		if (cursor.moveToFirst()) {
			Account = new Account();
			Account.setUsername(cursor.getString(cursor
					.getColumnIndex("username")));
			Account.setPassword(cursor.getString(cursor
					.getColumnIndex("password")));

			cursor.close();
		} else {
			cursor.close();
		}
		return Account;
	}

	public List<Account> queryAll() {
		List<Account> AccountList = new ArrayList<Account>();
		try {
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from accounts", null);
			if (cursor != null) {
				// An empty table gives an empty list; an exception returns the rows read so far.
				while (cursor.moveToNext()) {
					Account Account = new Account();

					Account.setUsername(cursor.getString(cursor
							.getColumnIndex("username")));
					Account.setPassword(cursor.getString(cursor
							.getColumnIndex("password")));

					AccountList.add(Account);
				}
				cursor.close();
			}

		} catch (Exception e) {

		}
		return AccountList;
	}
	
	public void deleteAll()
	{
			SQLiteDatabase db = getReadableDatabase();
			// A null where-clause removes every row.
			db.delete("accounts", null, null);
	}
}
