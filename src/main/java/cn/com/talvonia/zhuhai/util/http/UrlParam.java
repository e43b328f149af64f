/*
 * Holds one immutable name and value pair for a request, where the value keeps its original Object
 * type.
 */
package cn.com.talvonia.zhuhai.util.http;

/**
 * 请求参数（名称/值）。值可以为 null。
 */
public class UrlParam {

    private String name;

    private Object value;

    public UrlParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
