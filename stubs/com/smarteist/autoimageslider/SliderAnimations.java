/*
 * Stand-in for com.smarteist.autoimageslider.SliderAnimations (auto image slider library, not served
 * from a registry here): the page transform a SliderView uses. Only the value the app sets.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    // pages slide plainly side by side
    SIMPLETRANSFORMATION
}
