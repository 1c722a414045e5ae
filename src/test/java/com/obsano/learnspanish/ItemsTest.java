/*
 * Each test reaches the items screen of category 1, Saludos, through openGreetings, which taps the
 * first row of a fresh main screen and builds the activity that tap requested. The tests cover the
 * list, the search filter, opening details both from the full list and from a search, the row
 * buttons, and a phrase that has no clip.
 */
package com.obsano.learnspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.obsano.learnspanish.activity.ActivtyItems;
import com.obsano.learnspanish.activity.details.DetailsActivity;
import com.obsano.learnspanish.data.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ItemsTest extends AppTestBase {

    private ActivtyItems openGreetings() {
        row(main(R.id.nav_category).findViewById(R.id.Category), 0).performClick();
        return next(ActivtyItems.class);
    }

    @Test
    public void categoryTapOpensItsPhrases() {
        ActivtyItems items = openGreetings();
        assertEquals("Saludos", text(items.getWindow().getDecorView(), R.id.toolbar_title));
        View list = items.findViewById(R.id.List);
        // Category 1 holds 5 phrases, Hola first.
        assertEquals(5, count(list));
        assertEquals("Hola", text(row(list, 0), R.id.Text));
        assertEquals("Hello", text(row(list, 0), R.id.Body));
    }

    @Test
    public void searchNarrowsTheListByEnglishPrefix() {
        ActivtyItems items = openGreetings();
        EditText search = items.findViewById(R.id.search);
        search.setText("Good");
        assertEquals(3, count(items.findViewById(R.id.List)));
        // Lowercase "good n" still finds Buenas noches, so the prefix match ignores case here.
        search.setText("good n");
        assertEquals("Buenas noches", text(row(items.findViewById(R.id.List), 0), R.id.Text));
        // Water is a phrase of another category, so the search stays inside category 1 and finds
        // none.
        search.setText("Water");
        assertEquals(0, count(items.findViewById(R.id.List)));
        search.setText("");
        assertEquals(5, count(items.findViewById(R.id.List)));
    }

    @Test
    public void rowTapOpensDetailsAtThatPhrase() {
        ActivtyItems items = openGreetings();
        row(items.findViewById(R.id.List), 3).performClick();
        DetailsActivity details = next(DetailsActivity.class);
        assertEquals(3, ((ViewPager) details.findViewById(R.id.viewPager)).getCurrentItem());
        // Details autoplay the opened page: position 3 plays e4.
        assertEquals("e4", playing());

        ((EditText) items.findViewById(R.id.search)).setText("Good");
        row(items.findViewById(R.id.List), 1).performClick();
        // peek leaves the intent queued for next() below to take.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals("Search", intent.getStringExtra("type"));
        assertEquals("Good", intent.getStringExtra("getQuery"));
        details = next(DetailsActivity.class);
        ViewPager pager = details.findViewById(R.id.viewPager);
        // Details rebuild the "Good" search, not the whole category: 3 pages, opened at 1, playing
        // e3 where the full list's position 1 would play e2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("e3", playing());
    }

    @Test
    public void rowButtonsFavouriteCopyShareAndPlay() {
        View row = row(openGreetings().findViewById(R.id.List), 1);
        DatabaseHelper db = new DatabaseHelper(app);
        // Fav toggles: the first tap adds item 2 with a toast, the second removes it.
        row.findViewById(R.id.Fav).performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("2", db.getFavorite().get(0).getId());
        row.findViewById(R.id.Fav).performClick();
        assertEquals(0, db.getFavorite().size());

        row.findViewById(R.id.Copy).performClick();
        assertEquals("Buenos días", clipboard());
        row.findViewById(R.id.Share).performClick();
        // Share starts the chooser; the ACTION_SEND intent rides inside it as EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertEquals("Buenos días", share.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.Audio).performClick();
        assertEquals("e2", playing());
        row.findViewById(R.id.StopAudio).performClick();
        assertNull(playing());
    }

    @Test
    public void aPhraseWithoutAClipPlaysNothingAndTheScreensStayUp() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBase();
        // Copies item 5 as item 99 with fav "1" in the same category, so it becomes row 5 of
        // Saludos and the only favourite, with no clip e99 in res/raw.
        db.getWritableDatabase().execSQL("INSERT INTO items SELECT ?, id_cat, cat_name, en, fr, es, pt, ru, th, ar, vn, ? FROM items WHERE _id = ?",
                new Object[]{"99", "1", "5"});
        row(openGreetings().findViewById(R.id.List), 5).findViewById(R.id.Audio).performClick();
        assertNull(playing());
        row(main(R.id.nav_fav).findViewById(R.id.List), 0).findViewById(R.id.Audio).performClick();
        assertNull(playing());

        Intent intent = new Intent(app, DetailsActivity.class).putExtra("type", "Normal")
                .putExtra("CategoryID", "1").putExtra("ItemID", 5);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Play on the clip-less page starts nothing; Prev then moves to position 4, whose clip e5
        // plays.
        details.findViewById(R.id.Play).performClick();
        details.findViewById(R.id.Prev).performClick();
        assertEquals("e5", playing());
    }
}
