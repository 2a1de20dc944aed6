/*
 * Stand-in for com.smarteist.autoimageslider.SliderView (auto image slider library, not served from
 * a registry here): a pager over a SliderViewAdapter with a row of indicator dots, that moves on by
 * itself every few seconds. Only the members the app calls.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

public class SliderView extends FrameLayout {
    // auto-cycle directions: 0 to the right, 1 to the left, 2 back and forth
    private static final int TO_LEFT = 1, BACK_AND_FORTH = 2;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter<?> adapter;
    private DrawController.ClickListener indicatorClickListener;
    private IndicatorAnimationType indicatorAnimation;
    private SliderAnimations transformAnimation;
    private int direction, selectedColor = Color.WHITE, unselectedColor = Color.GRAY;
    private int scrollTimeInSec = 2;
    private boolean autoCycle, cycling, forward = true;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int page = pager.getCurrentItem();
                if (direction == BACK_AND_FORTH) {
                    if (page == count - 1) {
                        forward = false;
                    } else if (page == 0) {
                        forward = true;
                    }
                    page += forward ? 1 : -1;
                } else if (direction == TO_LEFT) {
                    page = (page + count - 1) % count;
                } else {
                    page = (page + 1) % count;
                }
                pager.setCurrentItem(page, true);
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                paintDots();
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        adapter = sliderAdapter;
        final PagerAdapter pages = new Pages();
        adapter.setObserver(new Runnable() {
            @Override
            public void run() {
                pages.notifyDataSetChanged();
                makeDots();
            }
        });
        pager.setAdapter(pages);
        makeDots();
    }

    /**
     * The type is only stored in this stub. The library's SliderView hands it to its page
     * indicator, which animates the dots between pages, whereas these dots just change colour when
     * a page is selected.
     */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        // SIMPLETRANSFORMATION is the pager's own plain slide
        transformAnimation = animation;
    }

    public void setAutoCycleDirection(int autoCycleDirection) {
        direction = autoCycleDirection;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        paintDots();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        paintDots();
    }

    public void setScrollTimeInSec(int time) {
        scrollTimeInSec = time;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) {
            handler.removeCallbacks(cycle);
            cycling = false;
        }
    }

    public void startAutoCycle() {
        if (autoCycle) {
            handler.removeCallbacks(cycle);
            handler.postDelayed(cycle, scrollTimeInSec * 1000L);
            cycling = true;
        }
    }

    public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
        indicatorClickListener = listener;
    }

    public int getCurrentPagePosition() {
        return pager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            startAutoCycle();
        }
    }

    private void makeDots() {
        dots.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(4), 0, dp(4), 0);
            final int position = i;
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position, true);
                    if (indicatorClickListener != null) {
                        indicatorClickListener.onIndicatorClicked(position);
                    }
                }
            });
            dots.addView(dot, params);
        }
        paintDots();
    }

    private void paintDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == pager.getCurrentItem() ? selectedColor : unselectedColor);
            dots.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // one page per adapter item, made and bound by the adapter's view holder
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SliderViewAdapter raw = adapter;
            SliderViewAdapter.ViewHolder holder = raw.onCreateViewHolder(container);
            raw.onBindViewHolder(holder, position);
            container.addView(holder.itemView);
            return holder.itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
