/*
 * Checks the SpinnerDialog picker in the order the screens use it: colour setters, show, then
 * bind. It types into the search box and taps a filtered row, then proves the listener receives
 * the tapped item with its index in the unfiltered list, while the caller's list keeps all its
 * entries.
 */
package com.ralsalia.customspinnerclickcncash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpinnerDialogTest {

    /** As the screens use it: setters, show, then bind; a pick after a search reports the original index. */
    @Test
    public void searchThenPickGivesPositionInOriginalList() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ArrayList<String> banks = new ArrayList<>(Arrays.asList("State Bank", "Axis Bank", "Canara", "Bank of Baroda"));
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, banks, "Select Bank");
        spinnerDialog.setTitleColor(activity.getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(activity.getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(activity.getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(activity.getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(activity.getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(activity.getResources().getColor(R.color.blue_600));
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.showSpinerDialog();
        final String[] picked = new String[1];
        final int[] position = {-1};
        // The listener is bound after showSpinerDialog, so this also shows that a late binding
        // still receives the click.
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int pos) {
                picked[0] = item;
                position[0] = pos;
            }
        });

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.searchBox)).setText("bar");
        ListView list = dialog.findViewById(R.id.list);
        // Only "Bank of Baroda" contains "bar" once case is ignored (it has a capital B), so a
        // count of 1 shows the search is case-insensitive, and filtered row 0 stands for original
        // index 3.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        assertEquals("Bank of Baroda", picked[0]);
        assertEquals(3, position[0]);
        // Picking a row closes the dialog by itself.
        assertFalse(dialog.isShowing());
        // the caller's list is left whole
        assertEquals(4, banks.size());
    }
}
