/*
 * Robolectric tests that drive the app's start screens: the splash hand-off, the language picker
 * and the main list it opens, the rate prompt shown on leaving, the toolbar title screen, and the
 * application's messaging subscription. Several tests build the same activity more than once, so
 * what one instance saves (the language choice, the launch count, whether the store was opened)
 * changes how the next instance behaves.
 */
package com.obsano.learnspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obsano.learnspanish.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensTheLanguageScreenAfterItsWait() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertNull(shadowOf(app).peekNextStartedActivity());
        Intent next = null;
        // Polls at most 50 times, 100 ms apart, so the splash delay may take about 5 seconds; the
        // loop stops as soon as a started intent appears.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(app).peekNextStartedActivity();
        }
        assertTrue(splash.isFinishing());
        next(ActivityLanguage.class);
    }

    @Test
    public void learnSavesTheChoiceThatTheNextStartChecks() {
        ActivityLanguage screen = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        // RadioGroup reports -1 when no button is checked, as before any choice is saved.
        assertEquals(-1, ((RadioGroup) screen.findViewById(R.id.radio)).getCheckedRadioButtonId());
        screen.findViewById(R.id.radioRusse).performClick();
        screen.findViewById(R.id.btnlearn).performClick();
        // The stored choice is read back by name, so clicking radioRusse must save "Russian".
        assertEquals("Russian", ActivityLanguage.GetSaveChoice(app));

        ActivityMain main = next(ActivityMain.class);
        // The first category row pairs the Spanish word in Text with its translation in the chosen
        // language in Body.
        assertEquals("Saludos", text(row(main.findViewById(R.id.Category), 0), R.id.Text));
        assertEquals("Приветствия", text(row(main.findViewById(R.id.Category), 0), R.id.Body));

        // A fresh screen checks the saved choice again.
        ActivityLanguage again = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        assertEquals(R.id.radioRusse, ((RadioGroup) again.findViewById(R.id.radio)).getCheckedRadioButtonId());
    }

    @Test
    public void rateDialogShowsFromTheSecondLaunchUntilTheStoreIsOpened() {
        // On the first launch, back finishes at once and no dialog has been made.
        ActivityLanguage first = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // From the second launch, back keeps the activity open behind the rate dialog until "no
        // thanks" is clicked.
        ActivityLanguage second = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        second.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(second.isFinishing());
        dialog.findViewById(R.id.nothnks).performClick();
        assertTrue(second.isFinishing());

        ActivityLanguage third = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        third.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Rating opens the package's store page and dismisses the dialog.
        dialog.findViewById(R.id.rateus).performClick();
        assertEquals("market://details?id=com.obsano.learnspanish", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        ActivityLanguage fourth = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        fourth.onBackPressed();
        assertTrue(fourth.isFinishing());
        // Once the store was opened, back finishes with no new dialog, so the latest is still the
        // third launch's.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void myTestShowsTheAppName() {
        MyTest screen = Robolectric.buildActivity(MyTest.class).setup().get();
        assertEquals("Learn Spanish", text(screen.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void applicationSubscribesToThePackageTopic() {
        assertTrue(app instanceof MyApplication);
        // The topic equals the package name and is subscribed when the application starts.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("com.obsano.learnspanish"));
    }
}
