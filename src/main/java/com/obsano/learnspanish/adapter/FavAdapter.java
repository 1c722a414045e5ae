/*
 * Lists favourite Item entries with actions on each row: toggling the favourite flag in the
 * database through DatabaseHelper.UpdateFav, copying or sharing the Spanish text through
 * sFunction, and playing or stopping an audio clip. onBindViewHolder fills the texts and the heart
 * colour from the item's fav string, while the action listeners are attached once per ViewHolder
 * and find the current item through getAdapterPosition. Clearing a favourite removes its row from
 * the list and tells RecyclerView which rows moved. One MediaPlayer lives in a static field shared
 * by all instances, so stopPlaying and the static stopPlayingFav release the same player.
 */
package com.obsano.learnspanish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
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
import com.obsano.learnspanish.utils.sFunction;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Static so that stopPlayingFav can reach it without an adapter instance; since each play
     * first calls stopPlaying, at most one player is held at a time.
     */
    private static MediaPlayer mp;
    private int rowLayout;
    private List<Item> data;
    /**
     * Assigned a new DatabaseHelper on each favourite click rather than in the constructor.
     */
    private DatabaseHelper db;
    private OnItemClickListener mOnItemClickListener;


    public FavAdapter(Context mContext, int rowLayout, List<Item> data) {
        this.mContext = mContext;
        this.data = data;
        this.rowLayout = rowLayout;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Item obj, int pos);
    }

    public void setOnItemClickListener(final FavAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.Text.setText(data.get(position).getEs());
        // The category name is shown with a ": " prefix, so a category "Food" appears as ": Food".
        holder.Category.setText(": " + data.get(position).getCat_name());

        // The saved language picks the body translation; unknown values fall back to English, and
        // only Arabic also loads R.font.arabic.
        switch (ActivityLanguage.GetSaveChoice(mContext)) {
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
                holder.Body.setText(data.get(position).getAr());
                Typeface font = ResourcesCompat.getFont(mContext, R.font.arabic);
                holder.Body.setTypeface(font);
                break;
            case "Vietnamien":
                holder.Body.setText(data.get(position).getVn());
                break;
            default:
                holder.Body.setText(data.get(position).getEn());
        }

        // Only the exact string "0" gives a gray heart; any other fav value shows red.
        if (data.get(position).getFav().equals("0"))
            holder.Fav.setBtnColor(Color.GRAY);
        else
            holder.Fav.setBtnColor(Color.RED);

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, data.get(position), position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Text;
        TextView Body;
        TextView Category;
        ShineButton Fav;
        ImageView Copy, Share, mAudio, mStopAudio;

        View lyt_parent;


        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
            Text = itemView.findViewById(R.id.Text);
            Body = itemView.findViewById(R.id.Body);
            Category = itemView.findViewById(R.id.Category);
            Fav = itemView.findViewById(R.id.Fav);
            Copy = itemView.findViewById(R.id.Copy);
            Share = itemView.findViewById(R.id.Share);
            mAudio = itemView.findViewById(R.id.Audio);
            mStopAudio = itemView.findViewById(R.id.StopAudio);

            // Listeners are set once per ViewHolder and read getAdapterPosition at click time, so
            // they keep pointing at the right item after rows shift when one is removed.
            Fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        db = new DatabaseHelper(mContext);
                        // A fav of "0" is written as 1 in the database; a fav of "1" is written as
                        // 0 and its row is then removed from this list. Any other value changes
                        // nothing.
                        if (data.get(getAdapterPosition()).getFav().equals("0")) {
                            Fav.setBtnFillColor(Color.RED);
                            db.UpdateFav(1, data.get(getAdapterPosition()).getId());
                            TastyToast.makeText(mContext, mContext.getResources().getString(R.string.addFav), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        } else if (data.get(getAdapterPosition()).getFav().equals("1")) {
                            Fav.setBtnFillColor(Color.GRAY);
                            db.UpdateFav(0, data.get(getAdapterPosition()).getId());
                            TastyToast.makeText(mContext, mContext.getResources().getString(R.string.removeFav), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            removeItem(getAdapterPosition());
                        }
                    } catch (Exception e) {
                        // Any exception, a database error among them, is only logged; the toast
                        // and row removal are skipped if it is thrown before them.
                        Log.e("Memory exceptions", "exceptions" + e);
                    }
                }
            });

            Copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the Spanish text, not the translation shown in the body.
                    sFunction.Copy(mContext, data.get(getAdapterPosition()).getEs());
                    TastyToast.makeText(mContext, "Copied", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                }
            });

            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the Spanish text, as Copy does.
                    sFunction.Share(mContext, data.get(getAdapterPosition()).getEs());
                }
            });

            mAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Releases any clip already loaded before a new one is created, so repeated
                    // presses do not leave several players running.
                    stopPlaying();
                    // Audio clips are raw resources named "e" followed by the item id
                    Uri path = Uri.parse("android.resource://com.obsano.learnspanish/raw/e" + data.get(getAdapterPosition()).getId());
                    // Item id 12 maps to raw resource e12; MediaPlayer.create returns null when no
                    // such clip exists, and then nothing plays.
                    mp = MediaPlayer.create(mContext, path);
                    if (mp != null) mp.start();
                }
            });

            mStopAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlaying();
                }
            });
        }
    }

    /**
     * Stops and releases the shared player and clears the field, so a later call here or in
     * stopPlayingFav finds null and does nothing.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Same release as stopPlaying, but static, so code without an adapter instance can stop the
     * shared player.
     */
    public static void stopPlayingFav() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    public void removeItem(int position) {
        // Removes from the caller's own list object, since the adapter keeps the list it was
        // given.
        data.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one move up and need rebinding, because each row's tap listener
        // holds the position from its last bind. Removing position 2 leaves, say, 5 items, so 5 -
        // 2 = 3 rows at positions 2 to 4 are rebound.
        notifyItemRangeChanged(position, getItemCount() - position);
    }
}
