/*
 * PagerAdapter over a caller's list, where the page count is the list size. instantiateItem
 * inflates the subclass's layout for a position, lets bindItem fill it from the matching item, and
 * adds it to the pager. The view itself is the page key, so isViewFromObject is an identity check
 * and destroyItem removes that same view.
 */
package slider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages built from a list: each page inflates getItemLayout(position) and is bound by bindItem.
 */
public abstract class BaseSliderAdapter extends PagerAdapter {
    /**
     * The caller's list is stored as given; after changing it, notifyDataSetChanged makes the
     * pager read getCount again.
     */
    protected final ArrayList items;

    public BaseSliderAdapter(ArrayList items) {
        this.items = items;
    }

    public abstract int getItemLayout(int position);

    public abstract void bindItem(int position, View view, Object item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so layout params come from the container, then added once by
        // the addView below.
        View view = LayoutInflater.from(container.getContext()).inflate(getItemLayout(position), container, false);
        bindItem(position, view, items.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
