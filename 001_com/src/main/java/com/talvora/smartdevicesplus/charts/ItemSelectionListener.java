/*
 * Callback that receives the ChartDataItem chosen through onItemSelected.
 */
package com.talvora.smartdevicesplus.charts;

interface ItemSelectionListener {
    void onItemSelected(ChartDataItem selectedItem);
}
