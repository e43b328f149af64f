/*
 * Reads an InputStream to its end in 1 KB chunks, returns the bytes, and closes the stream. An
 * empty stream yields a zero-length array.
 */
package cn.com.talvonia.zhuhai.webview.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {

	/**
	 * 读取流中的全部数据，读完后关闭流。
	 */
	public static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream ous = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len;
		while ((len = in.read(b)) != -1) {
			ous.write(b, 0, len);
		}
		in.close();
		return ous.toByteArray();
	}
}
