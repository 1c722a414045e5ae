/*
 * Shows every category in a one-column list and opens the items screen for the tapped category,
 * sometimes putting an interstitial ad in front of it. The interstitial starts loading when the
 * view is built. On each tap, a shared counter in Constant decides whether to try the ad. When the
 * ad closes, its listener opens the same screen and loads the next ad. The banner and the category
 * rows are also loaded in onCreateView, with openDataBase run before the query so that the asset
 * database exists.
 */
package com.obsano.learnspanish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsano.learnspanish.R;
import com.obsano.learnspanish.activity.ActivtyItems;
import com.obsano.learnspanish.adapter.CategoryAdapter;
import com.obsano.learnspanish.data.DatabaseHelper;
import com.obsano.learnspanish.model.Category;
import com.obsano.learnspanish.utils.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class FragmentCategory extends Fragment{

    private View view;

    private RecyclerView Category;
    private CategoryAdapter mAdapter;
    private List<Category> data;

    private DatabaseHelper db;

    private AdView adView;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category, container, false);

        loadInter();

        adView =  view.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        db = new DatabaseHelper(getContext());
        db.openDataBase();
        data = db.getCategory();

        Category =  view.findViewById(R.id.Category);

        // A grid with one span lays the categories out as a single-column list.
        Category.setLayoutManager(new GridLayoutManager(getContext(), 1));
        Category.setHasFixedSize(true);
        Category.setNestedScrollingEnabled(false);

        mAdapter = new CategoryAdapter(getContext(), R.layout.item_category,data);
        Category.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Category obj, int position) {

                // The ad is tried when adCount is a multiple of adShow. With adShow 3 and adCount
                // 0, the first tap shows the ad and moves the count to 1, the next two taps open
                // directly and raise it to 3, and the fourth tap tries the ad again. If the ad
                // isn't loaded yet, the count stays put, so the next tap tries again.
                if (Constant.adCount % Constant.adShow == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        Constant.adCount++;
                    } else {
                        Intent intent = new Intent(getContext(),ActivtyItems.class);
                        // Passes the category id, plus the value from getCes as the name.
                        intent.putExtra("CategoryID",data.get(position).getId());
                        intent.putExtra("CategoryName",data.get(position).getCes());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    Constant.adCount++;
                    Intent intent = new Intent(getContext(),ActivtyItems.class);
                    intent.putExtra("CategoryID",data.get(position).getId());
                    intent.putExtra("CategoryName",data.get(position).getCes());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                // The listener is replaced on every tap, so onAdClosed opens the category tapped
                // most recently; it is set in the same handler right after show() returns.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Reloading here readies a fresh ad for the next multiple of adShow.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent intent = new Intent(getContext(), ActivtyItems.class);
                        intent.putExtra("CategoryID", data.get(position).getId());
                        intent.putExtra("CategoryName", data.get(position).getCes());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

            }
        });
        return view;
    }

    private void loadInter(){
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getActivity().getResources().getString(R.string.Admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
