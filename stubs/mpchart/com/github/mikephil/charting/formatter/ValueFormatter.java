// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
// turns an axis value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.math.BigDecimal;

public abstract class ValueFormatter {

    /** The label for an axis value; by default the number with at most two decimals. */
    public String getAxisLabel(float value, AxisBase axis) {
        return format(value);
    }

    public static String format(float value) {
        return BigDecimal.valueOf(Math.round(value * 100.0) / 100.0).stripTrailingZeros().toPlainString();
    }
}
