/*
 * Stores message list rows per category in a per-taxpayer SQLite file, with one table per category
 * name, each passed through quoteTable. saveRecent, the read methods and clearNewCount first run
 * CREATE TABLE IF NOT EXISTS with the same thirteen columns, so a category can be read before
 * anything was saved into it. Rows come back newest first by the auto-increment _id, ten per page.
 * isRead holds 1 for unread and 0 once read. setitemReaded and deleteItem skip the create step, so
 * their table must already exist.
 */
package cn.com.talvonia.zhuhai.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.talvonia.zhuhai.bean.LieBiaoFeature;

import java.util.ArrayList;
import java.util.List;

/****************
 * 列表的数据库存储类
 */
public class LieBiaoDB {

	/**
	 * Each instance opens its own handle to a file named by the stored taxpayer number followed by
	 * liebiao.db, so each taxpayer keeps separate data.
	 */
	public LieBiaoDB(Context context) {
		// Reads the taxpayer number saved in the "Database" preferences, defaulting to an empty
		// string.
		SharedPreferences sp = context.getSharedPreferences("Database",
				Context.MODE_PRIVATE);

		// 按纳税人识别号区分数据库文件
		String nsrshibiehao = sp.getString("nashuirenshibiehao", "");
		// For a stored number ABC the file is ABCliebiao.db; with no number stored it is just
		// liebiao.db.
		if (TextUtils.isEmpty(nsrshibiehao)) {
			db = context.openOrCreateDatabase(nsrshibiehao + LIEBIAO_DBNAME, Context.MODE_PRIVATE,
					null);
		} else {
			db = context.openOrCreateDatabase(nsrshibiehao + LIEBIAO_DBNAME, Context.MODE_PRIVATE,
					null);
		}

	}

	/**
	 * Creates the category table on first use, then appends the item as a new row. Nothing is
	 * replaced, so saving the same activityId twice leaves two rows, and the newest gets the
	 * highest _id and lists first.
	 */
	public void saveRecent(LieBiaoFeature lvItem) {
		db.execSQL("CREATE table IF NOT EXISTS " + quoteTable(lvItem.gettablename())
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,activityId TEXT,"
				+ "activityName TEXT, activityDesc TEXT, publishTime TEXT,"
				+ "largeCata TEXT,smallCataName TEXT,opCode TEXT,tablename TEXT,wsdcurl TEXT,filePath TEXT,receiverId TEXT,isRead TEXT)");
		// isRead goes into a TEXT column, where SQLite stores the int as text such as '1'. The
		// isRead=1 comparisons still match because the column's TEXT affinity is applied to the
		// literal.
		db.execSQL(
				"insert into "
						+ quoteTable(lvItem.gettablename())
						+ " (activityId,activityName,activityDesc,publishTime,largeCata,smallCataName,opCode,tablename,wsdcurl,filePath,receiverId,isRead) values(?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { lvItem.getactivityId(), lvItem.getactivityName(),
						lvItem.getactivityDesc(), lvItem.getpublishTime(),
						lvItem.getlargeCata(), lvItem.getsmallCataName(),
						lvItem.getopCode(), lvItem.gettablename(),
						lvItem.getwsdcurl(), lvItem.getfilePath(),
						lvItem.getreceiverId(), lvItem.getisRead() });
	}

	/**
	 * 主页面中的列表加载
	 * 
	 * @param tabName 表名
	 * @param offset 页码
	 */
	public List<LieBiaoFeature> getLieBiaoFeatureList(String tabName, int offset) {
		List<LieBiaoFeature> lvList = new ArrayList<LieBiaoFeature>();

		db.execSQL("CREATE table IF NOT EXISTS "
				+ quoteTable(tabName)
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "activityId TEXT, activityName TEXT,activityDesc TEXT,publishTime TEXT,largeCata TEXT,smallCataName TEXT,opCode TEXT,"
				+ "tablename TEXT,wsdcurl TEXT,filePath TEXT,receiverId TEXT,isRead TEXT)");

		// offset is a page index: offset 2 gives LIMIT 20,10, skipping the 20 newest rows and
		// returning the next 10. A short or empty table yields fewer rows or an empty list.
		Cursor cursor = db.rawQuery("SELECT * from " + quoteTable(tabName)
				+ " ORDER BY _id DESC LIMIT " + offset * PAGE_SIZE + ","
				+ PAGE_SIZE, null);

		while (cursor.moveToNext()) {
			String actId = cursor.getString(cursor.getColumnIndex("activityId"));
			String actName = cursor.getString(cursor
					.getColumnIndex("activityName"));
			String actDesc = cursor.getString(cursor
					.getColumnIndex("activityDesc"));
			String publishT = cursor.getString(cursor
					.getColumnIndex("publishTime"));
			String largeCata = cursor.getString(cursor.getColumnIndex("largeCata"));
			String opCode = cursor.getString(cursor.getColumnIndex("opCode"));
			String tableName = cursor.getString(cursor.getColumnIndex("tablename"));
			String smallCataName = cursor.getString(cursor
					.getColumnIndex("smallCataName"));
			String wsdcUrl = cursor.getString(cursor.getColumnIndex("wsdcurl"));
			String filePath = cursor.getString(cursor
					.getColumnIndex("filePath"));
			String receiverId = cursor.getString(cursor
					.getColumnIndex("receiverId"));
			int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));

			LieBiaoFeature lieBiaoFeature = new LieBiaoFeature(actId, actName,
					actDesc, publishT, largeCata, smallCataName, opCode, tableName,
					wsdcUrl, filePath, receiverId, isRead);

			lvList.add(lieBiaoFeature);
		}

		// The cursor is closed only after every row has been copied into new objects.
		cursor.close();

		return lvList;
	}

	/**
	 * 将列表中点击的条目标记为已读
	 * 
	 * @param item
	 */
	public void setitemReaded(LieBiaoFeature item) {
		// Matches by activityId, so every row sharing that id is set to 0.
		db.execSQL("update " + quoteTable(item.gettablename())
				+ " set isRead=? where activityId=?", new Object[] { 0,
				item.getactivityId() });
	}

	public static final String MSG_DBNAME = "liebiao.db";
	private SQLiteDatabase db;

	/**
	 * 在列表中，左滑删除后执行的删除动作
	 * 
	 * @param table
	 * @param ActivityId
	 */
	public void deleteItem(String table, String ActivityId) {
		// Removes every row with this activityId in the given category table.
		db.execSQL("delete from " + quoteTable(table) + " where activityId=?",
				new Object[] { ActivityId });
	}

	/**
	 * 获取未读消息的数量
	 * 
	 * @param table
	 */
	public int getNewCount(String table) {
		db.execSQL("CREATE table IF NOT EXISTS "
				+ quoteTable(table)
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,activityId TEXT, activityName TEXT,activityDesc TEXT,publishTime TEXT"
				+ ",largeCata TEXT,smallCataName TEXT,opCode TEXT,tablename TEXT,wsdcurl TEXT,filePath TEXT,receiverId TEXT,isRead TEXT)");
		// Loads just the isRead column to count unread rows; a table created a moment earlier
		// gives 0.
		Cursor cursor = db.rawQuery("SELECT isRead from " + quoteTable(table)
				+ " where isRead=1", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public void clearNewCount(String table) {
		db.execSQL("CREATE table IF NOT EXISTS "
				+ quoteTable(table)
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,activityId TEXT, activityName TEXT,activityDesc TEXT,"
				+ "publishTime TEXT,largeCata TEXT,smallCataName TEXT,opCode TEXT,tablename TEXT,wsdcurl TEXT,filePath TEXT,receiverId TEXT,isRead TEXT)");
		// Marks all unread rows as read at once, so getNewCount returns 0 afterwards.
		db.execSQL("update " + quoteTable(table) + " set isRead=0 where isRead=1");
	}

	public LieBiaoFeature getLastData(String tabName) {

		db.execSQL("CREATE table IF NOT EXISTS "
				+ quoteTable(tabName)
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,activityId TEXT, activityName TEXT,"
				+ "activityDesc TEXT,publishTime TEXT,largeCata TEXT,smallCataName TEXT,"
				+ "opCode TEXT,tablename TEXT,wsdcurl TEXT,filePath TEXT,receiverId TEXT,isRead TEXT)");

		// Takes only the row with the highest _id, the one saved most recently; an empty table
		// leaves item null, so callers must handle null.
		Cursor cursor = db.rawQuery("SELECT * from " + quoteTable(tabName)
				+ " ORDER BY _id DESC LIMIT 0,1", null);

		LieBiaoFeature item = null;

		if (cursor.moveToNext()) {
			String actId = cursor.getString(cursor.getColumnIndex("activityId"));
			String actName = cursor.getString(cursor
					.getColumnIndex("activityName"));
			String actDesc = cursor.getString(cursor
					.getColumnIndex("activityDesc"));
			String publishT = cursor.getString(cursor
					.getColumnIndex("publishTime"));
			String largeCata = cursor.getString(cursor.getColumnIndex("largeCata"));
			String opCode = cursor.getString(cursor.getColumnIndex("opCode"));
			String tableName = cursor.getString(cursor.getColumnIndex("tablename"));
			String smallCataName = cursor.getString(cursor
					.getColumnIndex("smallCataName"));
			String wsdcUrl = cursor.getString(cursor.getColumnIndex("wsdcurl"));
			String filePath = cursor.getString(cursor
					.getColumnIndex("filePath"));
			String receiverId = cursor.getString(cursor
					.getColumnIndex("receiverId"));
			int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));

			item = new LieBiaoFeature(actId, actName, actDesc, publishT, largeCata,
					smallCataName, opCode, tableName, wsdcUrl, filePath,
					receiverId, isRead);
		}
		cursor.close();

		return item;
	}

	/**
	 * 生成带引号的表名（以"_"为前缀）
	 */
	private static String quoteTable(String name) {
		// Prefixes an underscore, doubles any embedded double quote and wraps the result in double
		// quotes: news becomes "_news" and a"b becomes "_a""b". A null name becomes "_null"
		// through string concatenation.
		return "\"" + ("_" + name).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Rows per page, and also the multiplier that turns a page index into a row offset.
	 */
	private final static int PAGE_SIZE = 10;
	// 数据库文件名
	private static final String LIEBIAO_DBNAME = "liebiao.db";
}
