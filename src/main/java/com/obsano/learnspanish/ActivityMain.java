/*
 * Sets up the toolbar with the app name in its own title view, then wires the bottom navigation so
 * every selection builds a new fragment and swaps it into the container. The categories fragment
 * serves both as the default branch, for any id other than random and favourites, and as the first
 * screen on a fresh launch.
 */
package com.obsano.learnspanish;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obsano.learnspanish.fragment.FragmentCategory;
import com.obsano.learnspanish.fragment.FragmentFavorites;
import com.obsano.learnspanish.fragment.FragmentRandom;

/**
 * Hosts the categories, random and favourites fragments, one at a time, switched from the bottom
 * navigation.
 */
public class ActivityMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The built-in title is hidden so only toolbar_title shows the name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.app_name);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_random:
                        showFragment(new FragmentRandom());
                        break;
                    case R.id.nav_fav:
                        showFragment(new FragmentFavorites());
                        break;
                    default:
                        showFragment(new FragmentCategory());
                        break;
                }
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });
        // After recreation the fragment manager restores the fragment that was showing, so a fresh
        // one is added only on first launch.
        if (savedInstanceState == null) {
            showFragment(new FragmentCategory());
        }
    }

    private void showFragment(Fragment fragment) {
        // commit() runs later on the main thread, which is why the tests call idle() before
        // reading the new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
