/*
 * Checked exception carrying a message text and a code such as A9999. No message reaches
 * Exception's constructor, so getMessage returns null and callers read getMsgInfo and getMsgCode.
 */
package cn.com.talvonia.zhuhai.util.http.exception;

/**
 * Rest 请求异常
 */
public class RestException extends Exception {
	private static final long serialVersionUID = 1L;

	private String MsgInfo;
	private String MsgCode;

	public RestException(String MsgInfo, String MsgCode) {
		this.MsgInfo = MsgInfo;
		this.MsgCode = MsgCode;
	}

	public String getMsgInfo() {
		return MsgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		MsgInfo = msgInfo;
	}

	public String getMsgCode() {
		return MsgCode;
	}

	public void setMsgCode(String msgCode) {
		MsgCode = msgCode;
	}
	
	
}
