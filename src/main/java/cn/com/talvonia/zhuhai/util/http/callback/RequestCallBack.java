package cn.com.talvonia.zhuhai.util.http.callback;

import cn.com.talvonia.zhuhai.util.http.Response;
import cn.com.talvonia.zhuhai.util.http.exception.RestException;

/**
 * 异步请求的回调。HttpRequestTaskNew 通过 onProgressUpdate 调用，所以都在 UI 线程执行。
 *
 * @param <T>
 */
public abstract class RequestCallBack<T> {

    /**
     * 请求开始。默认什么都不做，子类按需覆盖。
     */
    public void onStart() {
    }

    /**
     * 请求成功。
     */
    public abstract void onSuccess(Response<T> responseInfo);

    /**
     * 请求失败。msg 可以为 null。
     */
    public abstract void onFailure(RestException error, String msg);
}
