/*
 * Marks items 2 and 10 as favourites and opens the favourites tab, which then hides noResult and
 * lists both, item 10 first. A row tap opens details on the same position with a filled heart.
 * Un-favouriting a row from the list removes it from both the list and the database.
 */
package com.obsano.learnspanish;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obsano.learnspanish.activity.details.DetailsActivity;
import com.obsano.learnspanish.data.DatabaseHelper;

import org.junit.Test;

public class FavoritesTest extends AppTestBase {

    @Test
    public void favouritesListOpensDetailsAndDropsAnUnfavouritedRow() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBase();
        db.UpdateFav(1, "2");
        db.UpdateFav(1, "10");
        ActivityMain main = main(R.id.nav_fav);
        View list = main.findViewById(R.id.List);
        assertEquals(View.GONE, main.findViewById(R.id.noResult).getVisibility());
        assertEquals(2, count(list));
        assertEquals("Agua", text(row(list, 0), R.id.Text));
        // The category label carries a leading ": " before the name.
        assertEquals(": Comida", text(row(list, 0), R.id.Category));
        assertEquals("Water", text(row(list, 0), R.id.Body));

        row(list, 1).findViewById(R.id.Audio).performClick();
        assertEquals("e2", playing());

        row(list, 1).performClick();
        DetailsActivity details = next(DetailsActivity.class);
        assertEquals("Favorites", text(details.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(1, ((ViewPager) details.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(R.drawable.ic_fav_solid, image(details.getWindow().getDecorView(), R.id.Fav));

        row(list, 0).findViewById(R.id.Fav).performClick();
        // idle lets the list rebuild before its size is read.
        idle();
        assertEquals(1, count(list));
        assertEquals("Buenos días", text(row(list, 0), R.id.Text));
        assertEquals(1, db.getFavorite().size());
    }
}
