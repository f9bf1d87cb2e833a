/*
 * Combo control whose options can come from a string in the form data,
 * "Id:Description;Id2:Description2", found through a member path resolved from the layout
 * definition or its control info. Values load lazily: setGxValue reads and parses that string when
 * no options are held yet. setComboValues then rebuilds the local lists and a themed ArrayAdapter,
 * and the base combo selects the value. callMethod exposes clear, loadValues and addComboItem to
 * runtime code, and all three reuse the same load-and-rebuild path.
 */
package com.talvora.smartdevicesplus.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.artech.base.controls.IGxControlRuntime;
import com.artech.base.metadata.EnumValuesDefinition;
import com.artech.base.metadata.expressions.Expression;
import com.artech.base.metadata.layout.ControlInfo;
import com.artech.base.metadata.layout.GridDefinition;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.services.Services;
import com.artech.base.utils.Strings;
import com.artech.controls.GxEnumComboSpinner;
import com.artech.controls.IGxEdit;
import com.artech.controls.IGxThemeable;
import com.artech.ui.Coordinator;
import com.artech.utils.ThemeUtils;
import com.talvora.smartdevicesplus.common.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class SDPMDFCombo extends GxEnumComboSpinner implements IGxEdit, IGxThemeable, IGxControlRuntime {




	public static final String sPublicControlName = "SDPMDFCombo";

	protected ControlInfo mControlInfo;
	protected LayoutItemDefinition mDefinition;
	protected Coordinator mCoordinator;

	protected Context mContext;

	protected List<EnumValuesDefinition> mEnumValues = null;
	/**
	 * Descriptions in option order. The adapter shows these, while mEnumValues keeps the full
	 * entries at the same positions.
	 */
	protected List<String> mEnumStrings;

	protected boolean mDisableComboSelected;
	protected static String mComboValueSelectedName = "ComboValueSelected";
	protected boolean mFireControlValueChanged;
	/**
	 * Read each time a row is drawn, so a later theme change applies to rows drawn afterwards.
	 */
	private ThemeClassDefinition themeClass;

	// The values for the combo can be filled dynamically from a String variable (or attribute) having
	// the format Id:Description;Id2:Description2...
	private final Coordinator runtimeCoordinator;
	private final LayoutItemDefinition valuesLayoutDefinition;
	private String valuesAttribute;
	/**
	 * Null when no attribute, or no usable field in the grid case, is configured; see
	 * buildValuesPath.
	 */
	private final String valuesMemberPath;

	public SDPMDFCombo(Context context, Coordinator coordinator, LayoutItemDefinition definition) {
		super(context, coordinator, definition);
		runtimeCoordinator = coordinator;

		valuesLayoutDefinition = definition;
        // Assigned before optControlStringProperty reads it a few lines below.
        mControlInfo = definition.getControlInfo();
		mContext = context;

		applyClass(valuesLayoutDefinition.getThemeClass());

		valuesAttribute = optControlStringProperty("ValuesAttribute");

		@SuppressWarnings("unused")
		String valuesField_Deprecated = optControlStringProperty("ValuesField");

		// For each of the two properties, the definition's own value wins, and control info is
		// read only when it is missing there.
		valuesMemberPath = resolveComboProperty("@SDPMDFComboValuesAttribute", "@SDPMDFComboValuesField");

		// Default attribute name when none is configured.
		if (valuesAttribute.length() == 0)
			valuesAttribute = "MDFDynamicFieldComboValues";
	}

	private String resolveComboProperty(String attributeName, String fieldName) {
		String attribute = valuesLayoutDefinition.optStringProperty(attributeName);
		String field = valuesLayoutDefinition.optStringProperty(fieldName);

		if (valuesLayoutDefinition.getControlInfo() != null) {
			if (!Services.Strings.hasValue(attribute))
				attribute = valuesLayoutDefinition.getControlInfo().optStringProperty(attributeName);

			if (!Services.Strings.hasValue(field))
				field = valuesLayoutDefinition.getControlInfo().optStringProperty(fieldName);
		}

		return buildValuesPath(attribute, field);
	}

	/**
	 * Examples: an empty attribute or "(none)" gives null. In a grid whose data source member is
	 * "Items", attribute "Items" with field "Item(0).Options" gives "Options". Otherwise attribute
	 * "Ctx" with field "List" gives "Ctx.List", and with no field just "Ctx".
	 */
	private String buildValuesPath(String attribute, String field) {
		// Compute actual resolved path
        if (!Services.Strings.hasValue(attribute) ||
                attribute.equalsIgnoreCase("(none)")) {
            // No attribute defined - no resolved path.
            return null;
        } else if (attribute.equalsIgnoreCase(getDataSourceMember())) {
            // Grid scenario. Defined attribute is at the same level as the data source member.
            if (Strings.hasValue(field)) {
                // Remove "Item(0)." prefix if present.
                if (Strings.starsWithIgnoreCase(field, "Item(0).")) {
                    // 8 is the length of "Item(0).", so only the grid-relative remainder is kept.
                    return field.substring(8);
                } else {
                    return field;
                }
            } else {
                // No path
                return null;
            }
        } else {
            // Attribute and field.
			if (!Services.Strings.hasValue(field))
				return attribute;

			return attribute + "." + field;
        }
	}

	private String getDataSourceMember() {
		// For non-grid definitions this returns null, so the grid branch in buildValuesPath never
		// matches.
		if (valuesLayoutDefinition instanceof GridDefinition)
			return ((GridDefinition) valuesLayoutDefinition).getDataSourceMember();

		return null;
	}

	/**
	 * Any exception while reading or parsing is logged, and the current options are left
	 * unchanged.
	 */
	private void loadComboValues() {
		try {
			Object oValuesString = runtimeCoordinator.getValue(valuesMemberPath);

			String dynamicFieldValue = this.getGxTag();
			if ((oValuesString == null || !(oValuesString instanceof String)) && dynamicFieldValue != null) {
				// Reintentar con el prefijo del tag y el último segmento de la ruta de valores
				int idxDyn = dynamicFieldValue.lastIndexOf('.');
				int idxValuesPath = this.valuesMemberPath.lastIndexOf('.');
				// E.g. tag "Grid.Item.Field" and path "Sdt.Values" give "Grid.Item.Values". Both
				// strings need a dot, or the retry is skipped.
				if(idxDyn != -1 && idxValuesPath != -1) {
					dynamicFieldValue =
							dynamicFieldValue.substring(0, idxDyn)	+
							this.valuesMemberPath.substring(idxValuesPath);
					oValuesString = runtimeCoordinator.getValue(dynamicFieldValue);
				}
			}

			if (oValuesString != null && oValuesString instanceof String) {
				String sValuesString = (String) oValuesString;
				List<EnumValuesDefinition> newValues = new ArrayList<EnumValuesDefinition>();
				// Formato esperado: Id:Descripcion;Id2:Descripcion2...
				if (sValuesString != null && sValuesString.length() > 0) {
					// Obtener los pares de valores
					String itemValuesStrings[] = Services.Strings.split(sValuesString, ';');

					// Construir la lista de pares
					EnumValuesDefinition val;
					String singleValue[];
					// Each "Id:Text" pair becomes an entry with value Id and Text as both name and
					// description, so "1:Red;2:Blue" yields values 1 and 2 shown as Red and Blue.
					for (int i = 0; i < itemValuesStrings.length; i++) {
						val = new EnumValuesDefinition();
						singleValue = Services.Strings.split(itemValuesStrings[i], ':');

						val.setName(singleValue[1]);
						val.setDescription(singleValue[1]);
						val.setValue(singleValue[0]);
						newValues.add(val);
					}
				}
				// An empty string still reaches this call and clears the options.
				setComboValues(newValues);
			} else {
				Services.Log.debug("TalvoRaSDPMDFCombo", "Could not load combo values from data.");
			}
		} catch (Exception ex) {
			Utils.logError("TalvoRaSDPMDFCombo", "Error loading combo values.", ex);
		}
	}

	// Gets a string property specified in control info.
	protected String optControlStringProperty(String propertyName) {
		return mControlInfo.optStringProperty("@" + sPublicControlName + propertyName);
	}

    /**
     * Keeps mEnumValues and mEnumStrings index-aligned with the adapter, so positions map back to
     * values.
     */
    public void setComboValues(List<? extends EnumValuesDefinition> values)
    {
        super.setComboValues(values);
        this.mDisableComboSelected = true;
        // Inicializar Listas
        mEnumStrings = new ArrayList<String>();
        mEnumValues = new ArrayList<EnumValuesDefinition>();
        for (EnumValuesDefinition ev : values)
        {
            mEnumStrings.add(ev.getDescription());
            mEnumValues.add(ev);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mEnumStrings)
        {
            // Both the closed view and the drop-down rows get the theme's font settings when the
            // row has the standard text1 view.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View resultView = super.getDropDownView(position, convertView, parent);
                TextView resultText = (TextView) resultView.findViewById(android.R.id.text1);
                if (resultText != null) {
					ThemeUtils.setFontProperties(resultText, themeClass);
                }
                return resultView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View resultView = super.getView(position, convertView, parent);
                TextView resultText = (TextView) resultView.findViewById(android.R.id.text1);
                if (resultText != null) {
					ThemeUtils.setFontProperties(resultText, themeClass);
                }
                return resultView;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // setAdapter is looked up by reflection and invoked on this object; if that fails, the
        // exception is swallowed and the previous adapter stays.
        try {
            Method setAdapterMethod = this.getClass().getMethod("setAdapter", SpinnerAdapter.class);
            setAdapterMethod.invoke(this, adapter);
        } catch (Exception ex) {
        }
    }

	@Override
	public void setGxValue(String value)
	{
		// Loads from data only while no options are held, so values already in place are not
		// re-read; loadValues empties the list to force a reload.
		if (mEnumValues == null || mEnumValues.size() == 0) {
			loadComboValues();
		}
		super.setGxValue(value);
	}

    @Override
    public void setEnabled(boolean enabled) {
        // Ignored: the combo always stays enabled.
    }

    @Override
	public void setThemeClass(ThemeClassDefinition themeClass) {
    	this.themeClass = themeClass;
    	applyClass(themeClass);
	}

	@Override
	public ThemeClassDefinition getThemeClass() {
		return themeClass;
	}

	/**
	 * Only stores the class; the fonts take effect as adapter rows are next drawn.
	 */
	@Override
	public void applyClass(ThemeClassDefinition themeClass) {
		this.themeClass = themeClass;
	}

	/**
	 * Method names match ignoring case. Unknown names do nothing, any exception is swallowed, and
	 * the result is always null.
	 */
	@Override
	public Expression.Value callMethod(String methodName, List<Expression.Value> parameters) {
		if (methodName != null) {
			try {
				// Created here so loadValues and addComboItem can use the list before any values
				// were loaded.
				if (mEnumValues == null) {
					mEnumValues = new ArrayList<EnumValuesDefinition>();
				}
				if (methodName.equalsIgnoreCase("clear")) {
					mDisableComboSelected = true;
					// Rebuilds the lists and the adapter with no values.
					setComboValues(new ArrayList<EnumValuesDefinition>());
				} else if (methodName.equalsIgnoreCase("loadValues")) {
					mEnumValues.clear();
					// With the list emptied, setGxValue reloads the options from data and then
					// reselects the value read just before the reload.
					setGxValue(getGxValue());
				} else if (methodName.equalsIgnoreCase("addComboItem")) {
					// Expects the parameters (value, description); with fewer than two the call
					// does nothing. The adapter is rebuilt with the new item appended, keeping the
					// current selection's value.
					if (parameters.size() > 1) {
						EnumValuesDefinition val = new EnumValuesDefinition();
						val.setName(parameters.get(1).coerceToString());
						val.setDescription(parameters.get(1).coerceToString());
						val.setValue(parameters.get(0).coerceToString());
						List<EnumValuesDefinition> newValues = new ArrayList<EnumValuesDefinition>(mEnumValues);
						newValues.add(val);
						String selected = getGxValue();
						setComboValues(newValues);
						setGxValue(selected);
					}
				}
			}
			catch(Exception ex)
			{}
		}
		return null;
	}

}
