/*
 * Shows live channels as cards, each with a name and a Glide-loaded thumbnail, and starts playback
 * when a thumbnail is tapped. onCreateViewHolder picks one of two card layouts from layoutType.
 * bindChannel fills a row and attaches the tap handler. openChannel checks the paid flag and the
 * subscription, then builds an intent for either the web player or the native player.
 * lastAnimatedPosition is shared across binds, so the fade runs once for each newly reached
 * position.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.fendanor.media.PlayerActivity;
import org.fendanor.media.R;
import org.fendanor.media.WebPlayActivity;
import org.fendanor.media.network.model.Channel;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.SubscriptionUtils;

public class ChannelAdapter extends RecyclerView.Adapter
{

    private Context context;
    /**
     * Items are cast to Channel on bind, and a null entry is allowed and handled there.
     */
    private List channels;
    /**
     * Compared with "page" in onCreateViewHolder. Any other value, including one that differs only
     * in case, selects the home card layout, and a null value throws there.
     */
    String layoutType;

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentLayout;
        ImageView imageView;
        TextView nameView;

        public ChannelViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            imageView = (ImageView) view.findViewById(R.id.image);
            parentLayout = (RelativeLayout) view.findViewById(R.id.lyt_parent);
        }
    }


    /**
     * Highest position that has played the fade; starting at -1 lets position 0 animate on its
     * first bind.
     */
    private int lastAnimatedPosition = -1;

    public ChannelAdapter(Context context, List list, String layoutType) {
        this.context = context;
        this.channels = list;
        this.layoutType = layoutType;
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindChannel((ChannelViewHolder) holder, i);
    }

    /**
     * A null channel clears the name and image, so a recycled row shows nothing of another channel.
     */
    public void bindChannel(ChannelViewHolder channelViewHolder, int i) {
        final Channel channel = (Channel) this.channels.get(i);
        if (channel != null) {
            channelViewHolder.nameView.setText(channel.getTvName());
            Glide.with(this.context).load(channel.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into(channelViewHolder.imageView);
        } else {
            channelViewHolder.nameView.setText("");
            Glide.with(this.context).clear(channelViewHolder.imageView);
        }
        // The listener captures the channel read for this position, and each rebind replaces it,
        // so a recycled row opens the channel it currently shows. A null channel still gets a
        // listener, which leads to the error dialog.
        channelViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelAdapter.this.openChannel(channel, view);
            }
        });
        playEntryAnimation(channelViewHolder.itemView, i);
    }

    /**
     * Opens the stream for a channel. A null channel or paid flag only shows an error message.
     * Paid channels ("1") must pass both subscription checks, and each failure shows the same
     * message and returns.
     */
    private void openChannel(Channel channel, View view) {
        Intent intent;

        if (channel != null && channel.getIsPaid() != null) {
            if (channel.getIsPaid().equals("1")) {
                MessageDialog messageDialog;
                // isSubscriptionActive receives the adapter's context cast to Activity, so an
                // adapter built with a non-Activity context throws here when a paid channel is
                // tapped.
                if (!SubscriptionUtils.isSubscriptionActive((Activity) context)) {
                    messageDialog = new MessageDialog(MyAppClass.getContext());
                    messageDialog.show("این شبکه اشتراکی است.");
                    return;
                }
                if (!SubscriptionUtils.isSubscriptionValid(context)) {
                    messageDialog = new MessageDialog(MyAppClass.getContext());
                    messageDialog.show("این شبکه اشتراکی است.");
                    return;
                }
                // Streams marked "embed" go to the web player with only the URL. Every other
                // source goes to the native player with the source type, URL and title.
                if (channel.getStreamFrom().equals("embed")) {
                    intent = new Intent(MyAppClass.getContext(), WebPlayActivity.class);
                    intent.putExtra("url", channel.getStreamUrl());
                } else {
                    intent = new Intent(MyAppClass.getContext(), PlayerActivity.class);
                    intent.putExtra("stream_Type", channel.getStreamFrom());
                    intent.putExtra("stream_url", channel.getStreamUrl());
                    intent.putExtra("stream_title", channel.getTvName());
                }

            } else {
                if (!channel.getStreamFrom().equals("embed")) {
                    intent = new Intent(MyAppClass.getContext(), PlayerActivity.class);
                    intent.putExtra("stream_Type", channel.getStreamFrom());
                    intent.putExtra("stream_url", channel.getStreamUrl());
                    intent.putExtra("stream_title", channel.getTvName());
                } else {
                    intent = new Intent(MyAppClass.getContext(), WebPlayActivity.class);
                    intent.putExtra("url", channel.getStreamUrl());
                }
            }

            // The intent is started from the application context rather than an activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for that.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Slide-in and slide-out animations are passed as start options, so the player opens
            // with a slide transition.
            Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            MyAppClass.getContext().startActivity(intent, bundle);
        } else {
            new MessageDialog(MyAppClass.getContext()).show("خطا");
        }
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        if(layoutType.equals("page")){
            view = LayoutInflater.from(context).inflate(R.layout.card_live_tv, viewGroup, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.card_live_tv_home, viewGroup, false);
        }
        return new ChannelViewHolder(view);
    }

    /**
     * Fades a row in only when its position is past the highest one already animated. For example,
     * after positions 0 to 5 are bound, rebinding 3 while scrolling back shows no fade, and
     * binding 6 fades in and raises the mark to 6.
     */
    private void playEntryAnimation(View view, int i) {
        if (i > this.lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.fade));
            this.lastAnimatedPosition = i;
        }
    }


}
