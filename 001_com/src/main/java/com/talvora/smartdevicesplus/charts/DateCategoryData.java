/*
 * Holds chart rows whose categories are dates written as yyyy-MM-dd. parseCategory turns each
 * category into a Date and a display label, sortCategories orders rows by that date, and
 * interpolateValues rebuilds the row list at an even day step. The base class supplies the shared
 * items list, seriesCount, useDateTimeAxis, swap, log and interpolateValue. interpolateValues
 * measures day offsets from the first row to the last one, so the rows must already be sorted when
 * it runs.
 */
package com.talvora.smartdevicesplus.charts;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class DateCategoryData extends ChartDataBase {

    private SimpleDateFormat dateFormat;      //Formats date when creating labels. Defaults to "dd/MM/yyyy"
    private SimpleDateFormat parseFormat;     //Parses category dates in 'yyyy-MM-dd' format

    @SuppressLint("SimpleDateFormat")
    public DateCategoryData(String selectedDateFormat) {
        // A null or empty pattern leaves dateFormat null, so the default below takes over; so does
        // a pattern that makes the SimpleDateFormat constructor throw.
        if (selectedDateFormat != null && selectedDateFormat.length() > 0) {
            try {
                dateFormat = new SimpleDateFormat(selectedDateFormat);
                log(String.format("Using selected date format for categories: %s", selectedDateFormat));
            } catch (Exception e) {
                //NOTES: Ignore exceptions
            }
        }

        //Default
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        }
        parseFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Keeping this false lets interpolateValues do its work instead of returning early.
        useDateTimeAxis = false;
    }

    @Override
    protected final void sortCategories() {

        // The selection sort runs only when the dates are not strictly increasing. Equal dates
        // count as unsorted, so duplicates also trigger it.
        if (items.size() > 0 && !isSortedByDate()) {
            for (int i = 0; i < items.size(); i++) {
                int minIndex = findMinDateIndexFrom(i);
                if (minIndex != i) {
                    swap(i, minIndex);
                }
            }
        }
    }

    private boolean isSortedByDate() {
        int curIndex = 1;
        boolean sorted = true;
        Date prevCategoryDate = items.get(0).mDateCategory;
        while (curIndex < items.size() && sorted) {
            Date curCategoryDate = items.get(curIndex).mDateCategory;
            // Rows with a null date are skipped and do not break the comparison chain.
            if (curCategoryDate != null) {
                sorted = curCategoryDate.after(prevCategoryDate);
                prevCategoryDate = curCategoryDate;
            }
            curIndex++;
        }
        return sorted;
    }

    private int findMinDateIndexFrom(int indexFrom) {

        Date min = items.get(indexFrom).mDateCategory;
        int minIndex = indexFrom;
        for (int i = indexFrom + 1; i < items.size(); i++) {
            Date curValue = items.get(i).mDateCategory;
            if (curValue != null) {
                // A null date at indexFrom is displaced by any later non-null date, so undated
                // rows move behind dated ones. Because before() is strict, ties keep the earlier
                // index.
                if (min == null || (curValue.before(min))) {
                    min = curValue;
                    minIndex = i;
                }
            }
        }

        return minIndex;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected final void parseCategory(String category, ChartDataItem item) {
        // This is set first so that a category that fails to parse keeps its raw text as the
        // label.
        item.mLabel = category;
        try {
            item.mDateCategory = parseFormat.parse(category);
            item.mLabel = dateFormat.format(item.mDateCategory); //Format the category label based on the display format
        } catch (ParseException ex) {
            // A failed parse still gets a date so that sorting and day arithmetic have something
            // to compare; the row then sorts as the current moment.
            item.mDateCategory = new Date(); //Use today's date
            log(String.format("Could not parse date '%s'", category));
        }
    }

    @Override
    protected final void interpolateValues() {

        // With fewer than two rows there is no gap to fill.
        if (useDateTimeAxis || items.size() < 2)
            return;

        Date startDate = items.get(0).mDateCategory;
        // This is the total span from the first row to the last, and it bounds the generated
        // dates.
        int daysBetween = daysBetween(startDate, items.get(items.size() - 1).mDateCategory);
        // daysStep shrinks to the smallest gap between consecutive rows and stops early at 1. A
        // zero gap from duplicate dates is raised to 1. For rows on days 0, 2 and 6 the gaps are 2
        // and 4, so daysStep is 2.
        int daysStep = daysBetween;

        Date previousDate = startDate;
        for (int i = 1; i < items.size(); i++) {
            Date curDate = items.get(i).mDateCategory;
            int days = daysBetween(previousDate, curDate);
            previousDate = curDate;
            if (days < daysStep) {
                daysStep = days;
                if (daysStep == 1) {
                    break;
                } else if (daysStep == 0) {
                    daysStep = 1;
                    break;
                }
            }
        }

        log(String.format("Dates steps: '%s'", daysStep));

        // This caps output near 400 points: a 1200-day span of daily rows gets a step of 1200/400
        // = 3.
        int correctedSteps = daysBetween / 400;
        if (daysStep < correctedSteps)
            daysStep = correctedSteps;

        //All dates equal: a zero step would never advance
        if (daysStep < 1)
            daysStep = 1;

        //Generate new ChartDataItems and store new values on them
        List<ChartDataItem> newList = new ArrayList<ChartDataItem>();
        int[] elapsedDaysArray = new int[this.items.size()];
        for (int i = 0; i < elapsedDaysArray.length; i++) {
            elapsedDaysArray[i] = daysBetween(startDate, items.get(i).mDateCategory);
        }

        //Add first item
        int currentStartItemIndex = 0;
        newList.add(items.get(0));

        // A source row less than half a step beyond the current generated day counts as consumed
        // when currentStartItemIndex advances.
        int KDateToleranceDaysToSkip = daysStep / 2;

        // For days 0, 2 and 6 with step 2, the loop makes days 2, 4 and 6. Day 2 copies row 1, day
        // 4 is interpolated halfway between rows 1 and 2, and day 6 copies row 2.
        for (int curDay = daysStep; curDay <= daysBetween; curDay += daysStep) {

            Date curDate = addDays(startDate, curDay);
            ChartDataItem curItem = new ChartDataItem();
            curItem.mValues = new Double[seriesCount];
            curItem.mDateCategory = curDate;
            try {
                curItem.mLabel = dateFormat.format(curDate);
            } catch (Exception ex) {
                log("Error parsing category date");
                curItem.mLabel = "";
            }
            newList.add(curItem);

            boolean useCurrent = fillInterpolatedValues(curItem, elapsedDaysArray, currentStartItemIndex, currentStartItemIndex + 1, curDay, daysStep);
            // The source window moves only after a copy. It skips every row earlier than curDay
            // plus the tolerance and stops so that an end row stays inside the array.
            if (useCurrent) {
                while (currentStartItemIndex + 1 < elapsedDaysArray.length && elapsedDaysArray[currentStartItemIndex + 1] < (curDay + KDateToleranceDaysToSkip))
                    currentStartItemIndex++;
            }
        }

        //Add last item when the step does not land on it
        if (daysBetween % daysStep != 0)
            newList.add(items.get(items.size() - 1));

        //Replace original list
        items.clear();
        // After the swap, no original row object remains except the first and any appended last
        // row; the others are replaced by generated rows that carry their values.
        items.addAll(newList);
    }

    /**
     * Fills curItem from the rows at startIndex and endIndex and returns true when it copied the
     * end row. A copy happens when both rows share a day, when curDay lands on the end row, or
     * when a non-final end row lies within half a step ahead. Otherwise each series is
     * interpolated by day offset, falling back to the end value if interpolateValue throws.
     */
    private boolean fillInterpolatedValues(ChartDataItem curItem, int[] elapsedDaysArray, int startIndex, int endIndex, int curDay, int daysStep) {

        if (elapsedDaysArray[startIndex] == elapsedDaysArray[endIndex]
            || curDay == elapsedDaysArray[endIndex]
            || ((curDay + daysStep / 2 >= elapsedDaysArray[endIndex]) && endIndex < elapsedDaysArray.length - 1)
            ) {

            //Set all values to cur value
            for (int i = 0; i < seriesCount; i++) {
                curItem.mValues[i] = items.get(endIndex).mValues[i];
            }
            return true;

        } else {

            for (int i = 0; i < seriesCount; i++) {
                double startValue = items.get(startIndex).mValues[i];
                double endValue = items.get(endIndex).mValues[i];
                try {
                    curItem.mValues[i] = interpolateValue(curDay, elapsedDaysArray[startIndex], startValue, elapsedDaysArray[endIndex], endValue);
                } catch (Exception ex) {
                    curItem.mValues[i] = endValue;
                }
            }
            return false;
        }
    }

    /* **************************************************
    * Date Helper Functions
    * ************************************************** */
    private int daysBetween(Date d1, Date d2) {

        // Returns the absolute whole-day distance, so the order of the two arguments does not
        // matter.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        // Only the hour is reset; minutes and seconds stay, and the float division is rounded
        // to whole days.
        c1.set(Calendar.HOUR_OF_DAY, 0);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        long diff = c2.getTimeInMillis() - c1.getTimeInMillis();
        float dayCount = (float) diff / (24 * 60 * 60 * 1000);

        //Absolute number of days
        if (dayCount < 0)
            dayCount *= -1;

        // For example, 1 day and 40 minutes apart is about 1.03 days and rounds to 1.
        return Math.round(dayCount);
    }


    private Date addDays(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Adds calendar days and keeps the start date's time of day.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

}
