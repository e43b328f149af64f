/*
 * Lets an upload entity accept the handler that receives its progress updates.
 */
package cn.com.talvonia.zhuhai.util.http.utils;

/**
 * 文件上传需要扩展的接口
 */

public interface UploadEntity {

    void setCallBackHandler(RequestCallBackHandler handler);
}
