/*
 * Shows a slider of images: the slider asks getCount for the page count, builds holders from the
 * slidingimages_layout item, and onBindViewHolder loads each page's picture with Glide from the
 * Datum at that position. A separate SliderItem list can be replaced, added to or trimmed, and
 * each change calls notifyDataSetChanged so the slider redraws.
 */
package com.ralsalia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsalia.R;
import com.ralsalia.models.AppSlidermodel;
import com.ralsalia.models.SliderItem;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SlidingImage_Adapter extends SliderViewAdapter<SlidingImage_Adapter.SliderAdapterVH> {
    List<AppSlidermodel.Datum> list;
    private Context context;

    /**
     * Starts as an empty list, so addItem works before renewItems is ever called.
     */
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SlidingImage_Adapter(Context context, List<AppSlidermodel.Datum> list) {
        this.context = context;
        this.list = list;
    }



    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * show up here; a null argument makes a later addItem or deleteItem throw.
     */
    public void renewItems(List<SliderItem> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }



    /**
     * List.remove(int) throws IndexOutOfBoundsException unless 0 <= position < size, and shifts
     * the later items down by one.
     */
    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }



    public void addItem(SliderItem sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }



    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.slidingimages_layout, null));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {

        // Position stays within 0..list.size()-1 because getCount returns list.size(). getImage()
        // is appended unchanged to the setting "images.url", so it must be a path relative to it.
        String url = System.getProperty("images.url", "https://images.portal.example/")+list.get(position).getImage();

        // Glide ties the load to itemView's lifecycle, replaces any earlier load on a reused
        // holder's ImageView, and fitCenter scales the image to fit inside it while keeping its
        // aspect ratio.
        Glide.with(viewHolder.itemView)
                .load(url)
                .fitCenter()

                .into(viewHolder.imageViewBackground);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }



    @Override
    public int getCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return list.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }

}
