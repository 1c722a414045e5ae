/*
 * Binds each phrase row to a RecyclerView item and keeps per-row actions in sync with the database
 * and a single shared audio player. onCreateViewHolder inflates the row and starts loading an
 * interstitial ad, and each ViewHolder wires its buttons once in its constructor. Those handlers
 * read the current row through getAdapterPosition(). onBindViewHolder fills the text, the
 * translation and the favourite colour for a position. Audio taps go through a global counter in
 * Constant that decides whether an ad is shown before the row's recording plays. Every path that
 * starts a recording stops the current one first, so at most one plays.
 */
package com.obsano.learnspanish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obsano.learnspanish.R;
import com.obsano.learnspanish.data.DatabaseHelper;
import com.obsano.learnspanish.ActivityLanguage;
import com.obsano.learnspanish.model.Item;
import com.obsano.learnspanish.utils.Constant;
import com.obsano.learnspanish.utils.sFunction;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

/**
 * RecyclerView adapter for phrase rows: shows the Spanish text plus a translation in the language
 * picked on the language screen, and handles favourite, copy, share and audio taps for each row.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {
    private Context mContext;
    private List<Item> data;
    private int rowLayout;
    /**
     * Static, so one player is shared by every adapter instance; stopPlayingItems() lets other
     * screens silence it without holding an adapter.
     */
    private static MediaPlayer mp;
    /**
     * Replaced on every onCreateViewHolder call, so all holders' audio handlers use whichever ad
     * object was created last.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Reassigned with a new DatabaseHelper on each favourite tap rather than created once.
     */
    private DatabaseHelper db;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives taps on a row's lyt_parent view along with the bound item and the position it was
     * bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Item obj, int position);
    }

    public ItemsAdapter(Context mContext, int rowLayout, List<Item> data) {
        this.mContext = mContext;
        this.data = data;
        this.rowLayout = rowLayout;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Finds the row views and attaches the favourite, copy, share and audio listeners once per
     * holder. Each listener looks up its item at tap time through getAdapterPosition().
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Text;
        TextView Body;
        ShineButton Fav;
        ImageView Copy;
        ImageView Share;
        ImageView mAudio;
        ImageView mStopAudio;
        public View lyt_parent;
        public ViewHolder(View itemView) {
            super(itemView);
            Text=itemView.findViewById(R.id.Text);
            Body=itemView.findViewById(R.id.Body);
            Fav=itemView.findViewById(R.id.Fav);
            Copy=itemView.findViewById(R.id.Copy);
            Share=itemView.findViewById(R.id.Share);
            mAudio=itemView.findViewById(R.id.Audio);
            mStopAudio=itemView.findViewById(R.id.StopAudio);
            lyt_parent=itemView.findViewById(R.id.lyt_parent);

            // Toggles the favourite flag in both places: the database row via UpdateFav and the
            // in-memory Item. The list then matches the database on the next bind without a
            // reload.
            Fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db = new DatabaseHelper(mContext);

                    // matches() is a whole-string regex test, so only the exact values "0" and "1"
                    // toggle; any other stored value leaves the button and database untouched.
                    if(data.get(getAdapterPosition()).getFav().matches("0")){
                        Fav.setBtnFillColor(Color.RED);
                        db.UpdateFav(1,data.get(getAdapterPosition()).getId());
                        data.get(getAdapterPosition()).setFav("1");
                        TastyToast.makeText(mContext, mContext.getResources().getString(R.string.addFav), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    }
                    else if(data.get(getAdapterPosition()).getFav().matches("1")){
                        Fav.setBtnFillColor(mContext.getResources().getColor(R.color.grey_90));
                        db.UpdateFav(0,data.get(getAdapterPosition()).getId());
                        data.get(getAdapterPosition()).setFav("0");
                        TastyToast.makeText(mContext, mContext.getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                }
            });

            // Copies only the Spanish text, not the translation shown in Body; Share below sends
            // the same Spanish text.
            Copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sFunction.Copy(mContext,data.get(getAdapterPosition()).getEs());
                    TastyToast.makeText(mContext, mContext.getResources().getString(R.string.copy), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                }
            });

            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sFunction.Share(mContext,data.get(getAdapterPosition()).getEs());
                }
            });

            // Every path stops the current player before creating a new one, so a second tap
            // restarts playback instead of overlapping it.
            mAudio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // When the counter is a multiple of adShowItem, an ad is due. If adShowItem
                    // were 3, a tap at count 0 with a loaded ad shows it and moves to 1. Taps at 1
                    // and 2 play audio and move to 3, and the tap at 3 checks for an ad again. If
                    // no ad is loaded, the count is not increased, so the next tap retries the ad.
                    if (Constant.adCountItem % Constant.adShowItem == 0) {
                        if (mInterstitialAd.isLoaded()) {
                            stopPlaying();
                            mInterstitialAd.show();
                            Constant.adCountItem++;
                        } else {
                            stopPlaying();
                            // The raw resource name is "e" followed by the item id, so id 12 plays
                            // raw/e12. An id without a raw file gets no player and plays nothing.
                            final Uri myUri = Uri.parse("android.resource://com.obsano.learnspanish/raw/e"+data.get(getAdapterPosition()).getId());
                            mp = MediaPlayer.create(mContext, myUri);
                            if (mp != null) mp.start();
                        }
                    } else {
                        // Counts only taps that played audio directly; the ad branch counts its
                        // own show.
                        Constant.adCountItem++;
                        stopPlaying();
                        final Uri myUri = Uri.parse("android.resource://com.obsano.learnspanish/raw/e"+data.get(getAdapterPosition()).getId());
                        mp = MediaPlayer.create(mContext, myUri);
                        if (mp != null) mp.start();

                    }
                    // Replaced on every tap; closing the ad reloads the next one and then plays
                    // the recording of this holder's current row, so the audio skipped for the ad
                    // still plays.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            stopPlaying();
                            final Uri myUri = Uri.parse("android.resource://com.obsano.learnspanish/raw/e"+data.get(getAdapterPosition()).getId());
                            mp = MediaPlayer.create(mContext, myUri);
                            if (mp != null) mp.start();

                        }
                    });
                }

            });
            // Stops and releases the shared player for whichever row started it, not just this
            // row.
            mStopAudio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    stopPlaying();
                }
            });
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Ids are the positions, so they change if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never reuses a
     * holder for a different position and creates a holder per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        loadInter();
        // Each new holder triggers a fresh interstitial object and ad request.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(view.getResources().getString(R.string.Admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.Text.setText(data.get(position).getEs());
        // English is set first and then overwritten by the switch below.
        holder.Body.setText(data.get(position).getEn());

        // These language keys must match the strings saved by ActivityLanguage exactly, including
        // the spelling "Vietnamien". An unknown key falls back to English.
        switch (ActivityLanguage.GetSaveChoice(mContext)){
            case "English":
                holder.Body.setText(data.get(position).getEn());
                break;
            case "French":
                holder.Body.setText(data.get(position).getFr());
                break;
            case "Spanish":
                holder.Body.setText(data.get(position).getEs());
                break;
            case "Portuguese":
                holder.Body.setText(data.get(position).getPt());
                break;
            case "Russian":
                holder.Body.setText(data.get(position).getRu());
                break;
            case "Thai":
                holder.Body.setText(data.get(position).getTh());
                break;
            case "Arabic":
                // Only the Arabic case changes the typeface; the other cases leave it as the
                // layout defines it.
                Typeface langFont = ResourcesCompat.getFont(mContext, R.font.arabic);
                holder.Body.setText(data.get(position).getAr());
                holder.Body.setTypeface(langFont);
                break;
            case "Vietnamien":
                holder.Body.setText(data.get(position).getVn());
                break;
            default:
                holder.Body.setText(data.get(position).getEn());
                break;
        }

        // At bind time the fill is set through setBtnColor, while a tap changes it through
        // setBtnFillColor.
        if(data.get(position).getFav().matches("0")){
            holder.Fav.setBtnColor(mContext.getResources().getColor(R.color.grey_90));
            data.get(position).setFav("0");
        }
        else if(data.get(position).getFav().matches("1")){
            holder.Fav.setBtnColor(Color.RED);
            data.get(position).setFav("1");
        }
        // position is captured at bind time, so the listener reports the position this row was
        // bound with.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view,data.get(position),position);
                }
            }
        });
    }

    private void loadInter(){

    }

    /**
     * Releasing and nulling the player makes repeated calls harmless and frees the native player
     * before a new one is created.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Same teardown as stopPlaying(), callable without an adapter because the player is static.
     */
    public static void stopPlayingItems() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }
}
