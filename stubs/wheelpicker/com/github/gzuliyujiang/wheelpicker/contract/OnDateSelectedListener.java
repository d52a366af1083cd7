// Stand-in for com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener (the
// AndroidPicker wheelpicker library), which no registry serves.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDateSelectedListener {
    /** The wheels show this date; month and day count from 1. */
    void onDateSelected(int year, int month, int day);
}
