/*
 * Lists the user's support reports as cards. bindReport shows each report's name and date, shows
 * the request text and the support reply only when they are present, with a coloured label prefix,
 * and sets one of three status badges plus a status image. Tapping a report's name opens
 * DetailsActivity for the related video. The context given to the constructor is cast to Activity
 * for the transition animation, so it must be an Activity.
 */
package app.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.GetReportsModel;

public class ReportAdapter extends RecyclerView.Adapter {
    /**
     * The empty list is replaced by the constructor's argument, and each element must be a
     * GetReportsModel.
     */
    private List items = new ArrayList<>();
    private Context context;

    public ReportAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindReport((ReportViewHolder) holder, position);
    }


    /**
     * Fills one card from the report at pos. A null or empty reply or message hides its row; a filled one shows it. The
     * status picks one of three badges plus the matching icon.
     */
    public void bindReport(ReportViewHolder holder, int pos) {

        GetReportsModel report = ((GetReportsModel) items.get(pos));
        holder.nameText.setText(report.getname());
        holder.dateText.setText("تاریخ : " + report.getdate());

        if(report.getadmin_reply()==null || report.getadmin_reply().equals("")){
            holder.adminReplyText.setVisibility(View.GONE);
        }else{
            // The span ends at a fixed index that colours only the start of the string, the label
            // part. If the label text is changed, this index has to change with it.
            String message = "پاسخ پشتیبانی : "+ report.getadmin_reply();
            Spannable spannable = new SpannableString(message);
            spannable.setSpan(new ForegroundColorSpan(Color.GREEN), 0,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.adminReplyText.setText(spannable, TextView.BufferType.SPANNABLE);
            holder.adminReplyText.setVisibility(View.VISIBLE);

        }
        if(report.getmessage()==null || report.getmessage().equals("")){
            holder.messageText.setVisibility(View.GONE);
        }else{
            String message = "متن درخواست : "+ report.getmessage();
            Spannable spannable = new SpannableString(message);
            // Same fixed-index colouring as the reply above, here with its own index for the
            // shorter request label.
            spannable.setSpan(new ForegroundColorSpan(Color.CYAN), 0,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.messageText.setText(spannable, TextView.BufferType.SPANNABLE);
            holder.messageText.setVisibility(View.VISIBLE);

        }
        // Only the exact strings "pending" and "resolved" are matched. Any other status, including
        // unexpected values, takes the rejected branch. Each branch sets the visibility of all
        // three badges, because holders are recycled.
        if(report.getstatus().equals("pending")){
            holder.pendingIcon.setVisibility(View.VISIBLE);
            holder.rejectedIcon.setVisibility(View.GONE);
            holder.resolvedIcon.setVisibility(View.GONE);
            holder.statusIcon.setImageResource(R.drawable.ic_baseline_new_releases_24);

        }
        else if(report.getstatus().equals("resolved")){
            holder.resolvedIcon.setVisibility(View.VISIBLE);
            holder.pendingIcon.setVisibility(View.GONE);
            holder.rejectedIcon.setVisibility(View.GONE);
            holder.statusIcon.setImageResource(R.drawable.ic_baseline_verified_green);

        }
        else{
            holder.rejectedIcon.setVisibility(View.VISIBLE);
            holder.resolvedIcon.setVisibility(View.GONE);
            holder.pendingIcon.setVisibility(View.GONE);
            holder.statusIcon.setImageResource(R.drawable.ic_baseline_cancel_24);
        }
        // Sends the video type and id as extras to DetailsActivity. CLEAR_TOP brings an existing
        // DetailsActivity to the front with this intent instead of stacking a new one.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailsActivity.class);

                intent.putExtra("vType", report.getvideo_type());
                intent.putExtra("id",  report.getvideo_id());

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The cast throws ClassCastException unless the adapter was built with an Activity
                // context.
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation((Activity)context, R.anim.slide_in_left,R.anim.slide_out_right).toBundle();
                context.startActivity(intent, bndlanimation);
            }
        });



    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_report, parent, false);
        return new ReportViewHolder(itemView);
    }


    /**
     * The three status badges are TextViews bound to the status, status2 and status3 views, and
     * statusIcon is the image next to them.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView dateText;
        private TextView messageText;
        private TextView pendingIcon;

        private TextView resolvedIcon;
        private TextView rejectedIcon;
        private TextView adminReplyText;
        ImageView statusIcon;

        public ReportViewHolder(View itemView) {
            super(itemView);


            nameText = (TextView) itemView.findViewById(R.id.name);
            dateText = (TextView) itemView.findViewById(R.id.date);
            messageText = (TextView) itemView.findViewById(R.id.message);
            pendingIcon = (TextView) itemView.findViewById(R.id.status);
            adminReplyText = (TextView) itemView.findViewById(R.id.admin_reply);

            statusIcon = (ImageView) itemView.findViewById(R.id.verified);
            resolvedIcon = (TextView) itemView.findViewById(R.id.status2);
            rejectedIcon = (TextView) itemView.findViewById(R.id.status3);
        }
    }


}
