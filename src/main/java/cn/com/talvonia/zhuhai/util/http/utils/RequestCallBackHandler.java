package cn.com.talvonia.zhuhai.util.http.utils;

/**
 * 文件下载与上传进度回调
 */

public interface RequestCallBackHandler {

    /**
     * 回调进度方法
     * @param count 文件的总大小
     * @param current 当前下载量
     * @param forceUpdateUI 是否强制更新界面
     * @return true表示继续更新
     */
    public boolean updateProgress(long count,long current,boolean forceUpdateUI);
}
