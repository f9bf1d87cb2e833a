/*
 * Holds chart rows whose categories are integers. parseCategory reads each category as an int,
 * sortCategories orders rows by it, and interpolateValues inserts a row for every missing integer
 * between neighbouring rows. Interpolation walks consecutive pairs, so it expects rows that are
 * already sorted.
 */
package com.talvora.smartdevicesplus.charts;

import com.artech.base.services.Services;

import java.util.ArrayList;
import java.util.List;

final class NumericCategoryData extends ChartDataBase {

    public NumericCategoryData() {}

    @Override
    protected final void sortCategories() {
        if (items.size() > 0) {
            // The selection sort runs only when categories are not strictly increasing; duplicate
            // numbers count as unsorted.
            if (!isSortedByNumber()) {
                for (int i = 0; i < items.size(); i++) {
                    int minValueIndex = findMinIndexFrom(i);
                    if (minValueIndex != i)
                        swap(i, minValueIndex);
                }
            }
        }
    }

    private boolean isSortedByNumber() {
        int curIndex = 1;
        boolean isSorted = true;
        int prevCategoryValue = items.get(0).mNumericCategory;
        while ((curIndex < items.size()) && isSorted) {
            int curCategoryValue = items.get(curIndex).mNumericCategory;
            isSorted = (curCategoryValue > prevCategoryValue) ? true : false;
            prevCategoryValue = curCategoryValue;
            curIndex++;
        }
        return isSorted;
    }

    private int findMinIndexFrom(int indexFrom) {
        int min = items.get(indexFrom).mNumericCategory;
        int minIndex = indexFrom;
        for (int i = indexFrom + 1; i < items.size(); i++) {
            int curValue = items.get(i).mNumericCategory;
            // Because the comparison is strict, ties keep the earlier index.
            if (curValue < min) {
                min = curValue;
                minIndex = i;
            }
        }

        return minIndex;
    }

    @Override
    protected final void parseCategory(String category, ChartDataItem item) {

        item.mLabel = category;
        try {
            // A category that is not a plain int, such as "12.5", gets 0 as its number but keeps
            // its raw text as the label.
            item.mNumericCategory = Integer.parseInt(category);
        } catch (NumberFormatException ex) {
            item.mNumericCategory = 0;
            Services.Log.debug(String.format("Could not parse category '%s'", category));
        }
    }

    @Override
    protected final void interpolateValues() {

        List<ChartDataItem> newList = new ArrayList<ChartDataItem>();
        // A single row passes through unchanged because the pair loop does not run.
        newList.add(items.get(0)); //Add first point to new list

        for (int sourceIndex = 0; sourceIndex < items.size() - 1; sourceIndex++) {
            ChartDataItem item = items.get(sourceIndex);
            ChartDataItem nextItem = items.get(sourceIndex + 1);

            double[] a = new double[seriesCount];
            double[] b = new double[seriesCount];

            //Calculate 'a' and 'b' coefficients on the line equation 'y' = a*x + b
            double dx = nextItem.mNumericCategory - item.mNumericCategory;
            // For x=2 with value 10 and x=5 with value 40, a is 10 and b is -10, so x=3 and x=4
            // get 20 and 30. Duplicate categories give a dx of 0 and non-finite coefficients, but
            // then no row is generated between them.
            for (int i = 0; i < seriesCount; i++) {
                a[i] = (nextItem.mValues[i] - item.mValues[i]) / dx;
                b[i] = item.mValues[i] - a[i] * item.mNumericCategory;
            }


            // Starts after the current point's own x, since the original item is already in the
            // new list.
            for (int newX = item.mNumericCategory + 1;
                 newX < nextItem.mNumericCategory;
                 newX++) {

                // Every integer gap is filled with no upper limit, so a gap of 1000 adds 999 rows.
                ChartDataItem newItem = new ChartDataItem();
                newList.add(newItem);

                newItem.mNumericCategory = newX;
                newItem.mLabel = newX + "";
                newItem.mValues = new Double[seriesCount];
                for (int i = 0; i < seriesCount; i++) {
                    newItem.mValues[i] = a[i] * newX + b[i];
                }
            }
            newList.add(nextItem);
        }
        items.clear();
        items.addAll(newList);
    }

}
