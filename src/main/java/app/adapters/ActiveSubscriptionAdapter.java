/*
 * Shows a list of subscriptions in a RecyclerView, one row per entry with a serial number, plan
 * title, payment time, start date and expiry date. Rows are inflated with the context given to the
 * constructor and bound by position from the list the caller passed in. If that context implements
 * ActiveSubscriptionListener, a tap on a row calls onItemClick and a tap on its action button
 * calls onActionClick with that row's subscription id and position. With any other context, taps
 * do nothing.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fendanor.media.R;
import org.fendanor.media.network.model.ActiveSubscription;

public class ActiveSubscriptionAdapter extends RecyclerView.Adapter<ActiveSubscriptionAdapter.ActiveSubscriptionViewHolder> {

    /**
     * Stored as the caller's own list, and getItemCount reads its size on every call, so changes
     * to the caller's list reach the adapter directly.
     */
    private List<ActiveSubscription> items;
    private Context context;

    /**
     * Set from a context that implements the listener. No click is forwarded while this is null.
     */
    private ActiveSubscriptionListener listener;

    public interface ActiveSubscriptionListener {
        void onItemClick();

        void onActionClick(String subscriptionId, int position);
    }

    public ActiveSubscriptionAdapter(List<ActiveSubscription> items, Context context) {
        this.items = items;
        this.context = context;
        // The check runs only here, and the field is private with no setter, so the listener is
        // fixed for the adapter's lifetime.
        if (context instanceof ActiveSubscriptionListener) listener = (ActiveSubscriptionListener) context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ActiveSubscriptionViewHolder holder, int position) {
        bindSubscription(holder, position);
    }

    /**
     * A null entry leaves the holder's views untouched, so a recycled holder keeps the texts of
     * the row it showed before.
     */
    public void bindSubscription(ActiveSubscriptionViewHolder holder, int pos) {
        final ActiveSubscription subscription = items.get(pos);

        if (subscription != null) {
            // The serial number is one-based: position 0 shows "1" and position 4 shows "5".
            holder.serialNo.setText("" + (pos + 1));
            holder.planTitle.setText(subscription.getPlanTitle());
            holder.purchaseDate.setText(subscription.getPaymentTimestamp());
            holder.fromDate.setText(subscription.getStartDate());
            holder.toDate.setText(subscription.getExpireDate());

        }


    }


    @Override
    public ActiveSubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.active_subscription_layout, parent, false);
        return new ActiveSubscriptionViewHolder(view);
    }

    /**
     * An inner, non-static class, so its click handlers can read the adapter's listener and items.
     */
    public class ActiveSubscriptionViewHolder extends RecyclerView.ViewHolder {
        TextView serialNo;
        TextView planTitle;
        TextView purchaseDate;
        TextView fromDate;
        TextView toDate;
        Button actionButton;


        public ActiveSubscriptionViewHolder(View v) {
            super(v);


            serialNo = v.findViewById(R.id.serial_no_tv);
            planTitle = v.findViewById(R.id.plan_tv);
            purchaseDate = v.findViewById(R.id.purchase_date_tv);
            fromDate = v.findViewById(R.id.from_tv);
            toDate = v.findViewById(R.id.to_tv);
            actionButton = v.findViewById(R.id.action_bt);


            // Click listeners are attached once per holder when it is created, not on each bind,
            // so they read the listener and position at click time.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The item is looked up at click time using the same getAdapterPosition() value that is
                        // passed on as the position, so the id and the position always agree.
                        listener.onActionClick(items.get(getAdapterPosition()).getSubscriptionId(), getAdapterPosition());
                    }
                }
            });

        }

    }
}
