/*
 * Binds a list of CommonModels to poster grid cards and opens DetailsActivity when a poster is
 * tapped. Each card shows the getimdb text, release date, title, a getisPersian icon and a
 * new-episode banner. For "tvseries" items it also shows two extra copies of the image. A seen
 * mark appears when the item's id is in the list stored under the Hawk key "poster_watch".
 * onCreateViewHolder always builds a SeriesViewHolder, and onBindViewHolder casts to it, so every
 * entry in items must be a CommonModels.
 */
package app.adapters;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;

public class ActorMoviesAdapter extends RecyclerView.Adapter {

    /**
     * Default list written to Hawk under "poster_watch" when no list is stored yet; each bind
     * appends "0" to it before that check.
     */
    List watchedList = new ArrayList();
    /**
     * Shared across binds and reset to false before each lookup, so only the current item's result
     * decides the seen icon.
     */
    Boolean watched;


    Context context;

    List items;


    public ActorMoviesAdapter(Context context, List items) {
        this.items = items;
        this.context = context;

    }

    /**
     * Passes the video type as "vType" and the id as "id", which DetailsActivity reads to load the
     * item; Ops carries the slide animation.
     */
    private void openDetails(CommonModels series, Bundle Ops, View view) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("vType", series.getVideoType());
        intent.putExtra("id", series.getId());
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity;
        // CLEAR_TOP reuses an existing DetailsActivity and finishes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent, Ops);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        SeriesViewHolder seriesViewHolder = (SeriesViewHolder) holder;

        final CommonModels series = (CommonModels) items.get(position);

        seriesViewHolder.qualityView.setText(series.getimdb().trim());

        seriesViewHolder.releaseDateView.setText(series.getReleaseDate());
        seriesViewHolder.nameView.setText(series.getTitle());

        // Only the exact string "true" shows the icon; any other value hides it.
        if (series.getisPersian().equals("true")) {
            seriesViewHolder.persianIcon.setVisibility(View.VISIBLE);
        } else {
            seriesViewHolder.persianIcon.setVisibility(View.GONE);
        }
        // The placeholder shows until the image loads; DiskCacheStrategy.ALL keeps both the source
        // and the resized image on disk.
        Glide.with(context).load(series.getImageUrl()).placeholder(R.drawable.poster_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(seriesViewHolder.imageView);
        // The banner is hidden first and shown only for a non-empty getupdate_details, so a
        // recycled card never keeps the previous item's text.
        seriesViewHolder.newEpisodeLayout.setVisibility(View.GONE);

        if (!series.getupdate_details().equals("")) {

            seriesViewHolder.newEpisodeLayout.setVisibility(View.VISIBLE);
            seriesViewHolder.newEpisodeText.setText(series.getupdate_details());

        }

        if (series.getVideoType().equals("tvseries")) {

            seriesViewHolder.image2View.setVisibility(View.VISIBLE);
            seriesViewHolder.image3View.setVisibility(View.VISIBLE);

            // Both extra views load the same URL as the main poster, and every view is set in both
            // branches so recycled cards are reset.
            Glide.with(context).load(series.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(seriesViewHolder.image2View);
            Glide.with(context).load(series.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(seriesViewHolder.image3View);

        } else {
            seriesViewHolder.image2View.setVisibility(View.GONE);
            seriesViewHolder.image3View.setVisibility(View.GONE);
        }


        // Built once per bind and captured by the click lambda, so each tap reuses the same
        // animation options.
        Bundle Ops = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        seriesViewHolder.imageView.setOnClickListener(view -> openDetails(series, Ops, view));


        String id = series.getId();

        watchedList.add("0");

        watched = false;

        // Any stored entry equal to this id marks it watched. For example, stored ["0","42"] with
        // id "42" shows the seen icon, while id "7" hides it.
        List result = Hawk.get("poster_watch");

        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).equals(id)) {
                    watched = true;
                }
            }

        } else {
            // No list is stored yet, so the default list is written and later binds find one.
            Hawk.put("poster_watch", watchedList);
        }


        if (watched) {
            seriesViewHolder.seenIcon.setVisibility(View.VISIBLE);
        } else {
            seriesViewHolder.seenIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView attaches the row itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image_series, parent, false);
        return new SeriesViewHolder(view);
    }

    /**
     * Looks each child view up once per inflated row, so onBindViewHolder only sets values.
     */
    public class SeriesViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView imageView;
        ImageView image2View;
        ImageView image3View;
        ImageView seenIcon;
        TextView nameView;
        TextView qualityView;
        TextView releaseDateView;
        RelativeLayout newEpisodeLayout;
        TextView newEpisodeText;
        ImageView persianIcon;

        public SeriesViewHolder(View v) {
            super(v);
            itemView = v;
            imageView = (ImageView) v.findViewById(R.id.image);
            seenIcon = (ImageView) v.findViewById(R.id.seen);
            image2View = (ImageView) v.findViewById(R.id.image2);
            image3View = (ImageView) v.findViewById(R.id.image3);
            nameView = (TextView) v.findViewById(R.id.name);
            qualityView = (TextView) v.findViewById(R.id.quality_tv);
            releaseDateView = (TextView) v.findViewById(R.id.release_date_tv);
            persianIcon = (ImageView) v.findViewById(R.id.is_persian);
            newEpisodeLayout = (RelativeLayout) v.findViewById(R.id.new_episode);
            newEpisodeText = (TextView) v.findViewById(R.id.new_episode_text);
        }

    }

}
