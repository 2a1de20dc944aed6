package com.ralsalia.otherutils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Page states of the report screens: 1 shows the list, 2 a connection problem, 3 no data.
 * The children of the given container are tagged with the state they belong to ("1", "2", "3");
 * the one of the state is shown and the others are hidden. Untagged children are left alone.
 */
public class Page {

    public static void setPageContent(View parent, int state) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() != null) {
                child.setVisibility(String.valueOf(state).equals(child.getTag()) ? View.VISIBLE : View.GONE);
            }
        }
    }
}
