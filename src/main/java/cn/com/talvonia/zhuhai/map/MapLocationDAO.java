/*
 * Stores and reads a tree of named locations in a local SQLite table, map_location, through one
 * helper opened on the file maplocation.db. Each row points at its parent by holding the parent's
 * current_id in its own parent_id, and top-level rows use parent_id -1, so a caller walks the tree
 * by passing a row's current_id back into getSomeMap. saveData fills the table with a fixed set of
 * rows while a query for parent -1 still returns null, save appends one row built from a
 * MapLocationBean and reports the largest _id, and destroyDB releases the helper. Every method
 * reaches the database through the same helper field, and saveData relies on getSomeMap as its
 * emptiness check before it writes anything.
 */
package cn.com.talvonia.zhuhai.map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 操作数据库的类
 */
public class MapLocationDAO {
	/** sqlite 助手 */
	private MapOpenHelper dbOpenHelper = null;
	/** 上下文 */
	private Context context = null;

	/** 构造器 */
	public MapLocationDAO(Context context) {
		// The context is stored on the instance, but within this class it is only read here, when
		// it is passed to the helper below.
		this.context = context;
		// One helper per DAO instance, tied to the file name maplocation.db. save, saveData and
		// getSomeMap all ask this same helper for a database object, and destroyDB closes it, so
		// rows written through one method are visible to the others.
		dbOpenHelper = new MapOpenHelper(context, "maplocation.db");
	}

	/**
	 * 插入一条数据，返回最大的 _id
	 */
	public int save(MapLocationBean m) {

		// A writable database is needed because the row is inserted and the new maximum _id is
		// read inside the same transaction.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The keys put into this map must match the column names of map_location exactly.
		// getSomeMap later reads the same columns back by name, so renaming one side without the
		// other breaks the round trip.
		ContentValues values = new ContentValues();
		values.put("parent_id", m.getParent_id());
		values.put("current_id", m.getCurrent_id());
		values.put("name", m.getName());
		values.put("endPark", m.getEndPark());
		values.put("address", m.getAddress());
		values.put("phonenum", m.getPhoneNum());
		// lat and lon are turned into text by concatenating with an empty string, so they are
		// stored as strings. getSomeMap reads them back with Long.parseLong, so the stored text
		// must be a plain whole number, for example "0", for the read to succeed.
		values.put("lat", m.getLat()+"");
		values.put("lon", m.getLon()+"");
		// The insert and the max(_id) query run in one transaction, so the maximum is read on the
		// same connection right after this insert and before anything is committed.
		db.beginTransaction();
		// -1 is what the caller receives if the max(_id) query yields no row to read.
		int mapID = -1;
		try {
			// The row id returned by insert is not used. The value handed back comes from the
			// max(_id) query that follows, which equals the new row's id only when that row
			// received the largest _id in the table.
			db.insert("map_location", null, values);
			// Worked example: with the 302 seeded rows present and ids assigned in ascending
			// order, inserting one more row that gets _id 303 makes this query return 303, which
			// becomes the method's result.
			Cursor cursor = db.rawQuery("select max(_id) from map_location",
					null);
			// An aggregate query with no GROUP BY produces exactly one row, so moveToFirst
			// normally succeeds and mapID is overwritten.
			if (cursor.moveToFirst()) {
				// max(_id) comes back as a long and is narrowed to int here. An id above
				// Integer.MAX_VALUE would wrap around to a negative or otherwise wrong value.
				mapID = (int) cursor.getLong(0);
			}
			// The cursor is closed before the transaction is marked successful and ended, so no
			// open cursor remains on the connection when the commit happens.
			cursor.close();
			// Only after this call does endTransaction commit. If insert or the query throws
			// first, this line is skipped and the whole insert is rolled back.
			db.setTransactionSuccessful();
		} finally {
			// Runs on both the normal path and the exception path. On the exception path it rolls
			// back and the exception still propagates to the caller, so the return below is never
			// reached.
			db.endTransaction();
		}
		// The database object is left open here, unlike in saveData, so later calls can keep using
		// the same connection.
		return mapID;
	}

	/**
	 * 没有顶层数据时，写入初始数据
	 */
	public void saveData() {
		// Writable access is taken up front because every statement in the block below is an
		// INSERT.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// getSomeMap returns null rather than an empty list when nothing matches, so the null test
		// alone decides the common case. The || short-circuits, so the second query runs only when
		// the first call returned a list. Once any row with parent_id -1 exists, the whole seed
		// block is skipped, including on every later start.
		if(getSomeMap(-1) == null || getSomeMap(-1).size() <= 0){
			// Top-level block: _id 1 to 22, all with parent_id -1 and current_id running 0 to 21.
			// The VALUES lists are positional, so each statement depends on the column order the
			// table was created with, not on the column names used in save.
			db.execSQL("INSERT INTO map_location VALUES('1','-1','0','1','伊犁州',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('2','-1','1','1','塔城区',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('3','-1','2','1','阿勒泰',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('4','-1','3','1','博州',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('5','-1','4','1','克拉玛依',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('6','-1','5','1','昌吉',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('7','-1','6','1','乌市',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('8','-1','7','1','吐鲁番',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('9','-1','8','1','哈密',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('10','-1','9','1','巴州',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('11','-1','10','1','阿克苏',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('12','-1','11','1','克州',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('13','-1','12','1','喀什',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('14','-1','13','1','和田',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('15','-1','14','1','乌市开发区',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('16','-1','15','1','乌市高新区',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('17','-1','16','1','石河子',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('18','-1','17','1','五家渠',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('19','-1','18','1','阿拉尔',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('20','-1','19','1','图木舒克',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('21','-1','20','1','北屯',NULL,NULL,'0','0');");
			db.execSQL("INSERT INTO map_location VALUES('22','-1','21','1','南疆分局',NULL,NULL,'0','0');");
			// Second level: each row's parent_id is the current_id of a top-level row. Trace: this
			// row has parent_id 0, which is the current_id of _id 1, so getSomeMap(0) returns the
			// rows with _id 23 to 34 in that order. Across this seed data current_id is always _id
			// minus one.
			db.execSQL("INSERT INTO map_location VALUES('23','0','22','1','伊宁市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('24','0','23','1','奎屯市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('25','0','24','1','伊宁县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('26','0','25','1','察布查尔锡伯自治县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('27','0','26','1','霍城县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('28','0','27','1','巩留县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('29','0','28','1','昭苏县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('30','0','29','1','新源县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('31','0','30','1','特克斯县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('32','0','31','1','尼勒克县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('33','0','32','1','霍尔果斯经济开发区国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('34','0','33','1','奎独经济技术开发区国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('35','1','34','1','塔城市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('36','1','35','1','裕民县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('37','1','36','1','额敏县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('38','1','37','1','托里县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('39','1','38','1','和布克赛尔县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('40','1','39','1','乌苏市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('41','1','40','1','沙湾县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('42','2','41','1','阿勒泰市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('43','2','42','1','布尔津县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('44','2','43','1','哈巴河县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('45','2','44','1','吉木乃县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('46','2','45','1','福海县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('47','2','46','1','富蕴县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('48','2','47','1','青河县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('49','3','48','1','博乐市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('50','3','49','1','精河县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('51','3','50','1','温泉县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('52','3','51','1','阿拉山口国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('53','4','52','1','克拉玛依区国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('54','4','53','1','独山子区国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('55','4','54','1','白碱滩区国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('56','4','55','1','乌尔禾区国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('57','4','56','1','新疆国税局直属税务局北疆分局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('58','5','57','1','阜康市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('59','5','58','1','玛纳斯县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('60','5','59','1','奇台县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('61','5','60','1','昌吉国家农业科技园区国税局','','','0','0');");
			// Rows whose fourth value is '1' and whose address and phone are empty are entries
			// that later rows point at. Rows like this one under parent 7 carry neither address
			// nor coordinates beyond the placeholder '0'.
			db.execSQL("INSERT INTO map_location VALUES('62','5','61','1','木垒县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('63','5','62','1','呼图壁县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('64','5','63','1','吉木萨尔县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('65','5','64','1','昌吉市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('66','6','65','1','天山区国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('67','6','66','1','沙区国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('68','6','67','1','水磨沟区国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('69','6','68','1','米东区国家税','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('70','6','69','1','达坂城区国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('71','6','70','1','乌鲁木齐县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('72','7','71','1','吐鲁番市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('73','7','72','1','鄯善县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('74','7','73','1','托克逊县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('75','7','74','1','新疆国税局直属税务局东疆分局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('76','8','75','1','哈密市国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('77','8','76','1','石油新城国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('78','8','77','1','巴里坤哈萨克自治县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('79','8','78','1','三道岭国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('80','8','79','1','伊吾县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('81','9','80','1','库尔勒市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('82','9','81','1','轮台县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('83','9','82','1','和硕县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('84','9','83','1','若羌县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('85','9','84','1','和静县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('86','9','85','1','博湖县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('87','9','86','1','且末县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('88','9','87','1','焉耆县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('89','9','88','1','尉犁县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('90','9','89','1','巴州经济技术开发区国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('91','10','90','1','阿克苏市国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('92','10','91','1','库车县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('93','10','92','1','拜城县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('94','10','93','1','柯坪县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('95','10','94','1','沙雅县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('96','10','95','1','温宿县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('97','10','96','1','新和县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('98','10','97','1','阿瓦提县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('99','10','98','1','乌什县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('100','11','99','1','阿图什市国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('101','11','100','1','阿克陶县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('102','11','101','1','阿合奇县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('103','11','102','1','乌恰县国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('104','11','103','1','吐尔尕特口岸国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('105','12','104','1','巴楚县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('106','12','105','1','岳普湖县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('107','12','106','1','莎车县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('108','12','107','1','麦盖提县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('109','12','108','1','疏附县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('110','12','109','1','塔什库尔干县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('111','12','110','1','泽普县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('112','12','111','1','喀什市国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('113','12','112','1','叶城县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('114','12','113','1','疏勒县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('115','12','114','1','伽师县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('116','12','115','1','英吉沙县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('117','13','116','1','和田市国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('118','13','117','1','和田县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('119','13','118','1','洛浦县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('120','13','119','1','策勒县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('121','13','120','1','于田县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('122','13','121','1','民丰县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('123','13','122','1','墨玉县国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('124','13','123','1','皮山县国家税务局','','','0','0');");
			// Here the fourth value is '0' and the row carries an address and a phone string. No
			// seeded row uses this row's current_id, 124, as its parent_id, so getSomeMap(124)
			// returns null.
			db.execSQL("INSERT INTO map_location VALUES('125','14','124','0','维泰大厦办税服务厅','维泰南路1号','0991-3719569','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('126','14','125','0','中亚南路分局办税服务厅','中亚南路318号','0991-3760391','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('127','14','126','0','火车西站分局办税服务厅','头屯河区站前街409号','0991-3104519','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('128','14','127','0','王家沟分局办税服务厅','王家沟北方钢材物流园A5号楼三楼','0991-3103228','0','0');");
			// These four rows under parent 15 carry the fourth value '1', and their children are
			// inserted much later, at _id 293 to 296 with parent_id 128 to 131, matching these
			// rows' current_id values.
			db.execSQL("INSERT INTO map_location VALUES('129','15','128','1','高新区（新市区）国税局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('130','15','129','1','八家户税务分局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('131','15','130','1','美居物流园税务分局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('132','15','131','1','迎宾路税务分局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('133','16','132','1','经济技术开发区国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('134','16','133','1','城区国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('135','16','134','1','北泉国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('136','17','135','1','五家渠国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('137','18','136','0','阿拉尔国税局办税服务厅','阿拉尔市胜利大道东651号','0997-4613385','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('138','19','137','1','图木舒克国家税务局办税服务厅','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('139','20','138','1','北屯国家税务局','','','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('140','21','139','0','新疆维吾尔自治区国家税务局直属税务局南疆分局纳税服务科','新疆维吾尔自治区巴音郭楞蒙古自治州库尔勒市塔指东路39号','0996-2203046','0','0');");
			// Third level. Full trace through the seed: getSomeMap(-1) yields _id 1 with
			// current_id 0, getSomeMap(0) yields _id 23 with current_id 22, and getSomeMap(22)
			// yields _id 141 to 143 in that order.
			db.execSQL("INSERT INTO map_location VALUES('141','22','140','0','伊宁市国税局办税服务厅','伊宁市胜利街171号','0999-8027805','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('142','22','141','0','伊宁市国税局喀尔墩税务所办税服务厅','伊宁市新华西路25号','0999-8029330','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('143','22','142','0','伊宁市国税局边境经济合作分局办税服务厅','伊宁边境经济合作区辽宁路1332号','0999-8142828','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('144','23','143','0','奎屯市国税局办税服务厅','奎屯市北京东路42号','0992-3239235','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('145','24','144','0','伊宁县国家税务局办税服务厅','伊宁县五道桥路1巷13号','0999-4022798','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('146','25','145','0','察布查尔锡伯自治县国家税务局办税服务厅','察布查尔县查鲁盖东街45号','0999-3622514','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('147','26','146','0','霍城县国家税务局办税服务厅','霍城县团结路58号','0999-3022241','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('148','26','147','0','霍城县国家税务局清水税务分局办税服务厅','霍城县清水河镇新华路12号','0999-3294114','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('149','27','148','0','巩留县国税局办税服务厅','巩留县团结路48号','0999-5626111','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('150','28','149','0','昭苏县国家税务局办税服务厅','昭苏县解放街165号','0999-6029572','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('151','29','150','0','新源县国税局办税服务厅','新源县肖尔布拉克1号','0999-5037008','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('152','30','151','0','特克斯县国税局办税服务厅','特克斯县阿扎提街二环12号','0999-6629601','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('153','31','152','0','尼勒克县国家税务局办税服务厅','尼勒克县文化路46号','0999-4622597','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('154','32','153','0','霍尔果斯经济开发区国家税务局办税服务厅','霍尔果斯口岸振兴路7号','0999-8792692','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('155','33','154','0','奎独经济技术开发区国税局办税服务厅','奎屯市喀什东路17号','0992-3230476','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('156','34','155','0','塔城市国家税务局办税服务厅','塔城市和平商业街','0901-6113101','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('157','35','156','0','裕民县国家税务局办税服务厅','裕民县巴什拜西路4号','0901-6522744','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('158','36','157','0','额敏县国税局办税服务大厅','额敏县友好路113号','0901-3343981','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('159','37','158','0','托里县国家税务局办税服务厅','托里县喀普其克北路9号','0901-3684097','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('160','37','159','0','托里县国家税务局铁厂沟税务分局办税服务厅','托里县铁厂沟镇中心路公安局分局旁','0901-3811113','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('161','38','160','0','和布克赛尔县国税局办税服务厅','和布克赛尔县巴音布拉格北路9号','0990-6713849','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('162','38','161','0','和什托洛盖国家税务分局','和什托洛盖镇迭伦北街102号','0990-6722356','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('163','39','162','0','乌苏市国税局办税服务厅','乌苏市乌鲁木齐南路006号','0992-8511770','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('164','39','163','0','乌苏市国税局车排子税务分局办税服务厅','农七师123团振兴路文化活动中心对面','0992-3923316','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('165','39','164','0','乌苏市国税局哈图布呼税务所办税服务厅','乌苏市哈图布呼镇北京路中国农业银行对面','0992-8933499','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('166','40','165','0','沙湾县国税局办税服务厅','沙湾县塔城西路105号','0993-6012338','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('167','40','166','0','沙湾县国税局花园分局办税服务厅','石河子市花园镇军垦路','0993-5191014','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('168','40','167','0','沙湾县国税局下野地分局办税服务厅','石河子市下野地镇光明路','0993-5912374','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('169','41','168','0','阿勒泰市国税局办税服务厅','阿勒泰市文化路四道巷','0906-2121742','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('170','42','169','0','布尔津县国税局办税服务厅','布尔津县喀纳斯南路1号','0906-6521384','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('171','43','170','0','哈巴河县国税局办税服务厅','哈巴河县人民路46号','0906-6623790','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('172','44','171','0','吉木乃县国税局办税服务厅','吉木乃县团结南路58号','0906-6182717','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('173','45','172','0','福海县国税局办税服务厅','福海县人民西路46号','0906-3476923','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('174','46','173','0','富蕴县国税局办税服务厅','富蕴县赛尔江东路18号','0906-8722749','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('175','47','174','0','青河县国税局办税服务厅','青河县友好南路55号','0906-8821299','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('176','48','175','0','博乐市国税局办税服务厅','博乐市响根布呼路49号','0909-2227015','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('177','49','176','0','精河县国家税务局纳税服务科','精河县城镇和平西路11号','0909-5332460','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('178','49','177','0','精河县国家税务局托里税务分局','精河县沙山子沙城西路1号','0909-5222092','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('179','50','178','0','温泉县国税局办税服务厅','温泉县博格达尔镇三峡西路18号','0909-8222902','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('180','50','179','0','温泉县哈日布呼税务分局办税服务厅','温泉县哈日布呼镇西街','0909-8554026','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('181','51','180','0','阿拉山口国家税务局办税服务厅','阿拉山口天山街5号','0909-6992002','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('182','52','181','0','克拉玛依市克拉玛依区国家税务局办税服务厅','克拉玛依市迎宾路62号','0990-6237031','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('183','52','182','0','克拉玛依市克拉玛依区国家税务局五五新镇税务分局办税服务厅','克拉玛依市克拉玛依区五五新镇天池大街156号','0990-6237031','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('184','53','183','0','克拉玛依市独山子区国家税务局办税服务厅','克拉玛依市独山子区大庆东路18号','0992-3864528','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('185','54','184','0','克拉玛依市白碱滩区国家税务局办税服务厅','克拉玛依市白碱滩区中兴路134号','0990-6982770','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('186','55','185','0','克拉玛依市乌尔禾区国家税务局办税服务厅','克拉玛依市乌尔禾区柳树街附2号','0990-6961472','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('187','56','186','0','新疆国税局直属税务局北疆分局办税服务厅','克拉玛依市迎宾路62号','0990-6611456','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('188','57','187','0','阜康市国家税务局办税服务厅','阜康市博峰路141号','0994-3220033','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('189','58','188','0','玛纳斯县国税局办税服务厅','玛纳斯县团结南路','0994-6356571','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('190','58','189','0','玛纳斯县国税局莫索湾税务分局办税服务厅','农八师148团西营镇团结路','0993-5382307','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('191','58','190','0','玛纳斯县国税局新湖税务所办税服务厅','农六师新湖农场双庆路87号','0994-6229829','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('192','59','191','0','奇台县国家税务局办税服务厅','奇台县东关街250号','0994-7240464','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('193','60','192','0','农业科技园区国税局办税服务厅','昌吉市乌伊东路333号','0994-6539980','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('194','61','193','0','木垒县国税局办税服务厅','木垒县人民南路330号','0994-4826841','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('195','62','194','0','呼图壁县国税局办税服务厅','呼图壁县东风大街49号','0994-4513151','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('196','62','195','0','呼图壁县国税局芳草湖分局办税服务厅','呼图壁县芳草湖镇天星东路','0994-4311146','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('197','63','196','0','吉木萨尔县国税局办税服务厅','吉木萨尔县文明东路62号','0994-6914585','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('198','64','197','0','昌吉市国税局办税服务厅','昌吉市长宁路','0994-2515503','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('199','65','198','0','天山区国家税务局办税服务厅','乌鲁木齐市民主路108号','0991-2821816','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('200','65','199','0','新华税务分局办税服务厅','乌鲁木齐市民主路108号配楼','0991-2311727','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('201','65','200','0','二道桥税务分局办税服务厅','乌鲁木齐市天池路196号','0991-8520064','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('202','65','201','0','解放北路税务所办税服务厅','乌鲁木齐市民主路108号','0991-2813712','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('203','65','202','0','青年路税务所办税服务厅','乌鲁木齐市青年路164号','0991-2610548','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('204','65','203','0','三屯碑税务所办税服务厅','乌鲁木齐市英阿瓦提路111号','0991-8526102','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('205','66','204','0','沙依巴克区国家税务局办税服务厅','乌鲁木齐市西虹西路20号','0991-4519930','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('206','66','205','0','红庙子税务分局办税服务厅','乌鲁木齐市平川路33号','0991-2961541','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('207','66','206','0','商贸城税务分局办税服务厅','乌鲁木齐市钱塘江路414号国贸大厦B座6楼','0991-2961558','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('208','66','207','0','扬子江路税务所办税服务厅','乌鲁木齐市伊宁路44号5楼','0991-2961577','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('209','66','208','0','炉院街税务所办税服务厅','乌鲁木齐市伊宁路44号4楼','0991-5883275','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('210','66','209','0','友好南路税务办税服务厅','河滩北路397号3楼312室','0991-4840306','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('211','66','210','0','长江路税务所办税服务厅','乌鲁木齐市奇台路568号火车头外贸基地4楼','0991-5560063','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('212','67','211','0','水磨沟区国税局办税服务厅','乌鲁木齐市水磨沟区红山路577号','0991-2688040','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('213','67','212','0','南湖税务分局办税服务厅','乌鲁木齐市水磨沟区南湖北路东二巷89号二楼','0991-2961840','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('214','67','213','0','华凌税务分局办税服务厅','乌鲁木齐市水磨沟区华凌市场老市场管理中心4楼','0991-5187210','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('215','67','214','0','红山税务所办税服务厅','乌鲁木齐市水磨沟区新民西街48号','0991-2688107','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('216','68','215','0','米东区国家税务局办税服务厅','米东区古牧地中路589号','0991-2962236','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('217','68','216','0','石化税务分局办税服务厅','乌鲁木齐市米东区石化中兴街830号','0991-2962235','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('218','68','217','0','古牧地税务分局办税服务厅','乌鲁木齐市米东区三道坝南路（广场东侧）米东区政务服务中心二楼大厅','0991-2962256','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('219','68','218','0','矿区税务所办税服务厅','乌鲁木齐市米东区石化中兴街830号4层','0991-2962230','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('220','68','219','0','长山子税务所办税服务厅','乌鲁木齐市米东区长山子镇吉三泉村19号','0991-2962222','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('221','69','220','0','达坂城区国家税务局办税服务厅','乌鲁木齐市沙依巴克区伊宁路44号','0991-5851147','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('222','70','221','0','乌鲁木齐县国家税务局办税服务厅','乌鲁木齐市迎宾路208号','0991-2962515','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('223','71','222','0','吐鲁番市国税局办税服务厅','吐鲁番市高昌中路102号','0995-8553305','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('224','71','223','0','吐鲁番市国税局大河沿分局办税服务厅','吐鲁番市大河沿镇中心路','0995-8641740','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('225','71','224','0','吐鲁番市国税局沈宏工业园区分局办税服务厅','吐鲁番市七泉湖镇','0995-8553305','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('226','72','225','0','鄯善县国税局办税服务厅','鄯善县新城东路1720号','0995-8398094','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('227','72','226','0','鄯善县国税局石化园区分局办税服务厅','鄯善县火车站镇','0995-8311377','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('228','72','227','0','鄯善县国税局连木沁分局办税服务厅','鄯善县连木沁镇','0995-8330113','0','0');");
			// The phone column is free text and can hold more than one number separated by a comma
			// in a single string, so readers must not assume a single number.
			db.execSQL("INSERT INTO map_location VALUES('229','73','228','0','托克逊县国税局办税服务厅','托克逊县友好路','0995-8856827,0995-8856827','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('230','74','229','0','东疆分局办税服务厅','鄯善县新城东路1590号','0995-8398651','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('231','75','230','0','哈密市国税局纳税服务科','哈密市天山北路1号','0902-2320780','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('232','75','231','0','哈密市国税局二堡税务所','二堡镇人民政府斜对面','0902-6361018','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('233','75','232','0','哈密市国税局黄田税务分局','哈密兰新路1号','0902-6401117','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('234','76','233','0','石油新城办税服务厅','石油基地众望路32号','0902-2370444','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('235','77','234','0','巴里坤哈萨克自治县办税服务厅','巴里坤县城镇汉城东街28号','0902-6826392','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('236','78','235','0','三道岭国家税务局办税服务厅','三道岭西河北路2号','0902-6315970','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('237','79','236','0','伊吾县国税局办税服务厅','伊吾县伊吾镇振兴西路71号','0902-6722261','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('238','79','237','0','伊吾县国税局、伊吾县地税局淖毛湖联合办税服务厅','伊吾县淖毛湖镇造林中心办公楼底商','0902-6725232','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('239','80','238','0','库尔勒市国税局办税服务厅','库尔勒市石化大道66号','0996-2255933','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('240','81','239','0','轮台县国税局办税服务厅','轮台县文化路','0996-4690444','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('241','82','240','0','和硕县国家税务局办税服务厅','和硕县清水河北路380号','0996-5624020','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('242','82','241','0','和硕县乌什塔拉国税所','和硕县乌什塔拉乡军民路87号','0996-5981038','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('243','83','242','0','若羌县国税局办税服务厅','若羌县胜利路280号','0996-7102087','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('244','84','243','0','和静县国家税务局办税服务厅','和静县文化路76号','0996-5016355','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('245','85','244','0','博湖县国税局办税服务厅','博湖县博湖镇团结西路17号','0996-6621595','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('246','86','245','0','且末县国税局办税服务厅','且末县丝绸东路004号','0996-7628964','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('247','87','246','0','焉耆县国家税务局办税大厅','焉耆镇新华路18号院','0996-6022520','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('248','87','247','0','焉耆县国家税务局七个星分局','焉耆县七个星镇','0996-6026553','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('249','88','248','0','尉犁县国税局办税服务厅','尉犁县建设东路7号','0996-4022829','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('250','89','249','0','巴州经济技术开发区国税局办税服务厅','库尔勒经济技术开发区绿园路','0996-2257511','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('251','90','250','0','阿克苏市国家税务局办税服务厅','阿克苏市文化路25号','0997-2659160','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('252','91','251','0','库车县国家税务局办税服务厅','库车县文化路西24号','0997-7122261','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('253','92','252','0','拜城县行政服务中心','拜城县胜利路延伸段','0997-8623738','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('254','93','253','0','柯坪县国家税务局办税服务厅','柯坪县团结路32号','0997-5822058','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('255','94','254','0','沙雅县国家税务局办税服务厅','沙雅县铁热克东路8号','0997-8321172','0','0');");
			// Another case of two numbers joined by a comma in one phone value.
			db.execSQL("INSERT INTO map_location VALUES('256','95','255','0','温宿县国家税务局办税服务厅','温宿县东大街16号','0997-4533515,0997-4532839','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('257','96','256','0','新和县便民服务中心','新和县红光路1号','0997-8121833','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('258','97','257','0','阿瓦提县国家税务局办税服务厅','阿瓦提县光明中路22号','0997-5127030','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('259','98','258','0','乌什县国家税务局办税服务厅','乌什县新城路1号','0997-5322656','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('260','99','259','0','新疆克州阿图什市国税局办税服务大厅','阿图什市建设路1号院','0908-4228310','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('261','100','260','0','新疆克州阿克陶县国家税务局办税服务大厅','阿克陶县北大街22号院','0908-5721304','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('262','101','261','0','新疆克州阿合奇县国家税务局办税服务大厅','新疆克州阿合奇县南大街东9院','0997-5621131','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('263','102','262','0','新疆克州乌恰县国家税务局办税服务大厅','新疆克州乌恰县波斯坦铁列克路4号','0908-4621403','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('264','103','263','0','新疆克州吐尔尕特口岸国税局办税服务大厅','吐尔尕特口岸托云路12号','0908-5692227','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('265','104','264','0','巴楚县国家税务局办税服务厅','巴楚县团结西路9号','0998-6212196','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('266','104','265','0','巴楚县国家税务局色力布亚税务分局','巴楚县色力布亚镇','0998-6160210','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('267','105','266','0','岳普湖县国家税务局办税服务大厅','岳普湖县艾吾再力库木东路7号院','0998-6822237','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('268','106','267','0','莎车县国家税务局办税服务厅','莎车县新城路17号','0998-8512693','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('269','106','268','0','莎车县国家税务局佰什坎税务分局','莎车县佰什坎特镇','0998-8988860','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('270','106','269','0','莎车县国家税务局艾力西湖税务所','莎车县艾力西湖镇','0998-8950086','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('271','107','270','0','麦盖提县国家税务局办税服务厅','麦盖提县英巴扎路16号','0998-7841193','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('272','108','271','0','疏附县国家税务局办税服务大厅','新疆疏附县托克扎克镇人民北路3号','0998-3252847','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('273','109','272','0','塔什库尔干县国家税务局办税服务大厅','塔什库尔干县慕士塔格路85号','0998-3421830','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('274','110','273','0','泽普县国家税务局办税服务厅','泽普县幸福北路68号','0998-8242932','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('275','110','274','0','泽普县国家税务局奎依巴格税务分局','泽普县奎依巴格镇','0998-7581153','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('276','111','275','0','喀什市国家税务局办税服务厅','喀什市天南路16号行政服务中心','0998-2530023','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('277','111','276','0','喀什市国家税务局办税服务厅（车购办）','喀什市迎宾大道153号','0998-2530023','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('278','111','277','0','喀什市国家税务局第一、二税务所办税服务厅','喀什市克孜都维路218号','0998-2530023','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('279','112','278','0','叶城县国家税务局办税服务厅','叶城县解放南路14院','0998-7284515','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('280','112','279','0','叶城县国家税务局恰瓦克税务所','叶城县解放南路14院','0998-7288391','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('281','113','280','0','疏勒县国家税务局办税服务厅','疏勒县解放东路6院','0998-6574742','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('282','113','281','0','疏勒县国家税务局罕南力克税务所','疏勒县罕南力克镇左侧','0998-6577355','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('283','114','282','0','伽师县国家税务局办税服务厅','伽师县胜利北路07号','0998-6727731','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('284','115','283','0','英吉沙县国家税务局纳税服务科','英吉沙县色提力路16号','0998-3623741','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('285','116','284','0','和田市国家税务局办税服务厅','新疆和田市乌鲁木齐北路60号','0903-2513402','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('286','117','285','0','和田县国家税务局办税服务厅','新疆和田市屯垦路43号','0903-2519507','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('287','118','286','0','洛浦县国家税务局办税服务厅','新疆洛浦县和田路25号','0903-6621586','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('288','119','287','0','策勒县国家税务局办税服务厅','新疆策勒县英巴扎街东路4号','0903-2084802','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('289','120','288','0','于田县国家税务局办税服务厅','新疆于田县喀群路21号','0903-6811097','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('290','121','289','0','民丰县国家税务局办税服务厅','新疆民丰县买迪尼也提路19号','0903-6752248','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('291','122','290','0','墨玉县国家税务局办税服务厅','新疆墨玉县库木鲁克北路57号','0903-6512344','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('292','123','291','0','皮山县国家税务局办税服务厅','新疆皮山县英巴扎东路2号','0903-6422327','0','0');");
			// Children of rows seeded near the middle are placed at the end of the block.
			// getSomeMap orders each result by _id, so siblings come back in insertion order, not
			// grouped with their parent in the table.
			db.execSQL("INSERT INTO map_location VALUES('293','128','292','0','高新区（新市区）国税局办税服务厅','乌鲁木齐市北京南路钻石城52号','0991-6992595','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('294','129','293','0','八家户税务分局办税服务厅','乌鲁木齐市新市区鲤鱼山路1号赛博特汽车城C座','0991-6633326','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('295','130','294','0','美居物流园税务分局办税服务厅','乌鲁木齐市新市区长沙南路1号','0991-3691021','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('296','131','295','0','迎宾路税务分局办税服务厅','乌鲁木齐市新市区迎宾路208号','0991-3790715','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('297','132','296','0','石河子经济技术开发区国家税务局办税服务厅','石河子市开发区56小区风情街39-8号2楼','0993-2623072','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('298','133','297','0','石河子城区国家税务局办税服务厅','石河子市北三路73号','0993-2015429','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('299','134','298','0','石河子北泉镇国家税务局办税服务厅','石河子北泉镇北泉路341号（总理纪念碑对面）','0993-2258781','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('300','135','299','0','五家渠国税局办税服务厅','新疆五家渠市长征东街1326号','0994-5812366','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('301','137','300','0','图木舒克国家税务局办税服务厅','图木舒克市昆仑东街1号','0998-6015680','0','0');");
			db.execSQL("INSERT INTO map_location VALUES('302','138','301','0','北屯国家税务局办税服务厅','北屯市团结路北屯国税局','0906-3317206','0','0');");
		}
		// Closes the database object fetched at the start of this method. It runs whether or not
		// the seed block executed, so later calls have to obtain a database from the helper again.
		db.close();
	}
	
	/**
	 * 按 parent_id 获取 map_location
	 * @param parentId 上级 id
	 * @return 查询结果，没有数据时返回 null
	 */
	public ArrayList<MapLocationBean> getSomeMap(int parentId) {
		// Rows are collected here first. An empty list is turned into null at the end, so the
		// caller never receives an empty list.
		ArrayList<MapLocationBean> listMap = new ArrayList<MapLocationBean>();
		// Read-only access is enough because this method only runs one SELECT.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// parentId is an int, so concatenating it into the SQL can only change the compared
		// number. Ordering by _id returns children in the order they were inserted, which for
		// seeded rows is the order listed in saveData.
		String sql = "select * from map_location where parent_id="+parentId+" order by _id asc";
		Cursor cursor = db.rawQuery(sql, null);
		// A fresh cursor sits before the first row, so moveToNext both advances and reports
		// whether a row exists. With zero matches the loop body never runs.
		while (cursor.moveToNext()) {
			 // Each column is looked up by name on every row, so the SELECT * column order does
			 // not matter here. A missing column name yields an index of -1, and the getter then
			 // fails.
			 int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			 int parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
			 int current_id = cursor.getInt(cursor.getColumnIndex("current_id"));
			 // This reads the flag that saveData seeds as '1' or '0', the fourth value of each
			 // row, through the column name endpark.
			 int endPark = cursor.getInt(cursor.getColumnIndex("endpark"));
			 String name = cursor.getString(cursor.getColumnIndex("name"));
			 String address = cursor.getString(cursor.getColumnIndex("address"));
			 String phoneNum = cursor.getString(cursor.getColumnIndex("phonenum"));
			 // lat and lon are read as strings because save and saveData store them as text. They
			 // are converted to numbers only when the bean is built.
			 String lat = cursor.getString(cursor.getColumnIndex("lat"));
			 String lon = cursor.getString(cursor.getColumnIndex("lon"));
			// Long.parseLong throws NumberFormatException for text that is not a whole number,
			// such as "43.5", and for null. The seeded value '0' parses to 0, so every seeded row
			// builds without error.
			MapLocationBean m = new MapLocationBean(_id,parent_id, current_id, endPark, name, address, phoneNum, Long.parseLong(lat), Long.parseLong(lon));
			listMap.add(m);
		}
		// The cursor is closed after the loop. An exception thrown inside the loop, such as a
		// parse failure, skips this line.
		cursor.close();
		// An empty result is turned into null. Callers such as saveData must test for null rather
		// than for an empty list.
		if(listMap == null || listMap.size() <= 0){
			listMap = null;
		}
		// The result is either null or a non-empty list ordered by ascending _id.
		return listMap;
	}

	/**
	 * 关闭数据库
	 */
	public void destroyDB() {
		// The null check lets destroyDB be called without first checking how the DAO was built. In
		// the shown code the constructor always assigns the helper.
		if (dbOpenHelper != null) {
			// Closing the helper closes whatever database it currently has open. A later call to
			// save, saveData or getSomeMap on this same instance asks the helper for a database
			// again.
			dbOpenHelper.close();
		}
	}
}
