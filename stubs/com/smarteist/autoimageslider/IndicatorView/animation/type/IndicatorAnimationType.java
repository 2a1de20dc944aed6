/*
 * Stand-in for the auto image slider library's indicator animation type. Only the value the app sets.
 */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
