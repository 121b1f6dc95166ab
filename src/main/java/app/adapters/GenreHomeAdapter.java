/*
 * Builds the home screen's genre rows. Each row shows the genre name, a horizontal nested list of
 * that genre's items and a More button. The typeLoad given at construction picks the nested
 * adapter for every row: MusicAdapter for "music", and SeriesAdapter, which also receives
 * typeLoad, for anything else. The More button is hidden when a genre's description is "nomore";
 * otherwise it starts ItemMovieActivity with a title, type and id chosen from that description,
 * using a slide animation.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fendanor.media.ItemMovieActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.GenreModel;

public class GenreHomeAdapter extends RecyclerView.Adapter<GenreHomeAdapter.GenreHomeViewHolder> {
    Context context;
    /**
     * Must not be null: a switch on a null String throws NullPointerException.
     */
    private final String typeLoad;
    List genres;

    public static class GenreHomeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        RecyclerView itemList;

        Button moreButton;

        LinearLayout background;
        ImageView image;

        public GenreHomeViewHolder(View v) {
            super(v);
            this.nameView = (TextView) v.findViewById(R.id.tv_name);
            this.itemList = (RecyclerView) v.findViewById(R.id.recyclerView);
            this.moreButton = (Button) v.findViewById(R.id.btn_more);
            this.background = (LinearLayout) v.findViewById(R.id.backgenre);
            this.image = v.findViewById(R.id.image);

        }
    }

    public GenreHomeAdapter(Context context, List genres, String typeLoad) {
        this.genres = genres;
        this.context = context;
        this.typeLoad = typeLoad;
    }


    @Override
    public int getItemCount() {
        return genres.size();
    }

    public void onBindViewHolder(GenreHomeViewHolder holder, int position) {
        bindGenreHome(holder, position);
    }

    public void bindGenreHome(final GenreHomeViewHolder holder, final int pos) {
        final GenreModel genreModel = (GenreModel) genres.get(pos);

        holder.nameView.setText(genreModel.getName());

        // A new nested adapter and layout manager are created on each bind, so a recycled row
        // never keeps the items of the genre it showed before.
        switch (typeLoad) {
            case "music":
                MusicAdapter musicAdapter = new MusicAdapter(context, genreModel.getList(), "home");
                holder.itemList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.itemList.setAdapter(musicAdapter);
                // Up to 50 offscreen item views are kept without rebinding, trading memory for
                // smoother horizontal scrolling.
                holder.itemList.setItemViewCacheSize(50);
                break;
            default:
                SeriesAdapter seriesAdapter = new SeriesAdapter(context, genreModel.getList(), "home", typeLoad);
                holder.itemList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.itemList.setAdapter(seriesAdapter);
                holder.itemList.setItemViewCacheSize(50);
                break;
        }


        // The description must be non-null. "nomore" hides the More button.
        if (genreModel.getdescription().equals("nomore")) {
            holder.moreButton.setVisibility(View.GONE);
        } else {
            holder.moreButton.setVisibility(View.VISIBLE);
        }


        holder.moreButton.setOnClickListener(view -> {
            openGenre(genreModel, view);
        });

        // Colors are set on every bind, so every row, recycled or not, gets the same white text
        // and background.
        holder.moreButton.setTextColor(this.context.getResources().getColor(android.R.color.white));
        holder.background.setBackgroundColor(this.context.getResources().getColor(R.color.vulcan_blue));


    }

    /**
     * Chooses the extras from the description: "movies" gives type "movie" with no id, "series"
     * gives type "series" with id "1", and any other value opens that genre by its id and name
     * with type "genre" and this adapter's typeLoad. The first two cases use fixed titles.
     */
    private void openGenre(GenreModel genreModel, View view) {


        Intent intent = new Intent(context, ItemMovieActivity.class);

        if (genreModel.getdescription().equals("movies")) {
            intent.putExtra("title", "جدید ترین سینمایی ها");
            intent.putExtra("type", "movie");
        } else if (genreModel.getdescription().equals("series")) {
            intent.putExtra("title", "سریال های بروز شده");
            intent.putExtra("type", "series");
            intent.putExtra("id", "1");
        } else {
            intent.putExtra("id", genreModel.getId());
            intent.putExtra("title", genreModel.getName());
            intent.putExtra("type", "genre");
            intent.putExtra("type_load", this.typeLoad);
        }

        // Passing this bundle to startActivity applies the slide-in and slide-out animations to
        // this transition only.
        Bundle animation = ActivityOptions.makeCustomAnimation(this.context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        context.startActivity(intent, animation);

    }


    public GenreHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_genre_home, parent, false);
        return new GenreHomeViewHolder(view);
    }
}
