/*
 * Backs a list widget with string rows that can be narrowed in place by a case-insensitive
 * substring match. getContainsFilter rebuilds the shared row list from the saved full copy and
 * then tells the view to redraw. getFilter only defers to the base class filter, which works
 * separately from this matching.
 */
package com.ralsalia.customspinnerclickcncash;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArrayAdapterWithContainsFilter<S> extends ArrayAdapter {
    private List<String> items = null;
    private ArrayList<String> allItems;
    public ArrayAdapterWithContainsFilter(Activity context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
        // items is the same list handed to super, so edits to it change the rows shown; allItems
        // keeps an unfiltered copy.
        items = objects;
        allItems = new ArrayList<String>();
        allItems.addAll(objects);
    }

    @Override
    public Filter getFilter() {
        return super.getFilter();
    }

    public void getContainsFilter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        // Empty text restores every saved row. Otherwise both sides are lowercased with the
        // default locale, so "ai" keeps a row such as "Airtel".
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (String item : allItems) {
                if (item.toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }
}
