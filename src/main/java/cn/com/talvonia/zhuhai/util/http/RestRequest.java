/*
 * Runs Rest requests through HttpConnection in two ways. The synchronous overloads return a
 * Response and turn error results into thrown RestExceptions, while the asynchronous one reports
 * through a RequestCallBack. The synchronous paths set the connection's base URL from the request;
 * when it is empty, they skip the network and return Response.build(null, clazz), a 400 with code
 * A9999. The overloads taking a Context first check connectivity and fail with a RestException
 * when neither WiFi nor another network is available.
 */
package cn.com.talvonia.zhuhai.util.http;

import android.content.Context;

import cn.com.talvonia.zhuhai.util.StringUtils;
import cn.com.talvonia.zhuhai.util.SysUtils;
import cn.com.talvonia.zhuhai.util.http.callback.RequestCallBack;
import cn.com.talvonia.zhuhai.util.http.exception.RestException;
import cn.com.talvonia.zhuhai.util.http.utils.ErrorInfo;

/**
 * HTTP Request 请求 通过HTTPConnect处理请求
 * 
 */
public class RestRequest {

	/**
	 * 同步请求（不检查网络状态）
	 * 
	 * @param request
	 *            请求
	 * @param clazz
	 *            返回类型
	 * @return
	 * @throws RestException
	 */
	@Deprecated
	public static <T> Response<T> doRequest(Request request, Class<T> clazz)
			throws RestException {
		HttpConnection connector = new HttpConnection();
		connector.setBaseUrl(request.getBaseUrl());
		Response<T> response = null;
		if (StringUtils.isEmpty(connector.getBaseUrl())) {
			response = Response.build(null, clazz);
		} else {
			response = connector.execute(request, clazz, false);
			if (response.getResult() instanceof ErrorInfo) {
				ErrorInfo ei = (ErrorInfo) response.getResult();
				throw new RestException(ei.getErrorMessage(),
						ei.getErrorCode());
			}
		}
		return response;
	}

	/**
	 * 同步请求
	 * 
	 * @param request
	 * @param clazz
	 * @return
	 * @throws RestException
	 */
	public static <T> Response<T> doRequest(Context context, Request request,
			Class<T> clazz) throws RestException {
		// Fails only when both checks report false, so WiFi alone is enough.
		if (!SysUtils.isWiFiActive(context) && !SysUtils.isNetworkAvailable(context)) {
			throw new RestException("Please make sure that you have connected to the network", "A9990");
		}
		HttpConnection connector = new HttpConnection();
		connector.setBaseUrl(request.getBaseUrl());
		Response<T> response = null;
		// This 400 response is returned, not thrown, so callers still need to check getResult.
		if (StringUtils.isEmpty(connector.getBaseUrl())) {
			response = Response.build(null, clazz);
		} else {
			response = connector.execute(request, clazz, false);
			if (response.getResult() instanceof ErrorInfo) {
				ErrorInfo ei = (ErrorInfo) response.getResult();
				throw new RestException(ei.getErrorMessage(),
						ei.getErrorCode());
			}
			// An error result such as the RestException Response.build stores for a 404 (code
			// A9997) is thrown instead of returned.
			if(response.getResult() instanceof RestException) {
				throw (RestException) response.getResult();
			}
		}
		return response;
	}

	/**
	 * 异步请求.
	 * 
	 * @param context
	 * @param request
	 * @param callback
	 * @param clazz
	 */
	public static <T> Response<T> doRequest(Context context, Request request,
			RequestCallBack<T> callback, Class<T> clazz) {
		if (!SysUtils.isWiFiActive(context) && !SysUtils.isNetworkAvailable(context)) {
			callback.onFailure(new RestException("Please connect to the Internet firstly", "A9001"), null);
		} else {
			// 启动异步HTTP线程
			HttpConnection connector = new HttpConnection();
			connector.execute(request, callback);
		}
		// Always null; the outcome reaches the caller only through callback.
		return null;
	}
}
