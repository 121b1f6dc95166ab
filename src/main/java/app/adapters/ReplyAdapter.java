/*
 * Shows each GetCommentsModel as a row with the user's name, the comment text, the date, a profile
 * picture and an admin badge. bindComment sets the badge's visibility and its click listener again
 * on every bind, so a recycled row matches its current comment. DetailsActivity uses this adapter
 * for the replies to a comment.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.R;
import org.fendanor.media.models.GetCommentsModel;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.MyAppClass;

/**
 * Comments list. Comments from admins show a verified badge, and tapping the badge shows a fixed
 * message.
 */
public class ReplyAdapter extends RecyclerView.Adapter {

    private Context context;
    private List comments;


    public class CommentHolder extends RecyclerView.ViewHolder {

        private TextView nameView, dateView, commentView;
        private ImageView profileImage, verifiedBadge;
        private View parentLayout;


        public CommentHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name);
            parentLayout = (View) v.findViewById(R.id.lyt_parent);
            profileImage = (ImageView) v.findViewById(R.id.profile_img);
            dateView = (TextView) v.findViewById(R.id.date);
            commentView = (TextView) v.findViewById(R.id.comments);
            verifiedBadge = (ImageView) v.findViewById(R.id.verified);


        }


    }

    public ReplyAdapter(Context context, List items) {
        this.comments = new ArrayList<>();
        // This keeps the caller's list itself, so the new ArrayList above is discarded.
        this.comments = items;
        this.context = context;


    }


    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns CommentHolder.
        CommentHolder fHolder = (CommentHolder) holder;
        bindComment(fHolder, i);
    }


    public void bindComment(CommentHolder holder, int position) {

        // Raw list: each element must be a GetCommentsModel, or the cast throws
        // ClassCastException.
        GetCommentsModel reply = (GetCommentsModel) comments.get(position);



        // getis_admin must not be null. Only the exact string "1" shows the badge; any other value
        // hides it.
        if (reply.getis_admin().equals("1")) {
            holder.verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedBadge.setVisibility(View.GONE);
        }

        // Each bind replaces the previous listener. It is attached even when the badge is GONE,
        // and a GONE view receives no taps.
        holder.verifiedBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the adapter's context, not the application context used
                // for the image below.
                MessageDialog dialog = new MessageDialog(context);
                dialog.showMessage("ادمین تایید شده.");
            }
        });

        // When comment_at is null the date view is left untouched, so a recycled holder keeps its
        // earlier text.
        if (reply.getcomment_at() != null) {
            holder.dateView.setText(reply.getcomment_at());
        }


        // Name, comment text and image are set on every bind, unlike the date, which is set only
        // when present.
        holder.nameView.setText(reply.getUserName());
        holder.commentView.setText(reply.getComments());
        // The profile image is loaded with the application context rather than the adapter's
        // context.
        Glide.with(MyAppClass.getContext()).load(reply.getUserImgUrl()).into(holder.profileImage);



    }


    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_reply, parent, false);
        return new CommentHolder(v);
    }


}
