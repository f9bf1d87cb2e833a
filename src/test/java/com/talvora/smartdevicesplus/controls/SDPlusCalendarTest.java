/*
 * Checks the SDPlusCalendar control through the launcher: creating it, tapping its days and month
 * arrow, setting and reading dates, calling its limit methods and applying a theme. Dates travel
 * as JSON objects with Year, Month (1 to 12) and Day, both in the creation properties and in the
 * SelectedDate and DisplayedMonth values read back. calendar() builds a creation step that also
 * asks for SelectedDate, so the returned line ends with that value. touch() and step() both
 * address the control named "Calendar", so they only work on a calendar created under that name.
 */
package com.talvora.smartdevicesplus.controls;

import android.graphics.drawable.ColorDrawable;

import com.artech.launcher.StepRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SDPlusCalendarTest {
	/**
	 * The date selected at creation, in the same form in which SelectedDate is read back.
	 */
	private static final String MARCH_12 = "{\"Year\":2025,\"Month\":3,\"Day\":12}";
	// where the launcher's 320-dip-wide screen shows these days of March 2025, and the next-month arrow
	private static final String DAY_10 = "[[68, 243]]", DAY_24 = "[[68, 361]]", FORWARD = "[[278, 28]]";

	/**
	 * Every calendar starts with 12 March 2025 selected, an event on the 3rd and the 26th
	 * disabled. The two flags pick the layout and are passed as the strings "true" or "false".
	 */
	private static JSONObject calendar(String name, boolean events, boolean selector) throws Exception {
		return new JSONObject().put("control", "SDPlusCalendar").put("name", name).put("get", new org.json.JSONArray("[\"SelectedDate\"]"))
				.put("properties", new JSONObject().put("@SDPlusCalendarShowCalendarEvents", "" + events).put("@SDPlusCalendarShowDateSelector", "" + selector)
						.put("@SDPlusCalendarSelectedDate", MARCH_12).put("@SDPlusCalendarDates", "{\"Events\":[{\"Year\":2025,\"Month\":3,\"Day\":3,\"Status\":1,\"Text\":\"A\"}],"
								+ "\"Disabled\":[{\"Year\":2025,\"Month\":3,\"Day\":26}]}"));
	}

	/**
	 * Sends one touch with the given [x, y] points. The returned line ends with an event when the
	 * tap changed something, and is only the touch report when it did not.
	 */
	private static String touch(StepRunner runner, String points) throws Exception {
		return runner.runStep(new JSONObject("{\"device\": \"touch\", \"control\": \"Calendar\", \"points\": " + points + "}"));
	}

	private static String step(StepRunner runner, String json) throws Exception {
		return runner.runStep(new JSONObject("{\"with\": \"Calendar\", " + json + "}"));
	}

	@Test
	public void tapsSelectDaysWithinTheLimitsAndArrowsChangeTheMonth() throws Exception {
		StepRunner runner = StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
		// The events layout with the selector keeps the date given in its properties.
		assertTrue(runner.runStep(calendar("Calendar", true, true)).endsWith("SelectedDate=" + MARCH_12));
		assertTrue(touch(runner, DAY_10).endsWith("event Calendar.OnDateSelected"));
		assertTrue(step(runner, "\"get\": [\"SelectedDate\"]").endsWith("\"Day\":10}"));
		step(runner, "\"call\": [[\"setMaximumSelectableDate\", \"2025\", \"3\", \"22\"]]");
		// With the maximum at 22 March, a tap on the 24th raises no event, so the line is only the
		// touch report.
		assertEquals("device touched Calendar at 1 points", touch(runner, DAY_24));
		// a year of 0 clears the limit (the served library's setter takes no null)
		step(runner, "\"call\": [[\"setMaximumSelectableDate\", \"0\", \"0\", \"0\"], [\"setMinimumSelectableDate\", \"0\", \"0\", \"0\"]]");
		// After both limits are cleared, the same tap on the 24th is accepted.
		assertTrue(touch(runner, DAY_24).endsWith("event Calendar.OnDateSelected"));
		assertTrue(step(runner, "\"get\": [\"SelectedDate\"]").endsWith("\"Day\":24}"));
		assertTrue(touch(runner, FORWARD).endsWith("event Calendar.OnMonthChanged"));
		// The forward arrow moves the view to April 2025, and DisplayedMonth is always the month's
		// first day.
		assertTrue(step(runner, "\"get\": [\"DisplayedMonth\"]").endsWith("DisplayedMonth={\"Year\":2025,\"Month\":4,\"Day\":1}"));
	}

	@Test
	public void aThemeColoursItsOwnCalendar() throws Exception {
		StepRunner runner = StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
		// Two calendars with different header colours share one screen, and each must keep its
		// own, so a theme is not shared between instances.
		runner.runStep(calendar("First", false, false).put("theme", new JSONObject().put("HeaderBackgroundColor", "#D50000")));
		runner.runStep(calendar("Second", false, false).put("theme", new JSONObject().put("HeaderBackgroundColor", "#2962FF")));
		for (String name : new String[] { "First", "Second" })
			assertEquals(name.equals("First") ? 0xFFD50000 : 0xFF2962FF, ((ColorDrawable) runner.getControl(name).findViewById(com.applandeo.materialcalendarview.R.id.calendarHeader).getBackground()).getColor());
	}

	@Test
	public void datesAndLayouts() throws Exception {
		StepRunner runner = StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
		// This calendar starts on 12 March 2025. The next set replaces that date with the array's
		// first entry, 31 December 2024, and the displayed month follows it to December.
		runner.runStep(calendar("Calendar", false, false));
		// an array gives its first date; months are 1 to 12 both ways
		assertTrue(step(runner, "\"set\": {\"SelectedDate\": \"[{\\\"Year\\\":2024,\\\"Month\\\":12,\\\"Day\\\":31},{\\\"Year\\\":2025,\\\"Month\\\":1,\\\"Day\\\":2}]\"}, \"get\": [\"SelectedDate\", \"DisplayedMonth\"]")
				.endsWith("SelectedDate={\"Year\":2024,\"Month\":12,\"Day\":31}; DisplayedMonth={\"Year\":2024,\"Month\":12,\"Day\":1}"));
		// a date before the minimum is not selected
		step(runner, "\"call\": [[\"setMinimumSelectableDate\", \"2025\", \"1\", \"1\"]]");
		// 1 June 2024 is before the minimum of 1 January 2025, so the day stays 31 from the
		// earlier set.
		assertTrue(step(runner, "\"set\": {\"SelectedDate\": \"{\\\"Year\\\":2024,\\\"Month\\\":6,\\\"Day\\\":1}\"}, \"get\": [\"SelectedDate\"]").endsWith("\"Day\":31}"));
		// an unreadable date changes nothing; with the date selector, no date selects today
		assertTrue(step(runner, "\"set\": {\"SelectedDate\": \"today?\"}, \"get\": [\"SelectedDate\"]").endsWith("\"Day\":31}"));
		// Calendar.MONTH counts from 0, hence the +1 to match the 1-based Month in the expected
		// line.
		Calendar today = Calendar.getInstance();
		// The properties are replaced with only the two flags, so no SelectedDate is given and the
		// selector layout fills in today.
		assertTrue(runner.runStep(calendar("Selector", true, true).put("properties", new JSONObject().put("@SDPlusCalendarShowCalendarEvents", "true").put("@SDPlusCalendarShowDateSelector", "true")))
				.endsWith("SelectedDate={\"Year\":" + today.get(Calendar.YEAR) + ",\"Month\":" + (today.get(Calendar.MONTH) + 1) + ",\"Day\":" + today.get(Calendar.DAY_OF_MONTH) + "}"));
		// the events layout without the selector is a classic calendar: it shows the month but selects nothing
		assertTrue(runner.runStep(calendar("Classic", true, false).put("get", new org.json.JSONArray("[\"SelectedDate\", \"DisplayedMonth\"]")))
				.endsWith("SelectedDate=null; DisplayedMonth={\"Year\":2025,\"Month\":3,\"Day\":1}"));
	}
}
