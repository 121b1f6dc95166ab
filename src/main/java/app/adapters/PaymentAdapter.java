/*
 * Lists payment records in a RecyclerView using the card_report layout, casting each element to
 * GetpaymentsModel at bind time. Each card shows the payment name and a prefixed date, hides some
 * status views and shows fixed status texts. Tapping the name opens the details screen for the
 * video linked to the payment.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.GetpaymentsModel;

public class PaymentAdapter extends RecyclerView.Adapter {

    private Context context;
    private List payments;


    /**
     * The new ArrayList is immediately replaced by container, so the adapter reads the caller's
     * list directly, and a null container makes getItemCount throw.
     */
    public PaymentAdapter(Context context, List container) {
        this.payments = new ArrayList<>();
        this.payments = container;
        this.context = context;


    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        PaymentHolder fHolder = (PaymentHolder) holder;
        bindPayment(fHolder, i);
    }


    public void bindPayment(PaymentHolder holder, int position) {

        GetpaymentsModel payment = (GetpaymentsModel) payments.get(position);

        holder.nameView.setText(payment.getname());
        // The string resource is joined directly to the date, with no separator added.
        holder.dateView.setText(context.getString(R.string.single_pay_15) + payment.getdate());

        // Every card gets the same layout: reply, message, status and status3 are hidden, and
        // status2 and the extra name show fixed resource texts whatever the record holds.
        holder.adminReplyView.setVisibility(View.GONE);
        holder.messageView.setVisibility(View.GONE);

        holder.status2View.setVisibility(View.VISIBLE);
        holder.status2View.setText(context.getString(R.string.single_pay_14));
        holder.extraNameView.setText(context.getString(R.string.single_pay_13));
        holder.statusView.setVisibility(View.GONE);
        holder.status3View.setVisibility(View.GONE);

        holder.verifiedIcon.setImageResource(R.drawable.ic_baseline_verified_green);


        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("vType", payment.getvideo_type());
                intent.putExtra("id", payment.getvideo_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The cast requires the constructor's context to be an Activity; any other Context
                // throws ClassCastException here.
                Bundle bundle = ActivityOptions.makeCustomAnimation(((Activity) context), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                context.startActivity(intent, bundle);
            }
        });


    }


    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_report, parent, false);
        return new PaymentHolder(v);
    }


    /**
     * Looks up the card_report child views once for each inflated view so that bindPayment can set
     * them directly.
     */
    public class PaymentHolder extends RecyclerView.ViewHolder {

        private TextView nameView, extraNameView, dateView, messageView, statusView, adminReplyView , status2View , status3View;
        ImageView verifiedIcon;

        public PaymentHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name);
            extraNameView = (TextView) v.findViewById(R.id.namenio);
            dateView = (TextView) v.findViewById(R.id.date);
            messageView = (TextView) v.findViewById(R.id.message);
            statusView = (TextView) v.findViewById(R.id.status);
            adminReplyView = (TextView) v.findViewById(R.id.admin_reply);
            verifiedIcon = (ImageView) v.findViewById(R.id.verified);
            status2View = (TextView) v.findViewById(R.id.status2);
            status3View = (TextView) v.findViewById(R.id.status3);
        }


    }
}
