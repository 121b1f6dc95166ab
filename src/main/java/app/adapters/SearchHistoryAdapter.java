/*
 * Shows past search titles (CommonModels) as tappable rows. It works through static members of
 * SearchFragment. Tapping a row puts its title into the search text with setSearchText. Tapping
 * delete removes the title from SearchFragment.lastSearches, saves that list in Hawk under
 * "last_search_list" and calls loadSearchHistory, which rebuilds the list and so this adapter's
 * rows.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import account.SearchFragment;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    String primaryLabel, secondaryLabel, tertiaryLabel;
    List items;
    Context context;
    /**
     * Holds the most recently inflated row and is overwritten on each onCreateViewHolder call.
     */
    View inflatedView;


    public SearchHistoryAdapter(Context context, List items, String primaryLabel, String secondaryLabel, String tertiaryLabel) {
        this.context = context;
        this.items = items;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.tertiaryLabel = tertiaryLabel;
    }

    public static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ConstraintLayout cardView;
        ImageView deleteIcon;


        public SearchHistoryViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.genre_name_tv);

            cardView = (ConstraintLayout) v.findViewById(R.id.card_view);
            deleteIcon = (ImageView) v.findViewById(R.id.delet_search);

        }


    }




    private static void searchTitle(CommonModels mModel, View vin){
        SearchFragment.setSearchText(mModel.getTitle());

    }

    /**
     * Does nothing when lastSearches is null. Otherwise the list is saved to Hawk before the
     * reload, so the rebuilt history and storage agree.
     */
    private static void removeFromHistory(CommonModels mModel, View vin){
        if(SearchFragment.lastSearches!=null){
            SearchFragment.lastSearches.remove(mModel.getTitle());
            Hawk.put("last_search_list", SearchFragment.lastSearches);
            SearchFragment.loadSearchHistory();

        }

    }

    @Override
    public SearchHistoryAdapter.SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.search_history_iteme, parent, false);
        return new SearchHistoryAdapter.SearchHistoryViewHolder(inflatedView);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHistory((SearchHistoryAdapter.SearchHistoryViewHolder) holder, position);
    }


    /**
     * A null model leaves the holder untouched, so a recycled row keeps its old title and
     * listeners.
     */
    public void bindHistory(SearchHistoryAdapter.SearchHistoryViewHolder holder, int pos) {
        CommonModels mModel = ((CommonModels) this.items.get(pos));

        if (mModel != null) {

            holder.cardView.setOnClickListener( (v)->{
                searchTitle(mModel,v);
            });

            holder.titleText.setText(mModel.getTitle());
            holder.deleteIcon.setOnClickListener( (v)->removeFromHistory(mModel,v));
        }
    }
}
