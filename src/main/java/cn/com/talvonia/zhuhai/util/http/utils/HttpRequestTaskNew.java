/*
 * Runs one prepared request on a background thread with a DefaultHttpClient and hands the outcome
 * to a RequestCallBack on the UI thread. doInBackground publishes a start marker, then either a
 * success marker with the Response or a failure marker with a RestException. The Response body
 * stays a raw String because no class is passed. onProgressUpdate maps each marker to onStart,
 * onSuccess or onFailure, so the callback sees onStart first and then one of the other two.
 */
package cn.com.talvonia.zhuhai.util.http.utils;

import android.os.AsyncTask;

import cn.com.talvonia.zhuhai.util.http.Response;
import cn.com.talvonia.zhuhai.util.http.callback.RequestCallBack;
import cn.com.talvonia.zhuhai.util.http.exception.RestException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * http 线程实现类（异步请求），返回结果以字符串形式提供
 *
 * @param <T>
 */
@SuppressWarnings("rawtypes")
public class HttpRequestTaskNew<T>  extends AsyncTask<Object, Object, Object> {
    DefaultHttpClient mClient;
    HttpRequestBase mBase;
    RequestCallBack<T> mCallback;
    private String mCharacterType;// 字符集

    public HttpRequestTaskNew(DefaultHttpClient client, HttpRequestBase base, RequestCallBack<T> callback,
                              String characterType) {
        super();
        this.mClient = client;
        this.mBase = base;
        this.mCallback = callback;
        this.mCharacterType = characterType;
    }

    /**
     * The three markers only need to be distinct; onProgressUpdate compares values[0] against
     * them.
     */
    private static final int HTTP_START = 65537;

    private static final int HTTP_SUCCESS = 65538;

    private static final int HTTP_FAILURE = 65539;

    @Override
    protected Void doInBackground(Object... params) {
        try {
            // publish Start Message to UI
            publishProgress(HTTP_START);
            // Any exception thrown here, for instance a connection failure, skips the success
            // publish and goes out as a RestException with code A9000 carrying the exception's
            // message.
            HttpResponse httpRep = mClient.execute(mBase);
            Response<T> response = Response.build(httpRep, null, mCharacterType);
            // publish Success Message to UI
            publishProgress(HTTP_SUCCESS, response);
        } catch (Exception ex) {
            // publish Failure Message to UI
            publishProgress(HTTP_FAILURE, new RestException(ex.getMessage(), "A9000"));
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onProgressUpdate(Object... values) {
        Integer integer = (Integer) values[0];
        if (integer == HTTP_START) {
            mCallback.onStart();
        } else if (integer == HTTP_SUCCESS) {
            Response<T> response = (Response<T>) values[1];
            // A status with no handled branch leaves result null with isOk() false, so it fails
            // with its status as the code.
            if (response.getResult() instanceof RestException) {
                // Error statuses that Response.build maps, such as 401 with A9998, fail with that
                // stored exception.
                mCallback.onFailure((RestException) response.getResult(), null);
            } else if (!response.isOk()) {
                mCallback.onFailure(new RestException("HTTP " + response.getStatusCode(),
                        String.valueOf(response.getStatusCode())), null);
            } else {
                // Reached for 200, with the body String as result, and for 204, with a null
                // result.
                mCallback.onSuccess(response);
            }
        } else if (integer == HTTP_FAILURE) {
            mCallback.onFailure((RestException) values[1], null);
        }
    }
}
