/*
 * Holds one list row of a message table and carries the same twelve values that LieBiaoDB writes
 * to and reads from each table row. LieBiaoDB builds items from a cursor through the full
 * constructor, while the no-argument constructor plus the setters fill an item field by field.
 * deficitActivityId and offset are not database columns and can only be set through their setters.
 */
package cn.com.talvonia.zhuhai.bean;

/****************
 * 表格特征类，定义了表格中的行元素
 */
public class LieBiaoFeature {

	public LieBiaoFeature() {

	}

	/**
	 * Sets every stored field except deficitActivityId and offset, which keep their defaults of
	 * null and 0.
	 */
	public LieBiaoFeature(String activityId, String activityName,
			String activityDesc, String publishTime, String largeCata,
			String smallCataName, String opCode, String tablename,
			String wsdcurl, String filePath, String receiverId, int isRead) {
		this.activityId = activityId;
		this.activityName = activityName;
		this.activityDesc = activityDesc;
		this.publishTime = publishTime;
		this.largeCata = largeCata;
		this.smallCataName = smallCataName;
		this.opCode = opCode;
		this.tablename = tablename;
		this.wsdcurl = wsdcurl;
		this.filePath = filePath;
		this.receiverId = receiverId;
		this.isRead = isRead;
	}

	public String getdeficitActivityId() {
		return this.deficitActivityId;
	}

	public void setdeficitActivityId(String ActivityName) {
		this.deficitActivityId = ActivityName;
	}

	public String getreceiverId() {
		return this.receiverId;
	}

	public void setreceiverId(String ActivityName) {
		this.receiverId = ActivityName;
	}

	public String getfilePath() {
		return this.filePath;
	}

	public void setfilePath(String ActivityName) {
		this.filePath = ActivityName;
	}

	public String getwsdcurl() {
		return this.wsdcurl;
	}

	public void setwsdcurl(String ActivityName) {
		this.wsdcurl = ActivityName;
	}

	public String getactivityName() {
		return this.activityName;
	}

	public void setactivityName(String ActivityName) {
		this.activityName = ActivityName;
	}

	public String getactivityDesc() {
		return this.activityDesc;
	}

	public void setactivityDesc(String ActivityName) {
		this.activityDesc = ActivityName;
	}

	public String getpublishTime() {
		return this.publishTime;
	}

	public void setpublishTime(String ActivityName) {
		this.publishTime = ActivityName;
	}

	public String getlargeCata() {
		return this.largeCata;
	}

	public void setlargeCata(String ActivityName) {
		this.largeCata = ActivityName;
	}

	public int getisRead() {
		return this.isRead;
	}

	/**
	 * Only changes this object; the stored row changes through LieBiaoDB.setitemReaded.
	 */
	public void setIsRead(int ActivityName) {
		this.isRead = ActivityName;
	}

	public String getactivityId() {
		return this.activityId;
	}

	public void setactivityId(String ActivityName) {
		this.activityId = ActivityName;
	}

	public String getopCode() {
		return this.opCode;
	}

	public void setopCode(String ActivityName) {
		this.opCode = ActivityName;
	}

	public String gettablename() {
		return this.tablename;
	}

	public void settablename(String ActivityName) {
		this.tablename = ActivityName;
	}

	public String getsmallCataName() {
		return this.smallCataName;
	}

	public void setsmallCataName(String ActivityName) {
		this.smallCataName = ActivityName;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	private String activityId;
	private String activityName; // 标题
	private String activityDesc; // 内容
	private String publishTime; // 发布时间
	private String largeCata; // 消息大类（表名）
	private String smallCataName; // 消息小类（工作提醒、政策法规）
	private String opCode; // 数据状态
	/**
	 * Names the table this row belongs to; LieBiaoDB prefixes it with an underscore and quotes it
	 * to get the real SQLite table, so items with the same tablename share one table.
	 */
	private String tablename;
	private String wsdcurl; // 解析回执文件的地址
	private String filePath;// 下载后文件保存地址
	private String receiverId; // 列表点击item时传过来的值
	private String deficitActivityId; // 删除时传过来的值
	private int offset;
	/**
	 * 1 means unread and 0 means read, matching the values LieBiaoDB counts and writes.
	 */
	private int isRead; // 消息是否被读取
}
