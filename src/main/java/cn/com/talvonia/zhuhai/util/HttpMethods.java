/*
 * Talks to the package service, resolving the base address from a string resource on every request
 * and adding a sub-path and query parameters. getPackageLists fetches one page of items and parses
 * them with JsonUtils. It then calls getPackageStatusLists with that page's activity ids to set
 * each item's read flag, and finally saves the server's next offset in the "Database" preferences.
 * Both fetches use the callback-free RestRequest.doRequest, which returns the Response directly
 * and lets RestException reach the caller. The two send methods report receipts through the
 * callback form and discard the outcome.
 */
package cn.com.talvonia.zhuhai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.talvonia.zhuhai.LieBiaoActivity;
import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.bean.LieBiaoFeature;
import cn.com.talvonia.zhuhai.util.http.Request;
import cn.com.talvonia.zhuhai.util.http.Response;
import cn.com.talvonia.zhuhai.util.http.RestRequest;
import cn.com.talvonia.zhuhai.util.http.callback.RequestCallBack;
import cn.com.talvonia.zhuhai.util.http.exception.RestException;
import cn.com.talvonia.zhuhai.util.http.utils.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class HttpMethods {

	public static final int SERVICE_ADDRESS_PACKAGE = R.string.servicaddress;

	/**
	 * Sub-paths appended to the resolved base through setSubUrl; each one is used by a single
	 * method below.
	 */
	public static final String GET_PACKAGE_LIST = "/channel/api/channel/file/package/get";

	public static final String GET_PACKAGE_STATUS_LIST = "/channel/api/channel/file/receipts/get";

	public static final String SEND_PACKAGE_RECEIPT = "/channel/api/channel/file/option/receipt";

	public static final String SEND_PACKAGE_RECEIPTS = "/channel/api/channel/file/receipts/add";

	/**
	 * Returns an empty list, never null, when the response or its result is missing; offset is
	 * passed straight through as a query parameter.
	 */
	public static List<LieBiaoFeature> getPackageLists(Context context,
			String shibiehao, int offset) throws RestException {
		Request request = new Request();
		request.setMethod(RequestMethod.Get);
		request.setBaseUrl(context.getString(SERVICE_ADDRESS_PACKAGE));
		request.setSubUrl(GET_PACKAGE_LIST);
		request.addQueryParam("nsrsbh", shibiehao);
		request.addQueryParam("groupId", "");
		request.addQueryParam("personId", "");
		request.addQueryParam("position", "");
		request.addQueryParam("terminal", 1);
		request.addQueryParam("offset", offset);
		Response response = RestRequest.doRequest(context, request, null);
		List<LieBiaoFeature> mList = new ArrayList<LieBiaoFeature>();
		if (response != null && response.getResult() != null) {
			String jsonresult = (String) response.getResult();
			mList= JsonUtils.parserLieBiaoJsonString(jsonresult);
			String activitiesid="";
			String receiverid="";
			// Joins activity ids with commas and keeps only the last item's receiverId: ids "a1"
			// and "a2" give "a1,a2,", trimmed below to "a1,a2". An empty page yields "" for both,
			// and the status request is still sent.
			for (LieBiaoFeature tempLieBiaoFeature : mList) {
				activitiesid=activitiesid+tempLieBiaoFeature.getactivityId()+",";
				receiverid=tempLieBiaoFeature.getreceiverId();
			}
			if(activitiesid.endsWith(",")){
				activitiesid=activitiesid.substring(0, activitiesid.length()-1);
			}
			// A RestException here propagates before the offset is stored, so a failed status
			// lookup leaves the saved offset unchanged.
			String receiptsJson=getPackageStatusLists(context, receiverid, activitiesid);
			if(receiptsJson!=null){
				// A plain substring test on the raw text; when it matches, the body value is
				// pulled out as JSON text for the per-id lookups.
				if(receiptsJson.contains("body")){
					receiptsJson=JsonUtils.parserJsonString(receiptsJson, "body");
				}
				for (LieBiaoFeature tempLieBiaoFeature : mList) {
					String tempreceiptType=JsonUtils.parserJsonString(receiptsJson, tempLieBiaoFeature.getactivityId());
					if(tempreceiptType!=null){
						// Receipt type "2", the value the send methods report, sets isRead 0; any
						// other value sets 1, and an id with no entry keeps the 1 set by the
						// parser.
						if(tempreceiptType.equals("2")){
							tempLieBiaoFeature.setIsRead(0);//0已读
						}else{
							tempLieBiaoFeature.setIsRead(1);//1未读
						}
					}
				}
			}
			// Saved only when the page had items and a nashuirenshibiehao preference exists; the
			// key uses that stored value, not the shibiehao argument. A parse failure makes
			// newOffset 0, which is then saved.
			if (mList.size() > 0) {
				int newOffset = JsonUtils.parserLieBiaoJsonoffset(jsonresult);
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("Database", Context.MODE_PRIVATE);
				String nashuirenshibiehao = sharedPreferences.getString(
						"nashuirenshibiehao", "");
				if (!TextUtils.isEmpty(nashuirenshibiehao)) {
					sharedPreferences
							.edit()
							.putInt(LieBiaoActivity.OFFSET_KEY
									+ nashuirenshibiehao, newOffset).commit();
				}
			}
			return mList;
		} else {
			return mList;
		}
	}

	/**
	 * Returns the raw result text, or "" when there is no response, so callers always get a
	 * non-null string.
	 */
	public static String getPackageStatusLists(Context context,
			String receiverid, String activitiesid) throws RestException {
		Request request = new Request();
		request.setMethod(RequestMethod.Get);
		request.setBaseUrl(context.getString(SERVICE_ADDRESS_PACKAGE));
		request.setSubUrl(GET_PACKAGE_STATUS_LIST);
		request.addQueryParam("activityIds", activitiesid);
		request.addQueryParam("receiverId", receiverid);
		Response response = RestRequest.doRequest(context, request, null);
		if (response != null && response.getResult() != null) {
			return (String) response.getResult();
		} else
			return "";
	}

	/**
	 * Reports one file as receipt type 2 with a GET; the empty callback ignores both success and
	 * failure.
	 */
	public static void sendPackageReceipt(Context context, String fileId,
			String activityId, String receiverId) {
		Request request = new Request();
		request.setMethod(RequestMethod.Get);
		request.setBaseUrl(context.getString(SERVICE_ADDRESS_PACKAGE));
		request.setSubUrl(SEND_PACKAGE_RECEIPT);
		request.addQueryParam("fileId", fileId);
		request.addQueryParam("activityId", activityId);
		request.addQueryParam("receiverId", receiverId);
		request.addQueryParam("receiptType", 2);
		request.addQueryParam("terminal", 1);
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(Response responseInfo) {
			}

			@Override
			public void onFailure(RestException error, String msg) {
			}
		};
		RestRequest.doRequest(context, request, callBack, null);
	}

	/**
	 * Batch form of the receipt report: a POST that still sends its fields as query parameters,
	 * with the outcome ignored.
	 */
	public static void sendPackageReceipts(Context context, String receiverid,
			String activitiesid) {
		Request request = new Request();
		request.setMethod(RequestMethod.Post);
		request.setBaseUrl(context.getString(SERVICE_ADDRESS_PACKAGE));
		request.setSubUrl(SEND_PACKAGE_RECEIPTS);
		request.addQueryParam("activityIds", activitiesid);
		request.addQueryParam("receiverId", receiverid);
		request.addQueryParam("receiptType", 2);
		request.addQueryParam("terminal", 1);
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void onSuccess(Response responseInfo) {
			}

			@Override
			public void onFailure(RestException error, String msg) {
			}
		};
		RestRequest.doRequest(context, request, callBack, null);
	}
}
