/*
 * Binds a list of Category rows to a RecyclerView. onCreateViewHolder inflates the row layout
 * given to the constructor, and onBindViewHolder fills each row with the Spanish title, an image
 * loaded by Picasso from the app's assets, and a body text chosen by the language that
 * ActivityLanguage.GetSaveChoice returns. Row taps go to the listener set with
 * setOnItemClickListener, which is read at tap time, so it may be set after the adapter is
 * attached. The list passed in is kept as the same object, so getItemCount follows whatever that
 * list holds.
 */
package com.obsano.learnspanish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obsano.learnspanish.R;
import com.obsano.learnspanish.ActivityLanguage;
import com.obsano.learnspanish.model.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ReyclerViewHolder> {

    private Context mContext;
    private List<Category> data;
    /**
     * Layout resource inflated for each row in onCreateViewHolder; it must contain the ids Image,
     * Text, Body and lyt_parent looked up in ReyclerViewHolder.
     */
    private int rowLayout;
    /**
     * Null until setOnItemClickListener is called; row taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public CategoryAdapter(Context mContext, int rowLayout, List<Category> data) {
        this.mContext = mContext;
        this.rowLayout = rowLayout;
        this.data = data;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Category obj, int pos);
    }

    public void setOnItemClickListener(final CategoryAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ReyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ReyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReyclerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The title always shows the Spanish field getCes, whatever language is saved.
        holder.Text.setText(data.get(position).getCes());
        Picasso.get().load("file:///android_asset/" + data.get(position).getImg()).into(holder.Image);

        // The saved language picks which translation fills the body, and any value not listed
        // falls back to English. Only the Arabic case also changes the typeface, loading
        // R.font.arabic.
        switch (ActivityLanguage.GetSaveChoice(mContext)) {
            case "English":
                holder.Body.setText(data.get(position).getCen());
                break;
            case "French":
                holder.Body.setText(data.get(position).getCfr());
                break;
            case "Spanish":
                holder.Body.setText(data.get(position).getCes());
                break;
            case "Portuguese":
                holder.Body.setText(data.get(position).getCpt());
                break;
            case "Russian":
                holder.Body.setText(data.get(position).getCru());
                break;
            case "Thai":
                holder.Body.setText(data.get(position).getCth());
                break;
            case "Arabic":
                holder.Body.setText(data.get(position).getCar());
                Typeface font = ResourcesCompat.getFont(mContext, R.font.arabic);
                holder.Body.setTypeface(font);
                break;
            case "Vietnamien":
                holder.Body.setText(data.get(position).getCvn());
                break;
            default:
                holder.Body.setText(data.get(position).getCen());
                break;
        }

        // position is captured when the row is bound, so the tap reports the item and position
        // from that bind.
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

    /**
     * Holds the four child views of one row so each bind reuses them instead of searching the view
     * tree again.
     */
    class ReyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView Image;
        private TextView Text;
        private TextView Body;
        private View lyt_parent;

        private ReyclerViewHolder(View view) {
            super(view);
            Image = view.findViewById(R.id.Image);
            Text = view.findViewById(R.id.Text);
            Body = view.findViewById(R.id.Body);
            // itemView is the same view passed to this constructor, so this lookup matches the
            // three above.
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

        }

    }
}
