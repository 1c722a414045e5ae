/*
 * Shows the activity_test layout under the app's custom toolbar, with the app name as its title.
 */
package com.obsano.learnspanish;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MyTest extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView ToolbarTitle;
    private View parent_view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // setupToolbar assigns ToolbarTitle, so it must run before setText.
        setupToolbar();
        ToolbarTitle.setText(R.string.app_name);




    }

    /**
     * Same toolbar setup as the language screen, except that the home/up button is enabled. On API
     * 22 and lower the window is made fullscreen.
     */
    private void setupToolbar() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        toolbar = findViewById(R.id.toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private long exitTime = 0;

}
