// Stand-in for Umeng share's WeChat moments content: image and text.
package com.umeng.socialize.media;

public class CircleShareContent {

	private final UMImage image;
	private String shareContent;

	public CircleShareContent(UMImage image) {
		this.image = image;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}
}
