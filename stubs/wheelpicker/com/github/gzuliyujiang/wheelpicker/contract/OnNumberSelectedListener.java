// Stand-in for com.github.gzuliyujiang.wheelpicker.contract.OnNumberSelectedListener (the
// AndroidPicker wheelpicker library), which no registry serves.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnNumberSelectedListener {
    /** The wheel stopped at item number position, whose value is item. */
    void onNumberSelected(int position, Number item);
}
