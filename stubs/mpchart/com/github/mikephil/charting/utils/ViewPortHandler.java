// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
// the chart's drawing area and its zoom (scale) and pan (translation), kept within the
// allowed scale range and so that the zoomed content always covers the area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF content = new RectF();
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float transX = 0f;
    private float transY = 0f;
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;
    private float minScaleY = 1f;
    private float maxScaleY = Float.MAX_VALUE;

    /** Allowed horizontal zoom; when max is below min, min wins. */
    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        this.minScaleX = Math.max(1f, minScaleX);
        this.maxScaleX = maxScaleX;
        zoom(1f, 1f, content.left, content.bottom);
    }

    /** Allowed vertical zoom; when max is below min, min wins. */
    public void setMinMaxScaleY(float minScaleY, float maxScaleY) {
        this.minScaleY = Math.max(1f, minScaleY);
        this.maxScaleY = maxScaleY;
        zoom(1f, 1f, content.left, content.bottom);
    }

    public RectF getContentRect() {
        return content;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        content.set(left, top, right, bottom);
        limitTranslation();
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /** Horizontal shift of the content, from 0 down to -(width * (scaleX - 1)). */
    public float getTransX() {
        return transX;
    }

    /** Vertical shift of the content, from 0 up to height * (scaleY - 1). */
    public float getTransY() {
        return transY;
    }

    /** Multiplies the zoom by the factors, keeping the content under the pixel (px, py) in place. */
    public void zoom(float factorX, float factorY, float px, float py) {
        float newScaleX = limit(scaleX * factorX, minScaleX, maxScaleX);
        float newScaleY = limit(scaleY * factorY, minScaleY, maxScaleY);
        float ax = px - content.left;
        float ay = py - content.bottom;
        transX = ax - (ax - transX) * newScaleX / scaleX;
        transY = ay + (transY - ay) * newScaleY / scaleY;
        scaleX = newScaleX;
        scaleY = newScaleY;
        limitTranslation();
    }

    public void translate(float dx, float dy) {
        transX += dx;
        transY += dy;
        limitTranslation();
    }

    private static float limit(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private void limitTranslation() {
        transX = limit(transX, -content.width() * (scaleX - 1f), 0f);
        transY = limit(transY, 0f, content.height() * (scaleY - 1f));
    }
}
