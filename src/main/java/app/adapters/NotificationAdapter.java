/*
 * Shows notification entries in a RecyclerView, each card with a title, an image loaded by Glide
 * and a description, and opens a bottom dialog with the entry's details when its reply view is
 * tapped. While binding, the adapter reads the ids stored with Hawk under "notofocation_watch" and
 * gives cards whose id is found there a stroked background. A tap appends the entry's id to that
 * stored list when it is not already present. The dialog's button picks a destination from the
 * action type string and starts it through MyAppClass's context with a slide animation.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.ItemMovieActivity;
import org.fendanor.media.LoginActivity;
import org.fendanor.media.R;
import org.fendanor.media.SubscriptionActivity;
import org.fendanor.media.WebViewActivity;
import org.fendanor.media.models.home_content.Slide;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.PrefsHelper;

/**
 * Raw-typed adapter: onBindViewHolder casts each holder back to NotificationHolder, which works
 * because onCreateViewHolder creates no other holder type.
 */
public class NotificationAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list reference, so getItemCount
     * and binding read whatever the caller's list holds at that moment.
     */
    private ArrayList items = new ArrayList<>();
    /**
     * Set during each bind, so it reflects only the most recently bound item.
     */
    boolean watched;
    NotificationHolder lastHolder;
    /**
     * Reloaded from Hawk on every reply tap, and then updated and stored back.
     */
    List watchedIds = new ArrayList();
    /**
     * Collects ids only while nothing is stored under the watch key; once it is stored, later taps
     * take the stored branch instead.
     */
    List pendingWatchedIds = new ArrayList();
    /**
     * Scratch flag for the duplicate check in the reply listener.
     */
    boolean alreadyWatched;
private View itemView;


    /**
     * Finds the card's child views once for each inflated view, so later binds can reuse them
     * without searching the view tree again.
     */
    public class NotificationHolder extends RecyclerView.ViewHolder {

        private TextView nameView, dateView, commentsView, replayView;
        private ImageView profileImage, verifiedBadge, likedIcon , subscriberBadge;
        LinearLayout backLayout;
        private View parentLayout;

        RelativeLayout spoilLayout;
        Button showButton;


        public NotificationHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name);
            parentLayout = (View) v.findViewById(R.id.lyt_parent);
            profileImage = (ImageView) v.findViewById(R.id.profile_img);
            dateView = (TextView) v.findViewById(R.id.date);
            commentsView = (TextView) v.findViewById(R.id.comments);
            replayView = (TextView) v.findViewById(R.id.tv_replay);
            verifiedBadge = (ImageView) v.findViewById(R.id.verified);
            spoilLayout = (RelativeLayout) v.findViewById(R.id.spoil);
            showButton = (Button) v.findViewById(R.id.show);
            likedIcon = (ImageView)v.findViewById(R.id.liked_comment);
            subscriberBadge = (ImageView)v.findViewById(R.id.subscriber_badge);
            backLayout = (LinearLayout) v.findViewById(R.id.back);

        }


    }

    /**
     * Stores the list reference without copying it; every element must be a Slide, because
     * bindNotification casts each one.
     */
    public NotificationAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        NotificationHolder fHolder = (NotificationHolder) holder;
        bindNotification(fHolder, i);
    }

    /**
     * Builds a dialog that fills the window and sits at the bottom, then wires the close icon, the
     * backdrop and the action button; actionType must be non-null, since equals is called on it
     * directly.
     */
    public void showNotificationDialog(String title, String desc, String actionType, String actionId, String actionUrl) {
        final Dialog dialog = new Dialog(context, R.style.PauseDialogdark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // A transparent window background lets the dialog layout's own shapes show instead of the
        // theme's frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        // Without setAttributes, the bottom gravity set on wlp would not be applied to the window.
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_notification);

        RelativeLayout clicked = (RelativeLayout) dialog.findViewById(R.id.clicked);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialog_desc = (TextView) dialog.findViewById(R.id.dialog_desc);
        ImageView dialog_close = (ImageView) dialog.findViewById(R.id.dialog_close);
        Button dialog_button = (Button) dialog.findViewById(R.id.goinapp);

        dialog_desc.setText(desc);
        dialog_title.setText(title);

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A tap on the clicked layout dismisses the dialog, just as the close icon does.
        clicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // This check is case-sensitive, but the click handler uses equalsIgnoreCase. For example,
        // "Nothing" keeps the button visible, and a click on it reaches the final else and does
        // nothing.
        if (actionType.equals("nothing")) {
            dialog_button.setVisibility(View.GONE);
        }

        // Preferences are read inside the listener, so the login state is checked at the moment of
        // the click, not when the dialog opens.
        PrefsHelper prefsHelper = new PrefsHelper(MyAppClass.getContext());

        dialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stays null in the branches that start their own activity and return; only the
                // branches that assign it reach the shared start at the end.
                Intent intent = null;

                // Content targets open the details screen directly when the mandatory-login flag
                // is off. When it is on, only a logged-in user gets there; anyone else is sent to
                // the login screen.
                if (actionType.equalsIgnoreCase("tvseries") || actionType.equalsIgnoreCase("movie")) {

                    if (!prefsHelper.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {

                        intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
                        intent.putExtra("vType", actionType);
                        intent.putExtra("id", actionId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    } else {

                        if (prefsHelper.getBoolean("LOGGED")) {

                            intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
                            intent.putExtra("vType", actionType);
                            intent.putExtra("id", actionId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        } else {

                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from the application context, not from an Activity.
                            MyAppClass.getContext().startActivity(new Intent(MyAppClass.getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            return;

                        }

                    }

                } else if (actionType.equalsIgnoreCase("webview")) {

                    intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
                    intent.putExtra("url", actionUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                } else if (actionType.equalsIgnoreCase("external_browser")) {

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                } else if (actionType.equalsIgnoreCase("tv")) {

                    // Same login gating as the movie and tvseries branch, passing "tv" as vType.
                    if (!prefsHelper.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {

                        intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
                        intent.putExtra("vType", actionType);
                        intent.putExtra("id", actionId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    } else {

                        if (prefsHelper.getBoolean("LOGGED")) {

                            intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
                            intent.putExtra("vType", actionType);
                            intent.putExtra("id", actionId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        } else {

                            MyAppClass.getContext().startActivity(new Intent(MyAppClass.getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            return;

                        }

                    }

                } else if (actionType.equalsIgnoreCase("genre")) {

                    // The notification title is passed on as the list screen's title, with "genre"
                    // as the filter type.
                    intent = new Intent(MyAppClass.getContext(), ItemMovieActivity.class);
                    intent.putExtra("id", actionId);
                    intent.putExtra("title", title);
                    intent.putExtra("type", "genre");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                } else if (actionType.equalsIgnoreCase("country")) {

                    intent = new Intent(MyAppClass.getContext(), ItemMovieActivity.class);
                    intent.putExtra("id", actionId);
                    intent.putExtra("title", title);
                    intent.putExtra("type", "country");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                } else if (actionType.equalsIgnoreCase("sub")) {

                    // Sends a logged-in user to the subscription screen and anyone else to login;
                    // both paths go through the shared animated start below.
                    if (prefsHelper.getBoolean("LOGGED")) {
                        intent = new Intent(MyAppClass.getContext(), SubscriptionActivity.class);

                    } else {
                        intent = new Intent(MyAppClass.getContext(), LoginActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                } else if (actionType.equalsIgnoreCase("music")) {
                    // No navigation for music; the dialog stays open.
                    return;
                } else if (actionType.equalsIgnoreCase("play")) {
                    // Open the store app, falling back to the store web page
                    try {
                        // Tries the market scheme first, treating actionUrl as a package id. If no
                        // app handles that scheme, ActivityNotFoundException switches to the web
                        // store page.
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + actionUrl));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                        MyAppClass.getContext().startActivity(intent1, bundle);
                    } catch (ActivityNotFoundException anfe) {

                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + actionUrl));
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                        MyAppClass.getContext().startActivity(intent2, bundle);
                    }
                    return;
                } else if (actionType.equalsIgnoreCase("star")) {
                    return;
                } else if (actionType.equalsIgnoreCase("share")) {

                    // The share text is the share_body string followed directly by the value
                    // stored under LANDING_PAGE, with no separator between them.
                    String shareBody = "\n\n" + MyAppClass.getContext().getString(R.string.share_body) + Hawk.get("LANDING_PAGE");
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share app");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Uses the clicked view's context and wraps the intent in a chooser, so the
                    // user picks the target app.
                    v.getContext().startActivity(Intent.createChooser(sendIntent, "Share using"));
                    return;

                } else {
                    return;
                }

                // Shared start for every branch that left a non-null intent, with the slide-in and
                // slide-out animation.
                Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                MyAppClass.getContext().startActivity(intent, bundle);

            }
        });


        dialog.show();

    }



    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_notif, parent, false);
        // Overwritten on each inflation, so both fields refer only to the most recently created
        // card.
        itemView = v;
        lastHolder = new NotificationHolder(v);
        return lastHolder;
    }



    /**
     * Fills one card from the Slide at this position and marks it as already seen when its id is
     * in the stored watch list.
     */
    public void bindNotification(NotificationHolder holder, int position) {

        Slide usersModel = (Slide) items.get(position);
        holder.nameView.setText(usersModel.getTitle());
        Glide.with(MyAppClass.getContext()).load(usersModel.getImageLink()).into(holder.profileImage);

        watched = false;
        // Resets the background before the check because holders are recycled; without the reset,
        // an unseen item could keep the stroked background of the item the holder last showed.
        holder.backLayout.setBackgroundResource(R.color.vulcan_blue);
        // A match depends on equals between a stored element and getId(), so both must be of the
        // same type for an id to be found.
        List watchedList = (List) Hawk.get("notofocation_watch");
        if (watchedList != null) {
            for(int i = 0; i < watchedList.size(); i++)
            {
                if(watchedList.get(i).equals(usersModel.getId()))
                {
                    watched =true;
                    holder.backLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_radiusa_strok));
                    break;
                }
            }
        }

        holder.commentsView.setText(usersModel.getDescription());

        // The listener is replaced on every bind and captures this position's model and holder.
        holder.replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the card right away, without waiting for a rebind.
                holder.backLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_radiusa_strok));
                showNotificationDialog(usersModel.getTitle(), usersModel.getDescription(),usersModel.getActionType(),usersModel.getActionId(),usersModel.getActionUrl());
                alreadyWatched = false;
                // Reloaded on every tap so that ids added from other cards are seen before
                // appending.
                watchedIds = (List) Hawk.get("notofocation_watch");
                if (watchedIds != null){
                    for(int i = 0; i < watchedIds.size(); i++)
                    {
                        if(watchedIds.get(i).equals(usersModel.getId()))
                        {
                            alreadyWatched =true;
                            break;
                        }
                    }
                    // Keeps the stored list free of duplicates. For example, with [5, 7] stored,
                    // tapping 7 leaves it unchanged, while tapping 9 stores [5, 7, 9].
                    if(!alreadyWatched)
                    {
                        watchedIds.add(usersModel.getId());
                        Hawk.put("notofocation_watch",watchedIds);
                    }
                }else {
                    // First tap before anything is stored: the adapter's own list becomes the
                    // stored value.
                    pendingWatchedIds.add(usersModel.getId());
                    Hawk.put("notofocation_watch",pendingWatchedIds);
                }
            }
        });



    }


}
