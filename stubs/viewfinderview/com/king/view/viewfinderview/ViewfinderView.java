// Stand-in for com.king.view.viewfinderview.ViewfinderView (the ViewfinderView library), which no
// registry serves: the scan-frame overlay that zxing-lite's own layout holds. The app's scan
// screen draws its own overlay, so this one draws nothing.
package com.king.view.viewfinderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
