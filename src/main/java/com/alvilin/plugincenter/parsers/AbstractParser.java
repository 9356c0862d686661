/*
 * Base for parsers that take a JSON task and return a JSON result. Subclasses implement
 * executeTask and use the protected helpers to fetch a URL as text, fire a request whose answer is
 * discarded, or pull regex groups from a page.
 */
package com.alvilin.plugincenter.parsers;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class AbstractParser {
	protected Context mContext;

	public AbstractParser(Context context) {
		mContext = context;
	}

	public abstract JSONObject executeTask(JSONObject params);

	protected String url2String(String url) throws Exception {
		return url2String(url, "UTF-8");
	}

	protected String url2String(String url, String charset) throws Exception {
		// The stream is closed even when reading or decoding throws, and the whole body is held in
		// memory before decoding.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), charset);
		}
	}

	protected void requestAsync(String url) {
		new Thread(() -> {
			try {
				url2String(url);
			} catch (Exception e) {
				// Failures are only printed, so the caller never learns of them.
				e.printStackTrace();
			}
		}).start();
	}

	protected String[] reOptFind(String regex, String input) {
		Matcher m = Pattern.compile(regex).matcher(input);
		if (!m.find())
			return null;
		// Index 0 holds the whole match, so a pattern with two groups yields three entries.
		String[] found = new String[m.groupCount() + 1];
		for (int i = 0; i < found.length; i++)
			found[i] = m.group(i);
		return found;
	}

	protected String[] reFind(String regex, String input) throws Exception {
		String[] found = reOptFind(regex, input);
		if (found == null)
			throw new Exception(regex);
		return found;
	}
}
