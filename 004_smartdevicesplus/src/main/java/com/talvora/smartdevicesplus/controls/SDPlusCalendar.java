/*
 * Wraps a material CalendarView and exposes it to the host as a control with properties, methods
 * and events. One of three layouts is inflated from the ShowCalendarEvents and ShowDateSelector
 * settings. Then the view's private CalendarProperties is fetched by reflection, and click and
 * page listeners are attached. Dates travel as JSON objects with Year, Month and Day, where Month
 * is 1-based. parseDate and toExpressionValue convert these to and from Calendar. The Dates
 * property holds a JSON object whose Events and Disabled collections are turned into decorated
 * event days and disabled days on the view. applyClass copies theme colors into the reflected
 * properties, so any styling depends on that lookup having succeeded.
 */
package com.talvora.smartdevicesplus.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.utils.CalendarProperties;
import com.artech.base.metadata.expressions.Expression.Value;
import com.artech.base.metadata.layout.LayoutItemDefinition;
import com.artech.base.metadata.theme.ThemeClassDefinition;
import com.artech.base.serialization.INodeCollection;
import com.artech.base.serialization.INodeObject;
import com.artech.base.services.Services;
import com.artech.ui.Coordinator;
import com.artech.utils.ThemeUtils;
import com.talvora.smartdevicesplus.R;
import com.talvora.smartdevicesplus.common.ImageUtils;
import com.talvora.smartdevicesplus.common.SimpleControlBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SDPlusCalendar extends SimpleControlBase {
    public static final String sControlName = "SDPlusCalendar";
    private final boolean showEvents;
    private final boolean showDateSelector;
    private final boolean singleSelection;
    private CalendarView calendarView;
    /**
     * Obtained by reflection in findCalendarProperties; stays null if neither known field name
     * exists.
     */
    private CalendarProperties calendarProperties;
    private String datesJson;

    /**
     * These Calendar instances are reused and mutated in place by each setMaximumSelectableDate or
     * setMinimumSelectableDate call.
     */
    private final Calendar maxDate;
    private final Calendar minDate;

    public SDPlusCalendar(Context context, Coordinator coordinator, LayoutItemDefinition itemDefinition) {
        super(context, coordinator, itemDefinition);
        showEvents = getControlBoolProperty("ShowCalendarEvents");
        showDateSelector = getControlBoolProperty("ShowDateSelector");
        // Picks one of three layouts; ShowDateSelector only matters when events are shown.
        if (showEvents) {
            if (showDateSelector)
                inflate(mContext, R.layout.calendar_simple_events_select, this);
            else
                inflate(mContext, R.layout.calendar_simple_events, this);
        } else
            inflate(mContext, R.layout.calendar_simple, this);

        calendarView = findViewById(R.id.calendar_view);
        findCalendarProperties();
        setListeners();

        Calendar.getInstance();
        maxDate = Calendar.getInstance();
        minDate = Calendar.getInstance();

        datesJson = getControlStringProperty("Dates");
        getControlStringProperty("ControlText");
        singleSelection = true;

        setSelectedDate(getControlStringProperty("SelectedDate"));
        // Apply Theme Class
        setThemeClassFromName(getControlStringProperty("class"));
        // Events and disabled days are loaded last, after the view, listeners and selected date
        // are in place.
        loadEvents();
    }

    private void loadEvents() {
        // An empty Dates value leaves any previously loaded events and disabled days untouched.
        if (Services.Strings.hasValue(datesJson)) {
            ArrayList<Calendar> disabledDays = new ArrayList<>();
            List<EventDay> events = new ArrayList<>();
            INodeObject obj = Services.Serializer.createNode(datesJson);
            INodeCollection eventsNode = obj.getCollection("Events");
            if (eventsNode != null) {
                for (INodeObject event : eventsNode) {
                    Calendar day = parseDate(event);
                    // Entries whose date cannot be parsed are skipped rather than failing the
                    // whole list.
                    if (day != null) {
                        int status = event.optInt("Status");
                        String color = event.getString("Color");
                        String text = event.optString("Text");
                        EventDay eventDay = createEventDay(day, status, color, text);
                        if (eventDay != null)
                            events.add(eventDay);
                    }
                }
            }

            INodeCollection disabledNode = obj.getCollection("Disabled");
            if (disabledNode != null) {
                for (INodeObject disabledDay : disabledNode)
                    addDate(disabledDay, disabledDays);
            }

            // Both lists replace what the view held before, so each Dates value is a full
            // description, not an addition.
            calendarView.setDisabledDays(disabledDays);
            calendarView.setEvents(events);
        }
    }

    private EventDay createEventDay(Calendar day, int status, String color, String text) {
        Drawable drawable = null;
        Integer colorId = null;
        if (Services.Strings.hasValue(color)) {
            try {
                // An unparsable color is ignored, leaving colorId null for the drawable helpers.
                colorId = Color.parseColor(color);
            } catch (Exception ignored) {
            }
        }
        try {
            // Status picks the decoration: 0 draws the text alone, 1 draws it inside a circle, 3
            // shows three dots, 4 to 7 show colored icons. Any other value, including 2, shows a
            // single dot.
            switch (status) {
                case 0:
                    drawable = ImageUtils.getDrawableText(mContext, text, colorId, 12);
                    break;
                case 1:
                    drawable = ImageUtils.getCircleDrawableWithText(mContext, text, colorId);
                    break;
                case 3:
                    drawable = ImageUtils.getThreeDots(mContext);
                    break;
                case 4:
                    drawable = ImageUtils.getDrawableWithColor(mContext, R.drawable.sdp_favorite, colorId);
                    break;
                case 5:
                    drawable = ImageUtils.getDrawableWithColor(mContext, R.drawable.sdp_message, colorId);
                    break;
                case 6:
                    drawable = ImageUtils.getDrawableWithColor(mContext, R.drawable.sdp_forum, colorId);
                    break;
                case 7:
                    drawable = ImageUtils.getDrawableWithColor(mContext, R.drawable.sdp_pet, colorId);
                    break;
                default:
                    drawable = ImageUtils.getOneDots(mContext, colorId);
                    break;
            }
        } catch (Exception ex) {
            logMessage("Could not load image for status '" + status + "': " + ex.getMessage());
        }
        // If no drawable could be made, the day is still marked as an event day but without an
        // image.
        return drawable != null ? new EventDay(day, drawable) : new EventDay(day);
    }

    private void findCalendarProperties() {
        // Runs the lookup only once; after a successful lookup, later calls from applyClass do
        // nothing.
        if (calendarProperties == null) {
            // The calendar properties are private in CalendarView; the field name differs between library versions
            Field field = null;
            try {
                field = calendarView.getClass().getDeclaredField("calendarProperties");
            } catch (Exception ignored) {
            }

            try {
                // The field stays null only when the first name was not found, so the second name
                // is tried only then.
                if (field == null)
                    field = calendarView.getClass().getDeclaredField("mCalendarProperties");

                field.setAccessible(true);
                calendarProperties = (CalendarProperties) field.get(calendarView);
            } catch (Exception ignored) {

            }
        }
    }

    private void setListeners() {
        calendarView.setOnDayClickListener(eventDay -> {
            try {
                final Calendar clickedDayCalendar = eventDay.getCalendar();
                // The clicked day becomes the selection before OnDateSelected fires, so the
                // handler can read it through SelectedDate.
                calendarView.setDate(clickedDayCalendar);
                mCoordinator.runControlEvent(this, "OnDateSelected");
            } catch (Exception ignored) {
            }
        });
        calendarView.setOnPreviousPageChangeListener(() -> mCoordinator.runControlEvent(this, "OnMonthChanged"));
        calendarView.setOnForwardPageChangeListener(() -> mCoordinator.runControlEvent(this, "OnMonthChanged"));
    }

    private void setSelectedDate(String value) {
        List<Calendar> dates = parseDates(value);

        try {
            // A non-empty list selects its first date, since singleSelection is set to true. An
            // empty list selects today when the date selector is shown and otherwise clears the
            // selection.
            if (dates.size() > 0)
                if (singleSelection)
                    calendarView.setDate(dates.get(0));
                else
                    calendarView.setSelectedDates(dates);
            else if (showDateSelector) {
                Calendar today = Calendar.getInstance();
                calendarView.setDate(today);
            } else
                calendarView.setSelectedDates(dates);
        } catch (Exception ex) {
            Services.Log.debug("Error setting selected date", ex);
        }
    }

    private List<Calendar> parseDates(String jsonArray) {
        ArrayList<Calendar> dates = new ArrayList<>();

        // The value may be a JSON array of date objects or a single date object; the array form is
        // tried first.
        if (Services.Strings.hasValue(jsonArray)) {
            INodeCollection array = Services.Serializer.createCollection(jsonArray);
            if (array != null) {
                for (INodeObject date : array)
                    addDate(date, dates);
            } else {
                INodeObject date = Services.Serializer.createNode(jsonArray);
                addDate(date, dates);
            }
        }

        return dates;
    }

    private void addDate(INodeObject date, List<Calendar> dateList) {
        Calendar day = parseDate(date);
        if (day != null)
            dateList.add(day);
    }

    private Calendar parseDate(INodeObject date) {
        Calendar result = null;

        if (date != null) {
            try {
                int year = date.optInt("Year");
                // JSON months are 1-based and Calendar months are 0-based, so Month 3 becomes
                // index 2, March.
                int month = date.optInt("Month") - 1;
                int day = date.optInt("Day");
                // Fields other than year, month and day keep the current time from getInstance.
                result = Calendar.getInstance();
                result.set(year, month, day);
            } catch (Exception ignored) {
                result = null;
            }
        }

        return result;
    }

    private Value toExpressionValue(Calendar date) {
        if (date != null) {
            INodeObject node = Services.Serializer.createNode();
            node.put("Year", date.get(Calendar.YEAR));
            // Converts back to a 1-based month, so this mirrors parseDate.
            node.put("Month", date.get(Calendar.MONTH) + 1);
            node.put("Day", date.get(Calendar.DAY_OF_MONTH));
            return Value.newString(node.toString());
        }

        return null;
    }

    private int getIntArgument(List<Value> parameters, int index) {
        // A missing argument reads as 0.
        return parameters.size() > index ? parameters.get(index).coerceToInt() : 0;
    }

    /**
     * Label views are filled by position. labels is read as Sunday-first, matching Calendar's
     * SUNDAY = 1. Example: with Monday (2) as first day of week, slot 0 gets labels[(0 + 2 - 1) %
     * 7] = labels[1] and slot 6 gets labels[0].
     */
    private void setAbbreviationsLabels(String[] labels) {
        int firstDayOfWeek = calendarProperties.getFirstPageCalendarDate().getFirstDayOfWeek();
        View rootView = calendarView;
        List<TextView> abbreviationLabels = new ArrayList<TextView>();
        abbreviationLabels.add(rootView.findViewById(R.id.mondayLabel));
        abbreviationLabels.add(rootView.findViewById(R.id.tuesdayLabel));
        abbreviationLabels.add(rootView.findViewById(R.id.wednesdayLabel));
        abbreviationLabels.add(rootView.findViewById(R.id.thursdayLabel));
        abbreviationLabels.add(rootView.findViewById(R.id.fridayLabel));
        abbreviationLabels.add(rootView.findViewById(R.id.saturdayLabel));
        abbreviationLabels.add(rootView.findViewById(R.id.sundayLabel));
        for (int i = 0; i < 7; i++) {
            int abbreviationIndex = ((i + firstDayOfWeek - 1)) % 7;
            abbreviationLabels.get(i).setText(labels[abbreviationIndex]);
        }
    }

    @Override
    public String getControlName() {
        return sControlName;
    }

    public void setPropertyValue(String propertyName, Value value) {
        if (propertyName.equalsIgnoreCase("SelectedDate"))
            setSelectedDate(value.coerceToString());
        else if (propertyName.equalsIgnoreCase("class"))
            setThemeClassFromName(value.coerceToString());
        else if (propertyName.equalsIgnoreCase("Dates")) {
            datesJson = value.coerceToString();
            // Reloads at once so the new events and disabled days show without waiting for another
            // refresh.
            loadEvents();
        }
    }

    public Value getPropertyValue(String propertyName) {
        if (calendarView != null) {
            if (propertyName.equalsIgnoreCase("SelectedDate")) {
                // An empty selection yields null rather than a date object.
                return calendarView.getSelectedDates().size() > 0 ? toExpressionValue(calendarView.getFirstSelectedDate()) : null;
            } else if (propertyName.equalsIgnoreCase("DisplayedMonth")) {
                // Returns the month currently on screen, as a date JSON string.
                return toExpressionValue(calendarView.getCurrentPageDate());
            }
        }

        return null;
    }

    public Value callMethod(String methodName, List<Value> parameters) {
        // Calls with no arguments are ignored. Arguments are year, 1-based month and day, and
        // missing ones read as 0.
        if (parameters != null && parameters.size() > 0) {
            int year = getIntArgument(parameters, 0);
            // A missing month becomes -1, which Calendar's default leniency rolls to December of
            // the previous year.
            int month = getIntArgument(parameters, 1) - 1;
            int day = getIntArgument(parameters, 2);

            if (methodName.equalsIgnoreCase("setMaximumSelectableDate")) {
                // A year of 0 or less clears the limit instead of setting it.
                if (year > 0) {
                    maxDate.set(year, month, day);
                    calendarView.setMaximumDate(maxDate);
                } else {
                    calendarProperties.setMaximumDate(null); // the view's setter takes no null
                    calendarView.notifyDataSetChanged();
                }
            } else if (methodName.equalsIgnoreCase("setMinimumSelectableDate")) {
                if (year > 0) {
                    minDate.set(year, month, day);
                    calendarView.setMinimumDate(minDate);
                } else {
                    calendarProperties.setMinimumDate(null); // the view's setter takes no null
                    calendarView.notifyDataSetChanged();
                }
            }

        }

        return null;
    }

    @Override
    public void applyClass(ThemeClassDefinition themeClass) {
        // Backgrounds are made transparent even when no class is given.
        setBackgroundColor(Color.TRANSPARENT);
        calendarView.setBackgroundColor(Color.TRANSPARENT);
        if (themeClass != null) {
            findCalendarProperties();
            if (calendarProperties != null) {
                Integer color;

                // Each theme property is applied only when it resolves to a color, so absent
                // entries keep the library's defaults. The first five colors are stored and also
                // passed to CalendarStyler along with the view.
                if ((color = ThemeUtils.getColorId(themeClass.optStringProperty("PageBackgroundColor"))) != null) {
                    calendarProperties.setPagesColor(color);
                    CalendarStyler.setViewPagerColor(calendarView, calendarProperties.getPagesColor());
                }

                if ((color = ThemeUtils.getColorId(themeClass.optStringProperty("HeaderBackgroundColor"))) != null) {
                    calendarProperties.setHeaderColor(color);
                    CalendarStyler.setHeaderColor(calendarView, calendarProperties.getHeaderColor());
                }

                if ((color = ThemeUtils.getColorId(themeClass.optStringProperty("HeaderLabelColor"))) != null) {
                    calendarProperties.setHeaderLabelColor(color);
                    CalendarStyler.setCurrentDateColor(calendarView, calendarProperties.getHeaderLabelColor());
                }

                if ((color = ThemeUtils.getColorId(themeClass.optStringProperty("DayOfWeekLabelColor"))) != null) {
                    calendarProperties.setAbbreviationsLabelsColor(color);
                    try {
                        // Failures here are swallowed so that the remaining colors are still
                        // applied.
                        CalendarStyler.setDayLabels(calendarView, calendarProperties.getAbbreviationsLabelsColor(), calendarProperties.getFirstPageCalendarDate().getFirstDayOfWeek());
                    } catch (Exception ignored) {

                    }
                }

                if ((color = ThemeUtils.getColorId(themeClass.optStringProperty("DayOfWeekBackgroundColor"))) != null) {
                    calendarProperties.setAbbreviationsBarColor(color);
                    CalendarStyler.setAbbreviationsBarColor(calendarView, calendarProperties.getAbbreviationsBarColor());
                }

                // The last four colors are only stored in the properties; nothing here refreshes
                // the view after they change.
                if ((color = ThemeUtils.getColorId(themeClass.optStringProperty("DaysColor"))) != null)
                    calendarProperties.setDaysLabelsColor(color);

                if ((color = ThemeUtils.getColorId(themeClass.optStringProperty("OtherMonthDaysColor"))) != null)
                    calendarProperties.setAnotherMonthsDaysLabelsColor(color);

                if ((color = ThemeUtils.getColorId(themeClass.optStringProperty("DisabledDaysColor"))) != null)
                    calendarProperties.setDisabledDaysLabelsColor(color);

                if ((color = ThemeUtils.getColorId(themeClass.optStringProperty("SelectionColor"))) != null)
                    calendarProperties.setSelectionColor(color);
            }
        }
    }
}
