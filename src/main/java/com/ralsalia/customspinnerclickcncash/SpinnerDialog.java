/*
 * Builds a new list dialog from dialog_layout on each showSpinerDialog call. Colours and flags are
 * taken from the setters at that moment, so they must be set first, and any colour left unset
 * stays 0. The rows come from a copy of items that the search box narrows as the user types. items
 * itself stays whole, so a tapped row's text can be mapped back to its index there. The bound
 * listener is read when a row is tapped and receives the text and that index, and the dialog is
 * then dismissed.
 */
package com.ralsalia.customspinnerclickcncash;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.ralsalia.R;

import java.util.ArrayList;

/**
 * Searchable list picker. The position handed to the listener is the index in the list given
 * to the constructor, also after the list was filtered.
 */
public class SpinnerDialog {
    private final Activity context;
    private final ArrayList<String> items;
    private final String dTitle;
    private OnSpinerItemClick onSpinerItemClick;
    private AlertDialog alertDialog;
    /**
     * An int field defaults to 0, which as a colour is fully transparent, so a part whose colour
     * setter was never called draws invisibly.
     */
    private int titleColor, searchIconColor, searchTextColor, itemColor, itemDividerColor, closeColor;
    /**
     * Both flags default to false. The dialog then ignores the back key and outside taps, and the
     * keyboard is kept hidden.
     */
    private boolean cancellable;
    private boolean showKeyboard;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle) {
        this.context = activity;
        this.items = items;
        this.dTitle = dialogTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    public void showSpinerDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        View v = context.getLayoutInflater().inflate(R.layout.dialog_layout, null);
        TextView close = v.findViewById(R.id.close);
        TextView title = v.findViewById(R.id.spinerTitle);
        ImageView searchIcon = v.findViewById(R.id.searchIcon);
        final EditText searchBox = v.findViewById(R.id.searchBox);
        final ListView listView = v.findViewById(R.id.list);

        title.setText(dTitle);
        title.setTextColor(titleColor);
        searchIcon.setColorFilter(searchIconColor);
        searchBox.setTextColor(searchTextColor);
        close.setTextColor(closeColor);
        listView.setDivider(new android.graphics.drawable.ColorDrawable(itemDividerColor));
        // The height is in pixels, giving a one-pixel line in itemDividerColor.
        listView.setDividerHeight(1);

        // a copy: the adapter's filter clears and refills the list it holds
        final ArrayAdapterWithContainsFilter<String> adapter = new ArrayAdapterWithContainsFilter<String>(context,
                R.layout.items_view, new ArrayList<>(items)) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // The cast relies on the items_view row being a TextView.
                View row = super.getView(position, convertView, parent);
                ((TextView) row).setTextColor(itemColor);
                return row;
            }
        };
        listView.setAdapter(adapter);
        adb.setView(v);
        // Each call replaces alertDialog with a new dialog, and the row and close handlers dismiss
        // that one.
        alertDialog = adb.create();
        // One flag governs both the back key and taps outside the dialog.
        alertDialog.setCancelable(cancellable);
        alertDialog.setCanceledOnTouchOutside(cancellable);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItem reads the filtered list, so position is the visible row. With items [A,
                // B, C] and a filter that leaves [C], position 0 gives "C" and indexOf gives 2.
                String selected = String.valueOf(adapter.getItem(position));
                if (onSpinerItemClick != null) {
                    // indexOf returns the first match, so if two strings are equal, the first
                    // one's index is reported.
                    onSpinerItemClick.onClick(selected, items.indexOf(selected));
                }
                // Dismisses whether or not a listener was bound.
                alertDialog.dismiss();
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-filters with the whole text of the box after every edit, not with just the
                // typed characters.
                adapter.getContainsFilter(searchBox.getText().toString());
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        if (!showKeyboard) {
            // Set before show, so the window opens with the keyboard hidden.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        alertDialog.show();
    }

    // the setters take colour values: every caller passes getResources().getColor(...)
    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }

    public void setSearchIconColor(int searchIconColor) { this.searchIconColor = searchIconColor; }

    public void setSearchTextColor(int searchTextColor) { this.searchTextColor = searchTextColor; }

    public void setItemColor(int itemColor) { this.itemColor = itemColor; }

    public void setItemDividerColor(int itemDividerColor) { this.itemDividerColor = itemDividerColor; }

    public void setCloseColor(int closeColor) { this.closeColor = closeColor; }

    public void setCancellable(boolean cancellable) { this.cancellable = cancellable; }

    public void setShowKeyboard(boolean showKeyboard) { this.showKeyboard = showKeyboard; }
}
