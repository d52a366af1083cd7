// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a chart
// that draws each entry as a bar of the data's bar width, with the data sets' bars grouped side by
// side by groupBars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return data;
    }

    /** Groups the bars of the chart's data (see BarData.groupBars); needs the data set first. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // With no data this throws NullPointerException, whereas MPAndroidChart throws a
        // RuntimeException asking for the data first.
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected float xPadding() {
        return data.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                canvas.drawRect(xToPx(e.getX() - half), yToPx(Math.max(e.getY(), 0f)),
                        xToPx(e.getX() + half), yToPx(Math.min(e.getY(), 0f)), paint);
            }
            if (set.isDrawValuesEnabled()) drawValues(canvas, set);
        }
    }
}
