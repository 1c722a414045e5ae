package com.obsano.learnspanish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, hosted by Robolectric as Android would host it: launches the launcher activity
 * ActivitySplash, lets its wait pass, follows each activity that a screen starts and prints what
 * each screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, as a launch does.
        Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            Intent next = null;
            // Polls every 100 ms for up to 3 s. This lets a timed wait on the splash run out
            // before the loop gives up.
            for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                // Runs the tasks posted to the main looper, such as delayed starts.
                shadowOf(Looper.getMainLooper()).idle();
                // Each call consumes one started intent, so no start is reported twice.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                // A screen's own worker thread may finish it just after it starts the next one.
                Thread.sleep(100);
                System.out.println("   opens " + next.getComponent().getShortClassName()
                        + (screen.isFinishing() ? " and finishes" : ""));
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Built from the intent itself, so the next screen gets its extras.
                screen = Robolectric.buildActivity(type, next).setup().get();
            } else {
                // A screen that starts nothing within 3 s ends the walk.
                screen = null;
            }
        }
    }

    private static void print(View view) {
        // A hidden view and all its children print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            // Prints the ImageView's resource id name, so a visible ImageView needs an id.
            System.out.println("   " + view.getClass().getSimpleName() + ": "
                    + view.getResources().getResourceEntryName(view.getId()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
