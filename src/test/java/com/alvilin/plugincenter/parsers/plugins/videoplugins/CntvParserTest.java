/*
 * Drives CntvParser with tasks built from tv.cntv.cn URLs, checking which HLS playlist URL it
 * picks per definition and that failures answer null.
 */
package com.alvilin.plugincenter.parsers.plugins.videoplugins;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CntvParserTest {
	static final String VID = "0123456789abcdef0123456789abcdef", HLS = "http://asp.cntv.lxdns.com/asp/hls/";

	CntvParser parser = new CntvParser(RuntimeEnvironment.getApplication());

	JSONObject run(String command, String path, int definition) throws Exception {
		JSONObject task = new JSONObject().put("command", command).put("definition", definition);
		// Every task has the same host, so cases differ only in path, command and definition.
		return parser.executeTask(task.put("url", "http://tv.cntv.cn/" + path));
	}

	String play(String path, int definition) throws Exception {
		return run("parse_video", path, definition).getJSONArray("playlist").getString(0);
	}

	@Test
	public void parseVideoPicksDefinition() throws Exception {
		assertEquals(HLS + "450/v.m3u8", play(VID, 1));
		// Every 0 is replaced by e, so this is a different 32-character id, given as a videoId
		// query parameter.
		assertEquals(HLS + "450/v.m3u8", play("p?videoId=" + VID.replace('0', 'e'), 2));
		assertEquals(HLS + "2000/v.m3u8", play("v-" + VID + ".html", 9));
		assertEquals(HLS + "450/v.m3u8", play("video/C1/p", 1));
	}

	@Test
	public void failuresAnswerNull() throws Exception {
		// Turning every 0 into f gives an id that is expected to answer null rather than throw.
		assertNull(run("parse_video", VID.replace('0', 'f'), 1));
		assertNull(run("other", VID, 1));
	}
}
