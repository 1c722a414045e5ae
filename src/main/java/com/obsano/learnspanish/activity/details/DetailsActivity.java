/*
 * Shows a screen of items that pages only by button, loading its list from a local database
 * according to the "type" extra: a category, a search within a category, or otherwise the
 * favorites. Each page change goes through PlayAction, which swaps the single songPlayer for the
 * new item's raw clip, while Play pauses or resumes that same player. On every adShowDetail-th
 * Prev/Next press (counted in the shared Constant.adCountDetail), a loaded interstitial is shown
 * first and the page move is deferred to its onAdClosed callback. Fav flips the item's flag in the
 * database and in the in-memory list, and CheckFav keeps the icon in sync.
 */
package com.obsano.learnspanish.activity.details;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.obsano.learnspanish.R;
import com.obsano.learnspanish.adapter.DetailsAdapter;
import com.obsano.learnspanish.data.DatabaseHelper;
import com.obsano.learnspanish.model.Item;
import com.obsano.learnspanish.utils.Constant;
import com.obsano.learnspanish.utils.sFunction;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

public class DetailsActivity extends AppCompatActivity {


    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * songPlayer is the one player for the current item's clip and is replaced on each move;
     * enMedia is built in StartPlay from raw "v" and released in onDestroy.
     */
    private MediaPlayer songPlayer, enMedia;
    private DatabaseHelper db;
    /**
     * Indexes into this list are the pager positions, so data.get(viewPager.getCurrentItem()) is
     * the visible item.
     */
    private List<Item> data;
    /**
     * Static, so it belongs to the class rather than to one screen; it is rewritten in each
     * onCreate and read by Next to wrap around.
     */
    private static int lastIndex;
    private DetailsAdapter mAdapter;
    private ViewPager viewPager;
    private int currentPosition = 0;
    private TextView ToolbarTitle;
    private ImageButton Fav, Copy, Next, Prev;
    private FloatingActionButton Play;
    /**
     * Created during construction on the main thread, so posted tasks run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private int lastPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);
        setupToolbar();
        loadInter();


        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // Creating DatabaseHelper class object
        db = new DatabaseHelper(this);
        db.openDataBase();

        // getExtras() must be non-null here. "Normal" and "Search" pick their queries, and any
        // other value, including "Favorites", loads the favorites.
        String ct = getIntent().getExtras().getString("type");

        if (ct.equals("Normal")) {
            data = db.getItemBy(getIntent().getExtras().getString("CategoryID"));
        } else if (ct.equals("Search")) {
            data = db.getItemSearch(getIntent().getExtras().getString("CategoryID"),
                    getIntent().getExtras().getString("getQuery"));
        } else {
            data = db.getFavorite();
        }

        songPlayer = new MediaPlayer();
        // With 10 items this is 9; an empty list gives -1.
        lastIndex = data.size() - 1;

        Fav = findViewById(R.id.Fav);
        Copy = findViewById(R.id.Copy);
        Play = findViewById(R.id.Play);
        Prev = findViewById(R.id.Prev);
        Next = findViewById(R.id.Next);

        viewPager = findViewById(R.id.viewPager);

        // At this point the pager has no adapter and its position is still 0, so the non-favorites
        // title comes from the first item's category.
        if (ct.equals("Favorites")) {
            ToolbarTitle.setText(getResources().getString(R.string.nav_fav));
        } else {
            ToolbarTitle.setText(data.get(viewPager.getCurrentItem()).getCat_name());
        }

        mAdapter = new DetailsAdapter(this, data);

        viewPager.setAdapter(mAdapter);
        // "ItemID" is used as a position in data, not as an item's id; StartPlay reads data at the
        // same index.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("ItemID"));
        // Swiping is blocked; pages change only through the Prev/Next buttons
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Every branch returns true, so the pager consumes each touch and never gets a
                // drag.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(-1, false);
                    return true;
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(1, false);
                    return true;
                } else if (viewPager.getCurrentItem() == 2) {
                    viewPager.setCurrentItem(2, false);
                    return true;
                }
                return true;
            }
        });

        // This runs after setCurrentItem so the icon matches the starting item; EditPgView then
        // keeps it updated on later page changes.
        CheckFav();
        EditPgView();

        Fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFav();
            }
        });
        Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the current item's getEs value and confirms with a toast.
                sFunction.Copy(DetailsActivity.this, data.get(viewPager.getCurrentItem()).getEs());
                TastyToast.makeText(getApplication(), getResources().getString(R.string.copy), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            }
        });
        // Must come after Play is found, since StartPlay sets its icon.
        StartPlay();
        Prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With adShowDetail 3, counts 0, 3 and 6 reach this branch. If the ad is not
                // loaded yet, the counter is not incremented, so the next press checks again and
                // the move happens now instead.
                if (Constant.adCountDetail % Constant.adShowDetail == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        // Stops the clip so it does not play under the ad; the move itself waits
                        // for onAdClosed.
                        if (songPlayer != null) songPlayer.stop();
                        mInterstitialAd.show();

                        Constant.adCountDetail++;
                    } else {

                        currentPosition = viewPager.getCurrentItem();
                        // On the first page this gives -1, which is clamped to 0, so Prev there
                        // replays the first item instead of wrapping.
                        int newPos = currentPosition - 1;
                        if (newPos == -1) {
                            newPos = 0;
                        }

                        // PlayAction reads data at newPos, so newPos must already be inside
                        // 0..lastIndex before setCurrentItem is called.
                        PlayAction(data.get(newPos).getId());
                        viewPager.setCurrentItem(newPos);
                    }
                } else {

                    Constant.adCountDetail++;
                    currentPosition = viewPager.getCurrentItem();
                    int newPos = currentPosition - 1;
                    if (newPos == -1) {
                        newPos = 0;
                    }

                    PlayAction(data.get(newPos).getId());
                    viewPager.setCurrentItem(newPos);

                }

                // This is reassigned on every press but only fires when a shown ad closes. It
                // reloads the next ad and then does the deferred move, reading the pager position
                // at close time.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        mInterstitialAd.loadAd(new AdRequest.Builder().build());

                        currentPosition = viewPager.getCurrentItem();
                        int newPos = currentPosition - 1;
                        if (newPos == -1) {
                            newPos = 0;
                        }

                        PlayAction(data.get(newPos).getId());
                        viewPager.setCurrentItem(newPos);

                    }
                });
            }
        });
        Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the existing player rather than reloading the clip for the current item.
                PlayAction2(data.get(viewPager.getCurrentItem()).getId());
            }
        });

        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Constant.adCountDetail % Constant.adShowDetail == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        if (songPlayer != null) songPlayer.stop();
                        mInterstitialAd.show();

                        Constant.adCountDetail++;
                    } else {


                        currentPosition = viewPager.getCurrentItem();
                        int newPos = currentPosition + 1;
                        // Unlike Prev, Next wraps: with 10 items, pressing it on position 9 goes
                        // to 0.
                        if (currentPosition == lastIndex) {
                            newPos = 0;
                        }

                        PlayAction(data.get(newPos).getId());
                        viewPager.setCurrentItem(newPos);

                    }
                } else {

                    Constant.adCountDetail++;
                    currentPosition = viewPager.getCurrentItem();
                    int newPos = currentPosition + 1;
                    if (currentPosition == lastIndex) {
                        newPos = 0;
                    }

                    PlayAction(data.get(newPos).getId());
                    viewPager.setCurrentItem(newPos);

                }


                // This mirrors Prev's callback: it reloads the ad, then makes the deferred forward
                // move with the same wrap rule.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        currentPosition = viewPager.getCurrentItem();
                        int newPos = currentPosition + 1;
                        if (currentPosition == lastIndex) {
                            newPos = 0;
                        }

                        PlayAction(data.get(newPos).getId());
                        viewPager.setCurrentItem(newPos);

                    }
                });

            }
        });

    }

    private void setupToolbar() {

        // Fullscreen is requested only on API 22 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarTitle = findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        final ActionBar actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected as a close.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The built-in title is hidden; ToolbarTitle shows the text instead.
        actionBar.setDisplayShowTitleEnabled(false);
    }


    private void CheckFav() {
        // The flag is a string; matches needs the whole value to be "0" or "1", and any other
        // value leaves the icon as it was.
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
        } else if (data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
        }
    }

    private void setFav() {

        // Flips the current item's flag. It writes the database, then updates the in-memory item
        // so CheckFav and later presses see the new state without a reload.
        db = new DatabaseHelper(this);
        if (data.get(viewPager.getCurrentItem()).getFav().matches("0")) {
            Fav.setImageResource(R.drawable.ic_fav_solid);
            db.UpdateFav(1, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("1");
            TastyToast.makeText(getApplication(), getResources().getString(R.string.addFav), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
        } else if (data.get(viewPager.getCurrentItem()).getFav().matches("1")) {
            Fav.setImageResource(R.drawable.ic_fav_outline);
            db.UpdateFav(0, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("0");
            TastyToast.makeText(getApplication(), getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    private void EditPgView() {
        // Only onPageSelected does work: it refreshes the favorite icon for the newly shown item.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
                CheckFav();
            }

        });
        // Sets a 100-pixel gap between pages.
        viewPager.setPageMargin(100);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // viewPosition is the page's offset from the visible area in page widths: 0 is
                // centred, -1 is one page to the left.
                int viewWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft()
                        - viewPager.getPaddingRight();
                int viewHeight = viewPager.getHeight();
                int scrollXOffset = viewPager.getPaddingLeft() + viewPager.getScrollX();
                float viewPosition = (float) (page.getLeft() - scrollXOffset) / viewWidth;
                // At viewPosition ±1 alpha is 0.8; nearer the centre it rises, for example to 1.3
                // at 0.5.
                page.setAlpha(Math.abs(Math.abs(viewPosition) - 1.0f) + 0.8f);
                // With a height of 1000 px, selectedOffset is -10, so the centred page is lifted
                // 10 px, and the lift shrinks linearly to 0 at ±1.
                int selectedOffset = -viewHeight / 100;
                int nextOffset = 0;
                // Pages more than one width away either side are squashed to 70% height with no
                // lift.
                if (viewPosition < -1) {
                    page.setScaleY(0.7f);
                    page.setTranslationY(nextOffset);
                } else if (viewPosition <= 1) {
                    page.setScaleY(1);
                    page.setTranslationY(selectedOffset * (1 - Math.abs(viewPosition)));
                } else {
                    page.setTranslationY(nextOffset);
                    page.setScaleY(0.7f);
                }
            }
        });
    }

    private void StartPlay() {
        // Audio is looked up as raw resource "e" followed by the item id. An item without a
        // matching raw file gets no player and plays nothing.
        Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/raw/e" + data.get(getIntent().getExtras().getInt("ItemID")).getId());
        Uri myUri2 = Uri.parse("android.resource://" + getPackageName() + "/raw/v");

        // This frees and replaces the player created in onCreate. A freshly created player is not
        // playing, so the else branch runs and playback starts on open.
        songPlayer.release();
        songPlayer = MediaPlayer.create(getBaseContext(), myUri);

        // Creates a player for the raw "v" clip.
        enMedia = MediaPlayer.create(getBaseContext(), myUri2);
        // MediaPlayer.create gives null when the clip cannot be opened; the method returns before
        // the Play icon is touched.
        if (songPlayer == null) return;

        if (songPlayer.isPlaying()) {

            songPlayer.pause();
            Play.setImageResource(R.drawable.ic_play);

        } else {
            songPlayer.start();
            Play.setImageResource(R.drawable.ic_pause);

            // Starts the polling task, which reschedules itself every 100 ms while the clip plays.
            mHandler.post(mUpdateTimeTask);
        }
    }

    private void PlayAction(String itemId) {
        // Frees the previous player before replacing it. The posted task runs only after this
        // method returns, so its first check sees the new player already started.
        if (songPlayer != null) songPlayer.release();
        mHandler.post(mUpdateTimeTask);
        Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/raw/e" + itemId);

        songPlayer = MediaPlayer.create(getBaseContext(), myUri);
        if (songPlayer == null) return;
        songPlayer.start();
        Play.setImageResource(R.drawable.ic_pause);
        // When the clip ends, the icon goes back to play so the next Play press restarts it
        // through PlayAction2.
        songPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                Play.setImageResource(R.drawable.ic_play);
            }
        });
    }

    /**
     * Pause keeps the player's position, so the next press resumes from there; with no player,
     * such as when the clip was missing, the press does nothing.
     */
    private void PlayAction2(String itemId) {

        if (songPlayer == null) return;
        if (songPlayer.isPlaying()) {
            songPlayer.pause();
            Play.setImageResource(R.drawable.ic_play);
        } else {
            songPlayer.start();

            Play.setImageResource(R.drawable.ic_pause);
            mHandler.post(mUpdateTimeTask);
        }
    }

    @Override
    public void onBackPressed() {
        // This only stops playback; the player is released in onDestroy.
        if (songPlayer != null) songPlayer.stop();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are freed once the screen is gone.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (songPlayer != null) songPlayer.release();
        if (enMedia != null) enMedia.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the current item's flag on returning to this screen.
        CheckFav();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow behaves like back: it stops the clip and closes the screen.
            if (songPlayer != null) songPlayer.stop();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadInter() {

        mInterstitialAd = new InterstitialAd(this);
        // The ad unit comes from a string resource. loading is asynchronous, so isLoaded stays
        // false until it completes.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * The task does nothing but keep itself scheduled while playback runs. It stops reposting once
     * the player pauses or ends, and onDestroy removes any pending run.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (songPlayer != null && songPlayer.isPlaying()) {
                mHandler.postDelayed(this, 100);
            }
        }
    };


}
