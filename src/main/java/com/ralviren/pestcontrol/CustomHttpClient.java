package com.ralviren.pestcontrol;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;

import org.apache.commons.io.StreamUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts form parameters to the lead server. The server setting, the system property
 * leadservice.server (e.g. http://127.0.0.1:8080), sends every request to that base and keeps
 * the URL's path; unset, requests go where the caller says.
 */
public class CustomHttpClient {

	public static final String SERVER_SETTING = "leadservice.server";

	public static String executeHttpPost(String url, ArrayList<NameValuePair> params) throws Exception {
		HttpPost request = new HttpPost(serverUrl(url));
		// The parameters are sent as a UTF-8 form body.
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = new DefaultHttpClient().execute(request);
		InputStream body = response.getEntity().getContent();
		try {
			return StreamUtils.streamAsString(body);
		} finally {
			// The body is closed even when reading it fails.
			body.close();
		}
	}

	static String serverUrl(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.equals("")) {
			return url;
		}
		// URI.create throws on a URL it cannot parse; trim keeps stray spaces from doing that.
		URI uri = URI.create(url.trim());
		return server.replaceAll("/+$", "") + uri.getRawPath()
				+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}
}
