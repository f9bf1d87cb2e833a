/*
 * Spinner base for enum combos that maps between stored values and the descriptions shown in its
 * adapter. setGxValue selects the position whose value matches. onItemSelected reports each
 * selection to the coordinator, firing the ComboValueSelected control event only for selections
 * after the first that were not made from code. The flags selectionChanged and suppressEvent carry
 * that state between setGxValue and the selection callback.
 */
package com.talvora.smartdevicesplus.controls;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.artech.base.metadata.EnumValuesDefinition;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.controls.GxTextView;
import com.artech.controls.IGxComboEdit;
import com.artech.controls.IGxEdit;
import com.artech.ui.Coordinator;

import java.util.List;

abstract class SDPComboSpinner extends AppCompatSpinner implements IGxComboEdit, AdapterView.OnItemSelectedListener
{
    /**
     * Control event name run on a user selection; it is static, so all instances share it.
     */
    protected static String valueSelectedEvent = "ComboValueSelected";

    protected List<EnumValuesDefinition> enumValues = null;
    protected LayoutItemDefinition layoutDefinition;
    protected Coordinator coordinator;

    // Becomes true after the first onItemSelected call (the initial selection).
    protected boolean selectionChanged;

    // Set while the selection is changed from code, so the control event is skipped.
    protected boolean suppressEvent;


    /**
     * Only this constructor registers the selection listener and sets the coordinator and
     * definition; the AttributeSet constructors leave them null.
     */
    public SDPComboSpinner(Context context, Coordinator coordinator, LayoutItemDefinition definition)
    {
        super(context);
        this.coordinator = coordinator;
        this.layoutDefinition = definition;

        this.selectionChanged = false;
        this.suppressEvent = false;
        setOnItemSelectedListener(this);
    }

    public SDPComboSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SDPComboSpinner(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Matches the value ignoring case. Returns 0, the first position, when nothing matches or no
     * values are set.
     */
    private int indexOfValue(String value)
    {
        int i = 0;
        if(enumValues != null)
        {
            for (EnumValuesDefinition enumValue : enumValues)
            {
                if (value.equalsIgnoreCase(enumValue.getValue()))
                    return i;
                ++i;
            }
        }
        return 0;
    }

    /**
     * Returns the value of the first entry whose description matches, ignoring case, or an empty
     * string.
     */
    private String valueForDescription(String description)
    {
        if(enumValues != null)
        {
            for (EnumValuesDefinition enumValue : enumValues)
            {
                if (description.equalsIgnoreCase(enumValue.getDescription()))
                    return enumValue.getValue();
            }
        }
        return "";
    }

    /**
     * Gets the value matching the selected description
     */
    @Override
    public String getGxValue() {
        // The adapter holds descriptions, so the selected text is mapped back to its value.
        String selectedItem = (String) getSelectedItem();
        return selectedItem != null ? valueForDescription(selectedItem) : "";
    }

    /**
     * Sets the control's value
     */
    @Override
    public void setGxValue(String value) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<CharSequence> adapter = (ArrayAdapter<CharSequence>) getAdapter();
        if (adapter == null)
        {
            return;
        }
        if(getCount() > 0)
        {
            int iCurrent = getSelectedItemPosition();
            int iNew = indexOfValue(value);

            if (iNew == -1)
            {
                iNew = 0;
            }

            // Returns early because selecting the current position does not call onItemSelected,
            // which would leave suppressEvent set and silence the next user selection.
            if (iNew == iCurrent)
            {
                return;
            }

            // Cleared again in onItemSelected when the selection callback arrives.
            suppressEvent = true;
            setSelection(iNew);
        }
    }

    /**
     * Gets the name of the control
     */
    @Override
    public String getGxTag() {
        return (String) getTag();
    }

    @Override
    public void setGxTag(String tag)
    {
        setTag(tag);
    }

    @Override
    public LayoutItemDefinition getDefinition() {
        return this.layoutDefinition;
    }

    /**
     * Values from the intent are ignored.
     */
    @Override
    public void setValueFromIntent(Intent intent) {

    }

    @Override
    public IGxEdit getViewControl()
    {
        // Each call builds a new read-only text view from the same definition.
        return new GxTextView(getContext(), layoutDefinition);
    }

    @Override
    public IGxEdit getEditControl()
    {
        return this;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (coordinator != null)
        {
            // Passes false for the initial selection and true for later ones. E.g. the first
            // callback gives onValueChanged(this, false) and no event; a later user pick gives
            // onValueChanged(this, true) and the event runs.
            coordinator.onValueChanged(this, selectionChanged);
            if(selectionChanged && !suppressEvent)
            {
                this.coordinator.runControlEvent(this, valueSelectedEvent);
            }
        }
        // Reset after every callback, so only the selection that setGxValue made is silenced.
        suppressEvent = false;
        selectionChanged = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    /**
     * Get if the control is editable or not.
     */
    @Override
    public boolean isEditable()
    {
        return isEnabled();
    }
}
