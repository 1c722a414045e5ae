/*
 * Marks items 3 and 12 as favourites, then closes and reopens a fresh helper so the favourites
 * must come from the stored database, not from the first helper. It then checks the bundled data
 * through each query: three categories, four items in category 2, a search in category 1, five
 * random items and thirteen rows in all.
 */
package com.obsano.learnspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;

import com.obsano.learnspanish.data.DatabaseHelper;
import com.obsano.learnspanish.model.Category;
import com.obsano.learnspanish.model.Item;

import org.junit.Test;

import java.util.List;

public class DatabaseHelperTest extends AppTestBase {

    @Test
    public void copiesTheDatabaseOnceAndAnswersItsQueries() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBase();
        db.UpdateFav(1, "3");
        db.UpdateFav(1, "12");
        db.close();
        db = new DatabaseHelper(app);
        db.openDataBase();
        List<Item> favorites = db.getFavorite();
        // The test expects item 12, the later call and the higher id, ahead of item 3.
        assertEquals(2, favorites.size());
        assertEquals("Tengo hambre", favorites.get(0).getEs());
        assertEquals("Buenas noches", favorites.get(1).getEs());

        List<Category> categories = db.getCategory();
        assertEquals(3, categories.size());
        assertEquals("Food", categories.get(2).getCen());
        List<Item> numbers = db.getItemBy("2");
        assertEquals(4, numbers.size());
        assertEquals("Diez", numbers.get(3).getEs());
        assertEquals("Números", numbers.get(3).getCat_name());
        // The trailing space matters: "Good " finds 2 in category 1 where ItemsTest's "Good" finds
        // 3.
        assertEquals(2, db.getItemSearch("1", "Good ").size());
        assertEquals(5, db.getRandomItems(5).size());

        Cursor all = db.getItemNotify();
        assertEquals(13, all.getCount());
        all.close();
        // Every category's image and every phrase's clip ships with the app.
        for (Category category : categories) {
            app.getAssets().open(category.getImg()).close();
        }
        // 100 is above the 13 items counted above, so every item the query yields is checked.
        for (Item item : db.getRandomItems(100)) {
            assertNotEquals(0, app.getResources().getIdentifier("e" + item.getId(), "raw", app.getPackageName()));
        }
    }
}
