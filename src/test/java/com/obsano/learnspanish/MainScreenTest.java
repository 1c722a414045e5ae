/*
 * The first test opens a fresh main screen on each tab: the app title over three categories, a
 * random pager holding all 13 items, and an empty favourites list with noResult shown. The second
 * saves Arabic as the chosen language and checks that the Body text on every list and pager, in
 * main, items and details, is written in Arabic letters with the arabic font.
 */
package com.obsano.learnspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.obsano.learnspanish.activity.ActivtyItems;
import com.obsano.learnspanish.activity.details.DetailsActivity;
import com.obsano.learnspanish.data.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestBase {

    @Test
    public void navigationShowsCategoriesRandomAndFavourites() {
        ActivityMain main = main(R.id.nav_category);
        assertEquals("Learn Spanish", text(main.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(3, count(main.findViewById(R.id.Category)));
        assertEquals("Números", text(row(main.findViewById(R.id.Category), 1), R.id.Text));
        assertEquals("Numbers", text(row(main.findViewById(R.id.Category), 1), R.id.Body));

        main = main(R.id.nav_random);
        // 13 matches the count of every item in DatabaseHelperTest.
        assertEquals(13, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());

        main = main(R.id.nav_fav);
        assertEquals(0, count(main.findViewById(R.id.List)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.noResult).getVisibility());
    }

    @Test
    public void everyListAndPagerShowsTheSavedLanguage() {
        // Saved before any screen below is built.
        saveLanguage("Arabic");
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBase();
        // One favourite, so the favourites list has a row to check.
        db.UpdateFav(1, "1");

        assertArabic(row(main(R.id.nav_category).findViewById(R.id.Category), 0));
        assertArabic(main(R.id.nav_random).findViewById(R.id.viewPager));
        assertArabic(row(main(R.id.nav_fav).findViewById(R.id.List), 0));
        Intent items = new Intent(app, ActivtyItems.class).putExtra("CategoryID", "1").putExtra("CategoryName", "Saludos");
        assertArabic(row(Robolectric.buildActivity(ActivtyItems.class, items).setup().get().findViewById(R.id.List), 0));
        Intent details = new Intent(app, DetailsActivity.class).putExtra("type", "Normal").putExtra("CategoryID", "1");
        assertArabic(Robolectric.buildActivity(DetailsActivity.class, details).setup().get().findViewById(R.id.viewPager));
    }

    private void assertArabic(View view) {
        TextView body = view.findViewById(R.id.Body);
        // Only Arabic-block characters and spaces may appear; the failure message shows the actual
        // text.
        assertTrue(body.getText().toString(), body.getText().toString().matches("[\\p{InArabic} ]+"));
        // assertSame compares the Typeface instance the app set with the one getFont returns.
        assertSame(ResourcesCompat.getFont(app, R.font.arabic), body.getTypeface());
    }
}
