// Stand-in for com.github.gzuliyujiang.wheelpicker.widget.NumberWheelLayout (the AndroidPicker
// wheelpicker library), which no registry serves: one scrollable wheel (a NumberPicker) of the
// numbers in a range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnNumberSelectedListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses one platform NumberPicker, unlike the library's own wheel view. Its positions 0 to n-1
 * index the items list, and their labels are set through setDisplayedValues. The listener gets
 * both the position and the stored item.
 */
public class NumberWheelLayout extends LinearLayout {
    private final NumberPicker wheel;
    private final List<Number> items = new ArrayList<>();
    private OnNumberSelectedListener onNumberSelectedListener;

    public NumberWheelLayout(Context context) {
        this(context, null);
    }

    public NumberWheelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onNumberSelectedListener != null && newVal < items.size()) {
                onNumberSelectedListener.onNumberSelected(newVal, items.get(newVal));
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Fills the wheel with min, min + step, ... up to max. */
    public void setRange(int min, int max, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("step must be positive");
        }
        items.clear();
        for (int value = min; value <= max; value += step) {
            items.add(value);
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) {
            wheel.setDisplayedValues(labels);
        }
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    /** Turns the wheel to the item equal to value; a value not in the range leaves it where it is. */
    public void setDefaultValue(Object value) {
        for (int i = 0; i < items.size(); i++) {
            Number item = items.get(i);
            boolean same = value instanceof Number
                    ? ((Number) value).doubleValue() == item.doubleValue()
                    : String.valueOf(item).equals(String.valueOf(value));
            if (same) {
                wheel.setValue(i);
                return;
            }
        }
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        onNumberSelectedListener = listener;
    }
}
