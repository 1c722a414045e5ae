/*
 * Drives the details pager and the random pager on the main screen through their buttons and
 * lifecycle. Details for category 2, whose ids run 6 to 9, open at position 3, autoplay, and
 * toggle with Play; Next wraps from the last page to the first while Prev stops at the first. The
 * random tests check the same ends, copy and favourite, that leaving the screen stops playback,
 * and that leaving the tab releases every player.
 */
package com.obsano.learnspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obsano.learnspanish.activity.details.DetailsActivity;
import com.obsano.learnspanish.data.DatabaseHelper;
import com.obsano.learnspanish.model.Item;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PagerTest extends AppTestBase {

    @Test
    public void detailsPagerMovesPlaysFavouritesCopiesAndGoesUp() {
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("type", "Normal")
                .putExtra("CategoryID", "2").putExtra("ItemID", 3);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        View screen = details.getWindow().getDecorView();
        ViewPager pager = details.findViewById(R.id.viewPager);
        assertEquals("Números", text(screen, R.id.toolbar_title));
        assertEquals(3, pager.getCurrentItem());
        // Opening at position 3 plays its clip at once, so the button shows pause.
        assertEquals("e9", playing());
        assertEquals(R.drawable.ic_pause, image(screen, R.id.Play));

        details.findViewById(R.id.Play).performClick();
        assertNull(playing());
        assertEquals(R.drawable.ic_play, image(screen, R.id.Play));
        details.findViewById(R.id.Play).performClick();
        assertEquals("e9", playing());

        // Next on the last of the 4 pages wraps to page 0 and plays e6.
        details.findViewById(R.id.Next).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("e6", playing());
        // Prev on page 0 does not wrap and stays put.
        details.findViewById(R.id.Prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        details.findViewById(R.id.Next).performClick();
        details.findViewById(R.id.Next).performClick();
        details.findViewById(R.id.Prev).performClick();
        // 0 to 1 to 2 and back to 1, which plays e7.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("e7", playing());

        details.findViewById(R.id.Fav).performClick();
        assertEquals(R.drawable.ic_fav_solid, image(screen, R.id.Fav));
        // The heart marks the current page, id 7.
        assertEquals("7", new DatabaseHelper(app).getFavorite().get(0).getId());
        details.findViewById(R.id.Copy).performClick();
        // Copy takes the main text of the current page.
        assertEquals("Dos", clipboard());

        shadowOf(details).clickMenuItem(android.R.id.home);
        // The up arrow finishes details and stops the clip.
        assertTrue(details.isFinishing());
        assertNull(playing());
    }

    @Test
    public void randomPrevStepsBackAndNextWrapsAtTheEnd() {
        ActivityMain main = main(R.id.nav_random);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Whatever number of items the random pager holds, the test works from the last index.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        main.findViewById(R.id.Prev).performClick();
        assertEquals(last - 1, pager.getCurrentItem());
        pager.setCurrentItem(last, false);
        main.findViewById(R.id.Next).performClick();
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.Prev).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void randomPagerPlaysAndMarksAFavouriteThatTheOtherScreensShow() {
        ActivityMain main = main(R.id.nav_random);
        View screen = main.getWindow().getDecorView();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // With the pager on page 0, its first child is that page's view, whose main text
        // identifies the item.
        String spanish = ((TextView) pager.getChildAt(0).findViewById(R.id.Text)).getText().toString();
        Item shown = null;
        // Searches up to 100 items for the one with that text.
        for (Item item : new DatabaseHelper(app).getRandomItems(100)) {
            if (item.getEs().equals(spanish)) shown = item;
        }
        // The first page's clip plays as soon as the tab opens.
        assertEquals("e" + shown.getId(), playing());
        main.findViewById(R.id.Play).performClick();
        assertNull(playing());
        assertEquals(R.drawable.ic_play, image(screen, R.id.Play));

        main.findViewById(R.id.Copy).performClick();
        assertEquals(spanish, clipboard());
        main.findViewById(R.id.Fav).performClick();
        assertEquals(R.drawable.ic_fav_solid, image(screen, R.id.Fav));

        main = main(R.id.nav_fav);
        // A fresh main screen's favourites tab lists the item marked here.
        assertEquals(spanish, text(row(main.findViewById(R.id.List), 0), R.id.Text));
    }

    @Test
    public void randomPlayWorksAfterLeavingAndThePlayersGoWithTheView() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        BottomNavigationView navigation = controller.get().findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.nav_random);
        idle();
        String clip = playing();
        // Pausing and stopping stops the clip, and returning does not restart it.
        controller.pause().stop().restart().start().resume();
        assertNull(playing());
        controller.get().findViewById(R.id.Play).performClick();
        // Play afterwards starts the same clip again.
        assertEquals(clip, playing());

        navigation.setSelectedItemId(R.id.nav_category);
        idle();
        // Replacing the random fragment leaves every recorded player in state END.
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }
}
