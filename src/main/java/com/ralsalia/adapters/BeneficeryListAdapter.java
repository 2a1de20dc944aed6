/*
 * Shows one item_beneficiary row per list entry: the name, then bank with IFSC, then account with
 * mobile. The list is kept by reference, so the owner's later changes show after the owner calls a
 * notify method. The click listener is optional and may be set before or after binding, because
 * each tap reads the field when it happens.
 */
package com.ralsalia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalia.R;
import com.ralsalia.models.MobileVerifyDmt;

import java.util.List;

/**
 * The sender's saved beneficiaries on the DMT screen; a tap hands the row to the listener, which
 * fills the transfer form from it.
 */
public class BeneficeryListAdapter extends RecyclerView.Adapter<BeneficeryListAdapter.ViewHolder> {
    List<MobileVerifyDmt.Data> list;
    Context context;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    OnItemClickListenerReport listener;

    public interface OnItemClickListenerReport {
        void onItemClickReport(View childView, List<MobileVerifyDmt.Data> beneficiaries, int position);
    }

    public BeneficeryListAdapter(List<MobileVerifyDmt.Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListenerReport listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_beneficiary, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MobileVerifyDmt.Data data = list.get(position);
        holder.txtName.setText(data.getName());
        // Parts are separated by two spaces; a null field prints as "null" through string
        // concatenation.
        holder.txtBank.setText(data.getBankName() + "  " + data.getIfscCode());
        holder.txtAccount.setText("A/c " + data.getAccountNo() + "  Mob " + data.getMobile());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The index is read at tap time, so it follows rows that moved after binding;
                    // during a removal it can be RecyclerView.NO_POSITION (-1), and the listener
                    // indexes the passed list itself.
                    listener.onItemClickReport(view, list, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, even when there are no beneficiaries; pass an empty list
        // instead.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtBank;
        TextView txtAccount;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtBeneName);
            txtBank = itemView.findViewById(R.id.txtBeneBank);
            txtAccount = itemView.findViewById(R.id.txtBeneAccount);
        }
    }
}
