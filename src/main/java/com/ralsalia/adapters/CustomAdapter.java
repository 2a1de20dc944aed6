/*
 * Lists travel modes as rowlayout_travel rows that pair names.get(i) with images.get(i). A tap
 * opens TravalimgActivity with the tapped row's drawable id as the "image" extra. The row count
 * comes from names alone, so images must hold at least as many entries.
 */
package com.ralsalia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsalia.R;
import com.ralsalia.activity.TravalimgActivity;

import java.util.ArrayList;

/**
 * Travel modes: names and pictures paired by index. A tap opens the mode's picture screen.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
    ArrayList<String> names;
    /**
     * Drawable resource ids, index-matched to names.
     */
    ArrayList<Integer> images;
    Context context;

    public CustomAdapter(Context context, ArrayList<String> names, ArrayList<Integer> images) {
        this.context = context;
        this.names = names;
        this.images = images;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout_travel, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        // Throws IndexOutOfBoundsException when images is shorter than names.
        holder.image.setImageResource(images.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TravalimgActivity.class);
                // The position is read at tap time, not captured at bind time; the Integer is
                // unboxed, so the extra is stored as an int.
                intent.putExtra("image", images.get(holder.getAdapterPosition()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only names decides the count.
        return names.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
        }
    }
}
