/*
 * Describes one HTTP call for HttpConnection: method, base URL, a sub-URL that may hold {name}
 * placeholders, path, query and header parameters, an optional body object and optional upload
 * streams. getFilledSubUrl fills the placeholders from the path parameters and, for GET only,
 * appends the query string; for other methods the query parameters travel in the body instead.
 * getBodyAsString turns the body into JSON, first passing it through MDES and Base64 when bNeedDES
 * is set. The synchronous execute requires isValid to hold.
 */
package cn.com.talvonia.zhuhai.util.http;

import android.net.Uri;

import cn.com.talvonia.zhuhai.util.StringUtils;
import cn.com.talvonia.zhuhai.util.http.utils.Base64;
import cn.com.talvonia.zhuhai.util.http.utils.MDES;
import cn.com.talvonia.zhuhai.util.http.utils.RequestMethod;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 请求报文对象.
 *
 */
public class Request {

    //是否对body进行DES加密
    private boolean bNeedDES = false;

    /**
     * 时间格式化字符串.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * 请求方法{Get,Post,Put,Delete}.
     */
    private RequestMethod method;
    /**
     * 子url.(在baseUrl下面的子url)
     */
    private String subUrl;
    /**
     * baseUrl.
     */
    private String baseUrl;

    /**
     * Upload streams keyed by the file name given to each part. When this is non-null,
     * createBodyEntity always builds a multipart body.
     */
    private HashMap<String, InputStream> streams = null;
    /**
     * url中的path参数(path中的参数部分值).
     */
    private List<UrlParam> pathParamList;
    /**
     * url中的query参数(query中的参数部分值).
     */
    private List<UrlParam> queryParamList;
    /**
     * header参数.
     */
    private List<UrlParam> headerParamList;
    /**
     * body部分.
     */
    private Object body;

    /**
     * 文件上传，字节流键名默认定为file
     **/
    private String streamKey = "file";

    /**
     * Character set handed to the asynchronous request task.
     */
    private String characterType = "utf-8";

    public Request() {
    }

    /**
     * <p>构造函数.</p>
     *
     * @param method 请求方法{Get,Post,Put,Delete}
     * @param subUrl 子url.(在baseUrl下面的子url)
     */
    public Request(RequestMethod method, String subUrl) {
        this.method = method;
        this.subUrl = subUrl;

    }

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public List<UrlParam> getQueryParamList() {
        return queryParamList;
    }

    public List<UrlParam> getPathParamList() {
        return pathParamList;
    }

    public List<UrlParam> getHeaderParamList() {
        return headerParamList;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    /**
     * <p>添加URL路径中的参数.</p>
     *
     * @param paramName 参数名
     * @param value     值
     */
    public void addPathParam(String paramName, Object value) {
        // Null or empty names and null values are refused. A name that differs only in case from
        // an existing one also throws, so adding id after ID fails.
        if (StringUtils.isEmpty(paramName) || value == null) {
            throw new UnsupportedOperationException("URL路径中的参数名或者值不能为null");
        }

        if (pathParamList == null) {
            pathParamList = new ArrayList<UrlParam>();
        }
        for (UrlParam param : pathParamList) {
            if (paramName.equalsIgnoreCase(param.getName())) {
                throw new UnsupportedOperationException("URL路径中的参数名不能重名?");
            }
        }
        pathParamList.add(new UrlParam(paramName, value));
    }

    /**
     * <p>添加QUERY参数.</p>
     *
     * @param paramName 参数名
     * @param value     值
     */
    public void addQueryParam(String paramName, Object value) {
        // Unlike path parameters, null values and repeated names are accepted here. Null values
        // are skipped when a GET query string is built.
        if (StringUtils.isEmpty(paramName)) {
            throw new UnsupportedOperationException("URL参数名不能为空?");
        }
        if (queryParamList == null) {
            queryParamList = new ArrayList<UrlParam>();
        }
        queryParamList.add(new UrlParam(paramName, value));
    }

    /**
     * <p>添加基础的header参数.</p>
     *
     * @param paramList header参数
     */
    public void addBaseHeaderParam(List<UrlParam> paramList) {
        // Replaces the whole header list with the caller's own list object and drops headers added
        // earlier. Later addHeaderParam calls append to that same list.
        headerParamList = paramList;
    }

    /**
     * <p>添加header参数.</p>
     *
     * @param paramName 参数名
     * @param value     值
     */
    public void addHeaderParam(String paramName, Object value) {
        if (StringUtils.isEmpty(paramName)) {
            throw new UnsupportedOperationException("URL参数名不能为空?");
        }
        if (headerParamList == null) {
            headerParamList = new ArrayList<UrlParam>();
        }
        headerParamList.add(new UrlParam(paramName, value));
    }

    /**
     * <p>把Object转换成string,时间Date类型的转换成yyyy-MM-dd HH:mm:ss.</p>
     *
     * @param value 值
     * @return 字符串值
     */
    private String castToString(Object value) {
        // Formats Date values with the China locale. Null becomes an empty string, and anything
        // else goes through String.valueOf.
        String str;
        if (value == null) {
            str = "";
        } else if (value instanceof Date) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT,
                    Locale.CHINA);
            str = sdf.format(value);
        } else {
            str = String.valueOf(value);
        }
        return str;
    }

    /**
     * <p>返回填充参数后的subUrl.</p>
     *
     * @return 填充后的字符串
     */
    public String getFilledSubUrl() {
        // Placeholders are replaced inside subUrl itself, so later calls find none left. Example:
        // subUrl users/{id} with path id=7 and GET query params q=a b and p=null gives
        // users/7?q=a%20b. Path values are not URL-encoded; query values are, through Uri.encode.
        String pathString;
        if (StringUtils.isEmpty(this.subUrl)) {
            return "";
        }
        // 把path中的参数替换成对应的值
        if (pathParamList != null) {
            for (UrlParam param : pathParamList) {
                this.subUrl = this.subUrl.replace("{" + param.getName() + "}", castToString(param.getValue()));
            }
        }
        pathString = this.subUrl;
        // 如果是Get方法时，且有query参数，则把参数拼接在url,如果是Post方法不用在url后面拼接query参数，而是把参数放在body中了
        if (queryParamList != null && method.equals(RequestMethod.Get)) {
            StringBuilder queryString = new StringBuilder();
            for (UrlParam param : queryParamList) {
                if (param.getValue() != null) {// 如果为空，不添加key和value
                    queryString.append(param.getName());
                    queryString.append("=");
                    queryString.append(Uri.encode(castToString(param.getValue())));
                    queryString.append("&");
                }
            }
            // The trailing & is removed. If every query value was null, nothing is appended, not
            // even ?.
            if (queryString.length() > 0) {
                if (queryString.charAt(queryString.length() - 1) == '&') {
                    queryString.deleteCharAt(queryString.length() - 1);
                }
                pathString += "?" + queryString.toString();
            }
        }
        return pathString;
    }

    /**
     * <p>
     * 获取正文部分的字符串.<br>
     * 用于body是对象时，转换为json字符串.</p>
     *
     * @return body正文部分的字符串
     */
    public String getBodyAsString() {
        // With bNeedDES, the body's Gson JSON bytes and the bytes of MDES.PASSWORD_CRYPT_KEY go to
        // MDES.docrypt, and the result is returned as Base64 text. Otherwise body's static type is
        // Object, so the Gson overload of getJsonByString is chosen even when body is a List of
        // UrlParam. Any exception gives an empty string.
        try {
            if (bNeedDES) {
                return Base64.encodeBytes(MDES.docrypt(JsonUtils.getJsonParser().toJson(body).getBytes(),
                        MDES.PASSWORD_CRYPT_KEY.getBytes()));
            } else {
                return JsonUtils.getJsonByString(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * <p>判断Reqeust是否初始化过，必要的属性是否填充了.</p>
     *
     * @return 是否可用
     */
    public boolean isValid() {
        // True only for a non-null method that equals one of RequestMethod.values().
        if (method != null) {
            for (RequestMethod reqMethod : RequestMethod.values()) {
                if (reqMethod.equals(method)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isbNeedDES() {
        return bNeedDES;
    }

    public void setbNeedDES(boolean bNeedDES) {
        this.bNeedDES = bNeedDES;
    }

    public HashMap<String, InputStream> getStreams() {
        return streams;
    }

    public void setStreams(HashMap<String, InputStream> streams) {
        this.streams = streams;
    }

    /**
     * Sets the part name used for every stream, then stores the map.
     */
    public void setStreams(String key, HashMap<String, InputStream> streams) {
        setStreamKey(key);
        setStreams(streams);
    }

    public String getStreamKey() {
        return streamKey;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public String getCharacterType() {
        return characterType;
    }

    public void setCharacterType(String characterType) {
        this.characterType = characterType;
    }
}
