/*
 * Feeds pages to an auto image slider in one of two modes, chosen by whether mSliderItems is
 * empty. With no items, each page is just a drawable from images. After renewItems, each page
 * shows an item's description and its picture loaded by Glide, with the drawable at the wrapped
 * position as placeholder. getCount and onBindViewHolder make the same empty check, so the page
 * count matches what binding can read.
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
import com.ralsalia.models.SliderItem;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Travel header slider. It starts with the drawables it is given; renewItems replaces the pages
 * with slider items, whose picture is loaded from their URL over the drawable of the same place.
 */
public class SlidingImageTour_Adapter extends SliderViewAdapter<SlidingImageTour_Adapter.SliderAdapterVH> {
    int[] images;
    private Context context;

    /**
     * Starts empty, so the adapter opens in drawable mode with images.length pages.
     */
    private List<SliderItem> mSliderItems = new ArrayList<>();

    public SlidingImageTour_Adapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    public void renewItems(List<SliderItem> sliderItems) {
        // The list itself is kept, not copied. A non-empty list switches both counting and binding
        // to item mode, and notifyDataSetChanged makes the slider rebind.
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        return new SliderAdapterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.slidingimages_layout, null));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // The remainder wraps positions past the end of the array: with 3 drawables and 5 items,
        // position 4 uses images[1]. images must be non-empty, since a remainder by zero length
        // throws.
        int image = images[position % images.length];
        // In drawable mode only the image is set, and the description text stays as inflated.
        if (mSliderItems.isEmpty()) {
            viewHolder.imageViewBackground.setImageResource(image);
            return;
        }
        // position is below mSliderItems.size() here, since getCount returns that size in item
        // mode.
        SliderItem sliderItem = mSliderItems.get(position);
        viewHolder.textViewDescription.setText(sliderItem.getDescription());
        Glide.with(viewHolder.itemView)
                .load(sliderItem.getImageUrl())
                .placeholder(image)
                .fitCenter()
                .into(viewHolder.imageViewBackground);
    }

    @Override
    public int getCount() {
        return mSliderItems.isEmpty() ? images.length : mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        ImageView imageViewBackground;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
        }
    }
}
