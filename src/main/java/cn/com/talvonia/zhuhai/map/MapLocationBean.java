/*
 * Carries one row of map_location as read-only values: the constructor sets all nine fields and
 * only getters follow. Nodes link into a tree by value, not by reference, so walking it means
 * matching each bean's parent_id against other beans' current_id.
 */
package cn.com.talvonia.zhuhai.map;

/**
 * 地图工具
 * 办税地点实体（地区、分组或办税厅）
 */
public class MapLocationBean {
	/** 主键 */
	private int _id;
	/** 上级的 current_id，-1 表示顶层 */
	private int parent_id;
	/** 本级 id，下级以它作 parent_id */
	private int current_id;
	/** 0 表示办税地点，其它表示地区或分组 */
	private int endPark;
	/** 名称 */
	private String name;
	/** 地址 */
	private String address;
	/** 电话 */
	private String phoneNum;
	/** 纬度 */
	private long lat;
	/** 经度 */
	private long lon;

	public MapLocationBean(int _id, int parent_id, int current_id,
			int endPark, String name, String address, String phoneNum,
			long lat, long lon) {
		super();
		this._id = _id;
		this.parent_id = parent_id;
		this.current_id = current_id;
		this.endPark = endPark;
		this.name = name;
		this.address = address;
		this.phoneNum = phoneNum;
		this.lat = lat;
		this.lon = lon;
	}

	public int getParent_id() {
		return parent_id;
	}

	public int getCurrent_id() {
		return current_id;
	}

	public int getEndPark() {
		return endPark;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * Returned exactly as stored, with no scaling or unit conversion here.
	 */
	public long getLat() {
		return lat;
	}

	public long getLon() {
		return lon;
	}

}
