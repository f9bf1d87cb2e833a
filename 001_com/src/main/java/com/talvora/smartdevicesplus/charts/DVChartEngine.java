/*
 * A vertical layout hosts one chart view and an optional legend, built from the layout
 * definition's chart settings. The constructor decides whether the chart can be built: it must
 * pass a hash check of the settings, or be a pie or stacked bar chart. Otherwise it only shows a
 * text placeholder. Each update loads data through the builder's data source, then rebuilds the
 * chart view and legend and reapplies the theme. Property changes may force a full rebuild, and
 * point selections run the grid listener's default action.
 */
package com.talvora.smartdevicesplus.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artech.base.controls.IGxControlRuntime;
import com.artech.base.metadata.layout.LayoutDefinition;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.LayoutBoxMeasures;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.controllers.ViewData;
import com.artech.controls.GxLinearLayout;
import com.artech.controls.IGridView;
import com.artech.controls.IGxThemeable;
import com.artech.ui.Coordinator;
import com.artech.utils.BackgroundOptions;
import com.artech.utils.Cast;
import com.artech.utils.ThemeUtils;
import com.talvora.smartdevicesplus.common.ImageUtils;
import com.talvora.smartdevicesplus.common.Utils;
import com.lorvotor.controls.charts.DataChartView;
import com.lorvotor.controls.charts.PieChartView;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Chart user control: it builds an Lorvotor chart plus an optional legend from layout metadata
 * and refreshes them on each update.
 */
public class DVChartEngine extends  LinearLayout implements IGxControlRuntime, IGridView, IGxThemeable, ItemSelectionListener  {

	/**
	 * Holds one icon and text pair for a legend entry. LegendStyler fills and styles these
	 * holders.
	 */
	static class LegendHolder {
		ImageView icon;
		TextView label;
	}
	private final Context context;	
	private ChartDataBase dataSource;
	private View chartView;

	private Coordinator coordinator;
	private final ChartBuilder2 chartConfig;	
	private ChartBuilder seriesBuilder;
	private GxLinearLayout legendLayout;
	private final List<LegendHolder> legendItems;
	/**
	 * These are static, so the collection throttle counts updates from every chart instance
	 * together.
	 */
	private static long lastGcTime = 0L;
	private static int updateCount = 0;
	/**
	 * Set only when the hash check fails and canCreateChart is false. update then shows
	 * messages[5] in place of the chart.
	 */
	private final boolean placeholderOnly;
	private boolean pendingData;
	private ViewData viewData;
	public DVChartEngine(Context context, Coordinator coordinator,  LayoutItemDefinition definition) {
		this(context, definition);
		this.coordinator = coordinator;
		setOrientation(LinearLayout.VERTICAL);
	}

	private static final String CACHE_NAME = "SmartDevicesPlusCharts";

	/**
	 * Index 2 logs definition errors, index 3 names the hash algorithm, index 5 is the placeholder
	 * text, and indexes 6 and 7 are log lines.
	 */
	private final String [] messages; 
	public DVChartEngine(Context context, LayoutItemDefinition definition) {
		super(context);
		logDebug("Chart created");
		messages = new String[] {
				"Initializing full", //0
				"UTF_8", //1
				"Invalid Chart definition", //2
				"SHA-256", //3
				"Invoke GC for IG memory problem", //4
				"Chart not available in Trial", //5
				"Apply Chart Class", //6
				"Apply Legend Class", // 7
				"SHA-1" // 8
		}; 

		this.context = context;

		legendItems = new ArrayList<LegendHolder>();
		setOrientation(LinearLayout.VERTICAL);
		chartConfig = new ChartBuilder2(this.context, definition);
		// In this branch, builder and style failures are both caught. In the other branch
		// applyClass runs outside the try, so its exceptions propagate.
		if (isConfigUnchanged()) {
			logDebug("chart update");
			placeholderOnly = false;
			setChartsDataValue(definition);
			try {
				// The builder comes only from the first chart type. If creating it fails,
				// seriesBuilder stays null and update returns early.
				seriesBuilder = chartConfig.getChartTypeInfo(0).dataSourceClass.newInstance();
				ThemeClassDefinition userStyle = chartConfig.getThemeStyle().getThemeClass();
				applyClass(userStyle);
			} catch (Exception e) {
				logDebug(messages[2]);
			}
		} else {
			pendingData = true;
			if (canCreateChart()) {
				placeholderOnly = false;
				setChartsDataValue(definition);
				try {
					seriesBuilder = chartConfig.getChartTypeInfo(0).dataSourceClass.newInstance();					
				} catch (Exception e) {
					logDebug(messages[2]);
				}
				ThemeClassDefinition userStyle = chartConfig.getThemeStyle().getThemeClass();
				applyClass(userStyle);
			} else {
				logDebug("Chart labels");
				placeholderOnly = true;
			}				
		}
	}

	/**
	 * pendingData is set just before the only call, so the result here depends on chart type
	 * alone: true for Pie, or for Bar with Stacked data mode.
	 */
	private boolean canCreateChart() {
		return !pendingData || chartConfig.getFirstChartType() == ChartType.Pie || 
				(chartConfig.getFirstChartType() == ChartType.Bar && chartConfig.getDataMode() == ChartDataMode.Stacked);
	}

	/**
	 * Hashes getCacheKey as UTF-8 with SHA-256 and writes it as lower-case hex. It pads with
	 * leading zeros to 64 characters, because BigInteger drops them; a hash whose first byte is
	 * 0x0a gives 63 digits before padding. The result is compared case-sensitively with the
	 * control text. Empty text or any exception returns false.
	 */
	private boolean isConfigUnchanged() {
		try {
			if (chartConfig.getControlText() != null && chartConfig.getControlText().length()>0) {
				String pKey = chartConfig.getCacheKey();
				logDebug(pKey);				
				MessageDigest digest = MessageDigest.getInstance(messages[3]);
				byte[] hash = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
						digest.digest(pKey.getBytes(StandardCharsets.UTF_8)) :
						digest.digest(pKey.getBytes(Charset.forName("UTF-8")));
				BigInteger number = new BigInteger(1, hash);

				String hashHex = number.toString(16);
				while (hashHex.length() < 64) {
					hashHex = "0" + hashHex;
				}
				logDebug(hashHex);

				return hashHex.equals(chartConfig.getControlText());
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	private static final long GC_TIMEOUT = 10000;

	/**
	 * Without a builder nothing is drawn, except the placeholder text when placeholderOnly is set.
	 */
	public void update(ViewData viewData) {
		logDebug("Chart update invoked");
		if (seriesBuilder==null) {
			if (placeholderOnly) {
				removeAllViews();
				showTrialMessage();
			}
			return;
		}
		updateCount++;
		if (lastGcTime == 0)
			lastGcTime = System.currentTimeMillis();

		// Runs System.gc when more than 10 s have passed since the last run, or on the ninth
		// update (count above 8). Both counters then reset.
		if ((System.currentTimeMillis() > lastGcTime + GC_TIMEOUT) || updateCount>8) {
			logDebug(messages[3]);
			System.gc();
			lastGcTime = System.currentTimeMillis();
			updateCount = 0;
		}

		logDebug("Chart Update Started");
		// The field must be set before loadChartData, because creating the data source reads it.
		this.viewData = viewData;
		loadChartData();
		logDebug("Chart create");
		if (chartView==null) {
			buildChart();
		} else {
			buildChart();
		}
		logDebug("Chart Update Ended");
	}

	private void showTrialMessage() {
		TextView tv = new TextView(context);
		tv.setText(messages[5]);
		addView(tv);
	}

	private void logDebug(String message) {
		Utils.logDebugMessage(CACHE_NAME, message);
	}
	private void logError(String message, Throwable e) {
		Services.Log.Error(CACHE_NAME, message, e);
	}

	protected void createChartDataProvider() {
		dataSource = seriesBuilder.createChartData(chartConfig, viewData);
	}
	/**
	 * The data source is created once and reused across updates. Data loading is skipped when
	 * parsing the config threw. Errors are logged, not rethrown.
	 */
	private void loadChartData() {
		if (dataSource == null) {
			createChartDataProvider();			
		}
		boolean hasError = false;
		try {		
			logDebug("Parse Config");
			dataSource.parseConfig(viewData, chartConfig);
		} catch (Exception e) {
			hasError = true;
			logError("Error parsing chart config", e);
		}

		try {
			if (!hasError) {
				logDebug("Reading data START");
				dataSource.loadData(viewData, chartConfig);
				logDebug("Reading data END");
			}
		} catch (Exception e) {
			logError("Error parsing chart data", e);
		}
	}


	/**
	 * Removes all children and disposes the previous data chart before making a new one. A pie
	 * view is kept and reused. updateChart and the legend style run only when building raised no
	 * exception.
	 */
	@SuppressLint("NewApi")
	private void buildChart() {		
		boolean hasError = false;
		try {			
			removeAllViews();


			if (chartView!=null && chartConfig.getFirstChartType() != ChartType.Pie) {
				try {
					DataChartView dc = (DataChartView)chartView; 
					dc.clearAxes();
					dc.clearSeries();							
					dc.flush();
					dc.destroy();
					dc.destroyDrawingCache();
					chartView=null;
				} catch (Exception e) {
				}
			}

			if (chartConfig.getFirstChartType() == ChartType.Pie) {				
				if (chartView==null)
					chartView = new PieChartView(context);
			} else {
				chartView = new DataChartView(context);
			}
			// A weight of 2 lets the chart take space ahead of the legend in the vertical layout.
			chartView.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2));			

			logDebug("Create Chart START");
			seriesBuilder.createChart(chartView, chartConfig, dataSource, this);

			logDebug("Create Legend START");
			buildLegend();

			applyTheme();
		} catch (Exception e) {
			logDebug("cant create chart");
			logDebug(e.getMessage());
			hasError = true;				
		}

		if (!hasError) {
			try {
				logDebug(messages[6]);
				seriesBuilder.updateChart(chartView, chartConfig, dataSource);
				logDebug(messages[7]);
				applyLegendStyle();
			} catch (Exception e) {
				logDebug("cant Apply chart theme");
				logDebug(e.getMessage());
			}
		}
	}

	/**
	 * Looks up getDataItems taking either a Vector or a List, so either library signature works.
	 * Any failure is swallowed and items is left unfilled.
	 */
	@SuppressWarnings("unchecked")
	private void loadDataItems(LayoutItemDefinition chartDef, Vector<LayoutItemDefinition> items) {
		Method m = null;
		try {
			m = LayoutDefinition.class.getMethod("getDataItems", LayoutItemDefinition.class, Vector.class);	
		} catch (Exception e) {
		}

		if (m==null) {
			try {
				m = LayoutDefinition.class.getMethod("getDataItems", LayoutItemDefinition.class, List.class);
			} catch (Exception e1) {
			}
		}
		try {
			m.invoke(chartDef.getLayout(), chartDef, items);
		} catch (Exception e) {
		}
	}
	/**
	 * Only when no series names are configured, every item whose data type is "numeric"
	 * (case-insensitive) becomes a series, in layout order.
	 */
	private void setChartsDataValue(LayoutItemDefinition chartDef	 		
			) {		

		Vector<LayoutItemDefinition> items = new Vector<LayoutItemDefinition>();
		loadDataItems(chartDef, items);		
		List<String> seriesNames = new ArrayList<String>(); 

		boolean useDefaults = chartConfig.getSeriesNames().length == 0;
		String catAtt = chartConfig.getCategoryAttribute();
		if (useDefaults || catAtt == null || catAtt.length()==0 ) {
			for (int i = 0; i < items.size(); i++) {
				LayoutItemDefinition item = items.get(i);
				if (useDefaults) {
					if (item.getDataItem().getType().equalsIgnoreCase("numeric")) {
						seriesNames.add(item.getName());
					}					
				}
			}

			if (useDefaults) {
				String[] names = new String[seriesNames.size()];
				chartConfig.setSeriesNames(seriesNames.toArray(names));
			}
		}
	}	


	/**
	 * The legend goes above or below the chart for Gravity TOP or BOTTOM. Any other position adds
	 * only the chart and leaves legendItems empty.
	 */
	private void buildLegend() {		
		legendLayout = new GxLinearLayout(context);	
		legendItems.clear();

		boolean visibleLegend = false; 

		if (chartConfig.getLegendPosition() == Gravity.TOP) {
			addView(legendLayout);
			visibleLegend = true; 
		}

		addView(chartView);


		if (chartConfig.getLegendPosition() == Gravity.BOTTOM) {
			addView(legendLayout);
			visibleLegend = true; 
		}	

		if (visibleLegend) {
			LegendStyler.buildLegend(legendLayout, legendItems, chartConfig, dataSource, context);
		}		
	}	



	@Override
	public void setThemeClass(ThemeClassDefinition themeClass) {
		chartConfig.applyTheme(themeClass);
		applyClass(themeClass);
	}

	@Override
	public ThemeClassDefinition getThemeClass() {
		return chartConfig.getThemeStyle().getThemeClass();
	}

	@Override
	public void applyClass(ThemeClassDefinition themeClass) {
		chartConfig.applyTheme(themeClass);	
		applyTheme();
	}
	/**
	 * Runs only when the hash check passes. Padding comes from the theme, and margins apply only
	 * when the current layout params are MarginLayoutParams.
	 */
	private void applyTheme() {		
		if (isConfigUnchanged()) {
			seriesBuilder.updateChart(chartView, chartConfig, dataSource);
			if (legendItems.size()>0)
				applyLegendStyle();

			ThemeClassDefinition userStyle = chartConfig.getThemeStyle().getThemeClass();

			LayoutBoxMeasures padding = userStyle.getPadding();
			if (padding != null)
				setPadding(padding.left, padding.top, padding.right, padding.bottom);			
			LayoutBoxMeasures margins = userStyle.getMargins();
			if (margins != null) {
				ViewGroup.LayoutParams p = getLayoutParams();
				if (p != null) {
					ViewGroup.MarginLayoutParams mlp = Cast.as(ViewGroup.MarginLayoutParams.class, p);
					if (mlp != null) {
						mlp.setMargins(margins.left, margins.top, margins.right, margins.bottom);
						setLayoutParams(p);
					}
				}
			}
			ThemeUtils.setBackgroundBorderProperties(this, userStyle, BackgroundOptions.defaultFor(chartConfig.getLayoutItem()));
		}
	}
	private void applyLegendStyle() {
		LegendStyler.applyLegendStyle(legendLayout, legendItems, chartConfig);

	}


	// ----
	@Override
	public void setProperty(String name, Object value) {
		if (seriesBuilder != null) {
			if (chartConfig.setProperty(name, value)) {			
				chartView = null;
				update(viewData);
			}

			seriesBuilder.applyProperty(name, chartView, chartConfig, dataSource);
			LegendStyler.updateLegend(name, legendLayout, legendItems, chartConfig, dataSource, context);
		}	
	}

	@Override
	public Object getProperty(String propertyName) {
		// "ChartAsImage" (case-insensitive) snapshots the control to a bitmap and returns the temp
		// path from saveBitmapToRandomTempPath. Other names go to the config.
		if (propertyName.equalsIgnoreCase("ChartAsImage")) {
			Bitmap bmp = ImageUtils.takeControlPrint(this, 0, 0);; 
			return ImageUtils.saveBitmapToRandomTempPath(bmp);
		}
		return chartConfig.getProperty(propertyName);
	}

	/**
	 * No runtime methods are handled.
	 */
	@Override
	public void runMethod(String methodName, List<Object> parameters) {
	}

	@Override
	public void addListener(GridEventsListener listener) {
		this.gridListener = listener; 
	}
	private GridEventsListener gridListener;


	/**
	 * Acts only after addListener has run and when the item carries an entity.
	 */
	@Override
	public void onItemSelected(ChartDataItem item) {
		if (gridListener != null) {
			if (item.getEntity()!=null)
				gridListener.runDefaultAction(gridListener.getHostUIContext(), item.getEntity());
		}

	}


}
