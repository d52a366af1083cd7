// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the chart
// view that LineChart and BarChart share. It draws the value axes, the x axis (labelled through its
// ValueFormatter), the legend and the data, or the no-data text when there is nothing to show;
// pinch, double-tap and drag zoom and pan the content within the ViewPortHandler's scale range, and a
// tap selects the nearest entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Recomputes the value ranges and the content rectangle in prepare before every draw, touch and
 * visible-x query. xToPx, yToPx and their inverses then map values through the ViewPortHandler's
 * scale and translation. Every touch passes through both gesture detectors. Their shared Gestures
 * callbacks set lastGesture, which is reported again when the gesture ends.
 */
public abstract class Chart<D extends ChartData<?>> extends View {

    private static final int GRID_COLOR = Color.rgb(220, 220, 220);
    private static final int AXIS_COLOR = Color.GRAY;
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    protected D data;
    private String noDataText = "No chart data available.";
    /**
     * Stored and handed out but never drawn in this stub, while MPAndroidChart draws an enabled
     * description's text in a corner of the chart.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    /**
     * This stub has no getAxisLeft, unlike MPAndroidChart, so callers cannot configure the left
     * axis and it keeps whatever YAxis starts with.
     */
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private OnChartValueSelectedListener valueSelectedListener;
    private OnChartGestureListener gestureListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private MotionEvent currentEvent;
    private ChartGesture lastGesture = ChartGesture.NONE;
    private Entry highlighted;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    // The values shown at the content area's edges when not zoomed
    protected float xMin, xMax, yMin, yMax;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
        Gestures gestures = new Gestures();
        gestureDetector = new GestureDetector(context, gestures);
        scaleDetector = new ScaleGestureDetector(context, gestures);
        scaleDetector.setQuickScaleEnabled(false);
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Removes the data; the chart then shows the no-data text. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text == null ? "" : text;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** The smallest x value inside the content area at the current zoom and pan. */
    public float getLowestVisibleX() {
        if (!prepare() || viewPortHandler.getContentRect().width() <= 0f) return xMin;
        return Math.max(xMin, pxToX(viewPortHandler.getContentRect().left));
    }

    /** The largest x value inside the content area at the current zoom and pan. */
    public float getHighestVisibleX() {
        if (!prepare() || viewPortHandler.getContentRect().width() <= 0f) return xMax;
        return Math.min(xMax, pxToX(viewPortHandler.getContentRect().right));
    }

    /** The vertical zoom of the chart's content (the view itself is not scaled). */
    @Override
    public float getScaleY() {
        // null only while View's constructor runs
        return viewPortHandler == null ? super.getScaleY() : viewPortHandler.getScaleY();
    }

    /** Draws the data sets inside the (clipped) content area. */
    protected abstract void drawData(Canvas canvas);

    /** Room added on both sides of the data's x range (half a bar for bar charts). */
    protected float xPadding() {
        return 0f;
    }

    protected float xToPx(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - xMin) / (xMax - xMin) * c.width() * viewPortHandler.getScaleX()
                + viewPortHandler.getTransX();
    }

    protected float yToPx(float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - yMin) / (yMax - yMin) * c.height() * viewPortHandler.getScaleY()
                + viewPortHandler.getTransY();
    }

    private float pxToX(float px) {
        RectF c = viewPortHandler.getContentRect();
        return xMin + (px - c.left - viewPortHandler.getTransX())
                / (c.width() * viewPortHandler.getScaleX()) * (xMax - xMin);
    }

    private float pxToY(float py) {
        RectF c = viewPortHandler.getContentRect();
        return yMin + (c.bottom + viewPortHandler.getTransY() - py)
                / (c.height() * viewPortHandler.getScaleY()) * (yMax - yMin);
    }

    /** Writes each entry's value above it. */
    protected void drawValues(Canvas canvas, IDataSet<?> set) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            canvas.drawText(ValueFormatter.format(e.getY()), xToPx(e.getX()),
                    yToPx(e.getY()) - 4 * density, textPaint);
        }
    }

    /** Works out the value ranges and the content area; false when there is no data to show. */
    private boolean prepare() {
        if (data == null || data.getEntryCount() == 0) return false;
        float[] extent = data.getExtent();
        xMin = extent[0] - xPadding();
        // Only a custom x maximum is read here; MPAndroidChart also honours a custom x minimum,
        // and custom y limits, which this stub ignores.
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : extent[1] + xPadding();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax = xMin + 1f;
        }
        yMin = Math.min(0f, extent[2]);
        yMax = Math.max(0f, extent[3]);
        if (yMax == yMin) yMax = yMin + 1f;
        float space = (yMax - yMin) * 0.1f;
        if (extent[3] > 0f) yMax += space;
        if (extent[2] < 0f) yMin -= space;

        float gap = 4 * density;
        float textHeight = textPaint.getFontSpacing();
        float labelWidth = Math.max(textPaint.measureText(ValueFormatter.format(yMin)),
                textPaint.measureText(ValueFormatter.format(yMax))) + textPaint.measureText("0.0");
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xLabels = xAxis.isEnabled() ? textHeight + gap : 0f;
        viewPortHandler.setContentRect(
                getPaddingLeft() + gap + (axisLeft.isEnabled() ? labelWidth + gap : 0f),
                getPaddingTop() + gap + (xBottom ? textHeight / 2f : xLabels),
                getWidth() - getPaddingRight() - gap - (axisRight.isEnabled() ? labelWidth + gap : 0f),
                getHeight() - getPaddingBottom() - gap - (xBottom ? xLabels : textHeight / 2f)
                        - legend(null, 0f));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (!prepare()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f + textCenter(), textPaint);
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        if (highlighted != null) {
            // Only a vertical line marks the selection here, for bars too, whereas MPAndroidChart
            // shades a selected bar and by default also draws a horizontal line through a selected
            // line-chart point.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(HIGHLIGHT_COLOR);
            float x = xToPx(highlighted.getX());
            canvas.drawLine(x, c.top, x, c.bottom, paint);
        }
        canvas.restore();
        legend(canvas, getHeight() - getPaddingBottom() - legend(null, 0f));
    }

    private float textCenter() {
        return -(textPaint.ascent() + textPaint.descent()) / 2f;
    }

    private String label(AxisBase axis, float value) {
        ValueFormatter formatter = axis.getValueFormatter();
        String label = formatter == null ? ValueFormatter.format(value) : formatter.getAxisLabel(value, axis);
        return label == null ? "" : label;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        RectF c = viewPortHandler.getContentRect();
        float x = left ? c.left - 4 * density : c.right + 4 * density;
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2f);
        paint.setColor(GRID_COLOR);
        for (float value : axisValues(axis, pxToY(c.bottom), pxToY(c.top))) {
            float y = yToPx(value);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(c.left, y, c.right, y, paint);
            canvas.drawText(label(axis, value), x, y + textCenter(), textPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        RectF c = viewPortHandler.getContentRect();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? c.bottom : c.top;
        float textY = bottom ? c.bottom + 4 * density - textPaint.ascent() : c.top - 4 * density - textPaint.descent();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (float value : axisValues(xAxis, getLowestVisibleX(), getHighestVisibleX())) {
            float x = xToPx(value);
            if (x < c.left - 1f || x > c.right + 1f) continue;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(x, c.top, x, c.bottom, paint);
            }
            String label = label(xAxis, value);
            float half = textPaint.measureText(label) / 2f;
            canvas.drawText(label, Math.max(half, Math.min(getWidth() - half, x)), textY, textPaint);
        }
        paint.setColor(AXIS_COLOR);
        canvas.drawLine(c.left, lineY, c.right, lineY, paint);
    }

    /** The values that get a label between min and max: evenly spread, or on a round step. */
    private static float[] axisValues(AxisBase axis, float min, float max) {
        float range = max - min;
        if (!(range > 0f) || Float.isInfinite(range)) return new float[0];
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) values[i] = min + range * i / (count - 1);
            return values;
        }
        double raw = (double) range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = 10 * magnitude;
        for (int factor : new int[]{1, 2, 5}) {
            if (factor * magnitude >= raw) {
                step = factor * magnitude;
                break;
            }
        }
        if (axis.isGranularityEnabled()) step = Math.max(step, axis.getGranularity());
        double first = Math.ceil(min / step) * step;
        int n = Math.max(0, Math.min(100, (int) Math.floor((max - first) / step + 1e-6) + 1));
        float[] values = new float[n];
        for (int i = 0; i < n; i++) values[i] = (float) (first + i * step);
        return values;
    }

    /**
     * Lays out the legend (a colour box and label per labelled data set, wrapping into rows) and
     * returns its height; draws it from top when canvas is given.
     */
    private float legend(Canvas canvas, float top) {
        if (!legend.isEnabled() || data == null) return 0f;
        float box = 8 * density;
        float gap = 4 * density;
        float row = textPaint.getFontSpacing() + gap;
        float x = getPaddingLeft() + gap;
        float y = 0f;
        boolean any = false;
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (IDataSet<?> set : data.getDataSets()) {
            String label = set.getLabel();
            if (label == null || label.isEmpty()) continue;
            float width = box + gap + textPaint.measureText(label) + 2 * gap;
            if (any && x + width > getWidth() - getPaddingRight()) {
                x = getPaddingLeft() + gap;
                y += row;
            }
            if (canvas != null) {
                float centerY = top + y + row / 2f;
                paint.setColor(set.getColor());
                canvas.drawRect(x, centerY - box / 2f, x + box, centerY + box / 2f, paint);
                canvas.drawText(label, x + box + gap, centerY + textCenter(), textPaint);
            }
            x += width;
            any = true;
        }
        return any ? y + row : 0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!prepare()) return false;
        currentEvent = event;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartGesture.NONE;
            if (gestureListener != null) gestureListener.onChartGestureStart(event, lastGesture);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureListener != null) {
            gestureListener.onChartGestureEnd(event, lastGesture);
        }
        return true;
    }

    private void zoomBy(MotionEvent event, float factorX, float factorY, float px, float py) {
        viewPortHandler.zoom(factorX, factorY, px, py);
        if (gestureListener != null) gestureListener.onChartScale(event, factorX, factorY);
        invalidate();
    }

    /**
     * Selects the entry drawn nearest to (px, py) horizontally (then vertically) and reports it
     * with its pixel position; tapping the selected entry again unselects it.
     */
    private void selectAt(float px, float py) {
        Entry best = null;
        int bestDx = Integer.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (IDataSet<?> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                int dx = Math.round(Math.abs(xToPx(e.getX()) - px));
                float dy = Math.abs(yToPx(e.getY()) - py);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null) return;
        if (best == highlighted) {
            highlighted = null;
            if (valueSelectedListener != null) valueSelectedListener.onNothingSelected();
        } else {
            highlighted = best;
            if (valueSelectedListener != null) {
                valueSelectedListener.onValueSelected(best, new Highlight(best.getX(), best.getY(),
                        xToPx(best.getX()), yToPx(best.getY())));
            }
        }
        invalidate();
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartGesture.SINGLE_TAP;
            if (gestureListener != null) gestureListener.onChartSingleTapped(e);
            selectAt(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) gestureListener.onChartDoubleTapped(e);
            zoomBy(e, 1.4f, 1.4f, e.getX(), e.getY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartGesture.LONG_PRESS;
            if (gestureListener != null) gestureListener.onChartLongPressed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling is only reported here, and the content stops with the finger, unlike
            // MPAndroidChart, whose drag deceleration is on by default and keeps a flung chart
            // moving.
            lastGesture = ChartGesture.FLING;
            if (gestureListener != null) gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            return true;
        }

        /** Pans zoomed content; a sideways pan keeps the parent from taking over the touch. */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e2.getPointerCount() > 1 || scaleDetector.isInProgress()) return false;
            if (viewPortHandler.getScaleX() <= 1f && viewPortHandler.getScaleY() <= 1f) return false;
            if (viewPortHandler.getScaleX() > 1f && Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            lastGesture = ChartGesture.DRAG;
            viewPortHandler.translate(-distanceX, -distanceY);
            if (gestureListener != null) gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lastGesture = ChartGesture.PINCH_ZOOM;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        /** Zooms each direction by how much the fingers spread in it. */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float minSpan = 20 * density;
            float factorX = detector.getPreviousSpanX() > minSpan
                    ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
            float factorY = detector.getPreviousSpanY() > minSpan
                    ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
            zoomBy(currentEvent, factorX, factorY, detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
