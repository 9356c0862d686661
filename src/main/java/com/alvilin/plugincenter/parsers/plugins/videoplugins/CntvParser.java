/*
 * Turns a video page URL into one HLS stream URL. It finds a video id, fetches the m3u8 master
 * list, picks the variant for the requested definition (1 to 3) or else the highest one present,
 * and returns it in a one-item "playlist" array. When a category is given it also reports the
 * definitions found. executeTask sends only the "parse_video" command to parse.
 */
package com.alvilin.plugincenter.parsers.plugins.videoplugins;

import android.content.Context;
import android.util.Log;

import com.alvilin.plugincenter.parsers.AbstractParser;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class CntvParser extends AbstractParser{
	private static final String TAG = "CntvParser";
	private static final String PLAY_URL_FORMATOR = "http://asp.cntv.lxdns.com/asp/hls/main/0303000a/3/default/%s/main.m3u8";
	
	/**
	 * Index i stands for definition i+1, and the path segment tells which variant a list line
	 * belongs to.
	 */
	private String[] defns = {"/450/", "/850/", "/2000/"};
	private String[] playList = {"", "", ""};
	
	public CntvParser(Context context) {
		super(context);
	}
	
	public JSONObject parse(JSONObject params) {
		JSONObject playInfo = null;
		try {
			String vid = findVid(params.getString("url"));
			
			String urlM3u8 = String.format(PLAY_URL_FORMATOR, vid);
			String[] linkList = url2String(urlM3u8).split("\n");
			
			// A missing or out-of-range definition becomes 3, so 5 or 0 both pick slot index 2.
			int clarity = params.optInt("definition", 3);
			if(clarity > 3 || clarity < 1)
				clarity = 3;

			String hds = ""; //available clarity list
			playList = new String[]{"", "", ""};
			for (String linkItem: linkList) {
				if (linkItem.startsWith("#"))
					continue;
				for (int i = 0; i < defns.length; i++) {
					if (linkItem.contains(defns[i])) {
						// For variants 1 and 3 this builds ",1,3", which the leading-comma strip
						// below turns into "1,3".
						hds += ","+(i+1);
						playList[i] = linkItem;
					}
				}
			}
			
			String playUrl = playList[clarity-1];
			if (playUrl.equals("")) {
				// fall back to the highest available clarity
				for (int j = 2; j >= 0 ; j--) {
					if (!playList[j].equals("")) {
						playUrl = playList[j];
						break;
					}
				}
			}
			
			// When no line matched, hds is empty and substring(1) throws, so the catch returns
			// null.
			hds = hds.substring(1);
			// The variant lines are paths without a host, so the host is added in front.
			JSONArray playUrls = new JSONArray().put("http://asp.cntv.lxdns.com" + playUrl);
			playInfo = new JSONObject().put("playlist", playUrls);
			if (params.has("category"))
			{
				requestAsync(String.format("http://feedback.example/feedback/hd?cid=%d&pid=%s&site=%s&url=%s&hds=%s",
						params.getInt("category"),params.getString("id"),params.getString("site"), 
						URLEncoder.encode(params.getString("url"), "UTF-8"),hds)); //report the available clarities
			}

		} catch (Exception e) {
			e.printStackTrace();
			playInfo = null;
		}
		return playInfo;
	}
	
	private String findVid(String url) throws Exception {
		String vid;
		// The id comes from a videoId= query, else from an .html file name with any leading "v-"
		// dropped, else from the last word. If that word is not 32 characters, the page is fetched
		// as GBK and videoCenterId is read from it.
		if (url.contains("videoId=")) {
			vid = reOptFind("videoId=(\\w+)", url)[1];
		} else if (url.endsWith(".html")) {
			vid = reOptFind("([-\\w]+)\\.html", url)[1];
			vid = vid.replaceAll("^v-", "");
		} else {
			vid = reOptFind("\\w+$", url)[0];
			if (vid.length() != 32) {
				String html = url2String(url, "gbk");
				vid = reFind("\"videoCenterId\",\"(\\w+)\"", html)[1];
				Log.i(TAG, "GOT vid!\n" + vid);
			}
		}
		return vid;
	}

	@Override
	public JSONObject executeTask(JSONObject params) {
		JSONObject jsonTask = null;
		String commandType = params.optString("command");
		// Any other command returns null.
		if("parse_video".equals(commandType)){
			jsonTask = parse(params);
		}
		return jsonTask;
	}
}
