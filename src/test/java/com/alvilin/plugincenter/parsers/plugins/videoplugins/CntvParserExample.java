/*
 * Runs one CntvParser task from the command line under Robolectric: the JSON in the params system
 * property is the task, and the result is printed.
 */
package com.alvilin.plugincenter.parsers.plugins.videoplugins;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The host's part: runs the -Dparams task
@RunWith(RobolectricTestRunner.class)
public class CntvParserExample {
	@Test
	public void run() throws Exception {
		JSONObject params = new JSONObject(System.getProperty("params"));
		System.out.println(new CntvParser(RuntimeEnvironment.getApplication()).executeTask(params));
	}
}
