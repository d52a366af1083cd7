// Stand-in for com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout (the AndroidPicker
// wheelpicker library), which no registry serves: year, month and (by the date mode) day wheels
// (NumberPickers) that keep the date inside a range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import java.time.LocalDate;
import java.time.YearMonth;

/**
 * Builds the year, month and day wheels from three platform NumberPicker widgets in a horizontal
 * row, unlike the library's layout, which uses its own wheel views. In this stub, the range starts
 * as today only. After each wheel change, the year, month and day are clamped back into the range
 * before the listener is called.
 */
public class DateWheelLayout extends LinearLayout {
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private DateEntity startValue;
    private DateEntity endValue;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnDateSelectedListener onDateSelectedListener;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(newVal, selectedMonth, selectedDay));
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(selectedYear, newVal, selectedDay));
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(selectedYear, selectedMonth, newVal));
        // Until a range is set, the only date offered is today.
        LocalDate today = LocalDate.now();
        startValue = DateEntity.target(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        endValue = startValue;
        select(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** DateMode.YEAR_MONTH hides the day wheel; DateMode.YEAR_MONTH_DAY shows it. */
    public void setDateMode(int dateMode) {
        dayWheel.setVisibility(dateMode == DateMode.YEAR_MONTH ? GONE : VISIBLE);
    }

    /** Limits the wheels to the dates from start to end; the shown date is moved inside. */
    public void setRange(DateEntity start, DateEntity end) {
        startValue = start;
        endValue = end;
        select(selectedYear, selectedMonth, selectedDay);
    }

    /** Turns the wheels to the date, or to the nearest date inside the range. */
    public void setDefaultValue(DateEntity value) {
        select(value.getYear(), value.getMonth(), value.getDay());
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    private void onWheelChanged(int year, int month, int day) {
        select(year, month, day);
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(selectedYear, selectedMonth, selectedDay);
        }
    }

    private void select(int year, int month, int day) {
        int minYear = startValue.getYear();
        int maxYear = Math.max(minYear, endValue.getYear());
        selectedYear = clamp(year, minYear, maxYear);
        int minMonth = selectedYear == minYear ? startValue.getMonth() : 1;
        int maxMonth = Math.max(minMonth, selectedYear == maxYear ? endValue.getMonth() : 12);
        selectedMonth = clamp(month, minMonth, maxMonth);
        int length = YearMonth.of(selectedYear, selectedMonth).lengthOfMonth();
        int minDay = selectedYear == minYear && selectedMonth == minMonth ? startValue.getDay() : 1;
        int maxDay = Math.max(minDay, selectedYear == maxYear && selectedMonth == maxMonth
                ? Math.min(endValue.getDay(), length) : length);
        selectedDay = clamp(day, minDay, maxDay);
        setWheel(yearWheel, minYear, maxYear, selectedYear);
        setWheel(monthWheel, minMonth, maxMonth, selectedMonth);
        setWheel(dayWheel, minDay, maxDay, selectedDay);
    }

    private static void setWheel(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
