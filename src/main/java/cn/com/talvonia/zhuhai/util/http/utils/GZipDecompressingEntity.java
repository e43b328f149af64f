/*
 * HttpEntity wrapper whose content stream is wrapped in a GZIPInputStream, so reads yield the
 * gunzipped bytes.
 */
package cn.com.talvonia.zhuhai.util.http.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class GZipDecompressingEntity extends DecompressingEntity {
	  public GZipDecompressingEntity(final HttpEntity entity) {
		  super(entity);
	  }
   	
	  @Override
	  InputStream decorate(final InputStream wrapped) throws IOException {
	    return new GZIPInputStream(wrapped);
	  }
	
	  /**
	   * Reports no encoding because the stream is already decompressed, so readers don't gunzip it
	   * a second time.
	   */
	  @Override
	  public Header getContentEncoding() {
	    /* This HttpEntityWrapper has dealt with the Content-Encoding. */
	    return null;
	  }
}
