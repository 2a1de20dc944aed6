/*
 * Subclasses supply only row(), and the base puts its five texts into the FIELDS views by index.
 * Paging is a handshake: the scroll listener sets loading and calls onLoadMore with the next page;
 * the owner calls setLoading to append a spinner row, fetches, then calls insertData or
 * replaceList, which clear loading so the next scroll to the end can ask again. insertData and
 * replaceList send no change notification, so the owner must call a notify method after them.
 */
package com.ralsalia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list part shared by the report screens: one row per record (layout item_report), a loading
 * row at the end while the next page is fetched, row taps, and a load-more call with the next
 * page number once the list is scrolled to its end.
 */
public abstract class PagedReportAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T obj, int position);
    }

    /**
     * Same order as row()'s array: texts[i] goes to FIELDS[i], so row must return at least five
     * texts.
     */
    private static final int[] FIELDS = {R.id.txtRowTitle, R.id.txtRowAmount, R.id.txtRowTxn, R.id.txtRowStatus, R.id.txtRowDate};

    private final Context context;
    private final int pageSize;
    // a null entry is the loading row
    private final List<T> items = new ArrayList<>();
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener<T> onItemClickListener;
    /**
     * Set when a page is requested and cleared only by insertData or replaceList, so one request
     * runs at a time; if neither is ever called, no further page is requested.
     */
    private boolean loading;
    private final RecyclerView.OnScrollListener onScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            // the end is reached when the list shows rows and can't scroll further down (also when they all fit)
            if (!loading && onLoadMoreListener != null && rv.getHeight() > 0 && rv.getChildCount() > 0
                    && !rv.canScrollVertically(1)) {
                loading = true;
                // The next page comes from the item count: with pageSize 20 and 40 records, 40 /
                // 20 + 1 = 3. The count includes any loading row already in the list.
                onLoadMoreListener.onLoadMore(items.size() / pageSize + 1);
            }
        }
    };

    PagedReportAdapter(Context context, int pageSize, List<T> items) {
        this.context = context;
        // Clamped so the page division never divides by zero: a page size of 0 becomes 1.
        this.pageSize = Math.max(1, pageSize);
        // The elements are copied into this adapter's own list, so later changes to the caller's
        // list don't show here.
        this.items.addAll(items);
    }

    /** The row's texts: title, amount, transaction id, status, date. */
    abstract String[] row(T item);

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setLoading() {
        // The null entry makes getItemViewType return 1, so this position shows a ProgressBar.
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    public void insertData(List<T> list) {
        // Removes every trailing null, so repeated setLoading calls leave no spinner rows behind.
        while (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
        }
        items.addAll(list);
        loading = false;
    }

    public void replaceList(List<T> list) {
        // Drops loading rows too, so the list holds only the new records.
        items.clear();
        items.addAll(list);
        loading = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 is the loading row and 0 a record; onCreateViewHolder chooses the view from this
        // value.
        return items.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The spinner is built in code; records use the inflated item_report layout.
        View view = viewType == 1 ? new ProgressBar(context)
                : LayoutInflater.from(context).inflate(R.layout.item_report, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and these rows
        // cache no views.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        // Loading rows have nothing to bind and get no click listener.
        if (item == null) {
            return;
        }
        String[] texts = row(item);
        for (int i = 0; i < FIELDS.length; i++) {
            ((TextView) holder.itemView.findViewById(FIELDS[i])).setText(texts[i]);
        }
        // item is captured at each bind, so a tap reports the record last bound to this view
        // together with its current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Added on attach and removed on detach, so a list the adapter has left no longer triggers
        // load-more calls.
        recyclerView.addOnScrollListener(onScroll);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(onScroll);
    }

    /** The non-empty parts joined with " - ". */
    static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                // The separator goes only between kept parts: ("A", "", "B") gives "A - B", and
                // all null or empty parts give "".
                text.append(text.length() > 0 ? " - " : "").append(part);
            }
        }
        return text.toString();
    }
}
