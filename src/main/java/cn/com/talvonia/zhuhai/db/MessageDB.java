/*
 * Counts unread rows in MyOpenHelper's table through a helper built at version 1. Each call takes
 * a readable handle and closes its cursor before returning.
 */
package cn.com.talvonia.zhuhai.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/****************
 * 消息数据库（MyOpenHelper 的 message.db / table1）
 */
public class MessageDB {

	private MyOpenHelper mHelper;

	public MessageDB(Context context) {
		mHelper = new MyOpenHelper(context, MyOpenHelper.DB_NAME, null, 1);
	}

	/**
	 * 未读（isnew=1）的条数。table1 没有按 id 区分的列，所以 id 不参与查询。
	 */
	public int getNewCount(String id) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT " + MyOpenHelper.ISNEW + " from "
				+ MyOpenHelper.TABLE_NAME + " where " + MyOpenHelper.ISNEW + "=?",
				new String[] { "1" });
		// The count comes from the cursor's row count, so every matching row is fetched just to be
		// counted.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
