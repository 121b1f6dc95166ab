/*
 * Fills each row from a CommonModels entry: title, IMDb score with quality, release date with a
 * date-time text, update text, a Glide-loaded poster, and a marker that shows only for Persian
 * titles. A tap starts DetailsActivity with vType and id, the two extras DetailsActivity reads to
 * fetch the title.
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

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;

/** Rows of the user's listed titles (CommonModels); a tap opens the title's details. */
public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.Holder> {
    private final Context context;
    private final List items;

    public FavouriteAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image, persian;
        TextView name, quality, release, update;

        Holder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            persian = v.findViewById(R.id.is_persian);
            name = v.findViewById(R.id.name);
            quality = v.findViewById(R.id.quality_tv);
            release = v.findViewById(R.id.release_date_tv);
            update = v.findViewById(R.id.new_episode_text);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        // Raw list: each element must be a CommonModels, or the cast throws ClassCastException.
        CommonModels m = (CommonModels) items.get(position);
        h.name.setText(m.getTitle());
        // The parts are joined with two spaces, so imdb "7.5" and quality "HD" read "IMDB: 7.5
        // HD". A null part prints as "null".
        h.quality.setText("IMDB: " + m.getimdb() + "  " + m.getQuality());
        h.release.setText(m.getReleaseDate() + "  " + m.getdate_time());
        h.update.setText(m.getupdate_text());
        // Only the exact string "true" shows the marker. Null, "1" or "TRUE" all hide it.
        h.persian.setVisibility("true".equals(m.getisPersian()) ? View.VISIBLE : View.GONE);
        Glide.with(context).load(m.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(h.image);
        // The lambda captures m, so the tap opens the entry shown at the last bind.
        h.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("vType", m.getVideoType());
            intent.putExtra("id", m.getId());
            context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
