/*
 * Lists past subscriptions as rows numbered from one, each showing the plan title, purchase time,
 * and start and expiry dates as the model returns them. Rows are inflated from the adapter's own
 * context rather than the parent's.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fendanor.media.R;
import org.fendanor.media.network.model.InactiveSubscription;

public class SubscriptionAdapter extends RecyclerView.Adapter
{

    private List subscriptions;
    private Context context;

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        TextView fromView;
        TextView planView;
        TextView purchaseDateView;
        TextView serialNoView;
        TextView toView;

        public SubscriptionViewHolder(View view) {
            super(view);
            serialNoView = (TextView) view.findViewById(R.id.serial_no_tv);
            planView = (TextView) view.findViewById(R.id.plan_tv);
            purchaseDateView = (TextView) view.findViewById(R.id.purchase_date_tv);
            fromView = (TextView) view.findViewById(R.id.from_tv);
            toView = (TextView) view.findViewById(R.id.to_tv);
        }
    }

    public SubscriptionAdapter(List list, Context context) {
        this.subscriptions = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.subscriptions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindSubscription((SubscriptionViewHolder) holder, i);
    }

    public void bindSubscription(SubscriptionViewHolder subscriptionViewHolder, int i) {
        InactiveSubscription inactiveSubscription = (InactiveSubscription) this.subscriptions.get(i);
        // A null entry skips every setText, leaving the row's text unchanged from its previous
        // bind.
        if (inactiveSubscription != null) {
            // Evaluated left to right, so the position is incremented before it becomes text:
            // position 2 shows "3", not "21".
            subscriptionViewHolder.serialNoView.setText(i+ 1 + "");
            subscriptionViewHolder.planView.setText(inactiveSubscription.getPlanTitle());
            subscriptionViewHolder.purchaseDateView.setText(inactiveSubscription.getPaymentTimestamp());
            subscriptionViewHolder.fromView.setText(inactiveSubscription.getStartDate());
            subscriptionViewHolder.toView.setText(inactiveSubscription.getExpireDate());
        }
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so the row gets layout params from the
        // RecyclerView without being added to it here.
        return new SubscriptionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.subscription_layout, viewGroup, false));
    }
}
