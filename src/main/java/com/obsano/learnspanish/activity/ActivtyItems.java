/*
 * Reads the category id and name from the launching intent, opens the database helper and lists
 * that category's items. Each edit of the search box rebuilds the list from either the whole
 * category or the search query. Each rebuild makes a new adapter whose row tap opens
 * DetailsActivity with the category, the current query and the tapped position. Playback started
 * from the rows is stopped through the adapter's static stopPlayingItems before details open and
 * whenever this screen pauses.
 */
package com.obsano.learnspanish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsano.learnspanish.R;
import com.obsano.learnspanish.activity.details.DetailsActivity;
import com.obsano.learnspanish.adapter.ItemsAdapter;
import com.obsano.learnspanish.data.DatabaseHelper;
import com.obsano.learnspanish.model.Item;

import java.util.List;

/**
 * Lists the phrases of one category, narrowed by the search box to those whose English text
 * starts with the query.
 */
public class ActivtyItems extends AppCompatActivity {

    /**
     * Opened once in onCreate and reused by every later query from this screen.
     */
    private DatabaseHelper db;
    private RecyclerView Items;
    private String CategoryID;
    /**
     * Starts empty, so a tap before any search sends type Normal; the click handler reads this
     * field, so it sees the latest text.
     */
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("CategoryName"));

        CategoryID = getIntent().getStringExtra("CategoryID");
        db = new DatabaseHelper(this);
        db.openDataBase();
        Items = findViewById(R.id.List);
        Items.setLayoutManager(new LinearLayoutManager(this));
        showItems(db.getItemBy(CategoryID));

        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                query = s.toString();
                // An empty box, for example after clearing it, goes back to the full category
                // instead of searching; in category 1 "Good" leaves 3 rows and "" restores all 5.
                showItems(query.isEmpty() ? db.getItemBy(CategoryID) : db.getItemSearch(CategoryID, query));
            }
        });
    }

    private void showItems(List<Item> data) {
        // A fresh adapter per edit keeps the row positions in step with the list now shown.
        ItemsAdapter adapter = new ItemsAdapter(this, R.layout.item_items, data);
        adapter.setOnItemClickListener(new ItemsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Item obj, int position) {
                ItemsAdapter.stopPlayingItems();
                Intent intent = new Intent(ActivtyItems.this, DetailsActivity.class);
                // DetailsActivity loads the same list again, so a search passes its query along.
                intent.putExtra("type", query.isEmpty() ? "Normal" : "Search");
                intent.putExtra("getQuery", query);
                intent.putExtra("CategoryID", CategoryID);
                // ItemID is the row's position in the list shown, not the item's id: the second
                // row of a "Good" search sends 1.
                intent.putExtra("ItemID", position);
                startActivity(intent);
            }
        });
        Items.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ItemsAdapter.stopPlayingItems();
    }
}
