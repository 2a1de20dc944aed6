/*
 * Splash screen that plays a zoom animation on the logo. When the animation ends, it opens
 * LoginActivity or HomeActivity depending on the stored logged-in flag, then finishes itself.
 */
package com.ralsalia;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.activity.LoginActivity;
import com.ralsalia.otherutils.TransitionActivity;
import com.ralsalia.utils.User;

public class SplashScreenActivity extends AppCompatActivity {
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        user = new User(this);

        ImageView imgView = (ImageView) findViewById(R.id.img_view);

       Animation animZoom = AnimationUtils.loadAnimation(getBaseContext(), R.anim.zoom);
        imgView.startAnimation(animZoom);
        // Routing waits for onAnimationEnd, so the splash lasts exactly as long as the zoom
        // animation defined in the resource.
        animZoom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // HomeActivity.appStatusfinist clears this flag, so a user logged out there lands
                // on LoginActivity. Both branches call finish, so back from the next screen does
                // not return to the splash.
                if (!user.isLoggedIn()) {
                    Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    startActivity(intent);
                    TransitionActivity.fade(SplashScreenActivity.this);
                    finish();
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    startActivity(intent);
                    TransitionActivity.fade(SplashScreenActivity.this);
                    finish();
                }
            }
        });
    }
}
