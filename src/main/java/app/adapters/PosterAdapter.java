/*
 * Binds CommonModel items to poster cards and passes taps to a PosterClickListener. bindPoster
 * fills the title, the imdb text, the release date and the thumbnail, shows a Persian badge when
 * getisPersian is "true", and picks series or movie labels from getIsTvseries. A seen icon is
 * shown when the item's videos id appears in the list stored in Hawk under "poster_watch". The
 * card's click listener lives in the inner view holder and reads the adapter's items and
 * clickListener fields, so setClickListener can be called at any time before or after binding.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.R;
import org.fendanor.media.network.model.CommonModel;
import org.fendanor.media.utils.MyAppClass;

public class PosterAdapter extends RecyclerView.Adapter {
    private PosterClickListener clickListener;
    private int selectedPosition = -1;
    /**
     * Set to false by the scroll listener added in onAttachedToRecyclerView on any scroll state
     * change, and never set back to true in this class.
     */
    private boolean userScrolled = true;
    private int columnCount = 2;
    /**
     * watched is scratch state shared by all binds: bindPoster resets it and recomputes it for
     * each item.
     */
    Boolean watched,watchedFlag;
    /**
     * Gets a "0" appended on every bind, and is written to Hawk only when no "poster_watch" list
     * exists yet.
     */
    List watchedIds = new ArrayList();

    @Override
    public int getItemCount() {
        return items.size();
    }

    List items;
    Context context;

    public PosterAdapter(List items, Context context) {
        this.items= items;
        this.context  = context;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {


        // The listener is added each time the adapter is attached, so re-attaching to a
        // RecyclerView adds another one.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                userScrolled = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPoster((PosterViewHolder) holder, position);

    }


    public void bindPoster(PosterViewHolder holder, int pos) {
        CommonModel commonModel = ((CommonModel) items.get(pos));
        // A null element is skipped entirely, so a recycled holder keeps the previous item's
        // content.
        if (commonModel != null) {

            holder.titleText.setText(commonModel.getTitle());
            // The imdb text is trimmed before display, so stray whitespace from the model does not
            // shift the layout.
            holder.qualityText.setText(commonModel.getimdb().trim());

            holder.releaseDateText.setText(commonModel.getRelease());
            Glide.with(MyAppClass.getContext()).load(commonModel.getThumbnailUrl()).placeholder(
                    R.drawable.poster_placeholder
            ).into(holder.posterImage);
            // Both labels get their text on every bind; only their visibility decides which one
            // the card shows.
            holder.quality4Text.setText("سریال");
            holder.quality3Text.setText("سینمایی");
            if(commonModel.getisPersian().equals("true")){
                holder.persianIcon.setVisibility(View.VISIBLE);
            }else {
                holder.persianIcon.setVisibility(View.GONE);
            }
            // Series are recognized only by the exact string "1". They show the same thumbnail in
            // the two extra image views, giving a stacked look.
            if(commonModel.getIsTvseries().equals("1")){
                Glide.with(MyAppClass.getContext()).load(commonModel.getThumbnailUrl()).into(holder.secondaryImage);
                Glide.with(MyAppClass.getContext()).load(commonModel.getThumbnailUrl()).into(holder.tertiaryImage);

                holder.quality4Text.setVisibility(View.VISIBLE);
                holder.quality3Text.setVisibility(View.GONE);
                holder.secondaryImage.setVisibility(View.VISIBLE);
                holder.tertiaryImage.setVisibility(View.VISIBLE);

            }else{
                holder.secondaryImage.setVisibility(View.GONE);
                holder.tertiaryImage.setVisibility(View.GONE);
                holder.quality4Text.setVisibility(View.GONE);
                holder.quality3Text.setVisibility(View.VISIBLE);
            }
            // Appends a "0" to seed the list that will be stored if Hawk has no "poster_watch"
            // entry yet.
            watchedIds.add("0");
            watched = watchedFlag = false;

            // Read from Hawk on every bind, so a change to the stored watch list shows up the next
            // time a card is bound.
            List mList = Hawk.get("poster_watch");

            // The completed icon is always hidden here.
            holder.completedIcon.setVisibility(View.GONE);

            if(mList != null){
                for(int j=0; j<mList.size(); j++) {
                    // Compares each stored element with getVideosId by equals, so types and values
                    // must match exactly. For example, a stored "12" matches only a videos id of
                    // "12".
                    if (mList.get(j).equals(commonModel.getVideosId())) {
                        watched = true;

                    }
                }
            }else{
                // When nothing is stored yet, this saves the seeded list so later binds find a
                // non-null list.
                Hawk.put("poster_watch", watchedIds);

            }


            if(watched) {

                holder.seenIcon.setVisibility(View.VISIBLE);
            }else{
                holder.seenIcon.setVisibility(View.GONE);

            }


        }
    }


    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.card_home_view, parent, false);
        return new PosterViewHolder(itemView);
    }




    /**
     * Declared as an inner class so its click listener can reach the adapter's items and
     * clickListener.
     */
    public class PosterViewHolder extends RecyclerView.ViewHolder {
        public  TextView titleText;
        public  TextView qualityText ;
        public  TextView quality3Text ;
        public  TextView quality4Text ;

        public  TextView releaseDateText;
        public  ImageView posterImage;
        public  ImageView secondaryImage;
        public ImageView seenIcon;
        public ImageView completedIcon;
        public  ImageView tertiaryImage;
        public  RelativeLayout parentLayout;
        public  ImageView persianIcon;

        public PosterViewHolder(View itemView) {
            super(itemView);
            posterImage = (ImageView) itemView.findViewById(R.id.image);
            secondaryImage = (ImageView) itemView.findViewById(R.id.image2);
            tertiaryImage = (ImageView) itemView.findViewById(R.id.image3);
            quality3Text = (TextView) itemView.findViewById(R.id.quality_tv3);

            quality4Text = (TextView) itemView.findViewById(R.id.quality_tv4);
            titleText = (TextView) itemView.findViewById(R.id.name);

            seenIcon = (ImageView) itemView.findViewById(R.id.seen);
            completedIcon = (ImageView) itemView.findViewById(R.id.completedic);

            // A TextView runs marquee scrolling only while it is selected, so this lets a long
            // title scroll if the layout asks for marquee.
            titleText.setSelected(true);

            parentLayout = (RelativeLayout) itemView.findViewById(R.id.lyt_parent);
            qualityText = (TextView) itemView.findViewById(R.id.quality_tv);
            releaseDateText = (TextView) itemView.findViewById(R.id.release_date_tv);
            persianIcon = (ImageView) itemView.findViewById(R.id.is_persian);

            parentLayout.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setClickListener has supplied a listener. The item is
                    // looked up at click time through getAdapterPosition.
                    if (clickListener != null)
                        clickListener.onItemClick((CommonModel) items.get(getAdapterPosition()));
                }
            });
        }
    }


    public void setClickListener(PosterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface PosterClickListener {
        void onItemClick(CommonModel commonModel);
    }

}
