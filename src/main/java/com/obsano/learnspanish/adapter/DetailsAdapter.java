/*
 * Shows a list of Item entries in a ViewPager, one page per item. instantiateItem inflates
 * R.layout.item_details, puts the Spanish text in the title and the translation for the saved
 * language in the body, adds the page to the container and returns the page view itself as the
 * page's key. isViewFromObject and destroyItem both depend on that key being the view.
 */
package com.obsano.learnspanish.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.obsano.learnspanish.R;
import com.obsano.learnspanish.ActivityLanguage;
import com.obsano.learnspanish.model.Item;

import java.util.List;

public class DetailsAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Item> data;

    public DetailsAdapter(Context context, List<Item> data) {

        this.context = context;
        // The inflater is fetched once from the constructor's context and reused for every page.
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The keys returned by instantiateItem are the page views themselves, so identity
        // comparison matches a page to its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // attachToRoot is false because the page is added to the container explicitly below.
        View view = layoutInflater.inflate(R.layout.item_details, container, false);

        TextView Text = view.findViewById(R.id.Text);
        TextView Body = view.findViewById(R.id.Body);

        Text.setText(data.get(position).getEs());

        // Same choice as in the category list: unknown language values fall back to English, and
        // Arabic also switches to the bundled Arabic font.
        switch (ActivityLanguage.GetSaveChoice(context)) {
            case "English":
                Body.setText(data.get(position).getEn());
                break;
            case "French":
                Body.setText(data.get(position).getFr());
                break;
            case "Spanish":
                Body.setText(data.get(position).getEs());
                break;
            case "Portuguese":
                Body.setText(data.get(position).getPt());
                break;
            case "Russian":
                Body.setText(data.get(position).getRu());
                break;
            case "Thai":
                Body.setText(data.get(position).getTh());
                break;
            case "Arabic":
                Body.setText(data.get(position).getAr());
                Typeface font = ResourcesCompat.getFont(context, R.font.arabic);
                Body.setTypeface(font);
                break;
            case "Vietnamien":
                Body.setText(data.get(position).getVn());
                break;
            default:
                Body.setText(data.get(position).getEn());
                break;
        }

        // PagerAdapter expects instantiateItem to add the page to the container itself; without
        // this the page would never appear.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view, so it can be cast and removed directly.
        container.removeView((View) object);
    }
}
