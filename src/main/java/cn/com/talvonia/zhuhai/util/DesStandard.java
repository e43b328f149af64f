package cn.com.talvonia.zhuhai.util;

/**
 * 与 new Des() 相同：同一个绑定接口（ConnectUrl.ConnectToDenglu）只认一种加密方式。
 */
public class DesStandard extends Des {
}
