/*
 * The @Before host readies what the screens need: Picasso's provider, a media entry for every clip
 * in res/raw, and strict players recorded as the app creates them. The helpers build activities
 * with Robolectric, drain the main looper with idle so posted work such as fragment commits and
 * list layout has run, and read text, images, the clipboard and playback back out. JUnit makes a
 * new instance for each test, so players starts empty every time.
 */
package com.obsano.learnspanish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Hosts the app as Android does on a device, and reads what its screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    /** The players that the app created, oldest first. */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void host() {
        // Registers Picasso's provider under the authority package name plus
        // .com.squareup.picasso, so Picasso has a context when a screen uses it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.obsano.learnspanish.com.squareup.picasso");
        // Only the clips that res/raw holds can be played.
        for (Field clip : R.raw.class.getFields()) {
            Uri uri = Uri.parse("android.resource://com.obsano.learnspanish/raw/" + clip.getName());
            // MediaInfo(1000, 0) gives each clip a 1000 ms duration and no preparation delay, so
            // prepare finishes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // A call that a device's player refuses in its state fails the test.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            // The listener runs once per new player, so players keeps creation order.
            players.add(shadow);
        });
    }

    protected static void idle() {
        // Runs every task already posted to the main looper, such as fragment transactions and
        // RecyclerView layout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void saveLanguage(String language) {
        // commit writes before returning, so an activity built next reads the language.
        app.getSharedPreferences("SaveLang", Context.MODE_PRIVATE).edit().putString("ChoiceLang", language).commit();
    }

    /** Starts the activity that the app asked for last, after checking that it is the expected one. */
    protected <T extends Activity> T next(Class<T> type) {
        // Each call takes one intent off Robolectric's record of started activities; if none was
        // started, the next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected ActivityMain main(int navItem) {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(navItem);
        idle();
        return main;
    }

    protected static View row(View list, int position) {
        ((RecyclerView) list).scrollToPosition(position);
        idle();
        // Scrolling first lays the row out; a position past the end leaves no holder and this line
        // throws.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected String clipboard() {
        // Throws if nothing has been copied, since there is then no primary clip.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The clip that was started last and plays now, or null when none plays. */
    protected String playing() {
        String clip = null;
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                // Later players overwrite earlier ones, so the newest started player wins; only
                // the last path segment, such as e9, is kept.
                clip = player.getSourceUri().getLastPathSegment();
            }
        }
        return clip;
    }
}
