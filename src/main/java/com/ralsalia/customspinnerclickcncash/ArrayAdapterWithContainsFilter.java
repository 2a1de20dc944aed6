package com.ralsalia.customspinnerclickcncash;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArrayAdapterWithContainsFilter<S> extends ArrayAdapter {
    private List<String> items = null;
    private ArrayList<String> arraylist;
    public ArrayAdapterWithContainsFilter(Activity context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
        // items is the same list handed to super, so edits to it change the rows shown; arraylist
        // keeps an unfiltered copy.
        items = objects;
        arraylist = new ArrayList<String>();
        arraylist.addAll(objects);
    }

    @Override
    public Filter getFilter() {
        Filter nameFilter = super.getFilter();
        return nameFilter;
    }

    /**
     * Case-insensitive substring match against the copy; empty text restores every item.
     */
    public void getContainsFilter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(arraylist);
        } else {
            for (String wp : arraylist) {
                if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
