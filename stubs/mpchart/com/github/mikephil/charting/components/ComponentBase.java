// Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
// the enable flag that every chart component has.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
