/*
 * Builds ViewPager pages that each show one item's Spanish text with a translation below it.
 * instantiateItem first maps the saved language name to a number, then picks the matching field.
 * Any unrecognised name falls back to English. Each page's view serves as its own key: it is added
 * to the container when created and removed when destroyed.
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

/**
 * ViewPager adapter showing one Spanish phrase per page, with its translation in the language
 * chosen on the language screen.
 */
public class RandomAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Item> data;

    public RandomAdapter(Context context, List<Item> data){
        this.context = context;
        // Fetched once from the system service, so each page inflation reuses this inflater.
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the page can be filled before addView below puts it in the
        // pager.
        View v = layoutInflater.inflate(R.layout.item_random, container, false);
        int result=-1;
        TextView Text = v.findViewById(R.id.Text);
        TextView Body = v.findViewById(R.id.Body);
        Text.setText(data.get(position).getEs());

        // Maps the saved name to an index: "English" gives 0 and "Vietnamien" gives 7; anything
        // else stays -1.
        switch (ActivityLanguage.GetSaveChoice(context)){
            case "English":
                result=0;
                break;
            case "French":
                result=1;
                break;
            case "Spanish":
                result=2;
                break;
            case "Portuguese":
                result=3;
                break;
            case "Russian":
                result=4;
                break;
            case "Thai":
                result=5;
                break;
            case "Arabic":
                result=6;
                break;
            case "Vietnamien":
                result=7;
                break;
            default:
                result=-1;
                break;
        }
        // Index -1 reaches the default and shows the English text.
        switch (result){
            case 0:
                Body.setText(data.get(position).getEn());
                break;
            case 1:
                Body.setText(data.get(position).getFr());
                break;
            case 2:
                Body.setText(data.get(position).getEs());
                break;
            case 3:
                Body.setText(data.get(position).getPt());
                break;
            case 4:
                Body.setText(data.get(position).getRu());
                break;
            case 5:
                Body.setText(data.get(position).getTh());
                break;
            case 6:
                Body.setText(data.get(position).getAr());
                Typeface langFont = ResourcesCompat.getFont(context, R.font.arabic);
                Body.setTypeface(langFont);
                break;
            case 7:
                Body.setText(data.get(position).getVn());
                break;
            default:
                Body.setText(data.get(position).getEn());
                break;
        }
        // The pager expects the page to be in the container before instantiateItem returns.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }
}
