// Stand-in for com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener (the QuickSideBar
// library), which no registry serves: told of the letter under the finger and of touch start/end.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    /** The letter under the finger changed; y is the centre of that letter in the bar. */
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
