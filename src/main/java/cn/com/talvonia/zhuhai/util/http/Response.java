/*
 * Turns an Apache HttpResponse into a Response holding the status code, a success flag and a
 * result that is either the decoded body or a RestException. build reads the body only on 200, as
 * a raw String when clazz is null or as JSON parsed into clazz. It maps 400, 401, 404, 500, a null
 * response and read failures to RestExceptions with fixed codes. Callers test getResult with
 * instanceof, since the result can hold a RestException whatever T is.
 */
package cn.com.talvonia.zhuhai.util.http;

import cn.com.talvonia.zhuhai.util.http.exception.RestException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Rest 请求返回
 */
public class Response<T> {

	private int statusCode; // HTTP响应状态码

	private boolean ok; // HTTP是否访问成功

	private T result; // 解析结果、String 或 RestException

	/**
	 * HttpResponse Status Code getStatusCode
	 * 
	 * @return
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Returns Object rather than T because the unchecked casts in build may store a RestException
	 * here.
	 */
	public Object getResult() {
		return result;
	}

	/**
	 * 是否请求成功
	 * 
	 * @return
	 */
	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	/**
	 * 封装Response返回
	 * 
	 * @param httpRep
	 * @param clazz
	 * @return
	 */
	public static <T> Response<T> build(HttpResponse httpRep, Class<T> clazz) {
		// Decodes the body as utf-8.
		return build(httpRep, clazz, "utf-8");
	}

	/**
	 * 封装Response返回
	 * 
	 * @param httpRep
	 * @param clazz
	 * @param characterType
	 * @return
	 */
	public static <T> Response<T> build(HttpResponse httpRep, Class<T> clazz,
			String characterType) {
		Response<T> response = new Response<T>();
		// A null HttpResponse, which RestRequest passes when the base URL is empty, is reported as
		// status 400 with code A9999.
		if (httpRep == null) {
			/**
			 * 400 Bad Request 1,服务器不理解请求的语义。
			 * 2,服务器接收的请求Request的body字段缺少一个必须的参数(Contect-Length).
			 * 3,服务Body字段参数错误，无法正确解析body的参数。
			 */
			response.statusCode = 400;
			response.ok = false;
			RestException errorInfo = new RestException(
					"Timeout or Failed to connect to server，please check and re-try",
					"A9999");
			response.result = (T) errorInfo;
		} else {
			response.statusCode = httpRep.getStatusLine().getStatusCode();
			// Only 200 and 204 set ok back to true; any other status, such as 302, keeps ok false
			// and, outside the four mapped codes, leaves result null.
			response.ok = false;
			try {
				if (response.statusCode == 200) { 
					// 操作成功
					response.ok = true;
					String st = EntityUtils.toString(httpRep.getEntity(),
							characterType);
					if (clazz == null) {
						response.result = (T) st;
					} else {
						response.result = JsonUtils.getJsonParser().fromJson(st,
								clazz);
					}
				} else if (response.statusCode == 204) {
					response.ok = true;
				} else if (response.statusCode == 400) {
					/**
					 * 400 Bad Request 1 服务器不理解请求的语义。 2
					 * 服务器接收的请求Request的body字段缺少一个必须的参数(Contect-Length).
					 * 3，服务Body字段参数错误，无法正确解析body的参数。
					 */
					RestException errorInfo = new RestException(
							"Request Error", "A9994");
					response.result = (T) errorInfo;
				} else if (response.statusCode == 401) {

					/**
					 * Rest Authorization 需重新登录
					 */

					RestException errorInfo = new RestException(
							"Time out,Please re-login", "A9998");
					response.result = (T) errorInfo;
				} else if (response.statusCode == 404) {
					/**
					 * 请求的资源不存在
					 */
					RestException errorInfo = new RestException(
							"System error,no found resource", "A9997");
					response.result = (T) errorInfo;
				} else if (response.statusCode == 500) {
					/**
					 * 服务器内部错误：Internal Error.
					 */

					RestException errorInfo = new RestException(
							"Server exception", "A9996");
					response.result = (T) errorInfo;
				}

			} catch (Exception e) {
				// Any exception while reading or parsing the body lands here, so a 200 with a
				// malformed body ends with statusCode 500 and code A9995.
				response.statusCode = 500;
				response.ok = false;
				RestException errorInfo = new RestException(
						"Internal server error", "A9995");
				response.result = (T) errorInfo;
			}
		}
		return response;
	}
}
