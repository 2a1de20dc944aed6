package in.raltevik.payment.sdk.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The chart view type HomeFragment declares; the home layout does not show one. */
public class BarChartView extends View {

    public BarChartView(Context context) {
        super(context);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
