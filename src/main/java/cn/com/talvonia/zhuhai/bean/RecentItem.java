/*
 * Immutable record of one category row. All six values are fixed by the constructor and only read
 * back, as RecentDB does when it rebuilds rows from its table.
 */
package cn.com.talvonia.zhuhai.bean;

import java.io.Serializable;

/**
 * 首页消息分类的一行。userId 是分类（表）代码：zxzc、tzgg、sstx、dbsx。
 */
public class RecentItem implements Serializable {

	private String userId; // 分类代码
	private int headImg; // 图标类型
	private String name; // 分类名称
	private String message; // 最新一条的标题
	private int newNum; // 未读数
	private String time; // 发布时间

	/**
	 * The arguments follow the column order of RecentDB's SELECT, which passes them by position.
	 */
	public RecentItem(String userId, int headImg, String name, String message,
			int newNum, String time) {
		this.userId = userId;
		this.headImg = headImg;
		this.name = name;
		this.message = message;
		this.newNum = newNum;
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public int getHeadImg() {
		return headImg;
	}

	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}

	public int getNewNum() {
		return newNum;
	}

	public String getTime() {
		return time;
	}
}
