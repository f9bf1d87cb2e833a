// Stand-in for the host runtime's URI maker: turns server-relative image paths into absolute URLs.
package com.artech.application;

public class ImageUriMaker {
	private final String baseUrl;

	public ImageUriMaker(String baseUrl) {
		this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
	}

	public String makeImagePath(String path) {
		if (path.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*"))
			return path;
		return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
	}
}
