/*
 * Wraps a configured Apache DefaultHttpClient that turns Request objects into HTTP calls. The
 * synchronous execute returns a Response; the asynchronous one hands the built request to an
 * HttpRequestTaskNew on a shared cached thread pool. Every call passes through createHttpReq,
 * which joins the URLs in getFullUrl, picks GET, PUT, POST or DELETE, attaches a body from
 * createBodyEntity and copies the headers. The cookie store, context and pool are static, so all
 * instances share cookies and threads. Constructor interceptors ask for gzip and decompress gzip
 * replies.
 */
package cn.com.talvonia.zhuhai.util.http;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talvonia.zhuhai.util.StringUtils;
import cn.com.talvonia.zhuhai.util.http.callback.RequestCallBack;
import cn.com.talvonia.zhuhai.util.http.utils.GZipDecompressingEntity;
import cn.com.talvonia.zhuhai.util.http.utils.HttpRequestTaskNew;
import cn.com.talvonia.zhuhai.util.http.utils.RequestMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnection {

    private static final String ENCODING_GZIP = "gzip";
    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String TAG = HttpConnection.class.getName();

    /**
     * A 10 000 ms default, used by the no-argument constructor and, separately, for every request
     * built in createHttpReq.
     */
    private static final Integer DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * Static and created lazily by the first constructor call, so every instance submits async
     * work to the same cached pool. That pool starts threads on demand and reuses idle ones.
     */
    private static ExecutorService mThreadPool = null;

    private String baseUrl;
    private DefaultHttpClient httpClient;
    /**
     * 使用同一对象保存cookie，使在使用多线程/Executor线程池时cookie同样有效.
     */
    private static final CookieStore cookieStore = new BasicCookieStore();
    /**
     * Passed to every synchronous execute, so cookies received by one request are sent on later
     * ones from any instance or thread.
     */
    private static final HttpContext httpContext = new BasicHttpContext();
    static {
        // Binds the shared cookie store into the shared context once, when the class loads.
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }

    /**
     * 构造函数.
     */
    public HttpConnection() {
        this(DEFAULT_TIMEOUT, null);
    }

    /**
     * <p>构造函数.</p>
     *
     * @param connTimeout  连接超时时间，毫秒
     * @param userAgent    代理名称
     */
    public HttpConnection(int connTimeout, String userAgent) {
        // connTimeout is applied three ways: as the wait for a pooled connection, as the socket
        // read timeout and as the connect timeout. A null or empty userAgent falls back to
        // android.
        HttpParams params = new BasicHttpParams();
        ConnManagerParams.setTimeout(params, connTimeout);// 设置请求超时
        HttpConnectionParams.setSoTimeout(params, connTimeout);// 设置读取超时
        HttpConnectionParams.setConnectionTimeout(params, connTimeout);// 设置连接超时
        HttpProtocolParams.setUserAgent(params, TextUtils.isEmpty(userAgent)
                ? "android" : userAgent);
        // The per-route and total limits are both 10, so at most 10 connections are open at once,
        // even when all go to one host.
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(10);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);// 设置每个路由的基础链接数
        ConnManagerParams.setMaxTotalConnections(params, 10);// 设置总链接数
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);// 设置Socket缓存区，默认缓存8K
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        // Plain sockets serve port 80 and the default SSL socket factory serves port 443. A
        // thread-safe connection manager is needed because the shared pool can run several
        // requests on one client at the same time.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        if (mThreadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        }
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                schemeRegistry), params);

        // 进行gzip格式请求与应答
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {

            // 发送请求
            @Override
            public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
                // A caller-supplied Accept-Encoding header is kept as is; otherwise gzip is
                // advertised.
                if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
                    request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
                }
            }
        });
        // 接收应答回来的解压缩的过程
        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {

            @Override
            public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
                HttpEntity entity = response.getEntity();
                if (entity == null) {
                    return;
                }
                // Only entities whose Content-Encoding lists gzip, compared case-insensitively,
                // are wrapped in GZipDecompressingEntity, so readers see decompressed bytes. Every
                // other entity passes through untouched.
                Header encoding = entity.getContentEncoding();
                if (encoding != null) {
                    for (HeaderElement element : encoding.getElements()) {
                        if (element.getName().equalsIgnoreCase(ENCODING_GZIP)) {
                            response.setEntity(new GZipDecompressingEntity(response.getEntity()));
                            break;
                        }
                    }
                }
            }
        });
    }

    public void onSendRequest() {

        sendRequest();

    }

    private void sendRequest() {

    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * <p>设置用户认证信息.</p>
     *
     * @param userName  用户名
     * @param password  密码
     */
    public void setCredential(String userName, String password) {
        // Clears the cookie store shared by all instances, then sets credentials for any host and
        // port on this instance's client only.
        cookieStore.clear();
        httpClient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                new UsernamePasswordCredentials(userName, password));
    }

    private String getFullUrl(final Request request) {
        if (StringUtils.isEmpty(request.getBaseUrl())) {
            return null;
        }
        String fullURL = request.getBaseUrl().trim();
        String subUrl = request.getFilledSubUrl();
        // 兼容 end 和 start都带斜杠
        if (fullURL.endsWith("/") && subUrl.startsWith("/")) {
            fullURL += subUrl.substring(1);
        } else if (!fullURL.endsWith("/") && !subUrl.startsWith("/") && !subUrl.equals("")) {
            fullURL += "/" + subUrl;
        } else {
            fullURL += subUrl;
        }
        //url中包含空格时，要编码成%20
        fullURL=fullURL.replace(" ", "%20");

        //url中包含双引号时，需要编码成&quot;
        fullURL=fullURL.replace("\"", "%26quot%3b");
        return fullURL;
    }

    /**
     * <p>创建请求实体.</p>
     *
     * @param request 请求报文
     * @return entity 请求实体
     */
    private HttpEntity createBodyEntity(final Request request) {
        // Builds one of three bodies. With streams, it is multipart and holds every stream, the
        // query parameters and each top-level field of the JSON body. With query parameters but no
        // streams, it is multipart and holds only those parameters, leaving the body object out.
        // Otherwise it is a UTF-8 string entity of the body text. An unsupported encoding yields
        // null, and the request then goes out without a body.
        HttpEntity entity = null;
        try {
            // 创建请求body
            if(request.getStreams()!=null){
                //文件上传
                entity = new MultipartEntity();

                //添加文件流
                final HashMap<String,InputStream> value = request.getStreams();
                // Every stream is added under the same part name, getStreamKey (file by default),
                // with the map key as the part's file name.
                Iterator iter = value.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    InputStreamBody isb = new InputStreamBody((InputStream) val, (String) key);
                    ((MultipartEntity) entity).addPart(request.getStreamKey(), isb);
                }
                //添加query参数
                if(request.getQueryParamList()!=null){
                    for (UrlParam urlParam : request.getQueryParamList()) {
                        // Query values go into the body as text parts, because getFilledSubUrl
                        // appends them to the URL only for GET.
                        StringBody sb = new StringBody(urlParam.getValue().toString());
                        ((MultipartEntity) entity).addPart(urlParam.getName(), sb);
                    }
                }

                // 把body的json字段拆分成各个part
                if (request.getBody() != null) {
                    try {
                        // Only a body whose string form is a JSON object can be split into fields.
                        // Any other text throws JSONException, which is printed, and the multipart
                        // body is sent without body fields.
                        String obj = request.getBodyAsString();
                        JSONObject jsonObject = new JSONObject(obj);
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String pmKey = it.next();
                            ((MultipartEntity)entity).addPart(pmKey,
                                    new StringBody(jsonObject.getString(pmKey)));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            } else{
                //文件集合为空时
                if(request.getQueryParamList()!=null){
                    entity = new MultipartEntity();
                    for (UrlParam urlParam : request.getQueryParamList()) {
                        StringBody sb = new StringBody(urlParam.getValue().toString());
                        ((MultipartEntity) entity).addPart(urlParam.getName(), sb);
                    }
                }else{
                    // Reached only for a PUT or POST whose body is set and that has neither
                    // streams nor query parameters.
                    entity = new StringEntity(request.getBodyAsString(), "utf-8");
                }
            }

        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "body字符编码有误" + e.getMessage(), e);
            entity = null;
        }
        return entity;
    }

    /**
     * <p>创建HttpRequestBase对象.</p>
     *
     * @param request Request对象
     * @return HttpRequestBase对象
     */
    private HttpRequestBase createHttpReq(final Request request) {

        String fullUrl = getFullUrl(request);

        HttpRequestBase httpReq;
        // DELETE is also the fallback for any method other than GET, PUT or POST. Neither GET nor
        // DELETE ever carries a body.
        if (RequestMethod.Get.equals(request.getMethod())) {
            httpReq = new HttpGet(fullUrl);
        } else if (RequestMethod.Put.equals(request.getMethod())) {
            httpReq = new HttpPut(fullUrl);
            // body
            if (request.getBody() != null) {
                ((HttpPut) httpReq).setEntity(createBodyEntity(request));
            }
        } else if (RequestMethod.Post.equals(request.getMethod())) {
            // POST gets an entity if a body, streams or query parameters are set, but PUT only if
            // a body is set. Query parameters on a PUT without a body are therefore neither in the
            // URL nor in the body.
            httpReq = new HttpPost(fullUrl);
            // body
            if (request.getBody() != null||request.getStreams() != null||request.getQueryParamList()!=null) {
                ((HttpPost) httpReq).setEntity(createBodyEntity(request));
            }
        } else {
            // delete method
            httpReq = new HttpDelete(fullUrl);
        }

        // 设置header参数
        List<UrlParam> headerParam = request.getHeaderParamList();
        if (headerParam != null) {
            for (UrlParam param : headerParam) {
                // setHeader replaces an earlier header of the same name, so when the list repeats
                // a name the last value wins.
                httpReq.setHeader(param.getName(), param.getValue().toString());
            }
        }
        // Parameters set on the request take precedence over the client's, so every request uses
        // 10 000 ms connect and read timeouts whatever connTimeout the constructor received.
        HttpParams httpParams = new BasicHttpParams();
        int timeout = DEFAULT_TIMEOUT;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        httpReq.setParams(httpParams);
        return httpReq;
    }

    /**
     * <p>执行Http请求(同步方法)，返回Response.</p>
     *
     * @param request Request请求报文对象(输入参数)
     * @return Response返回结果(输出参数)
     */
    public <T> Response<T> execute(Request request, Class<T> clazz,boolean isList) {

        // Rejects a null request, or one without a valid method, before any network work.
        if (request == null || !request.isValid()) {
            throw new UnsupportedOperationException("请求为null或请求的方法有误(不是GET/PUT/POST/DELETE)");
        }
        Response<T> response;
        try {
            // Uses the shared context so cookies carry across calls. Any failure, including errors
            // while building the request, is logged and turned into Response.build(null, clazz).
            HttpResponse httpRep = httpClient.execute(createHttpReq(request), httpContext);
            response = Response.build(httpRep, clazz);

        } catch (Exception e) {
            Log.e(TAG, "访问服务器失败，" + e.getMessage(), e);
            response = Response.build(null, clazz);
        }
        return response;
    }

    /**
     * <p>执行Http请求(异步方法)，结果通过回调返回.</p>
     *
     * @param request Request请求报文对象(输入参数)
     * @return 始终为null
     */
    public <T> Response<T> execute(Request request,RequestCallBack<T> callback) {
        // Unlike the synchronous form, this does no isValid check and always returns null. The
        // result reaches the caller only through callback, from a task run on the shared pool with
        // the request's character type.
        HttpRequestBase requestbase = createHttpReq(request);
        HttpRequestTaskNew task = new HttpRequestTaskNew(httpClient,requestbase , callback,request.getCharacterType());
        task.executeOnExecutor(mThreadPool);
        return null;
    }

}
