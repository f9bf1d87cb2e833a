/*
 * Checks the SDPlusProgressBar control through the launcher, with frames timed by each step's
 * "wait". A step that plays and then waits reports where the bar stopped and which events were
 * raised during the wait. Each test builds one bar of three parts, each taking one second, that
 * either pauses after each part or runs straight through. Every checking step reads
 * CurrentProgressBar (the 1-based part) and CurrentProgressBarValue (0 to 100 within that part)
 * through GET, and the assertions match the end of the returned line.
 */
package com.talvora.smartdevicesplus.controls;

import com.artech.launcher.StepRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SDPProgressBarTest {
	private static final String GET = "\"get\": [\"CurrentProgressBar\", \"CurrentProgressBarValue\"]";

	/** The launcher with frames timed by the steps' waits; a progress bar of 3 parts, each filling in 1 s. */
	private static StepRunner start(boolean pauseOnEachBar) throws Exception {
		StepRunner runner = StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
		runner.run("{\"timedFrames\": true, \"steps\": [{\"control\": \"SDPlusProgressBar\", \"name\": \"Progress\", \"properties\": {"
				+ "\"@SDPlusProgressBarProgressBarParts\": \"3\", \"@SDPlusProgressBarCompleteTime\": \"1\", \"@SDPlusProgressBarPauseOnEachBar\": \"" + pauseOnEachBar + "\"}}]}");
		return runner;
	}

	private static String step(StepRunner runner, String json) throws Exception {
		return runner.runStep(new JSONObject("{\"with\": \"Progress\", " + json + "}"));
	}

	@Test
	public void pausingOnEachBarPlaysOneBarAPlay() throws Exception {
		StepRunner runner = start(true);
		for (int bar = 1; bar <= 2; bar++) {
			// 1100 ms is a little more than one part's second, so each Play finishes exactly one
			// part. After part 1 the line shows part 2 at value 0, followed by a
			// CurrentProgressBarEnded event.
			String line = step(runner, "\"call\": [[\"Play\"]], \"wait\": 1100, " + GET);
			assertTrue(line, line.contains("CurrentProgressBar=" + (bar + 1) + "; CurrentProgressBarValue=0\n  event Progress.CurrentProgressBarEnded"));
		}
		// The third Play ends the last part: the bar stays on part 3 at value 100, and
		// ProgressEnded is raised instead of CurrentProgressBarEnded.
		String line = step(runner, "\"call\": [[\"Play\"]], \"wait\": 1100, " + GET);
		assertTrue(line, line.endsWith("CurrentProgressBar=3; CurrentProgressBarValue=100\n  event Progress.ProgressEnded"));
	}

	@Test
	public void playPauseAndPositionRules() throws Exception {
		StepRunner runner = start(false);
		// half a bar, then a pause holds the value
		assertTrue(step(runner, "\"call\": [[\"Play\"]], \"wait\": 500, " + GET).matches(".*CurrentProgressBar=1; CurrentProgressBarValue=(4[5-9]|5[0-5])"));
		String paused = step(runner, "\"call\": [[\"Pause\"]], \"wait\": 1000, " + GET);
		// A plain wait must return the paused line minus its "called Pause[]; " part, so a paused
		// bar neither moves nor raises events over another second.
		assertEquals(paused, step(runner, "\"wait\": 1000, " + GET).replace("Progress; ", "Progress; called Pause[]; "));
		// positions are clamped; the bars before the current one are full
		assertTrue(step(runner, "\"set\": {\"CurrentProgressBar\": \"9\", \"CurrentProgressBarValue\": \"150\"}, " + GET).endsWith("CurrentProgressBar=3; CurrentProgressBarValue=100"));
		// Part 0 is raised to 1, and the value then reads 0.
		assertTrue(step(runner, "\"set\": {\"CurrentProgressBar\": \"0\"}, " + GET).endsWith("CurrentProgressBar=1; CurrentProgressBarValue=0"));
		// without pausing, one Play fills every bar in turn
		String line = step(runner, "\"call\": [[\"Play\"]], \"wait\": 3200, " + GET);
		assertTrue(line, line.endsWith("CurrentProgressBar=3; CurrentProgressBarValue=100\n  event Progress.CurrentProgressBarEnded\n  event Progress.CurrentProgressBarEnded\n  event Progress.ProgressEnded"));
		assertTrue(step(runner, "\"set\": {\"ProgressBarParts\": \"2\"}, \"get\": [\"ProgressBarParts\"]").endsWith("ProgressBarParts=2"));
		// After ProgressBarParts is set to 2, the view holds one child per part.
		assertEquals(2, ((SDPProgressBar) runner.getControl("Progress")).getChildCount());
	}
}
