/*
 * Lists a title's genres as tappable names. onCreateViewHolder inflates item_genre, and bindGenre
 * sets the name and attaches a click listener. A click opens ItemMovieActivity with the genre's
 * id, its name and the type "genre". The launch goes through the MyAppClass context with
 * FLAG_ACTIVITY_NEW_TASK, so it does not depend on which screen hosts the list.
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
import org.fendanor.media.models.single_details.Genre;
import org.fendanor.media.utils.MyAppClass;

/**
 * Shows one genre name per row. The list is raw, and every element is cast to Genre on bind and
 * again on click, so any other type throws ClassCastException.
 */
public class DetailsGenreAdapter extends RecyclerView.Adapter<DetailsGenreAdapter.GenreViewHolder> {
    private List items;
    private Activity activity;


    @Override
    public GenreViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on item_genre's root view are not applied
        // against the RecyclerView.
        final View viewList = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, null);
        return new GenreViewHolder(viewList);
    }

    public DetailsGenreAdapter(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        bindGenre(holder, position);
    }

    /**
     * The parameters are final so that the anonymous click listener below can capture position.
     */
    public void bindGenre(final GenreViewHolder holder, final int position) {


        // The displayed text comes from getName, while the id sent on click comes from getGenreId.
        holder.nameView.setText(((Genre) items.get(position)).getName());


        // set the click listener on every item in the recycler view
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent is built and started on the context from MyAppClass, not on the
                // activity field.
                Intent intent = new Intent(MyAppClass.getContext(), ItemMovieActivity.class);
                // Reads the item at the position captured during bind, not the holder's current
                // position.
                intent.putExtra("id", ((Genre) items.get(position)).getGenreId());
                intent.putExtra("title", ((Genre) items.get(position)).getName());
                // The fixed type "genre" sets these launches apart from CountryCardAdapter's,
                // which send "country" with the same id and title extras.
                intent.putExtra("type","genre");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the starting context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The slide animation is built from the same application context that starts the
                // activity.
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bndlanimation);
            }
        });

    }

    public class GenreViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public GenreViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.text_view_item_genre_title);

        }
    }


}
