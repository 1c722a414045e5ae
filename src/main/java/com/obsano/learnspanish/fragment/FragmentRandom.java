/*
 * Shows a pager of up to 100 random items read from the database and plays each item's raw audio
 * clip as the user steps through them. Prev and Next move one page and start that page's clip.
 * They share a static counter in Constant with an ad interval: on the counts where an interstitial
 * is due and loaded, the ad is shown and the step waits until the ad closes. Fav flips a "0"/"1"
 * flag in both the database and the in-memory list, and a page-change listener keeps the icon in
 * step. Audio is paused in onPause and released in onDestroyView.
 */
package com.obsano.learnspanish.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsano.learnspanish.R;
import com.obsano.learnspanish.adapter.RandomAdapter;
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

public class FragmentRandom extends Fragment {
    private View view;
    private ViewPager viewPager;
    private ImageButton Prev, Next, Copy, Fav;
    private FloatingActionButton Play;
    private MediaPlayer  enMedia, songPlayer;
    private DatabaseHelper db;
    /**
     * Static, so every instance of this fragment shares one value; it is reset each time
     * onCreateView loads a new list.
     */
    private static int lastIndex;
    private int currentPosition = 0;
    private RandomAdapter mAdapter;
    private List<Item> data;
    /**
     * Both audio starts and the progress task are queued on this handler; onDestroyView removes
     * the task from it.
     */
    private Handler mHandler = new Handler();
    private InterstitialAd mInterstitialAd;
    private AdView adView;

    /**
     * Setup order matters here: the list must be loaded and the adapter set before CheckFav,
     * lastIndex and StartPlay, because each reads data at the pager's current position.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_random, container, false);
        // Runs first so that mInterstitialAd exists before any Prev or Next click calls isLoaded
        // on it.
        loadInter();

        // Ads
        adView = view.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        db = new DatabaseHelper(getContext());
        // The database is opened before the query below reads from it.
        db.openDataBase();
        Fav = view.findViewById(R.id.Fav);
        Copy = view.findViewById(R.id.Copy);
        Play = view.findViewById(R.id.Play);
        Prev = view.findViewById(R.id.Prev);
        Next = view.findViewById(R.id.Next);
        viewPager = view.findViewById(R.id.viewPager);
        // Code below reads data.get at the current page, so the list needs at least one item.
        data = db.getRandomItems(100);

                mAdapter = new RandomAdapter(getContext(), data);
                viewPager.setAdapter(mAdapter);
                // Every branch returns true, so the pager never sees the touch and swiping does
                // nothing; pages change only through Prev and Next. Each branch also leaves the
                // page where it is, because ViewPager clamps -1 to 0.
                viewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (viewPager.getCurrentItem() == 0) {
                            viewPager.setCurrentItem(-1, false);
                            return true;
                        }else if (viewPager.getCurrentItem() == 1){
                            viewPager.setCurrentItem(1, false);
                            return true;
                        }else if (viewPager.getCurrentItem() == 2){
                            viewPager.setCurrentItem(2, false);
                            return true;
                        }

                        return true;
                    }
                });
                songPlayer = new MediaPlayer();
                // Index of the last item, not the count: 100 items give 99. Next compares
                // the current position against it to decide when to wrap back to 0.
                lastIndex = data.size()-1;

        // CheckFav sets the icon for the first page; later pages are handled by the listener that
        // EditPgView adds.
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
            public void onClick(View v) {
                // Copies the getEs text of the item on the current page to the clipboard.
                sFunction.Copy(getContext(), data.get(viewPager.getCurrentItem()).getEs());
                TastyToast.makeText(getActivity(), getResources().getString(R.string.copy), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            }
        });

        // Starts the first item's clip as soon as the view is built.
        StartPlay();

        Prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // With an interval of 5, a count of 4 gives 4 % 5 != 0, so the page steps and
                    // the count becomes 5. On the next press 5 % 5 == 0, so an ad is due. If no ad
                    // is loaded yet, the step happens but the count is not raised, so each later
                    // press checks for an ad again until one loads.
                    if (Constant.adCountDetail % Constant.adShowDetail != 0) {
                        Constant.adCountDetail++;
                        currentPosition = viewPager.getCurrentItem();
                        int newPos = currentPosition - 1;

                        // At the first item, newPos of -1 becomes 0, so Prev stays there.
                        if (newPos == -1) {
                            newPos = 0;
                        }

                        PlayAction(data.get(newPos).getId());
                        viewPager.setCurrentItem(newPos);
                    } else {
                        if (mInterstitialAd.isLoaded()) {
                            // Audio stops before the ad takes the screen; the page step itself
                            // waits for onAdClosed.
                            if (songPlayer != null) songPlayer.stop();
                            mInterstitialAd.show();
                            Constant.adCountDetail++;
                        } else {
                            currentPosition = viewPager.getCurrentItem();
                            int newPos = currentPosition - 1;

                            if (newPos == -1) {
                                newPos = 0;
                            }

                            PlayAction(data.get(newPos).getId());
                            viewPager.setCurrentItem(newPos);
                        }
                    }

                    // A new listener replaces the previous one on every press. When the ad closes
                    // it starts loading the next ad, then does the step that was held back.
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



        // Toggles the player that StartPlay or PlayAction already loaded for this page; it does
        // not load a new clip.
        Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayAction2(data.get(viewPager.getCurrentItem()).getId());
            }
        });


        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Constant.adCountDetail % Constant.adShowDetail != 0) {
                    Constant.adCountDetail++;
                    currentPosition = viewPager.getCurrentItem();
                    int newPos = currentPosition + 1;

                    // With 100 items, position 99 would give 100, which is out of range, so it
                    // wraps to 0.
                    if (currentPosition == lastIndex) {
                        newPos = 0;
                    }

                    // The clip for the target item starts before the pager moves; the page change
                    // then runs CheckFav.
                    PlayAction(data.get(newPos).getId());
                    viewPager.setCurrentItem(newPos);
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        if (songPlayer != null) songPlayer.stop();
                        mInterstitialAd.show();
                        Constant.adCountDetail++;
                    } else {
                        currentPosition = viewPager.getCurrentItem();
                        int newPos = currentPosition + 1;

                        if (currentPosition == lastIndex) {
                            newPos = 0;
                        }

                        PlayAction(data.get(newPos).getId());
                        viewPager.setCurrentItem(newPos);
                    }
                }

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


        return view;
    }
    private void StartPlay(){
        // Audio files are raw resources named "e" followed by the item id. An id without a
        // matching resource makes create return null, and then nothing plays.
        Uri myUri = Uri.parse("android.resource://"+getActivity().getPackageName()+"/raw/e" + data.get(viewPager.getCurrentItem()).getId());
        Uri myUri2 = Uri.parse("android.resource://"+getActivity().getPackageName()+"/raw/v");

        // The empty player made in onCreateView is freed before it is replaced.
        songPlayer.release();
        songPlayer = MediaPlayer.create(getContext(), myUri);

        // This second player is created but never started in this method; onDestroyView releases
        // it.
        enMedia = MediaPlayer.create(getContext(), myUri2);
        if (songPlayer == null) return;
        // A freshly created player is not playing, so the start branch is the one taken here.
        if (songPlayer.isPlaying()) {
            songPlayer.pause();
            Play.setImageResource(R.drawable.ic_play);
        } else {
            songPlayer.start();
            Play.setImageResource(R.drawable.ic_pause);
            mHandler.post(mUpdateTimeTask);
        }
    }

    /**
     * Each call releases the previous player before making a new one, so at most one clip player
     * is held at a time.
     */
    private void PlayAction(String itemId) {
        if (songPlayer != null) songPlayer.release();
        mHandler.post(mUpdateTimeTask);
        Uri myUri = Uri.parse("android.resource://"+getActivity().getPackageName()+"/raw/e" + itemId);
        songPlayer = MediaPlayer.create(getContext(), myUri);
        if (songPlayer == null) return;
        songPlayer.start();
        Play.setImageResource(R.drawable.ic_pause);

        // Only resets the icon; the finished player is kept, so Play can start it again from the
        // beginning.
        songPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Play.setImageResource(R.drawable.ic_play);
            }
        });
    }
    /**
     * Pause or resume only; returns quietly when no clip loaded for the current item.
     */
    private void PlayAction2(String itemId){
        if (songPlayer == null) return;
        if(songPlayer.isPlaying()){
            songPlayer.pause();
            Play.setImageResource(R.drawable.ic_play);
        }else{
            songPlayer.start();
            Play.setImageResource(R.drawable.ic_pause);
            mHandler.post(mUpdateTimeTask);
        }
    }

    /**
     * Posts itself again every 100 ms while the clip plays and stops once it is paused, done or
     * gone; it changes nothing else.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (songPlayer != null && songPlayer.isPlaying()) {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Creates the interstitial with the unit id from resources and starts loading the first ad.
     */
    private void loadInter() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getActivity().getResources().getString(R.string.Admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The flag is a string matched whole against "0" or "1"; any other value leaves the icon as it
     * was.
     */
    private void CheckFav(){
        if(data.get(viewPager.getCurrentItem()).getFav().matches("0")){
            Fav.setImageResource(R.drawable.ic_fav_outline);
        } else if(data.get(viewPager.getCurrentItem()).getFav().matches("1")){
            Fav.setImageResource(R.drawable.ic_fav_solid);
        }
    }
    /**
     * Icon, database row and in-memory item are all updated together, so CheckFav on a later visit
     * to this page reads the new value without a reload.
     */
    private void setFav(){
        db = new DatabaseHelper(getContext());
        if(data.get(viewPager.getCurrentItem()).getFav().matches("0")){
            Fav.setImageResource(R.drawable.ic_fav_solid);
            db.UpdateFav(1, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("1");
            TastyToast.makeText(getContext(), getContext().getResources().getString(R.string.addFav), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

        }else if(data.get(viewPager.getCurrentItem()).getFav().matches("1")){
            Fav.setImageResource(R.drawable.ic_fav_outline);
            db.UpdateFav(0, data.get(viewPager.getCurrentItem()).getId());
            data.get(viewPager.getCurrentItem()).setFav("0");
            TastyToast.makeText(getContext(), getContext().getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }
    private void EditPgView(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, including the programmatic ones made by Prev and
                // Next.
                CheckFav();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

        });

        // Leaves 100 px between pages.
        viewPager.setPageMargin(100);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
                int pageHeight = viewPager.getHeight();
                int paddingLeft = viewPager.getPaddingLeft();
                // Page offset in page widths: 0 is centred, -1 is one page to the left, 1 is one
                // page to the right. Example: width 1000, left 2000, scrollX 1000 and no padding
                // give 1.
                float transformPos = (float) (view.getLeft() - (viewPager.getScrollX() + paddingLeft)) / pageWidth;
                // A centred page gets 1.8 (0.8 + 1), a page one width away gets 0.8, and a page
                // half a width away gets 1.3.
                view.setAlpha(0.8f + Math.abs(Math.abs(transformPos) - 1));
                // Integer division: a height of 1500 gives -15, lifting the centred page by 15 px,
                // and the lift shrinks linearly to 0 at one page away.
                int max  = -pageHeight / 100;
                // Pages more than one width away are squashed to 70% height with no lift, and only
                // pages within one width are shown full height.
                if (transformPos < -1) {
                    view.setScaleY(0.7f);
                    view.setTranslationY(0);
                } else if (transformPos <= 1) {
                    view.setScaleY(1);
                    view.setTranslationY(max * (1 - Math.abs(transformPos)));
                } else {
                    view.setTranslationY(0);
                    view.setScaleY(0.7f);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses audio when the fragment leaves the foreground so it does not keep playing in the
        // background; Play resumes it on return.
        if (songPlayer != null && songPlayer.isPlaying()) songPlayer.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The players go with the view; onCreateView makes new ones.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The task is removed before release because it calls isPlaying, which a released
        // MediaPlayer does not accept.
        if (songPlayer != null) songPlayer.release();
        if (enMedia != null) enMedia.release();
    }
}
