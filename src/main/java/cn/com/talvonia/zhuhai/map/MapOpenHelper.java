/*
 * Creates the map_location table the first time the named database is opened. The caller supplies
 * the file name and the version is fixed at 1, so onCreate runs once per fresh database file.
 */
package cn.com.talvonia.zhuhai.map;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 地图工具
 * 办税地点数据库构造器
 */
public class MapOpenHelper extends SQLiteOpenHelper {

	/** 数据库版本 */
	private static final int VERSION = 1;

	/**
	 * name is the database file name handed to SQLiteOpenHelper.
	 */
	public MapOpenHelper(Context context, String name) {
		// Passing null as the factory uses the default cursor factory.
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order must stay as it is: MapLocationDAO.saveData inserts positional VALUES
		// in this order. endpark is lower case because getSomeMap looks the column up by that
		// exact name. lat and lon are TEXT so that '0' reads back as "0", not "0.0".
		db.execSQL("create table if not exists map_location ("
				+ "_id integer primary key autoincrement," + "parent_id integer,"
				+ "current_id integer," + "endpark integer," + "name text,"
				+ "address text," + "phonenum text," + "lat text," + "lon text"
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
