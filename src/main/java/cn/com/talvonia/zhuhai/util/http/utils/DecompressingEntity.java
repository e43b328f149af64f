/*
 * Lets a subclass expose an HttpEntity's content through a decompressing stream. getContent wraps
 * a fresh stream from the wrapped entity on each call, and writeTo copies that decoded stream to
 * the caller.
 */
package cn.com.talvonia.zhuhai.util.http.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 解压响应实体的基类。子类用 decorate 包装原始流（如 GZIPInputStream）。
 */
public abstract class DecompressingEntity extends HttpEntityWrapper {

	private static final int BUFFER_SIZE = 1024 * 2;

	public DecompressingEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	/**
	 * Package-private and abstract, so implementations must live in this package.
	 */
	abstract InputStream decorate(final InputStream wrapped) throws IOException;

	@Override
	public InputStream getContent() throws IOException {
		return decorate(wrappedEntity.getContent());
	}

	/**
	 * 解压后的长度未知。
	 */
	@Override
	public long getContentLength() {
		// Per the HttpEntity contract, -1 tells consumers to read until end of stream instead of
		// trusting the compressed length.
		return -1;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (outstream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		// The stream comes from getContent, so the output receives decoded bytes in 2048-byte
		// chunks.
		InputStream instream = getContent();
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int l;
			while ((l = instream.read(buffer)) != -1) {
				outstream.write(buffer, 0, l);
			}
		} finally {
			// Only the input is closed, and the caller keeps ownership of outstream.
			instream.close();
		}
	}
}
