/*
 * Shows numbered buttons 1 to n for one season and reports the tapped one to a
 * NumberSelectListener, together with the season's holder and number given at construction. Only
 * the list size matters, because each shown number is its position plus one. One button at a time
 * carries the bg_genre_lite highlight, tracked in selectedHolders.
 */
package app.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fendanor.media.R;
import org.fendanor.media.utils.MyAppClass;

public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberViewHolder> {

    int seasonNumber;
    List numbers;
    SeasonAdapter.SeasonViewHolder seasonHolder;
    private NumberSelectListener selectListener;
    /**
     * Holds the highlighted button. Each bind of position 0 stores that holder here, so the first
     * button starts out selected.
     */
    final NumberViewHolder[] selectedHolders = new NumberViewHolder[] {null};

    public interface NumberSelectListener {
        void onNumberSelected(int position, SeasonAdapter.SeasonViewHolder seasonHolder, int number);
    }

    public static class NumberViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public NumberViewHolder(View view) {
            super(view);
            numberText = (TextView) view.findViewById(R.id.text_view_item_genre_title);
        }
    }

    /**
     * season and seasonNumber are passed back unchanged with every selection.
     */
    public NumberAdapter(List numbers, SeasonAdapter.SeasonViewHolder season , int seasonNumber) {
        this.numbers = numbers;
        this.seasonHolder = season;
        this.seasonNumber = seasonNumber;
    }

    @NonNull
    @Override
    public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_number, parent, false);
        return new NumberViewHolder(view);
    }

    /**
     * Example: position 2 shows "3". Position 0 gets the highlight on every bind and all others
     * get the plain background, so a rebind after a selection moves the highlight back to the
     * first button.
     */
    public void bindNumber(NumberViewHolder holder, int position) {
        int number = position + 1 ;
        View view = holder.numberText;
        Resources resources = MyAppClass.getContext().getResources();
        if(position==0) {
            view.setBackground(resources.getDrawable(R.drawable.bg_genre_lite));
            selectedHolders[0] = holder;
        }else {
            view.setBackground(resources.getDrawable(R.drawable.bg_genre));
        }
        holder.numberText.setText(String.valueOf(number));
        holder.numberText.setOnClickListener(numberView -> onItemClick(position, holder, numberView));
    }

    /**
     * With no listener set, a tap does nothing, not even the highlight. Otherwise the listener
     * gets the position rather than the shown number, and the highlight moves from the stored
     * button to this one.
     */
    private void onItemClick(int position, NumberViewHolder holder  , View view) {
        if (selectListener != null) {
            selectListener.onNumberSelected(position, seasonHolder, seasonNumber);
            resetHighlight(selectedHolders[0]);
            selectedHolders[0] = holder;
            holder.numberText.setBackground(MyAppClass.getContext().getResources().getDrawable(R.drawable.bg_genre_lite));
        }
    }

    private void resetHighlight(NumberViewHolder holder) {
        if (holder != null)
            holder.numberText.setBackground(MyAppClass.getContext().getResources().getDrawable(R.drawable.bg_genre));
    }

    public void setSelectListener(NumberSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NumberViewHolder holder, int position) {
        bindNumber(holder, position);
    }
}
