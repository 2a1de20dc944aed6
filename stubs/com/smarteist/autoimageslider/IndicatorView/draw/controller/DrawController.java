/*
 * Stand-in for the auto image slider library's DrawController: only its click listener, which a
 * SliderView calls with the index of the tapped indicator dot.
 */
package com.smarteist.autoimageslider.IndicatorView.draw.controller;

public class DrawController {

    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
