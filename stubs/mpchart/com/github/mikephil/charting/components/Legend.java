// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
// the legend, a row of colour boxes with the data sets' labels under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
