/*
 * Lists countries as tappable names, and a tap opens ItemMovieActivity filtered to that country.
 * onCreateViewHolder inflates one row per holder. bindCountry sets the name and a click listener
 * that builds the intent from the list entry at the bound position. Elements of the list must be
 * Country.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fendanor.media.ItemMovieActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.single_details.Country;
import org.fendanor.media.utils.MyAppClass;

public class CountryAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List items;

    public CountryAdapter(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Country rows reuse the item_genre layout.
        bindCountry((CountryHolder) holder,position);
    }

    public void bindCountry(CountryHolder holder, int position) {
        holder.nameView.setText(((Country) items.get(position)).getName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(MyAppClass.getContext(), ItemMovieActivity.class);
                // The extras carry the country id, its name as the screen title, and the literal
                // "country" as the list type for ItemMovieActivity.
                intent.putExtra("id",((Country) items.get(position)).getCountryId());
                intent.putExtra("title",((Country) items.get(position)).getName());
                intent.putExtra("type","country");
                // The intent is started from the MyAppClass context rather than the adapter's
                // Activity. NEW_TASK lets startActivity run from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle b = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left,
                        R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent,b);


            }
        });
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it is not attached here; RecyclerView attaches it
        // when laying out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, null);
        return new CountryHolder(view);
    }

    public class CountryHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public CountryHolder(View itemView) {
            super(itemView);
            // This is the only view a row needs, and it is looked up once per holder.
            this.nameView = itemView.findViewById(R.id.text_view_item_genre_title);
        }
    }
}
