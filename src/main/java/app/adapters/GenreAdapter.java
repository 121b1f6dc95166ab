/*
 * Binds genre entries to cards with a title and a Glide-loaded image, and picks the card layout
 * from the layout argument. The type and typeLoad given to the constructor go unchanged into every
 * launch of ItemMovieActivity, together with the tapped entry's id and title. One adapter class
 * can therefore serve any list kind the caller names.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.fendanor.media.ItemMovieActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;

/**
 * Genre cards (CommonModels: id, title, imageUrl). A tap opens ItemMovieActivity with type and
 * type_load; layout "home" is the narrow card of a horizontal row, any other a full-width card.
 */
public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreHolder> {
    private final Context context;
    private final List items;
    private final String type, layout, typeLoad;

    public GenreAdapter(Context context, List items, String type, String layout, String typeLoad) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.layout = layout;
        this.typeLoad = typeLoad;
    }

    static class GenreHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        GenreHolder(View v) {
            super(v);
            name = v.findViewById(R.id.genre_name_tv);
            icon = v.findViewById(R.id.icon);
        }
    }

    @Override
    public GenreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // "home".equals tolerates null, so a null layout selects layout_country_item_2.
        // CountryCardAdapter would throw on a null placement.
        return new GenreHolder(LayoutInflater.from(parent.getContext()).inflate(
                "home".equals(layout) ? R.layout.layout_country_item : R.layout.layout_country_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(GenreHolder holder, int position) {
        // Raw list: elements must be CommonModels, or the cast throws ClassCastException.
        CommonModels genre = (CommonModels) items.get(position);
        holder.name.setText(genre.getTitle());
        Glide.with(context).load(genre.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.icon);
        // The lambda captures genre at bind time, so a rebound holder launches the entry it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ItemMovieActivity.class);
            intent.putExtra("id", genre.getId());
            intent.putExtra("title", genre.getTitle());
            intent.putExtra("type", type);
            intent.putExtra("type_load", typeLoad);
            context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
