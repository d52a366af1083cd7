// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
// what a chart reads from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();

    int getEntryCount();

    T getEntryForIndex(int index);
}
