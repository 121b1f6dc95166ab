/*
 * Binds CommonModels items as music cards in a RecyclerView and opens the details screen for a
 * tapped card. The type given to the constructor picks the card layout for each new holder.
 * bindMusic fills the title, poster, quality badge, release date and Persian badge. openDetails
 * sends the user to login first when the mandatory-login preference is on. The context must be an
 * Activity, because openDetails casts it for the transition animation.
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

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.LoginActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.PrefsHelper;

public class MusicAdapter extends RecyclerView.Adapter {
    Context context;
    List items;
    String type;



    public MusicAdapter(Context context, List items, String type) {
        this.items = items;
        this.context = context;
        this.type = type;
    }


    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only the exact string "home" selects card_music_view; any other type gets card_music,
        // and a null type throws here.
        if (type.equals("home"))
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_music_view, parent, false);
        else
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_music, parent, false);
        return new MusicHolder(view);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMusic((MusicHolder) holder, position);
    }

    public void bindMusic(final MusicHolder holder, int position) {
        CommonModels item = (CommonModels) items.get(position);
        holder.titleView.setText(item.getTitle());
        Glide.with(MyAppClass.getContext()).load(item.getImageUrl())
                .placeholder(R.drawable.poster_placeholder).into(holder.posterView);
        // An empty quality hides the badge, but the text is set in both cases: "7.5" gives "IMDB:
        // 7.5". A null quality throws here, as does a null isPersian value below.
        if (item.getQuality().equals("")) {
            holder.qualityView.setVisibility(View.GONE);
        } else {
            holder.qualityView.setVisibility(View.VISIBLE);
        }
        holder.qualityView.setText("IMDB: " + item.getQuality());
        holder.releaseDateView.setText(item.getReleaseDate());
        // Only the exact lowercase string "true" shows the badge; values such as "True" or "1"
        // hide it.
        if (item.getisPersian().equals("true")) {
            holder.persianBadge.setVisibility(View.VISIBLE);
        } else {
            holder.persianBadge.setVisibility(View.GONE);
        }
        holder.parentLayout.setOnClickListener(view -> openDetails(item, view));
        // A long press marks the title selected, which lets a marquee title scroll. Returning true
        // consumes the press.
        holder.parentLayout.setOnLongClickListener(v -> highlightTitle(holder, v));
    }

    private boolean highlightTitle(MusicHolder holder, View v) {
        holder.titleView.setSelected(true);
        return true;

    }

    private void openDetails(CommonModels item, View view ) {
        Intent intent;
        PrefsHelper prefs=new PrefsHelper(MyAppClass.getContext());
        // If mandatory login is on and the user is not logged in, the login screen opens and the
        // method returns before any details intent is built. In every other case the same
        // DetailsActivity intent is used.
        if(prefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")){
            if (!prefs.getBoolean("LOGGED")) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }else{
                intent = new Intent(context, DetailsActivity.class);

            }
        }else{
            intent = new Intent(context, DetailsActivity.class);

        }
        intent.putExtra("vType", item.getVideoType());
        intent.putExtra("id", item.getId());
        intent.putExtra("extra", "music");
        // Casting context to Activity throws for any other Context. No NEW_TASK flag is set, so
        // the start relies on that Activity context.
        Bundle b = ActivityOptions.makeCustomAnimation((Activity) context,
                R.anim.slide_in_left,
                R.anim.slide_out_right).toBundle();
        context.startActivity(intent, b);

    }


    /**
     * The holder is static, so it keeps no reference to the adapter; its fields are filled once
     * and reused across binds.
     */
    public static class MusicHolder extends RecyclerView.ViewHolder {
        ImageView posterView;
        TextView titleView;
        RelativeLayout parentLayout;
        TextView qualityView;
        TextView releaseDateView;
        ImageView persianBadge;

        public MusicHolder(View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.name);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
            qualityView = itemView.findViewById(R.id.quality_tv);
            releaseDateView = itemView.findViewById(R.id.release_date_tv);
            persianBadge = itemView.findViewById(R.id.is_persian);
        }
    }

}
