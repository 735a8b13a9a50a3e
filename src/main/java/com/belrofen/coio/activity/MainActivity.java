/*
 * Puts a new fragment into fragment_container each time a bottom tab is chosen, and selects the AI
 * tab on first create.
 */
package com.belrofen.coio.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.belrofen.coio.R;
import com.belrofen.coio.fragment.AiFragment;
import com.belrofen.coio.fragment.GameFragment;
import com.belrofen.coio.fragment.ModelFragment;
import com.belrofen.coio.fragment.ProfileFragment;

/**
 * The four tabs of bottom_nav, each a fragment in fragment_container. The AI tab shows first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            Fragment fragment;
            if (id == R.id.nav_game) {
                fragment = new GameFragment();
            } else if (id == R.id.nav_model) {
                fragment = new ModelFragment();
            } else if (id == R.id.nav_profile) {
                fragment = new ProfileFragment();
            } else {
                // Any id not matched above, nav_ai included, shows the AI tab.
                fragment = new AiFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment).commit();
            // Returning true marks the item as selected in the bar.
            return true;
        });
        // After a recreation the fragment manager restores the shown fragment, so selecting the
        // tab again would only replace it with a new one.
        if (savedInstanceState == null) {
            bottomNav.setSelectedItemId(R.id.nav_ai);
        }
    }
}
