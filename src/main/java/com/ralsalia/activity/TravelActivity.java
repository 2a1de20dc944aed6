/*
 * Builds the travel screen: an auto-cycling image slider at the top and a two-row horizontal grid
 * of travel modes below. The slider adapter starts from headerImages, and renewItems then passes
 * it a list of four SliderItems with remote image URLs. The grid's CustomAdapter receives
 * modeNames and modeImages together. The back control finishes the activity.
 */
package com.ralsalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralsalia.R;
import com.ralsalia.adapters.CustomAdapter;
import com.ralsalia.adapters.SlidingImageTour_Adapter;
import com.ralsalia.models.SliderItem;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TravelActivity extends AppCompatActivity {

    SliderView sliderView;
    private SlidingImageTour_Adapter touradapter;

    /**
     * modeNames and modeImages are paired by index, so both lists must keep the same length
     * and order.
     */
    ArrayList<String> modeNames = new ArrayList<>(Arrays.asList("FLIGHT ", "TRAIN ", "BUS ", "TAXI", "TOUR PACKAGE"));
    ArrayList<Integer> modeImages = new ArrayList<>(Arrays.asList(R.drawable.flyinght, R.drawable.train, R.drawable.bus, R.drawable.cab, R.drawable.tour));
    /**
     * Drawable ids handed to the slider adapter when it is built. The first image appears twice.
     */
    int[] headerImages = new int[]{R.drawable.travalhead, R.drawable.travalheadtwo, R.drawable.travalheadthree , R.drawable.travalhead};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);

        findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sliderView = findViewById(R.id.imageSlidertraval);
        touradapter = new SlidingImageTour_Adapter(this,headerImages);
        sliderView.setSliderAdapter(touradapter);
        // The slider advances every three seconds with a worm-style indicator, white for the
        // current page and grey for the rest. Auto-cycling is enabled and started at once.
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(3); //set scroll delay in seconds :
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        // Tapping an indicator logs and toasts the page showing at that moment. The page is read
        // from the slider, not from the position argument.
        sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
                Log.i("GGG", "onIndicatorClicked: " + sliderView.getCurrentPagePosition());
                Toast.makeText(TravelActivity.this, ""+sliderView.getCurrentPagePosition(), Toast.LENGTH_SHORT).show();
            }
        });
        // Called after the adapter is created, so touradapter is non-null when renewItems uses it.
        renewItems(sliderView);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // With HORIZONTAL orientation the span count sets the number of rows, so the grid has two
        // rows that scroll sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(new CustomAdapter(this, modeNames, modeImages));
    }


    /**
     * Builds four SliderItems labelled "Slider Item 0" to "Slider Item 3" and alternates between
     * two image URLs by index parity: items 0 and 2 get the first URL, items 1 and 3 the second.
     * The finished list is passed to the adapter's renewItems.
     */
    public void renewItems(View view) {
        List<SliderItem> sliderItemList = new ArrayList<>();
        //dummy data
        for (int i = 0; i < 4; i++) {
            SliderItem sliderItem = new SliderItem();
            sliderItem.setDescription("Slider Item " + i);
            if (i % 2 == 0) {
               sliderItem.setImageUrl("https://images.pexels.com/photos/929778/pexels-photo-929778.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260");
            } else {
                sliderItem.setImageUrl("https://images.pexels.com/photos/747964/pexels-photo-747964.jpeg?auto=compress&cs=tinysrgb&h=750&w=1260");
            }
            sliderItemList.add(sliderItem);
        }
        touradapter.renewItems(sliderItemList);
    }

}
