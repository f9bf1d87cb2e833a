/*
 * Reads a chart control's design-time properties, each stored under a common prefix, and turns
 * them into the settings a chart renderer needs. These cover series types and stacking mode,
 * member paths for the category and each series, labels, legend placement, axis limits and label
 * options, and pie and marker options. The constructor parses in a fixed order, because the series
 * names need both the attribute and field lists, and the later series types depend on the data
 * mode set while parsing the first. Afterwards setProperty and getProperty let runtime code change
 * or read the label, attribute and field collections and the Y axis limits. Most other getters
 * read the control property again on each call.
 */
package com.talvora.smartdevicesplus.charts;

import android.content.Context;
import android.view.Gravity;

import com.artech.base.metadata.layout.ControlInfo;
import com.artech.base.metadata.layout.GridDefinition;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.base.utils.Strings;
import com.talvora.smartdevicesplus.common.Utils;
import com.lorvotor.controls.charts.AxisLabelsLocation;
import com.lorvotor.controls.charts.MarkerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

final class ChartBuilder2
{
	/**
	 * Property names shared with LegendStyler; setProperty and getProperty treat both alike, as
	 * the series label list.
	 */
	protected static final String[] SUPPORTED_COLLECTIONS = { "SeriesLabelCollection", "SeriesLegendCollection" };
	private final String PROPERTY_PREFIX = "@IguanaUICharts";
	
	/**
	 * Member path of the category values, or an empty string when none is set.
	 */
	private String categoryAttribute;
	/**
	 * Data member path per series: each field joined to the first series attribute, or the
	 * attributes alone when no fields are given.
	 */
	private String[] seriesNames;
	
	private String[] seriesLabels;
	
	private String[] seriesFields;
	
	private String[] seriesAttributes;
	
	/**
	 * One type per entry of the series type list, or a single Area when the list is empty;
	 * getChartTypeInfo wraps series numbers onto it.
	 */
	private ChartType[] seriesTypes;	
	
	/**
	 * Changed only by a Stacked or Stacked100 marker on the first series type.
	 */
	private ChartDataMode dataMode = ChartDataMode.Normal;
	
	private MarkerType markerType;

	private final String zoomMode;
	
	private final String trendline;
	
	private final boolean animated;
	
	private LabelLayout legendSettings;
	
	private int legendPosition;
	
	private final LayoutItemDefinition layoutItem;
	private final ControlInfo controlInfo;
	private ChartThemeStyle themeStyle;
	private final ChartValueHolder yMaxAxis;
	private final ChartValueHolder yMinAxis;
	
	/**
	 * Maps each chart type to its layout kind, the renderer class name and the builder class;
	 * filled once in the static block.
	 */
	private static final Hashtable<ChartType, ChartDefinition> chartTypeInfos;
	/**
	 * Later series may take their own types only when the first type is one of these and the data
	 * mode is Normal.
	 */
	private final static ChartType[] stackableTypes = new ChartType[] { ChartType.Area, ChartType.Column, ChartType.Line, ChartType.SPLine, ChartType.SPLineArea, ChartType.StepArea, ChartType.StepLine };
	/**
	 * Checked by isAllLineLike.
	 */
	private final static ChartType[] lineLikeTypes = new ChartType[] {  ChartType.Area, ChartType.Line, ChartType.SPLine, ChartType.SPLineArea };
	
	
	static
	{
		chartTypeInfos = new Hashtable<ChartType, ChartDefinition>();
		chartTypeInfos.put(ChartType.Pie, new ChartDefinition(ChartType.Pie, ChartLayoutKind.Pie, "com.lorvotor.controls.charts.PieChartView", PieChartBuilder.class));
		chartTypeInfos.put(ChartType.Bar, new ChartDefinition(ChartType.Bar, ChartLayoutKind.VerticalCategory, "com.lorvotor.controls.charts.BarSeries", ColumnChartBuilder.class));
		chartTypeInfos.put(ChartType.Area, new ChartDefinition(ChartType.Area, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.AreaSeries", DefaultChartBuilder.class));
		chartTypeInfos.put(ChartType.Column, new ChartDefinition(ChartType.Column, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.ColumnSeries", DefaultChartBuilder.class));
		chartTypeInfos.put(ChartType.Line, new ChartDefinition(ChartType.Line, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.LineSeries", DefaultChartBuilder.class));
		chartTypeInfos.put(ChartType.StepLine, new ChartDefinition(ChartType.StepLine, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.StepLineSeries", DefaultChartBuilder.class));
		chartTypeInfos.put(ChartType.StepArea, new ChartDefinition(ChartType.StepArea, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.StepAreaSeries", DefaultChartBuilder.class));
		chartTypeInfos.put(ChartType.SPLine, new ChartDefinition(ChartType.SPLine, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.SplineSeries", DefaultChartBuilder.class));
		chartTypeInfos.put(ChartType.SPLineArea, new ChartDefinition(ChartType.SPLineArea, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.SplineAreaSeries", DefaultChartBuilder.class));
		chartTypeInfos.put(ChartType.Point, new ChartDefinition(ChartType.Point, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.PointSeries", DefaultChartBuilder.class));
		chartTypeInfos.put(ChartType.Waterfall, new ChartDefinition(ChartType.Waterfall, ChartLayoutKind.HorizontalCategory, "com.lorvotor.controls.charts.WaterfallSeries", DefaultChartBuilder.class));		
		chartTypeInfos.put(ChartType.RangeArea, new ChartDefinition(ChartType.RangeArea, ChartLayoutKind.RangedHorizontal, "com.lorvotor.controls.charts.RangeAreaSeries", RangeChartBuilder.class));
		chartTypeInfos.put(ChartType.RangeColumn, new ChartDefinition(ChartType.RangeColumn, ChartLayoutKind.RangedHorizontal, "com.lorvotor.controls.charts.RangeColumnSeries", RangeChartBuilder.class));
		chartTypeInfos.put(ChartType.RadialArea, new ChartDefinition(ChartType.RadialArea, ChartLayoutKind.Radial, "com.lorvotor.controls.charts.RadialAreaSeries", RadialChartBuilder.class));
		chartTypeInfos.put(ChartType.RadialColumn, new ChartDefinition(ChartType.RadialColumn, ChartLayoutKind.Radial, "com.lorvotor.controls.charts.RadialColumnSeries", RadialChartBuilder.class));
		chartTypeInfos.put(ChartType.RadialLine, new ChartDefinition(ChartType.RadialLine, ChartLayoutKind.Radial, "com.lorvotor.controls.charts.RadialLineSeries", RadialChartBuilder.class));
		chartTypeInfos.put(ChartType.RadialPie, new ChartDefinition(ChartType.RadialPie, ChartLayoutKind.Radial, "com.lorvotor.controls.charts.RadialPieSeries", RadialChartBuilder.class));
	}

	/**
	 * Order matters here: series types go first, and the attribute and field lists must both be
	 * split before updateSeriesNames combines them. Unset values fall back: series types to Area,
	 * marker to NONE, animation to true, legend position to top.
	 */
	protected ChartBuilder2(Context context, LayoutItemDefinition layoutItem) 
	{
		this.layoutItem = layoutItem;
		controlInfo = this.layoutItem.getControlInfo();
		
		yMaxAxis = new ChartValueHolder();
		yMinAxis = new ChartValueHolder();

		parseSeriesTypes();
		parseMarkerType();
		// Creates the theme style, since it is still null at this point.
		applyTheme(layoutItem.getThemeClass());
		
		seriesAttributes = splitList(getStringProperty("SeriesAttributeCollection"), true);
			
		seriesFields = splitList(getStringProperty("SeriesFieldCollection"), true);
			
		updateSeriesNames();

		// Labels are read translated, unlike the attribute and field lists.
		seriesLabels = splitList(this.getTranslatedProperty(SUPPORTED_COLLECTIONS[0]), false);

		String categoryAttribute = getStringProperty("CategoryAttribute");
		String categoryField = getStringProperty("CategoryField");

		// For example, attribute Customer with field Name gives Customer.Name; an unset attribute
		// gives null, which the next check turns into an empty string.
		this.categoryAttribute = combineMemberPath(categoryAttribute, categoryField);
		
		// Fix category attr for (none)
		if (this.categoryAttribute == null || this.categoryAttribute.equalsIgnoreCase("(none)"))
			this.categoryAttribute = "";
			
		zoomMode = getStringProperty("ZoomMode");
		trendline = getStringProperty("Trendline");
		animated = getBooleanProperty("Animation", true);
		initLegendSettings(getStringProperty("LegendHorizontalAlignment"));
		parseLegendPosition(getStringProperty("LegendVerticalAlignment"));
		
		yMaxAxis.setText(getStringProperty("YAxisMaximum"));
		yMinAxis.setText(getStringProperty("YAxisMinimum"));
	}
	
	private void parseMarkerType()
	{
		String markerType = getStringProperty("MarkerType");
		this.markerType = MarkerType.NONE;
		
		// Any name that MarkerType.valueOf rejects, including an unset one, leaves NONE.
		try {
			this.markerType = MarkerType.valueOf(markerType);
		}
		catch (Exception e)
		{
			this.markerType = MarkerType.NONE;
		}		
	}
	
	private boolean isNonEmpty(String value) {
		return (value != null && value.length() > 0);
	}
	
	/**
	 * With fields present, field i is joined to the first attribute only, and an empty field keeps
	 * the attribute as is. For example, attributes [Sales] and fields [Q1,,Q3] give [Sales.Q1,
	 * Sales, Sales.Q3], unless Sales is the grid's data source member. With no fields, the
	 * attribute array itself becomes the names array.
	 */
	private void updateSeriesNames() {
		if (seriesFields.length > 0) {
			seriesNames = new String[seriesFields.length];

			for (int i = 0; i < seriesFields.length; i++) {
				String attrName = seriesAttributes[0];
				String fieldName = seriesFields[i];

				if (isNonEmpty(fieldName)) {
					seriesNames[i] = combineMemberPath(attrName, fieldName);
				} else {
					seriesNames[i] = attrName;
				}
			}
		} else {
			seriesNames = seriesAttributes;
		}
	}
	private String getTranslatedProperty(String name)
	{
		return controlInfo.getTranslatedProperty(PROPERTY_PREFIX + name);
	}
		
	private String getStringProperty(String name)
	{
		return controlInfo.optStringProperty(PROPERTY_PREFIX + name);
	}
	
	/**
	 * Used for several small integer codes, not only percentages: any value below 0, or at 100 or
	 * above, becomes 0, so 100 reads as 0.
	 */
	private int getPercentProperty(String name) {
		int value = controlInfo.optIntProperty(PROPERTY_PREFIX + name);		
		if (value < 0 || value >= 100) value = 0; 
			
		return value;
	}
	
	/**
	 * Parses the raw value's text; an unset or non-numeric value gives defaultValue, so a
	 * CategoryAxisLabelsAngle of abc reads as 45.
	 */
	private int getIntProperty(String name, int defaultValue)
	{
		Object value = controlInfo.getProperty(PROPERTY_PREFIX + name);		
		if (value != null)
		{
			try
			{
				value = Integer.parseInt(value.toString());
				return (Integer)value;
			}
			catch (Exception e)
			{
				return defaultValue;
			}
		}
		else
			return defaultValue;
	}
	
	private boolean getBooleanFlag(String name) {			
		return controlInfo.optBooleanProperty(PROPERTY_PREFIX + name);
	}
	
	private boolean getBooleanProperty(String name, boolean defaultValue)
	{
		return controlInfo.getBooleanProperty(PROPERTY_PREFIX + name, defaultValue);
	}
	
	/**
	 * Drops every (none) token, then splits on commas, optionally after removing all spaces.
	 * Sales, Cost with removeSpaces gives [Sales, Cost]. Either (none) or an empty string gives an
	 * empty array, and a null source throws inside the try and also yields an empty array.
	 */
	private String[] splitList(String source, boolean removeSpaces) {
		try {
			String temp = source.replace("(none)", "");

			if (temp.length() == 0) {
				return new String[0];
			}

			if (removeSpaces)
				temp = temp.replace(" ", "");
			return temp.split(",");
		} catch (Exception e) {
			return new String[0];
		}
	}
	
	protected final ChartDataMode getDataMode() {		
		return dataMode;
	}
	
	/**
	 * Always present, since parseSeriesTypes leaves at least one entry.
	 */
	protected final ChartType getFirstChartType() {
		return seriesTypes[0];
	}
	
	/**
	 * Series numbers beyond the list wrap around: with three types, series 4 uses type 1.
	 */
	protected final ChartDefinition getChartTypeInfo(int seriesNumber) {
		return chartTypeInfos.get(seriesTypes[seriesNumber % seriesTypes.length]);
	}
	
	protected final boolean isAnimated() {
		return animated;
	}
	
	protected final String getCategoryAttribute() {		
		return categoryAttribute;
	}
	
	protected final String[] getSeriesLabels() {
		return seriesLabels;
	}

	protected final String[] getSeriesNames() {
		return seriesNames;
	}
	
	protected final void setSeriesNames(String[] names) {
		seriesNames = names;
	}
	
	/**
	 * Only the first entry is always parsed, and each parse copies its type into all later slots,
	 * so a non-expandable chart gives every series the first type. For example, Column,Line gives
	 * [Column, Line], while StackedColumn,Line sets Stacked mode and gives [Column, Column].
	 */
	private void parseSeriesTypes() {
		String[] seriesTypes = splitList(getStringProperty("SeriesTypeCollection"), true);
		
		if (seriesTypes == null || seriesTypes.length == 0) {
			this.seriesTypes = new ChartType[1];
			this.seriesTypes[0] = ChartType.Area;
		}
		else {
			this.seriesTypes = new ChartType[seriesTypes.length];
		
			for (int i=0; i<seriesTypes.length; i++) {
				// Evaluated after index 0 is parsed, so it sees the first type and any data mode
				// that parse set.
				if (i == 0 || this.isExpandableSeries())
					parseSeriesType(i, seriesTypes[i]);
			}
		}		
	}

	private boolean isExpandableSeries() {
		return (dataMode == ChartDataMode.Normal) && Arrays.asList(stackableTypes).contains(seriesTypes[0]);
	}
	
	/**
	 * True only when every series type is Area, Line, SPLine or SPLineArea; the loop stops at the
	 * first other type.
	 */
	public boolean isAllLineLike() {		
		boolean all = true;
		List lineLikeAsList = Arrays.asList(lineLikeTypes);
		
		for (int i=0; all && i<seriesTypes.length; i++) {
			all = lineLikeAsList.contains(seriesTypes[i]);
		}
		
		return all;
	}
	
	private void parseSeriesType(int index, String typeString) {
		// An empty entry counts as Area.
		if (!isNonEmpty(typeString))
			typeString = "Area";
		
		if (index == 0) {
			// Stacked100 is tested first because it also contains Stacked. Only the first entry
			// can set the data mode, and the marker is removed before the type name is looked up.
			if (typeString.contains("Stacked100")) {
				dataMode = ChartDataMode.Stacked100;
				typeString = typeString.replace("Stacked100", "");
			} else if (typeString.contains("Stacked")) {
				dataMode = ChartDataMode.Stacked;
				typeString = typeString.replace("Stacked", "");
			}
		}

		try {
			seriesTypes[index] = ChartType.valueOf(typeString);
		} catch (Exception e) {
			seriesTypes[index] = ChartType.Area;
		}
		
		
		// Fills the remaining slots with this type, so slots that are never parsed on their own
		// still hold a valid type.
		for (int i=index+1; i<seriesTypes.length; i++) {
			seriesTypes[i] = seriesTypes[index];
		}
	}

	/**
	 * A zoom mode that valueOf rejects, or none at all, means no zoom.
	 */
	protected final ZoomDirection getZoomDirection() {
		ZoomDirection direction;
		
		try {
			direction = ZoomDirection.valueOf(zoomMode);
		} catch (Exception e) {
			direction = ZoomDirection.None;
		}
		
		return direction;
	}
	
	protected final ChartValueHolder getYMaxAxis() {
		return yMaxAxis;
	}
	
	protected final ChartValueHolder getYMinAxis() {
		return yMinAxis;
	}
	
	protected final boolean isXAxisInverted() {
		return getBooleanFlag("InvertXAxis");
	}
	
	protected final boolean isYAxisInverted() {
		return getBooleanFlag("InvertYAxis");
	}
	
	/**
	 * Values outside 0 to 99 read as 0, through getPercentProperty.
	 */
	protected final int getValuesAxisLabelAngle() {
		int angle = getPercentProperty("ValuesAxisLabelsAngle");      		        
		
		return angle;
	}
	
	protected final int getCategoryAxisLabelAngle() {
		// Defaults to 45 when unset or not a number; unlike the values axis angle, no range is
		// enforced.
		int angle = getIntProperty("CategoryAxisLabelsAngle",45);
		
		return angle;
	}
	
	protected final String getCategoryDateFormat() {		
		return getStringProperty("CategoryDateFormat");
	}
	
	protected final String getTrendline() {
		return trendline;
	}
	
	protected final LabelLayout getLegendSettings() {
		return legendSettings;
	}
	
	private void initLegendSettings(String value) {
		this.legendSettings = new LabelLayout(value);
	}

	protected final int getLegendPosition() {
		return legendPosition;
	}
	
	private void parseLegendPosition(String position) {
		// Starts at TOP; only bottom or none, in any case, change it, and any other text keeps
		// TOP.
		legendPosition = Gravity.TOP;

		if (isNonEmpty(position)) {			
			// Legend position:
			if (position.equalsIgnoreCase("bottom")) {
				legendPosition = Gravity.BOTTOM;
			}

			if (position.equalsIgnoreCase("top")) {
				legendPosition = Gravity.TOP;
			}

			if (position.equalsIgnoreCase("none")) {
				legendPosition = Gravity.NO_GRAVITY;
			}
		}
	}
	
	/**
	 * Returns null for an unset or (none) attribute, and the attribute alone for an empty field.
	 * Otherwise layoutItem must be a GridDefinition, since it is cast here. When the attribute is
	 * the grid's own data source member, the field is used alone with a leading Item(0). removed,
	 * so Orders with Item(0).Total gives Total. Other attributes give attribute.field, such as
	 * Customer.Name.
	 */
	protected final String combineMemberPath(String attribute, String field) {
		if (!isNonEmpty(attribute) || attribute.equalsIgnoreCase("(none)")) {
			return null;
		}
		
		if (!isNonEmpty(field)) {
			return attribute;
		}

		GridDefinition grid = (GridDefinition)layoutItem;
		if (attribute.equalsIgnoreCase(grid.getDataSourceMember())) {
			final String defaultBandPrefix = "Item(0).";
			if (Strings.starsWithIgnoreCase(field, defaultBandPrefix))
				field = field.substring(defaultBandPrefix.length());

			return field;
		}

		return attribute + "." + field;
	}

	protected ChartThemeStyle getThemeStyle() {
		return themeStyle;
	}

	/**
	 * The first call, from the constructor, creates the style; later calls update it in place, so
	 * holders of the style see the new theme.
	 */
	protected void applyTheme(ThemeClassDefinition themeClass) 
	{
		if (themeStyle == null)
			themeStyle = new ChartThemeStyle(themeClass);
		else
			themeStyle.updateTheme(themeClass);
	}
	
	protected LayoutItemDefinition getLayoutItem() {
		return layoutItem;
	}

	/**
	 * Handles only the label collections, the two Y axis limits and the attribute and field
	 * collections; other names are ignored. It returns true only after the attribute or field list
	 * changes, because the series names are rebuilt then. Errors are logged and return false.
	 */
	protected boolean setProperty(String prop, Object value) {
		try {
			if (prop.equalsIgnoreCase(SUPPORTED_COLLECTIONS[0]) || prop.equalsIgnoreCase(SUPPORTED_COLLECTIONS[1])) {
				// Labels set at runtime go through Utils.translate, matching the translated read
				// in the constructor.
				seriesLabels = splitList(Utils.translate(value.toString()), false);
			}
			else if (prop.equalsIgnoreCase("YAxisMinimum")) {
				yMinAxis.setText(value.toString());
			}
			else if (prop.equalsIgnoreCase("YAxisMaximum")) {
				yMaxAxis.setText(value.toString());
			}
			else if (prop.equalsIgnoreCase("SeriesAttributeCollection")) {
				seriesAttributes = splitList(value.toString(), true);
				updateSeriesNames();
				
				return true;
			}
			else if (prop.equalsIgnoreCase("SeriesFieldCollection")) {
				seriesFields = splitList(value.toString(), true);
				updateSeriesNames();
				
				return true;
			}			
		} catch (Exception e) {
			Services.Log.Error("SmartDevicesPlusCharts", "Could not apply chart property", e);
		}

		// Do not recreate Chart.
		return false;
	}
	
	/**
	 * Returns the label, attribute and field lists joined with commas, and the axis limits as
	 * numeric values; any other name gives null.
	 */
	protected Object getProperty(String prop) {
		Object ret = null;
		
		if (prop.equalsIgnoreCase(SUPPORTED_COLLECTIONS[0]) || prop.equalsIgnoreCase(SUPPORTED_COLLECTIONS[1])) {
			ArrayList<String> list = new ArrayList<String>();
			for (String serieName: seriesLabels)
				list.add(serieName);
			
			return Services.Strings.join(list, ",");
		}
		else if (prop.equalsIgnoreCase("YAxisMinimum")) {
			ret = yMinAxis.getNumericValue();
		}
		else if (prop.equalsIgnoreCase("YAxisMaximum")) {
			ret = yMaxAxis.getNumericValue();
		}
		else if (prop.equalsIgnoreCase("SeriesAttributeCollection")) {
			ArrayList<String> list = new ArrayList<String>();
			
			for (String serieName: this.seriesAttributes)
			list.add(serieName);
			
			ret = Services.Strings.join(list, ",");
		}
		else if (prop.equalsIgnoreCase("SeriesFieldCollection")) {
			ArrayList<String> list = new ArrayList<String>();
			
			for (String serieName: this.seriesFields)
			list.add(serieName);
			
			ret = Services.Strings.join(list, ",");
		}
		return ret;
	}

	protected MarkerType getMarkerType() {
		return markerType;
	}
	
	/**
	 * Any value that valueOf rejects yields OUTSIDEBOTTOM whatever the data mode, as the switch
	 * has only a default branch.
	 */
	protected AxisLabelsLocation getXAxisLabelsLocation() {
		AxisLabelsLocation labelLocation;
		
		try {
			labelLocation = AxisLabelsLocation.valueOf(getStringProperty("XAxisLabelsPosition"));
		} catch (Exception e) {
			switch (dataMode)
			{			
			default:
				labelLocation = AxisLabelsLocation.OUTSIDEBOTTOM;
				break;
			}
		}
		return labelLocation;
	}
	
	/**
	 * Falls back to OUTSIDELEFT in the same way.
	 */
	protected AxisLabelsLocation getYAxisLabelsLocation() {
		AxisLabelsLocation labelLocation;
		
		try {
			labelLocation = AxisLabelsLocation.valueOf(getStringProperty("YAxisLabelsPosition"));
		} catch (Exception e) {
			switch (dataMode)
			{			
			default:
				labelLocation = AxisLabelsLocation.OUTSIDELEFT;
				break;
			}
		}
		return labelLocation;
	}
	
	/**
	 * Hidden only for none, in any case, checked apart from the location parse.
	 */
	protected boolean isYAxisLabelsHidden() {			
		String property = getStringProperty("YAxisLabelsPosition");		
		return isNonEmpty(property) && property.equalsIgnoreCase("none");
	}

	protected boolean isXAxisLabelsHidden() {			
		String property = getStringProperty("XAxisLabelsPosition");	
		return isNonEmpty(property) && property.equalsIgnoreCase("none");				
	}
	
	/**
	 * Built from the raw, untranslated property strings; the leading empty string makes this
	 * String concatenation, so an unset value is appended as the text null.
	 */
	protected String getCacheKey() {
		String tempKey = "" + getStringProperty("CategoryAttribute");
		tempKey += getStringProperty("SeriesAttributeCollection");
		tempKey += getStringProperty(SUPPORTED_COLLECTIONS[0]);
		
		return tempKey;
	}
	
	protected String getControlText() {
		return getStringProperty("ControlText");
	}

	public int getPieSelectionMode() {
		// 0, which also covers unset or out-of-range values, maps to mode 2.
		int selectionMode = getPercentProperty("PieSelectionMode");
		
		return (selectionMode == 0) ? 2 : selectionMode;
	}

	public boolean hasPieOthersCategory() {
		String othersText = getPieOthersCategoryText();
		return (othersText != null && othersText.length() > 0);
	}
	
	public String getPieOthersCategoryText() {
		return getStringProperty("PieOthersCategoryText");
	}
	
	public int getPieInnerRadiusPercent() {
		return getPercentProperty("PieInnerCircleRadiusPercent");
	}

	public String getValueAxisDisplayFormat() {
		return getStringProperty("ValueAxisDisplayFormat");
	}
	
	/**
	 * Code 1 shows labels, 2 values and 3 percentages; any other value, including out-of-range
	 * ones read as 0, shows none.
	 */
	public LabelMode getPieShowValues() {
		LabelMode showValues = LabelMode.None;

		int showId = getPercentProperty("PieShowValues");
		if (showId == 2)
			showValues = LabelMode.ShowValues;
		else if (showId == 3)
			showValues = LabelMode.ShowPercentage;
		else if (showId == 1)
			showValues = LabelMode.ShowLabels;
			

		return showValues;
	}
	
	public String getPieValuePicture() {
		return getStringProperty("PieValuePicture");
	}
	
	/**
	 * Same codes as the pie setting but without percentages: 1 labels, 2 values, anything else
	 * none.
	 */
	public LabelMode getMarkerShowValue() {
		LabelMode showValues = LabelMode.None;

		int showId = getPercentProperty("MarkerShowValue");
		if (showId == 2)
			showValues = LabelMode.ShowValues;
		else if (showId == 1)
			showValues = LabelMode.ShowLabels;

		return showValues;
	}
	
	public String getMarkerValuePicture() {
		return getStringProperty("MarkerValuePicture");
	}
	
	/**
	 * Read like the other percent-style values, so 100 or more reads as 0.
	 */
	public int getMaxIntervalCount() {
		return getPercentProperty("MaxIntervalCount");
	}
}
