/*
 * Wraps an SQLite file in an SQLiteOpenHelper and inserts message items into it. When the file is
 * first created, the helper builds table1 with an id key and seven text columns. The name and
 * version passed to the constructor decide which file opens and whether onCreate runs.
 */
package cn.com.talvonia.zhuhai.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.talvonia.zhuhai.bean.MessageItem;

/****************
 * 列表的数据库构造器
 */
public class MyOpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "message.db"; // 数据库名称
	public static final String TABLE_NAME = "table1"; // 表
	public static final String TABLE_NAME2 = "xiaoxi1"; // 表2
	public static final String ID_COL = "id"; // id字段
	public static final String TITLE = "title"; // 标题字段
	public static final String INFO = "info"; // 简单内容字段
	public static final String MESSAGE = "message"; // 发布时间字段
	public static final String TIMESTAMP_COL = "time"; // 详细内容字段
	public static final String MESSAGETYPE = "messagetype"; // 信封类型字段
	public static final String HEADIMG = "headimg"; // 信封有无字段
	public static final String ISNEW = "isnew"; // 是否已读字段
	public static final String JSONSTRING = "jsonstring"; // JSON字符串字段
	// 需要使用的列
	private static final String[] COLUMNS = { TITLE, INFO, MESSAGE,
			TIMESTAMP_COL, MESSAGETYPE, HEADIMG, ISNEW };

	public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only when the file has no schema yet; "id integer primary key" makes id the rowid, so
	 * rows inserted without an id get one assigned.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 如果不存在就创建新表
		db.execSQL("create table if not exists " + TABLE_NAME + " ("
				+ "id integer primary key," + "title varchar," + "info varchar,"
				+ "message varchar," + "time varchar,"
				+ "messagetype varchar,headimg varchar,isnew varchar" + ")");

	}

	/**
	 * Left empty, so raising the version number leaves the existing schema unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Works on the helper passed in rather than on this instance. It opens that database for
	 * writing, inserts one row and closes it, so each call reopens the database.
	 */
	public void insertContact(Context ctx, MessageItem info,
			MyOpenHelper helper) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		// The mapping is as written: info and time both take getMessage, message takes getDate,
		// messagetype takes getHeadImg and headimg takes getMsgType.
		values.put(TITLE, info.getName());
		values.put(INFO, info.getMessage());
		values.put(MESSAGE, info.getDate());
		values.put(TIMESTAMP_COL, info.getMessage());
		values.put(MESSAGETYPE, info.getHeadImg());
		values.put(HEADIMG, info.getMsgType());
		values.put(ISNEW, info.getIsNew());
		// id is not supplied, so SQLite assigns it; time is the null-column hack, which comes into
		// play only if values were empty.
		db.insert(TABLE_NAME, TIMESTAMP_COL, values);

		db.close();
	}

}
