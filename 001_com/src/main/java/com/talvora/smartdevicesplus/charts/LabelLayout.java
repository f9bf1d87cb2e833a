/*
 * Reads a layout mode string without regard to case. It answers whether the mode is scroll or wrap
 * and gives center or right horizontal gravity, and left for any other mode.
 */
package com.talvora.smartdevicesplus.charts;

import android.view.Gravity;

final class LabelLayout {

    private final String mode;

    LabelLayout(String mode) {
        // Null is stored as empty text so the equalsIgnoreCase checks never dereference null.
        if (mode == null) {
            this.mode = "";
        } else {
            this.mode = mode;
        }
    }

    boolean isScroll(){
        return mode.equalsIgnoreCase("scroll");
    }

    boolean isWrap() {
        return mode.equalsIgnoreCase("wrap");
    }

    int getGravity(){
        int gravity = Gravity.LEFT;

        if (mode != null) {
            if (mode.equalsIgnoreCase("center")) {
                gravity = Gravity.CENTER_HORIZONTAL;
            } else if (mode.equalsIgnoreCase("right")) {
                gravity = Gravity.RIGHT;
            }
        }

        return gravity;
    }

    int getGravityFlags() {
        // Combines the horizontal gravity with vertical centering.
        int flags = getGravity() | Gravity.CENTER_VERTICAL;
        return flags;
    }
}
