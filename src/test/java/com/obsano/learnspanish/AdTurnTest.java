/*
 * Sets each Constant counter just before a tap and reads it back: a counter equal to its adShow
 * limit stays put, and the other values tried grow by one. Category taps drive adCount, a row's
 * audio button adCountItem and the details Next button adCountDetail.
 */
package com.obsano.learnspanish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.obsano.learnspanish.activity.ActivtyItems;
import com.obsano.learnspanish.activity.details.DetailsActivity;
import com.obsano.learnspanish.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

/** An interstitial never loads here, so every tap moves on, whether or not an ad is due. */
public class AdTurnTest extends AppTestBase {

    @Test
    public void tapsMoveOnAndOnlyTapsWithoutADueAdAdvanceTheCounters() {
        // 3 equals adShow, so this tap has an ad due and the counter stays at 3.
        Constant.adCount = 3;
        row(main(R.id.nav_category).findViewById(R.id.Category), 0).performClick();
        ActivtyItems items = next(ActivtyItems.class);
        assertEquals(3, Constant.adCount);
        // 4 is not equal to adShow, so the counter advances even though it is past the limit.
        Constant.adCount = 4;
        row(main(R.id.nav_category).findViewById(R.id.Category), 0).performClick();
        next(ActivtyItems.class);
        assertEquals(5, Constant.adCount);

        Constant.adCountItem = 1;
        row(items.findViewById(R.id.List), 0).findViewById(R.id.Audio).performClick();
        assertEquals("e1", playing());
        assertEquals(2, Constant.adCountItem);

        Intent intent = new Intent(app, DetailsActivity.class).putExtra("type", "Normal").putExtra("CategoryID", "1");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        Constant.adCountDetail = 1;
        details.findViewById(R.id.Next).performClick();
        assertEquals(2, Constant.adCountDetail);
        // 5 equals adShowDetail, yet the page still turns: after the two Next taps the pager
        // stands on page 2.
        Constant.adCountDetail = 5;
        details.findViewById(R.id.Next).performClick();
        assertEquals(5, Constant.adCountDetail);
        assertEquals(2, ((ViewPager) details.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
