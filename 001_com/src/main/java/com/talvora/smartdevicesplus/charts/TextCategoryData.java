/*
 * Keeps each category as its plain text label, with no sorting or interpolation, so rows stay in
 * input order.
 */
package com.talvora.smartdevicesplus.charts;

final class TextCategoryData extends ChartDataBase {

    public TextCategoryData() {}

    @Override
    protected final void parseCategory(String category, ChartDataItem item) {
        item.mLabel = category;
    }

    @Override
    protected final void sortCategories() { }

    @Override
    protected final void interpolateValues() { }
}
