/*
 * Caches decoded icons per URL through soft references, so the garbage collector may drop bitmaps
 * under memory pressure and a later call downloads them again. A cache hit returns the bitmap
 * synchronously. A miss starts a new thread per call, stores the result and posts the callback to
 * the main looper. Callers must handle a null return and update their view in the callback.
 */
package cn.com.talvonia.zhuhai.plug;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads plugin icons from their URLs. loadDrawable returns a cached bitmap at once, or null and
 * then fetches it on a background thread and calls back on the UI thread.
 */
public class AsyncImageLoader {

	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	public Bitmap loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		if (imageUrl == null) {
			return null;
		}
		synchronized (imageCache) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			if (softReference != null && softReference.get() != null) {
				return softReference.get();
			}
		}
		// Concurrent misses for the same URL each start their own download, and the last one to
		// finish is what the map keeps.
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				// A failed download is not cached and the callback never runs, so the caller keeps
				// whatever it showed before.
				if (bitmap == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				}
				// 回调里要改界面，放回主线程
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(bitmap, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Bitmap loadImageFromUrl(String url) {
		try {
			HttpURLConnection connect = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 3 seconds; expiry raises an exception that the catch below turns
			// into null.
			connect.setConnectTimeout(3000);
			connect.setReadTimeout(3000);
			InputStream in = connect.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			Log.e("AsyncImageLoader", "load failed: " + url, e);
			return null;
		}
	}

}
