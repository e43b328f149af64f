/*
 * Holds one message's fields as plain mutable properties, set one by one after the no-argument
 * constructor. Nothing is validated: unset strings stay null and unset numbers stay zero.
 */
package cn.com.talvonia.zhuhai.bean;

/**
 * 一条消息（MessageDocUtil 解析结果，MyOpenHelper 存储）。
 */
public class MessageItem {

	private String name;
	private String message;
	private String date;
	private int headImg;
	private int msgType;
	private String userID;
	private int isNew;

	/**
	 * The empty constructor lets callers fill the fields in any order through the setters.
	 */
	public MessageItem() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getHeadImg() {
		return headImg;
	}

	public void setHeadImg(int headImg) {
		this.headImg = headImg;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getIsNew() {
		return isNew;
	}
}
