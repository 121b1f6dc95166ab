/*
 * Shows a list of VideoAct entries as looping video cards, each with a title, an action label, a
 * close icon and a watch-now button. The adapter only inflates the video layout and passes each
 * entry to VideoHolder.bind. bind loads the video and wires the MediaPlayer callbacks that drive
 * the spinner, the scaling and the looping. It also maps the entry's ActionType to the screen or
 * external app the button opens. Holders reach the launching Context through the static context
 * field, so every holder uses the Context of the most recently built adapter.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.ItemMovieActivity;
import org.fendanor.media.LoginActivity;
import org.fendanor.media.R;
import org.fendanor.media.SubscriptionActivity;
import org.fendanor.media.WebViewActivity;
import org.fendanor.media.models.VideoAct;
import org.fendanor.media.utils.PrefsHelper;

public class VideoAdapter extends RecyclerView.Adapter {
    private List items;
    /**
     * The field is static because the static VideoHolder needs it. Each constructor call replaces
     * it for every holder of every adapter, and close-button taps cast it to Activity.
     */
    static Context context;

    public VideoAdapter(List data, Context c) {
        items = data;
        context = c;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoHolder) holder, position);
    }

    public void bindVideo(VideoHolder holder, int position) {
        // Entries must be VideoAct; the cast throws on anything else.
        VideoAct videoAct = (VideoAct) items.get(position);
        holder.bind(videoAct);

    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video, viewGroup, false);
        return new VideoHolder(view);

    }

    /**
     * As a static nested class it holds no adapter reference and reads the shared static context
     * instead. Its views are looked up once and reused by every bind.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        VideoView videoView;
        TextView titleView;
        TextView actionView;
        ProgressBar progressBar;
        RelativeLayout watchNowButton;
        ImageView closeButton;


        public VideoHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
            titleView = itemView.findViewById(R.id.VideoTitle);
            actionView = itemView.findViewById(R.id.play_text);
            progressBar = itemView.findViewById(R.id.ProgreesVideo);
            watchNowButton = itemView.findViewById(R.id.watch_now_bt);
            closeButton = itemView.findViewById(R.id.close);


        }

        /**
         * Runs again when a holder is recycled. Each setter replaces the listener from the
         * previous item, so none carry over, and the spinner shows again until the new video is
         * prepared.
         */
        void bind(final VideoAct video) {
            progressBar.setVisibility(View.VISIBLE);
            titleView.setText(video.videoTitle);
            actionView.setText(video.ActionBtnText);
            // Setting a new path starts asynchronous preparation. The prepared listener below, not
            // this call, starts playback and hides the spinner.
            videoView.setVideoPath(video.videoURL);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setVisibility(View.GONE);
                    // Playback starts as soon as the video is ready, with no user action.
                    mp.start();

                    // Scale the view so the video fills it without being distorted
                    float videoRatio = mp.getVideoWidth() / (float) mp.getVideoHeight();
                    float screenRatio = videoView.getWidth() / (float) videoView.getHeight();
                    // Example: a 1920x1080 video (1.78) in a 1080x1080 view (1.0) gives scale
                    // 1.78, widened on X. A 540x1080 video (0.5) in the same view gives 0.5, so Y
                    // is stretched by 2. The other axis is reset, since a recycled holder keeps
                    // the scale of its previous video.
                    float scale = videoRatio / screenRatio;
                    if (scale >= 1f) {
                        videoView.setScaleX(scale);
                        videoView.setScaleY(1f);
                    } else {
                        videoView.setScaleX(1f);
                        videoView.setScaleY(1f / scale);
                    }


                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting from the completion callback makes each video loop until the view
                    // is rebound or released.
                    mp.start();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // Returning true marks the error as handled. VideoView then shows no error
                    // dialog of its own and does not call the completion listener, and the spinner
                    // stays as it was.
                    return true;
                }
            });

            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Only buffering start and end change the spinner, which covers stalls after
                    // the first frame; the prepared listener handles the initial load.
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            progressBar.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    // The return value marks every info event as handled, including the ones the
                    // switch ignores.
                    return true;
                }
            });



            // The context must be an Activity for the cast. The close icon acts like the system
            // back press on that Activity.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).onBackPressed();
                }
            });


            watchNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // ActionType is matched without regard to case, so "Movie" and "movie" take
                    // the same branch. A null ActionType throws on this first comparison.
                    if (video.ActionType.equalsIgnoreCase("tvseries") || video.ActionType.equalsIgnoreCase("movie")) {
                        PrefsHelper prfHelper = new PrefsHelper(context);
                        // If mandatory login is on and the user is not logged in, only the login
                        // screen starts and the tap ends here. Otherwise DetailsActivity gets the
                        // type and id.
                        if (prfHelper.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                            if (!prfHelper.getBoolean("LOGGED")) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                                return;
                            } else {
                                intent = new Intent(context, DetailsActivity.class);
                            }
                        } else {
                            intent = new Intent(context, DetailsActivity.class);
                        }
                        // vType is passed exactly as stored, so "Movie" reaches DetailsActivity as
                        // "Movie".
                        intent.putExtra("vType", video.ActionType);
                        intent.putExtra("id", video.ActionId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (video.ActionType.equalsIgnoreCase("webview")) {
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", video.ActionUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (video.ActionType.equalsIgnoreCase("external_browser")) {
                        // Hands the URL to whichever app handles ACTION_VIEW for it. If none does,
                        // the final startActivity throws and the catch at the end absorbs it.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.ActionUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (video.ActionType.equalsIgnoreCase("tv")) {
                        // The tv type goes through the same login check as the movie and series
                        // branch, written out separately here.
                        PrefsHelper prfHelper = new PrefsHelper(context);
                        if (prfHelper.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                            if (!prfHelper.getBoolean("LOGGED")) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                                return;
                            } else {
                                intent = new Intent(context, DetailsActivity.class);
                            }
                        } else {
                            intent = new Intent(context, DetailsActivity.class);
                        }
                        intent.putExtra("vType", video.ActionType);
                        intent.putExtra("id", video.ActionId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (video.ActionType.equalsIgnoreCase("genre")) {
                        // Genre and country both open ItemMovieActivity with the video title as
                        // the screen title. They differ in the type extra, and country also sets
                        // CLEAR_TOP.
                        intent = new Intent(context, ItemMovieActivity.class);
                        intent.putExtra("id", video.ActionId);
                        intent.putExtra("title", video.videoTitle);
                        intent.putExtra("type", "genre");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (video.ActionType.equalsIgnoreCase("country")) {
                        intent = new Intent(context, ItemMovieActivity.class);
                        intent.putExtra("id", video.ActionId);
                        intent.putExtra("title", video.videoTitle);
                        intent.putExtra("type", "country");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (video.ActionType.equalsIgnoreCase("sub")) {
                        PrefsHelper prfHelper = new PrefsHelper(context);
                        // Subscriptions ignore the mandatory-login setting: logged-in users go to
                        // SubscriptionActivity, and everyone else goes to the login screen.
                        if (prfHelper.getBoolean("LOGGED"))
                            intent = new Intent(context, SubscriptionActivity.class);
                        else
                            intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (video.ActionType.equalsIgnoreCase("play")) {
                        String applicationName = video.ActionUrl;
                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationName));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                            context.startActivity(intent, b);
                        } catch (ActivityNotFoundException anfe) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + applicationName));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                            try {
                                context.startActivity(intent, b);
                            } catch (ActivityNotFoundException noBrowser) {
                                // No browser either: the tap does nothing.
                            }
                        }
                        // Both play attempts start their own activity, so this branch returns
                        // before the shared start below.
                        return;
                    } else if (video.ActionType.equalsIgnoreCase("share")) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The share text joins two newlines, the share_body string and the
                        // LANDING_PAGE value read from Hawk, in that order.
                        String shareBody = "\n\n" + context.getString(R.string.share_body) + Hawk.get("LANDING_PAGE");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Share app");
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The chooser lets the user pick the target app. This branch returns
                        // because it has already started its activity.
                        context.startActivity(Intent.createChooser(intent, "Share using"));
                        return;
                    } else {
                        // Any other ActionType, including an empty one, makes the button do
                        // nothing.
                        return;
                    }
                    // Every branch that reaches here has built an intent flagged NEW_TASK, which
                    // is needed because context may not be an Activity. They all share one slide
                    // animation.
                    Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left,
                            R.anim.slide_out_right).toBundle();
                    try {
                        context.startActivity(intent, b);
                    } catch (ActivityNotFoundException anfe) {
                        // An external link that no app on the device handles does nothing.
                    }
                }
            });


        }
    }

}
