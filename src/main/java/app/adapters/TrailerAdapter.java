/*
 * Lists trailer CommonModels with a poster, a title and, in "list" mode, a brief text. The type
 * given to the constructor picks the row layout and is passed on to TrailerActivity when a row is
 * tapped, together with the row position. Every entry must be a CommonModels, and type must not be
 * null, since it is compared with equals.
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

import org.fendanor.media.R;
import org.fendanor.media.TrailerActivity;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.utils.MyAppClass;

public class TrailerAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List items;

    String type;


    public TrailerAdapter(Context context, List items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TrailerViewHolder trailerViewHolder = (TrailerViewHolder) holder;
        bindTrailer(trailerViewHolder, position);
    }

    public void bindTrailer(TrailerViewHolder holder, int position) {

        final CommonModels item = (CommonModels) items.get(position);

        if (item != null) {

            holder.nameView.setText(item.getTitle().trim());
            // Only "list" mode fills dateView with the brief; in other modes the view is left as
            // inflated.
            if (type.equals("list")) {
                holder.dateView.setText(item.getBrief().trim());
            }
            Glide.with(MyAppClass.getContext()).load(item.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.imageView);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TrailerActivity.class);
                    // The position from bind time is sent as a string, so the receiver must parse
                    // it back to a number.
                    intent.putExtra("position", String.valueOf(position));
                    intent.putExtra("type", type);
                    // Casting context to Activity throws ClassCastException when the adapter was
                    // given another kind of context.
                    Bundle Ops = ActivityOptions.makeCustomAnimation((Activity) context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    context.startActivity(intent, Ops);

                }
            });
        }
    }

    @Override
    public TrailerAdapter.TrailerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // "home" uses trailer_home_item and every other type uses trailer_item; type is fixed per
        // adapter, so all rows share one layout.
        if (type.equals("home")) {
            view = LayoutInflater.from(context).inflate(R.layout.trailer_home_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.trailer_item, parent, false);

        }
        return new TrailerAdapter.TrailerViewHolder(view);
    }

    /**
     * Static, so holders keep no reference to the adapter; both layouts need these ids, or the
     * matching fields stay null.
     */
    public static class TrailerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView;
        TextView dateView;
        RelativeLayout layout;

        public TrailerViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.cast_iv);
            nameView = itemView.findViewById(R.id.crew_name_tv);
            dateView = itemView.findViewById(R.id.release_date_tv);
            layout = (RelativeLayout) itemView.findViewById(R.id.cast_crew_layout);
        }
    }
}
