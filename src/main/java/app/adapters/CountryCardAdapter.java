/*
 * Binds country entries (CommonModels) to cards that show a title, a Glide-loaded image and a
 * background gradient, and opens ItemMovieActivity for a tapped card. The layout is fixed per
 * holder in onCreateViewHolder from placement, while bindCountry fills the holder on every bind.
 * Each bind takes the next colour from getNextGradient, whose counter imageIndex is shared across
 * all binds of the adapter. The click's transition animation needs context to be an Activity.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.fendanor.media.ItemMovieActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.utils.MyAppClass;

/**
 * Country cards. Tapping one opens ItemMovieActivity with type "country". placement "home" selects
 * layout_country_item; any other value selects layout_country_item_2.
 */
public class CountryCardAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items;
    private int lastPosition = -1;
    /**
     * Starts true. The scroll listener added in onAttachedToRecyclerView clears it on any
     * scroll-state change, and nothing in this class sets it back to true.
     */
    private boolean userScrolled = true;
    private String placement;
    /**
     * Next gradient slot, from 0 to 5. It advances on every bind of a non-null item, not once per
     * position.
     */
    private int imageIndex;

    private int spanCount = 2;

    public class CountryHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView icon;
        RelativeLayout cardView ;

        public CountryHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.genre_name_tv);
            icon = (ImageView) v.findViewById(R.id.icon);
            cardView = (RelativeLayout) v.findViewById(R.id.card_view);
        }

    }


    public CountryCardAdapter(Context context, List items, String placement) {
        this.context = context;
        this.items = items;
        this.placement = placement;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A new listener is added each time the adapter is attached to a RecyclerView, so
        // attaching it again adds another listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                userScrolled = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns CountryHolder.
        CountryHolder fHolder = (CountryHolder) holder;
        bindCountry(fHolder, i);
    }


// Cycles through the six card gradients
private int getNextGradient(){

        int[] gradients = {
                R.drawable.gradient_1,
                R.drawable.gradient_2,
                R.drawable.gradient_3,
                R.drawable.gradient_4,
                R.drawable.gradient_5,
                R.drawable.gradient_6
        };

        // The index wraps at 6, the array length, so adding a gradient means changing both.
        // Colours follow bind order, not position. For example, binds 0 to 6 get gradients 1 to 6
        // and then 1 again, and a rebound card may change colour.
        if(imageIndex >= 6)
        imageIndex = 0;


    int gradient = gradients[imageIndex];

    imageIndex++;

    return gradient;
}

    public void bindCountry(CountryHolder holder, int position) {

        // Raw list: each element must be a CommonModels or null, or the cast throws
        // ClassCastException.
        CommonModels country = (CommonModels) items.get(position);
        // Null entries are not bound, so a recycled holder keeps whatever it showed before.
        if (country != null) {


            // Every bound card requests focus in turn, so binding several cards moves focus from
            // card to card.
            holder.cardView.requestFocus();
            holder.nameView.setText(country.getTitle());
            // Glide is given the application context, so the load follows the application's
            // lifecycle rather than the hosting screen's.
            Glide.with(MyAppClass.getContext()).load(country.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.icon);
            holder.cardView.setBackgroundResource(getNextGradient());

            // The lambda captures this item, so a click uses the entry that was shown when the
            // card was last bound.
            holder.cardView.setOnClickListener((e) -> {

                        Intent intent = new Intent(context, ItemMovieActivity.class);
                        // The id, the title and the fixed type "country" are the only data
                        // ItemMovieActivity receives from this adapter.
                        intent.putExtra("id", country.getId());
                        intent.putExtra("title", country.getTitle());
                        intent.putExtra("type", "country");
                        // context must be an Activity, or this cast throws ClassCastException.
                        Bundle bundle = ActivityOptions.makeCustomAnimation(((Activity) context), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                        context.startActivity(intent, bundle);

            });

        }

    }


    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // placement must not be null, since equalsIgnoreCase is called on it.
        if (placement.equalsIgnoreCase("home")){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_country_item, parent, false);
        }else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_country_item_2, parent, false);
        }
        return new CountryHolder(v);
    }


}
