/*
 * Launch screen that fades in the logo and slogan over 1.5 s, then after 2 s routes by stored
 * state. It opens login if there is no token, model setup if the user is logged in but not
 * configured, and the main screen otherwise. Finishing afterwards keeps the splash off the back
 * stack.
 */
package com.belrofen.coio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.coio.R;
import com.belrofen.coio.VirtualApp;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TextView logo = findViewById(R.id.tv_logo);
        TextView slogan = findViewById(R.id.tv_slogan);

        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(1500);
        logo.startAnimation(fadeIn);
        slogan.startAnimation(fadeIn);

        // Handler() binds to the looper of the calling thread, which is the main thread in
        // onCreate; the 2000 ms delay outlasts the 1500 ms fade.
        new Handler().postDelayed(() -> {
            VirtualApp app = VirtualApp.getInstance();
            if (!app.isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else if (!app.isModelConfigured()) {
                startActivity(new Intent(this, ModelConfigActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }, 2000);
    }
}
