/*
 * Lists the items marked as favourite in a one-column list, opens the details screen when one is
 * tapped, and shows a no-result view when there are none. The list is read once in onCreateView
 * after openDataBase makes sure the database file exists, so it reflects the favourites at the
 * time the view was built. Audio played through FavAdapter is stopped both before the details
 * screen opens and when the fragment pauses.
 */
package com.obsano.learnspanish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsano.learnspanish.R;
import com.obsano.learnspanish.activity.details.DetailsActivity;
import com.obsano.learnspanish.adapter.FavAdapter;
import com.obsano.learnspanish.data.DatabaseHelper;
import com.obsano.learnspanish.model.Item;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class FragmentFavorites extends Fragment {
    private View view;

    private RecyclerView List;
    private FavAdapter mAdapter;
    private List<Item> data;

    private DatabaseHelper db;

    private AdView adView;
    private InterstitialAd mInterstitialAd;

    private LinearLayout noResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favorites, container, false);

        loadInter();

        adView =  view.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        db = new DatabaseHelper(getContext());
        db.openDataBase();
        data = db.getFavorite();

        noResult = view.findViewById(R.id.noResult);

        List =  view.findViewById(R.id.List);

        List.setLayoutManager(new GridLayoutManager(getContext(), 1));
        List.setHasFixedSize(true);
        List.setNestedScrollingEnabled(false);

       mAdapter = new FavAdapter(getContext(), R.layout.item_fav,data);
        List.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new FavAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Item obj, int position) {

                // Stops any playing item so its audio does not continue behind the details screen.
                FavAdapter.stopPlayingFav();
                Intent intent = new Intent(getContext(),DetailsActivity.class);
                // The extra carries the list position, not the row id, together with a type of
                // "Favorites".
                intent.putExtra("ItemID",position);
                intent.putExtra("type", "Favorites");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);



            }
        });

        validateItemCount();
        return view;
    }

    private void loadInter(){
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getActivity().getResources().getString(R.string.Admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Toggles the no-result layout from the list loaded in onCreateView: an empty list shows it,
     * and any items hide it.
     */
    private void validateItemCount() {
        if (data.isEmpty()) {
            noResult.setVisibility(View.VISIBLE);
        }else {
            noResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment stops playback started from the list.
        FavAdapter.stopPlayingFav();
    }
}
