/*
 * Fetches a page with an HTTP GET and returns its body as a string. It returns null when the
 * response code is not 200 or any step throws. StreamTool.read supplies the raw bytes.
 */
package cn.com.talvonia.zhuhai.webview.services;

import android.util.Log;

import cn.com.talvonia.zhuhai.webview.utils.StreamTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PageService {
	
	private static final String TAG = "PageService";

	public static String getHtml(String pagepath) {
		URL url;
		try {
			url = new URL(pagepath);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Only connecting is limited, to 5000 ms; no read timeout is set, so a slow body can
			// block the calling thread.
			con.setConnectTimeout(5000);
			con.setRequestMethod("GET");
			if (con.getResponseCode() == 200) {
				// 得到输入流
				InputStream ins = con.getInputStream();
				byte[] buf = StreamTool.read(ins);
				// The bytes are first decoded with the platform default charset, only so the text
				// can be searched for the marker below.
				String s = new String(buf);
				// If that first decoding mentions gbk anywhere, for example in a meta charset tag,
				// the same bytes are decoded again as gb2312.
				if(s.contains("gbk")){
					s= new String(buf, "gb2312");
				}
				return s;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.v(TAG, "url异常");
		} catch (IOException e) {
			e.printStackTrace();
			Log.v(TAG, "连接异常");
		}catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "输入流异常");
		}
		return null;
	}

}
