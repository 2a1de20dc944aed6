/*
 * Renders report tiles (item_grid_tile) from parallel arrays of names and drawable ids and passes
 * taps to an optional listener as a position. The adapter leaves what a tile opens to the
 * listener, which maps the position back to its own arrays, so their order is the link between the
 * two.
 */
package com.ralsalia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalia.R;

/**
 * The report tiles of the Home grid: icon and name; a tap reports the tile's position.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    Context context;
    String[] names;
    /**
     * Must be at least as long as names and indexed the same way.
     */
    int[] images;
    /**
     * Null until set; while null, taps are ignored.
     */
    OnItemClickListenerReport listener;

    public interface OnItemClickListenerReport {
        void onItemClickReport(View view, int position);
    }

    public ReportAdapter(Context context, String[] names, int[] images) {
        this.context = context;
        this.names = names;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListenerReport listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtName.setText(names[position]);
        holder.imgIcon.setImageResource(images[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read when tapped and can be NO_POSITION (-1) while the row
                    // is being removed.
                    listener.onItemClickReport(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // names alone sets the tile count.
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgTile);
            txtName = itemView.findViewById(R.id.txtTile);
        }
    }
}
