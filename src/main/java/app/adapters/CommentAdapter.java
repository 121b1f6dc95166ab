/*
 * Binds GetCommentsModel entries to card_comment rows. Each row shows the reply count, user name,
 * text, date, a like thumb, a spoiler cover, a subscriber badge, an admin-verified icon and the
 * profile image. Comments whose user id matches the id stored in PrefsHelper get a different
 * background. onCreateViewHolder casts context to DetailsActivity and keeps it in activity, and
 * the reply click calls its showReplies. The adapter therefore works only inside that activity,
 * and a holder must be created before a bind can handle a reply tap.
 */
package app.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.GetCommentsModel;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.MessageDialog;

public class CommentAdapter extends RecyclerView.Adapter {

    private List comments;
    private Context context;
    /**
     * Hold the most recently created holder and row view; binding uses the holder passed in, not
     * these.
     */
    CommentViewHolder holder;
    View view;
    /**
     * Set in onCreateViewHolder; the reply click listener reads it when a reply is tapped.
     */
    DetailsActivity activity;

    public CommentAdapter(Context context, List comments) {
        this.comments = new ArrayList<>();
        // Keeps a reference to the caller's list, so edits to that list appear after a notify
        // call.
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        bindComment(commentViewHolder, position);

    }

    public void bindComment(CommentViewHolder commentHolder, int position) {

        final GetCommentsModel comment = (GetCommentsModel) comments.get(position);
        // Shows the getReplyId value followed by a fixed label.
        commentHolder.replyView.setText(comment.getReplyId() + " پاسخ ");
        commentHolder.nameView.setText(comment.getUserName());
        commentHolder.commentsView.setText(comment.getComments());
        // A null date clears the TextView, so a recycled holder shows no other comment's date.
        if (comment.getcomment_at() != null) {
            commentHolder.dateView.setText(comment.getcomment_at());
        } else {
            commentHolder.dateView.setText("");
        }

        //برای اینکه کامنت هایی که کاربر میزاره، برای خودش مشخص بشه
        PrefsHelper prefsHelper = new PrefsHelper(context);
        // Read on every bind; when the id is null or empty, no background is set here and the row
        // keeps whatever it had.
        String user_id = prefsHelper.getString("USER_COLUMN_USER_ID");
        if (user_id != null && !user_id.equals("")) {

            // dialog_radiusa_strok3 marks the signed-in user's own comment; dialog_radiusa_strok
            // marks all others.
            if (user_id.equals(comment.getUserId())) {
                commentHolder.backLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_radiusa_strok3));
            } else {
                commentHolder.backLayout.setBackground(context.getResources().getDrawable(R.drawable.dialog_radiusa_strok));
            }
        }

        // "0" shows a thumb down and "1" a thumb up; any other value hides the icon.
        if (comment.getis_liked().equals("0")) {
            commentHolder.likedIcon.setVisibility(View.VISIBLE);
            commentHolder.likedIcon.setImageResource(R.drawable.thumb_down);
        } else if (comment.getis_liked().equals("1")) {
            commentHolder.likedIcon.setVisibility(View.VISIBLE);
            commentHolder.likedIcon.setImageResource(R.drawable.thumb_up);
        } else {
            commentHolder.likedIcon.setVisibility(View.GONE);
        }

        // اگر کامنت اسپویل داشت، این لی آوت نشون داده میشه در غیر این صورت مخفی میمونه
        if (comment.getspoil().equals("1")) {
            // A holder whose cover was faded out by a tap gets it opaque again.
            commentHolder.spoilLayout.setAlpha(1f);
            // Visibility is set in both branches so a recycled row matches its own comment.
            commentHolder.spoilLayout.setVisibility(View.VISIBLE);
        } else {
            commentHolder.spoilLayout.setVisibility(View.GONE);
        }

        //اگر مشترک باشه، نشان اشتراک نمایش داده میشه
        if (comment.getis_subscriber().equals("1")) {
            commentHolder.subscriberBadge.setVisibility(View.VISIBLE);
        } else {
            commentHolder.subscriberBadge.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so it always acts on the holder it was bound
        // with.
        commentHolder.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the cover out over 500 ms, then sets it to GONE so it no longer takes
                // space or catches touches.
                commentHolder.spoilLayout.animate().alpha(0f).setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                commentHolder.spoilLayout.setVisibility(View.GONE);
                            }
                        });
            }
        });

        //اگر ادمین کامنت رو تایید کرده باشه، آیکون ادمین تایید شده نمایش داده میشه
        if (comment.getis_admin().equals("1")) {
            commentHolder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            commentHolder.verifiedIcon.setVisibility(View.GONE);
        }

        commentHolder.verifiedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a fixed message in a MessageDialog built on the adapter's context.
                new MessageDialog(context).showMessage("ادمین تایید شده.");
            }
        });

        // Uses the application context from MyAppClass, so the load follows the app's lifecycle
        // rather than the activity's.
        Glide.with(MyAppClass.getContext()).load(comment.getUserImgUrl()).into(commentHolder.profileImage);

        commentHolder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips opening replies while the activity is closing; otherwise passes the video
                // and comment ids to showReplies.
                if (!activity.isFinishing()) {
                    activity.showReplies(comment.getVideosId(), comment.getCommentsId());
                }
            }
        });
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This cast throws ClassCastException when the adapter was built with any context other
        // than a DetailsActivity.
        activity = (DetailsActivity) context;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_comment, parent, false);
        holder = new CommentViewHolder(view);
        return holder;
    }

    /**
     * Caches the card's child views once; spoilLayout and showButton are package-visible for the
     * spoiler fade.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView commentsView;
        private TextView replyView;
        private TextView dateView;
        private TextView nameView;
        private ImageView profileImage;
        private ImageView verifiedIcon;
        RelativeLayout spoilLayout;
        Button showButton;
        private ImageView likedIcon;
        private ImageView subscriberBadge;
        LinearLayout backLayout;

        public CommentViewHolder(View v) {
            super(v);

            nameView = (TextView) v.findViewById(R.id.name);
            profileImage = (ImageView) v.findViewById(R.id.profile_img);
            dateView = (TextView) v.findViewById(R.id.date);
            commentsView = (TextView) v.findViewById(R.id.comments);
            replyView = (TextView) v.findViewById(R.id.tv_replay);
            verifiedIcon = (ImageView) v.findViewById(R.id.verified);
            spoilLayout = (RelativeLayout) v.findViewById(R.id.spoil);
            showButton = (Button) v.findViewById(R.id.show);
            likedIcon = (ImageView) v.findViewById(R.id.liked_comment);
            subscriberBadge = (ImageView) v.findViewById(R.id.subscriber_badge);
            backLayout = (LinearLayout) v.findViewById(R.id.back);
        }
    }

}
