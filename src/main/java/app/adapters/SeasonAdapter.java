/*
 * Shows seasons as collapsible rows, each holding a name, a page strip and a horizontal episode
 * list inside a container that animates open and closed. Tapping a row's header or its plus/minus
 * button loads that season's episodes into new nested adapters and grows the container to a fixed
 * height. The row recorded as expanded before is then collapsed. Seasons with more than pageSize
 * episodes are split into pages, and a NumberAdapter lists the page numbers and calls
 * onNumberSelected to swap in that page's episodes. Every episode adapter gets the context as its
 * listener, so the context must implement EpisodeAdapter.EpisodeListener.
 */
package app.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.R;
import org.fendanor.media.models.EpiModel;
import org.fendanor.media.models.SesonModel;
import org.fendanor.media.models.single_details.Genre;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder>
        implements NumberAdapter.NumberSelectListener {


    private List<SesonModel> seasons;
    private Context context;


    /**
     * Episodes per page; a season needs more than this many episodes before its page strip is
     * shown. Static, so one value serves every instance.
     */
    static int pageSize = 50;

    /**
     * Read only by collapseSeason, which skips collapsing the recorded holder when this equals the
     * position being expanded. A manual collapse sets it to that row's position, and
     * collapseSeason sets it back to 100.
     */
    int expandedPosition = 100;


    /**
     * One list shared by all rows; each paged load clears it and refills it with one entry per
     * page.
     */
    List pageItems = new ArrayList<>();

    /**
     * Target height in pixels of the expand animator built last.
     */
    float expandedHeight;
    /**
     * One-element array holding the holder of the row expanded last; it stays null until the first
     * expansion.
     */
    final SeasonViewHolder[] expandedHolder = {null};
    /**
     * Container height in dp when expanded. Once any paged season loads it becomes 255 and is not
     * set back, so later binds also build 255 dp animators.
     */
    float itemHeightDp = 205;
    /**
     * Shared by all rows: whichever bind or paged load ran last supplies the animator that the
     * next expansion starts.
     */
    ValueAnimator heightAnimator;


    public SeasonAdapter(Context context, List<SesonModel> seasons) {
        this.context = context;
        this.seasons = seasons;

    }

    /**
     * Hides the container on every bind, so a recycled holder starts closed, and wires both taps.
     * Episodes are loaded only when the row is expanded, not here.
     */
    public void bindSeason(final SeasonViewHolder holder, final int pos) {
        SesonModel season = (SesonModel) seasons.get(pos);
        holder.seasonName.setText(season.getName());
        holder.episodesContainer.setVisibility(View.GONE); // Initially hidden
        // Converts dp to pixels. For example, 205 dp at
        // density 2.0 gives 410 px. The animator is rebuilt on every bind.
        this.heightAnimator = ValueAnimator.ofInt(new int[]{0, (int) (this.expandedHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.itemHeightDp, context.getResources().getDisplayMetrics()))});

        holder.moreLayout.setOnClickListener(view -> {
            toggleSeason(holder, pos, view);
        });

        holder.moreButton.setOnClickListener(view -> {
            toggleSeasonPages(holder, pos, view);
        });
    }

    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_seson, parent, false);

        return new SeasonViewHolder(view);
    }

    /**
     * If the container is visible, the row is collapsed. Otherwise the season is loaded, the
     * shared animator grows this row, the row recorded before is collapsed, and this holder is
     * recorded as expanded.
     */
    private void toggleSeason(SeasonViewHolder holder, final int pos, View view) {
        // An open row is collapsed.
        if (holder.episodesContainer.getVisibility() == View.VISIBLE) {
            // Recording this row lets collapseSeason skip it if the same row is expanded again
            // while it is still the recorded holder. Without this, re-expanding it would call
            // collapseSeason on the very holder just opened and shut it again at once.
            expandedPosition = pos;

            holder.moreButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.plus_box_outline));

            
            // Shrinks from the container's current measured height to 0 over 400 ms. The container
            // is hidden only when the animation ends, so the shrinking stays visible.
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{holder.episodesContainer.getMeasuredHeight(), 0});
            animator.setDuration(400);
            animator.addUpdateListener(animator2 -> {
                applyCollapseHeightAfterTap(holder, animator2);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override 
                public void onAnimationEnd(Animator animator2) {
                    holder.episodesContainer.setVisibility(View.GONE); 
                }
            });
            animator.start();
            return;
        }

        // Loading must come before the animator is set up, because a paged season replaces
        // heightAnimator with a 255 dp one while loading.
        loadSeasonContent(holder, pos);

        holder.moreButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.minus_box_outline));
        this.heightAnimator.setDuration(400);
        // The animator may be the one an earlier expansion used, so its holder is dropped first.
        this.heightAnimator.removeAllUpdateListeners();
        this.heightAnimator.addUpdateListener(animator22 -> {
            applyExpandHeight(holder, animator22);
        });
        this.heightAnimator.start();
        // The update listener then drives the height from 0 up to expandedHeight.
        holder.episodesContainer.setVisibility(View.VISIBLE);
        // This must run before expandedHolder is overwritten, so it acts on the row expanded
        // before this one; on the first expansion that holder is null and nothing happens.
        collapseSeason(this.expandedHolder[0], pos);


        this.expandedHolder[0] = holder;

    }

    /**
     * Copies the animated value into the container's layout height and asks for a new layout on
     * every frame; at the midpoint of a 410 px collapse that is about 205 px.
     */
    private static void applyCollapseHeightAfterTap(SeasonViewHolder holder, ValueAnimator animator) {
        int heightValue = ((Integer) animator.getAnimatedValue()).intValue();
        holder.episodesContainer.getLayoutParams().height = heightValue;
        holder.episodesContainer.requestLayout();
    }

    private static void applyExpandHeight(SeasonViewHolder holder, ValueAnimator animator) {
        int heightValue = ((Integer) animator.getAnimatedValue()).intValue();
        holder.episodesContainer.getLayoutParams().height = heightValue;
        holder.episodesContainer.requestLayout();
    }


    /**
     * Animates the given row closed and sets expandedPosition back to 100. It does nothing for a
     * null holder, or when expandedPosition equals the position being expanded.
     */
    private void collapseSeason(SeasonViewHolder holder, final int pos) {
        if (holder == null || expandedPosition == pos) {
            return;
        }

        holder.moreButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.plus_box_outline));
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{holder.episodesContainer.getMeasuredHeight(), 0});
        animator.setDuration(400);
        animator.addUpdateListener(animator2 -> {
            applyCollapseHeight(holder, animator2);
        });
        animator.addListener(new AnimatorListenerAdapter() { 
            @Override 
            public void onAnimationEnd(Animator animator2) {
                holder.episodesContainer.setVisibility(View.GONE);
            }
        });
        animator.start();
        expandedPosition = 100;
    }

    private static void applyCollapseHeight(SeasonViewHolder holder, ValueAnimator animator) {
        int heightValue = ((Integer) animator.getAnimatedValue()).intValue();
        holder.episodesContainer.getLayoutParams().height = heightValue;
        holder.episodesContainer.requestLayout();
    }

    public static class SeasonViewHolder extends RecyclerView.ViewHolder {
        public TextView seasonName;
        RelativeLayout backgroundGenre;
        ImageView downloadAll;
        RecyclerView episodeList;
        RecyclerView pageList;
        ImageView moreButton;
        RelativeLayout episodesContainer;
        LinearLayout moreLayout;

        public SeasonViewHolder(View v) {
            super(v);
            seasonName = v.findViewById(R.id.tv_name);
            episodeList = v.findViewById(R.id.recyclerView);
            moreButton = v.findViewById(R.id.btn_more);
            moreLayout = v.findViewById(R.id.more);
            downloadAll = v.findViewById(R.id.download_all);
            backgroundGenre = v.findViewById(R.id.backgenre);
            pageList = v.findViewById(R.id.recyclerViewpages);
            episodesContainer = v.findViewById(R.id.sesonepisodes);
        }
    }


    /**
     * Fills the row's nested lists with new adapters. For example, 120 episodes give ceil(120 /
     * 50.0) = 3 pages, page entries with ids "0", "1" and "2", and episodes 0 to 49 shown first. A
     * season of 50 or fewer episodes shows all of them in one list.
     */
    public void loadSeasonContent(final SeasonViewHolder holder, final int pos) {

        final SesonModel season = (SesonModel) seasons.get(pos);


        if (((SesonModel) seasons.get(pos)).getList().size() > pageSize) {
            itemHeightDp = 255;
            // Rebuilt because bindSeason built the shared animator with the earlier height; 255 dp
            // at density 2.0 gives 510 px.
            this.heightAnimator = ValueAnimator.ofInt(new int[]{0, (int) (this.expandedHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.itemHeightDp, context.getResources().getDisplayMetrics()))});


            holder.pageList.setVisibility(View.VISIBLE);
            pageItems.clear();

            // The division is done in double so that ceil can round up; integer division would
            // give 2 for 120 / 50 and leave 20 episodes without a page.
            double psize = (double) pageSize;

            ((SesonModel) seasons.get(pos)).setpages((int) Math.ceil(((double) season.getList().size()) / psize));


            for (int i = 0; i < (((SesonModel) seasons.get(pos)).getpages()); i++) {
                // Each page is a Genre entry whose id is its zero-based page index; its name and
                // URL are left empty.
                Genre genre = new Genre();
                genre.setGenreId(String.valueOf(i));
                genre.setName("");
                genre.setUrl("");
                pageItems.add(genre);
            }


            // The page adapter is given this row's holder and season position, and
            // onNumberSelected receives a holder and season position back.
            NumberAdapter numberAdapter = new NumberAdapter(pageItems, holder, pos);

            holder.pageList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            holder.pageList.setAdapter(numberAdapter);
            numberAdapter.setSelectListener(this);
            holder.pageList.setItemViewCacheSize(25);


            List<EpiModel> episodeItems = new ArrayList();
            // Taking exactly pageSize episodes cannot run past the list, because this branch runs
            // only when there are more than pageSize.
            for (int j = 0; j < pageSize; j++) {
                episodeItems.add((EpiModel) ((SesonModel) seasons.get(pos)).getList().get(j));
            }


            EpisodeAdapter episodeAdapter = new EpisodeAdapter(this.context, episodeItems);
            holder.episodeList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            holder.episodeList.setAdapter(episodeAdapter);

            holder.episodeList.setItemViewCacheSize(50);
            episodeAdapter.setListener((EpisodeAdapter.EpisodeListener) this.context);

        } else {
            // A recycled holder may still show the page strip of a paged season.
            holder.pageList.setVisibility(View.GONE);
            EpisodeAdapter episodeAdapter = new EpisodeAdapter(this.context, season.getList());
            holder.episodeList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            holder.episodeList.setAdapter(episodeAdapter);

            holder.episodeList.setItemViewCacheSize(50);
            episodeAdapter.setListener((EpisodeAdapter.EpisodeListener) this.context);
        }


        ((SesonModel) seasons.get(pos)).setloaded(1);
    }

    /**
     * Shows page index of a season: episodes from pageSize * index up to pageSize more, cut off at
     * the end of the list. With 120 episodes, index 1 gives episodes 50 to 99, and index 2 gives
     * 100 to 119 because 100 + 50 exceeds 120. The episode list gets a new adapter and layout
     * manager, while the page strip is left as it is.
     */
    @Override 
    public void onNumberSelected(int index, SeasonViewHolder holder, int seasonpos) {
        int pageSizeIndex = pageSize * index;


        List<EpiModel> updatedItems = new ArrayList();
        if (pageSize + pageSizeIndex > ((SesonModel) seasons.get(seasonpos)).getList().size()) {
            for (int i = pageSizeIndex; i < ((SesonModel) seasons.get(seasonpos)).getList().size(); i++) {
                updatedItems.add((EpiModel) ((SesonModel) seasons.get(seasonpos)).getList().get(i));
            }
        } else {
            for (int j = pageSizeIndex; j < pageSize + pageSizeIndex; j++) {
                updatedItems.add((EpiModel) ((SesonModel) seasons.get(seasonpos)).getList().get(j));
            }
        }


        EpisodeAdapter episodeAdapter = new EpisodeAdapter(this.context, updatedItems);
        holder.episodeList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        holder.episodeList.setAdapter(episodeAdapter);

        episodeAdapter.setListener((EpisodeAdapter.EpisodeListener) this.context);

    }


    /**
     * Runs the same expand and collapse as toggleSeason, triggered by the button instead of the
     * header row; its only difference is that the minus icon is set after the animation starts.
     */
    private void toggleSeasonPages(final SeasonViewHolder holder, final int pos, View view) {
        if (holder.episodesContainer.getVisibility() == View.VISIBLE) {
            expandedPosition = pos;
            holder.moreButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.plus_box_outline));
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{holder.episodesContainer.getMeasuredHeight(), 0});
            animator.setDuration(400);
            animator.addUpdateListener(animator2 -> {
                applyCollapseHeightAfterJump(holder, animator2);
            });
            animator.addListener(new AnimatorListenerAdapter() { 
                @Override 
                public void onAnimationEnd(Animator animator2) {
                    holder.episodesContainer.setVisibility(View.GONE);
                }
            });
            animator.start();
            return;
        }

        loadSeasonContent(holder, pos);

        this.heightAnimator.setDuration(400);
        this.heightAnimator.removeAllUpdateListeners();
        this.heightAnimator.addUpdateListener(animator22 -> {
            applyExpandHeightAfterJump(holder, animator22);
        });
        this.heightAnimator.start();
        holder.episodesContainer.setVisibility(View.VISIBLE);
        holder.moreButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.minus_box_outline));
        collapseSeason(this.expandedHolder[0], pos);
        this.expandedHolder[0] = holder;

    }

    /**
     * Applies the animated height to the container on each frame, the same way as the other height
     * helpers.
     */
    private static void applyCollapseHeightAfterJump(SeasonViewHolder holder, ValueAnimator animator) {
        int heightValue = ((Integer) animator.getAnimatedValue()).intValue();
        holder.episodesContainer.getLayoutParams().height = heightValue;
        holder.episodesContainer.requestLayout();
    }

    private static void applyExpandHeightAfterJump(SeasonViewHolder holder, ValueAnimator animator) {
        int heightValue = ((Integer) animator.getAnimatedValue()).intValue();
        holder.episodesContainer.getLayoutParams().height = heightValue;
        holder.episodesContainer.requestLayout();
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        bindSeason(holder, position);
    }
}
