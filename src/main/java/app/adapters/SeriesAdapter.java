/*
 * Binds series and movie entries into cards showing title, poster, rating text, release date and
 * badges, and opens the details screen on tap with the entry's fields passed as extras. bindSeries
 * resets the visibility of badges, thumbnails and icons on each bind, so recycled cards don't keep
 * another entry's state. It also reads the stored watch list from Hawk to decide the seen icon.
 * Layout style "second" adds a description, and loadType is passed through to the details screen.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.utils.MyAppClass;

public class SeriesAdapter extends RecyclerView.Adapter
{

    /**
     * Shared by every bind: it is reset to false, then set from the stored watch list before the
     * seen icon is chosen.
     */
    Boolean watched;
    String layoutStyle;
    String loadType;
    /**
     * Written to Hawk under "poster_watch" when no list is stored yet.
     */
    List watchedIds = new ArrayList();
    private List items = new ArrayList();
    private int lastPosition = -1;
    private boolean animateOnBind = true;
    private int columns = 2;
    private Context context;
    public class SeriesViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public ImageView poster;
        public ImageView thumb1;
        public ImageView thumb2;
        public RelativeLayout newEpisodeLayout;
        public TextView newEpisodeText;
        public RelativeLayout clickLayout;
        public ImageView completedIcon;
        public ImageView seenIcon;
        public TextView qualityView;
        public TextView releaseDateView;
        public ImageView persianBadge;

        public SeriesViewHolder(View view) {
            super(view);
            poster = (ImageView) view.findViewById(R.id.image);
            thumb1 = (ImageView) view.findViewById(R.id.image2);
            thumb2 = (ImageView) view.findViewById(R.id.image3);
            seenIcon = (ImageView) view.findViewById(R.id.seen);
            titleView = (TextView) view.findViewById(R.id.name);
            newEpisodeLayout = (RelativeLayout) view.findViewById(R.id.new_episode);
            newEpisodeText = (TextView) view.findViewById(R.id.new_episode_text);
            completedIcon = (ImageView) view.findViewById(R.id.completedic);
            clickLayout = (RelativeLayout) view.findViewById(R.id.clickd);
            descView = (TextView) view.findViewById(R.id.desc);
            qualityView = (TextView) view.findViewById(R.id.quality_tv);
            persianBadge = (ImageView) view.findViewById(R.id.is_persian);
            releaseDateView = (TextView) view.findViewById(R.id.release_date_tv);
        }
    }

    public SeriesAdapter(Context context, List list, String layoutStyle, String loadType) {
        this.items = list;
        this.context = context;
        this.layoutStyle = layoutStyle;
        this.loadType = loadType;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                SeriesAdapter.this.animateOnBind = false;
                super.onScrollStateChanged(recyclerView, i);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindSeries((SeriesViewHolder) holder, i);
    }

    public void bindSeries(SeriesViewHolder seriesViewHolder, int i) {
        final CommonModels series = (CommonModels) this.items.get(i);
        seriesViewHolder.titleView.setText(series.getTitle());
        // Only the "second" style fills the description. Inter-word justification exists only from
        // API 26 (Android 8.0), so older devices keep the default alignment.
        if (this.layoutStyle.equals("second")) {
            seriesViewHolder.descView.setText(series.getdescription());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                seriesViewHolder.descView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
        }
        // The flag is a string compared with "true", so a null value throws and any other text
        // hides the badge.
        if (series.getisPersian().equals("true")) {
            seriesViewHolder.persianBadge.setVisibility(View.VISIBLE);
        } else {
            seriesViewHolder.persianBadge.setVisibility(View.GONE);
        }
        Glide.with(MyAppClass.getContext()).load(series.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(seriesViewHolder.poster);
        // Series cards show two extra image views, both loaded from the same image URL, and other
        // types hide them.
        if (series.getVideoType().equals("tvseries")) {
            seriesViewHolder.thumb1.setVisibility(View.VISIBLE);
            seriesViewHolder.thumb2.setVisibility(View.VISIBLE);
            Glide.with(MyAppClass.getContext()).load(series.getImageUrl()).into(seriesViewHolder.thumb1);
            Glide.with(MyAppClass.getContext()).load(series.getImageUrl()).into(seriesViewHolder.thumb2);
        } else {
            seriesViewHolder.thumb1.setVisibility(View.GONE);
            seriesViewHolder.thumb2.setVisibility(View.GONE);
        }
        // Hidden first, so a recycled card loses a previous entry's banner; it is shown only when
        // the update details are non-empty.
        seriesViewHolder.newEpisodeLayout.setVisibility(View.GONE);
        if (!series.getupdate_details().equals("")) {
            seriesViewHolder.newEpisodeLayout.setVisibility(View.VISIBLE);
            seriesViewHolder.newEpisodeText.setText(series.getupdate_details());
        }
        // Leading and trailing whitespace is trimmed from the rating text for display, while the
        // untrimmed value goes to the details screen.
        seriesViewHolder.qualityView.setText(series.getimdb().trim());
        seriesViewHolder.releaseDateView.setText(series.getReleaseDate());
        seriesViewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SeriesAdapter.this.context, DetailsActivity.class);
                intent.putExtra("vType", series.getVideoType());
                intent.putExtra("id", series.getId());
                intent.putExtra("anime_title", series.getTitle());
                intent.putExtra("anime_img", series.getImageUrl());
                intent.putExtra("anime_Poster", series.getPosterUrl());
                intent.putExtra("anime_Type", series.getServerType());
                intent.putExtra("anime_Date", series.getReleaseDate());
                intent.putExtra("anime_imdb", series.getimdb());
                intent.putExtra("anime_description", series.getdescription());
                intent.putExtra("anime_jp_name", series.getslug());
                intent.putExtra("anime_runtime", series.getruntime());
                intent.putExtra("anime_total_view", series.gettotal_view());
                intent.putExtra("type_load", SeriesAdapter.this.loadType);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // The context is cast to Activity for the animation options, so the adapter must
                // be built with an Activity context or a tap throws ClassCastException.
                Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) SeriesAdapter.this.context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                SeriesAdapter.this.context.startActivity(intent, bundle);
            }
        });
        this.watchedIds.add("0");
        boolean found = false;
        this.watched = false;
        // Show the "seen" icon when the id is in the stored watch list
        List list = Hawk.get("poster_watch");
        // The completed icon is hidden on every bind, and nothing in this adapter shows it.
        seriesViewHolder.completedIcon.setVisibility(View.GONE);
        if (list != null) {
            int index = 0;
            while (index < list.size()) {
                if (((String) list.get(index)).equals(series.getId())) {
                    found = true;
                }
                index++;
            }
            this.watched = found;
        } else {
            // With no stored list, the list is seeded and this entry counts as not watched.
            Hawk.put("poster_watch", this.watchedIds);
        }
        if (this.watched) {
            seriesViewHolder.seenIcon.setVisibility(View.VISIBLE);
        } else {
            seriesViewHolder.seenIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SeriesViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_home_view_series, viewGroup, false));
    }
}
