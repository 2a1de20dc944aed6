package com.ralsalia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalia.R;

import java.util.ArrayList;

/**
 * Shared part of the commission list adapters of MyCommission: one row (item_commission) per
 * commission entry, showing what it applies to, the retailer's value and its type.
 * A list still null (section opened before the answer came) shows no rows.
 */
public abstract class CommissionRowAdapter<T> extends RecyclerView.Adapter<CommissionRowAdapter.ViewHolder> {
    Context context;
    ArrayList<T> list;

    CommissionRowAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    /** Fills txtCommFor, txtCommValue and txtCommType from one row. */
    abstract void bind(ViewHolder holder, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commission, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bind(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    // amount slab "from - to" of the money-transfer and AEPS rows
    static String slab(String from, String to) {
        return "Rs " + from + " - " + to;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCommFor, txtCommValue, txtCommType;

        ViewHolder(View itemView) {
            super(itemView);
            txtCommFor = itemView.findViewById(R.id.txtCommFor);
            txtCommValue = itemView.findViewById(R.id.txtCommValue);
            txtCommType = itemView.findViewById(R.id.txtCommType);
        }
    }
}
