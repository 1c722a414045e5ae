/*
 * Fades the logo in over 500 ms, then after about two seconds opens the language screen and
 * finishes itself.
 */
package com.obsano.learnspanish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ActivitySplash extends Activity {

    ImageView img_logo;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        img_logo = findViewById(R.id.imageView1);

        Animation animation = new AlphaAnimation(0, 1);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(500);
        img_logo.setAnimation(animation);

        // The wait runs on a background thread as 20 sleeps of 100 ms, leaving the UI thread free
        // to animate.
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    int waited = 0;
                    while (waited < 2000) {
                        sleep(100);
                        waited += 100;
                    }
                } catch (InterruptedException e) {
                    // an interrupted wait just moves on to the next screen
                } finally {

                    // The finally block opens ActivityLanguage and finishes even if a sleep is
                    // interrupted, so an interruption only shortens the wait.
                    Intent intent = new Intent(getApplicationContext(), ActivityLanguage.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        timerThread.start();
    }
}
