/*
 * Wraps every subclass screen in a navigation drawer and turns drawer menu taps into screen
 * launches or a logout. setContentView builds the drawer shell, puts the given layout inside its
 * drawer_content frame, then wires the menu view and the btnMenu button; drawerLayout stays null
 * until that call. onNavigationItemSelected closes the drawer, maps the item id to an activity
 * class and starts it. Back closes an open drawer before the normal back step.
 */
package com.ralsalia;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.ralsalia.activity.AepsActivity;
import com.ralsalia.activity.EarnCommissionActivity;
import com.ralsalia.activity.FundRequestActivity;
import com.ralsalia.activity.IpWhiteListedActivity;
import com.ralsalia.activity.LoginActivity;
import com.ralsalia.activity.MyCommission;
import com.ralsalia.activity.ProfileActivity;
import com.ralsalia.activity.SupportActivity;
import com.ralsalia.activity.WalletTransferActivity;
import com.ralsalia.otherutils.TransitionActivity;
import com.ralsalia.utils.User;

/**
 * Base of HomeActivity: wraps the screen's layout in a navigation drawer whose menu opens the
 * account screens, AEPS, and logs out.
 */
public class Drawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, since the shell itself becomes the root of the activity's
        // content.
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_drawer, null);
        FrameLayout content = drawerLayout.findViewById(R.id.drawer_content);
        // attachToRoot true adds the screen's views under the frame, so the activity's
        // findViewById finds both the screen's views and the drawer's.
        getLayoutInflater().inflate(layoutResID, content, true);
        // The shell, not the screen layout, is what the window shows.
        super.setContentView(drawerLayout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // btnMenu must exist in the shell or the screen layout; otherwise findViewById returns
        // null and this call throws.
        findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Stays null for ids not matched below, so those items only close the drawer.
        Class<?> screen = null;
        int id = item.getItemId();
        if (id == R.id.nav_profile) {
            screen = ProfileActivity.class;
        } else if (id == R.id.nav_fund_request) {
            screen = FundRequestActivity.class;
        } else if (id == R.id.nav_wallet_transfer) {
            screen = WalletTransferActivity.class;
        } else if (id == R.id.nav_my_commission) {
            screen = MyCommission.class;
        } else if (id == R.id.nav_earn_commission) {
            screen = EarnCommissionActivity.class;
        } else if (id == R.id.nav_support) {
            screen = SupportActivity.class;
        } else if (id == R.id.nav_ip_whitelist) {
            screen = IpWhiteListedActivity.class;
        } else if (id == R.id.nav_aeps) {
            screen = AepsActivity.class;
        } else if (id == R.id.nav_logout) {
            // as HomeActivity.appStatusfinist: clear the login, open Login, close the task
            new User(this).setLoggedIn(false);
            startActivity(new Intent(this, LoginActivity.class));
            // Finishes this activity and those below it in the task, so Back from Login doesn't
            // return to the signed-in screens.
            finishAffinity();
            return true;
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
            TransitionActivity.inAndOut(this);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before setContentView has built the drawer.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
