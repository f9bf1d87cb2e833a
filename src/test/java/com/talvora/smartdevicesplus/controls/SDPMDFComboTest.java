/*
 * Drives the SDPMDFCombo control through the launcher's StepRunner and checks its items and
 * selection. Each control is created from a JSON step with combo(), whose two properties name the
 * attribute and field that hold the values. The values arrive through the step's "form" map, keyed
 * as "attribute.field" and written as "code:text" pairs separated by ';'. Later steps reach the
 * same control with "with" to call its methods or set its value. The tests then read the view
 * directly, comparing the stored code with the shown text.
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

@RunWith(RobolectricTestRunner.class)
public class SDPMDFComboTest {
	/**
	 * Whatever the runner prints goes into an in-memory buffer that is never read, so only the
	 * lines returned by the steps are checked.
	 */
	private static StepRunner start() throws Exception {
		return StepRunner.start(new PrintStream(new ByteArrayOutputStream()));
	}

	/**
	 * Builds the creation step for a combo named name, with attribute and field placed in the
	 * properties that say where the "code:text" list is read. Callers then add "form", "value" or
	 * grid keys to the returned object.
	 */
	private static JSONObject combo(String name, String attribute, String field) throws Exception {
		return new JSONObject().put("control", "SDPMDFCombo").put("name", name)
				.put("properties", new JSONObject().put("@SDPMDFComboValuesAttribute", attribute).put("@SDPMDFComboValuesField", field));
	}

	@Test
	public void itemsComeFromTheFormValueAndTheValueSelectsOne() throws Exception {
		StepRunner runner = start();
		// The form holds three pairs under Product.Colors, and the value "G" picks G:Green. The
		// stored value stays the code, while the selected item is the text.
		runner.runStep(combo("Combo", "Product", "Colors").put("form", new JSONObject().put("Product.Colors", "R:Red;G:Green;B:Blue")).put("value", "G"));
		SDPMDFCombo view = (SDPMDFCombo) runner.getControl("Combo");
		assertEquals("G", view.getGxValue());
		assertEquals("Green", view.getSelectedItem());
		// loadValues reads the form again, and the base class maps the new values
		runner.runStep(new JSONObject("{\"with\": \"Combo\", \"form\": {\"Product.Colors\": \"S:Small;L:Large\"}, \"call\": [[\"loadValues\"]]}"));
		// The step line reports the value as "...value=L", and the regex drops everything up to
		// "value=" so only the code is compared. L exists only in the reloaded list, so this shows
		// the new pairs took effect.
		assertEquals("L", runner.runStep(new JSONObject("{\"with\": \"Combo\", \"value\": \"L\", \"getValue\": true}")).replaceAll(".*value=", ""));
		assertEquals("Large", view.getSelectedItem());
		// Two items: the reload replaced the three colours rather than adding to them.
		assertEquals(2, view.getAdapter().getCount());
	}

	@Test
	public void clearAndAddComboItemChangeWhatCanBeSelected() throws Exception {
		StepRunner runner = start();
		runner.runStep(combo("Combo", "Product", "Colors").put("form", new JSONObject().put("Product.Colors", "R:Red;G:Green")).put("value", "G"));
		SDPMDFCombo view = (SDPMDFCombo) runner.getControl("Combo");
		// an added item can be selected, and the selection stays where it was
		runner.runStep(new JSONObject("{\"with\": \"Combo\", \"call\": [[\"addComboItem\", \"Y\", \"Yellow\"]]}"));
		assertEquals("G", view.getGxValue());
		// Three items: R and G from the form plus the added Y.
		assertEquals(3, view.getAdapter().getCount());
		// The value is set straight on the view, without a step, and must still reach the added
		// item.
		view.setGxValue("Y");
		assertEquals("Yellow", view.getSelectedItem());
		assertEquals("Y", view.getGxValue());
		// after clear nothing is selected
		runner.runStep(new JSONObject("{\"with\": \"Combo\", \"call\": [[\"clear\"]]}"));
		assertEquals(0, view.getAdapter().getCount());
		// Once the list is empty the value reads as an empty string, not null.
		assertEquals("", view.getGxValue());
	}

	@Test
	public void valuesPathRules() throws Exception {
		StepRunner runner = start();
		// in a grid whose data source is the attribute, the field is read on the row, without "Item(0)."
		runner.runStep(combo("Cell", "Lines", "Item(0).Options").put("rows", new org.json.JSONArray()).put("dataSourceMember", "Lines")
				.put("form", new JSONObject().put("Options", "1:One;2:Two")).put("value", "2"));
		// The value 2 is found only if the form key "Options" was read, showing that both the
		// attribute and the "Item(0)." prefix were dropped.
		assertEquals("2", ((SDPMDFCombo) runner.getControl("Cell")).getGxValue());
		// nothing at the path: the tag's prefix with the path's last segment
		runner.runStep(combo("Dynamic", "Data", "Values").put("form", new JSONObject().put("Row.Values", "a:A;b:B")));
		SDPMDFCombo dynamic = (SDPMDFCombo) runner.getControl("Dynamic");
		// The tag is set after creation and before the value. With tag "Row.Field", the prefix
		// "Row" plus the path's last segment "Values" gives the key Row.Values, whose pair b:B is
		// then selected.
		dynamic.setGxTag("Row.Field");
		dynamic.setGxValue("b");
		assertEquals("B", dynamic.getSelectedItem());
		// an item without ':' leaves the combo without values
		runner.runStep(combo("Broken", "Data", "Broken").put("form", new JSONObject().put("Data.Broken", "x;y:Y")).put("value", "y"));
		// Item "x" has no ':', and the whole list is rejected, not just that item: even "y", which
		// has a valid pair, selects nothing and the value stays empty.
		assertEquals("", ((SDPMDFCombo) runner.getControl("Broken")).getGxValue());
	}
}
