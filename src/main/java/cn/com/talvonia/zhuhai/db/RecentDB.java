/*
 * Keeps one row per category in its own recent table. saveRecent writes an item keyed by userId,
 * and getRecentList reads every row back as RecentItem objects in first-saved order. Both methods
 * share the handle opened in the constructor.
 */
package cn.com.talvonia.zhuhai.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.talvonia.zhuhai.bean.RecentItem;

import java.util.LinkedList;

/****************
 * 首页消息分类的数据库存储类，每个分类（userId）一行
 */
public class RecentDB {

	private static final String TABLE_NAME = "recent";

	private SQLiteDatabase db;

	/**
	 * 与 MyOpenHelper 共用 message.db 文件。
	 */
	public RecentDB(Context context) {
		db = context.openOrCreateDatabase(MyOpenHelper.DB_NAME, Context.MODE_PRIVATE, null);
		// UNIQUE on userId lets the database refuse a second row for the same category.
		db.execSQL("CREATE table IF NOT EXISTS " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT UNIQUE, headImg INTEGER,"
				+ "name TEXT, message TEXT, newNum INTEGER, time TEXT)");
	}

	/**
	 * 已有该 userId 时更新该行（保持原有位置），否则插入新行。
	 */
	public void saveRecent(RecentItem item) {
		ContentValues values = new ContentValues();
		values.put("headImg", item.getHeadImg());
		values.put("name", item.getName());
		values.put("message", item.getMessage());
		values.put("newNum", item.getNewNum());
		values.put("time", item.getTime());
		int rows = db.update(TABLE_NAME, values, "userId=?",
				new String[] { item.getUserId() });
		// No row matched, so this is a new category, and userId is only needed now as a column for
		// the insert. For example, saving zxzc twice updates the first row and keeps its _id.
		if (rows == 0) {
			values.put("userId", item.getUserId());
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * 按插入顺序返回所有分类。
	 */
	public LinkedList<RecentItem> getRecentList() {
		LinkedList<RecentItem> list = new LinkedList<RecentItem>();
		Cursor c = db.rawQuery("SELECT userId, headImg, name, message, newNum, time from "
				+ TABLE_NAME + " ORDER BY _id", null);
		while (c.moveToNext()) {
			list.add(new RecentItem(c.getString(0), c.getInt(1), c.getString(2),
					c.getString(3), c.getInt(4), c.getString(5)));
		}
		c.close();
		return list;
	}
}
