/*
 * Serializable holder of an error code, an error message and a severity level set at construction,
 * with LEVEL_ERROR, LEVEL_WARN and LEVEL_INFO as 1, 2 and 3. RestRequest turns a result of this
 * type into a RestException built from its message and code.
 */
package cn.com.talvonia.zhuhai.util.http.utils;

import java.io.Serializable;

public class ErrorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static int LEVEL_ERROR = 1;

	public static int LEVEL_WARN = 2;

	public static int LEVEL_INFO = 3;

	private String error_code;

	private String error_message;

	private int level;

	public ErrorInfo(int Level) {
		setLevel(Level);
	}

	public void setErrorCode(String ErrorCode) {
		error_code = ErrorCode;
	}

	public void setErrorMessage(String ErrorMessage) {
		error_message = ErrorMessage;
	}

	public String getErrorCode() {
		return error_code;
	}

	public String getErrorMessage() {
		return error_message;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
