/*
 * Shows watch-history entries as cards in a RecyclerView, each with a title and poster. Tapping a
 * card opens the details screen, and tapping the delete icon removes the entry. onCreateViewHolder
 * inflates card_continue_watching, and ContinueHolder looks up its views once. onBindViewHolder
 * hands each position to bindContinue, which fills the views and sets both click listeners. The
 * list given to the constructor is stored as is, and its elements must be WatchHistoryItem.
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

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import history.HistoryViewModel;
import history.WatchHistoryItem;
import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.utils.MyAppClass;

public class ContinueWatchingAdapter extends RecyclerView.Adapter {
    /**
     * Filled only when a delete icon is tapped, from the activity hosting that button; it stays
     * null until then.
     */
    HistoryViewModel viewModel;
    private Context context;
    private List items = new ArrayList<>();
    private int lastPosition = -1;

    public ContinueWatchingAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContinue((ContinueHolder) holder, position);
    }

    public void bindContinue(ContinueHolder holder, int position) {
        // Entries must be WatchHistoryItem or this cast throws. A null entry skips all binding, so
        // the holder gets no new text, poster or listeners.
        final WatchHistoryItem item = (WatchHistoryItem) items.get(position);
        if (item != null) {
            holder.nameView.setText(item.getTitle());
            Glide.with(MyAppClass.getContext()).load(item.getImageUrl())
                    .placeholder(R.drawable.poster_placeholder)
                    .into(holder.posterView);
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("vType", item.getVideoType());
                    intent.putExtra("id", item.getId());
                    // NEW_TASK lets startActivity run from the adapter's Context even when that
                    // Context is not an Activity. CLEAR_TOP drops any screens stacked above an
                    // existing DetailsActivity in that task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                            R.anim.slide_out_right).toBundle();
                    context.startActivity(intent, b);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's context must be a FragmentActivity or the cast throws.
                    // ViewModelProviders returns the same HistoryViewModel for that activity on
                    // every tap.
                    viewModel = ViewModelProviders.of((FragmentActivity) v.getContext()).get(HistoryViewModel.class);
                    // Builds a new item from the row's id, title, image URL and video type. It
                    // puts zero progress values, an empty string and "mp4" in the other slots,
                    // then hands the item to delete.
                    WatchHistoryItem watchHistoryItem = new WatchHistoryItem(item.getId(),
                            item.getTitle(),
                            item.getImageUrl(),
                            0.0F, 0L, "",
                            item.getVideoType()
                            , "mp4");

                    viewModel.delete(watchHistoryItem);


                }
            });
        }
    }

    @Override
    public ContinueHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_continue_watching, viewGroup, false);
        return new ContinueHolder(view);
    }

    public class ContinueHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView posterView;
        private RelativeLayout parentLayout;
        private ImageView deleteButton;

        public ContinueHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            // The selected state lets a marquee-ellipsized title scroll; it is set once per
            // holder, not on each bind.
            nameView.setSelected(true);
            posterView = itemView.findViewById(R.id.image);
            parentLayout = itemView.findViewById(R.id.lyt_parent);
            deleteButton = itemView.findViewById(R.id.delete);
        }
    }
}
