/*
 * Renders each LiveTvCategory as a row with its title, a horizontal nested list of its channels
 * and a "more" button. The nested list is driven by a ChannelAdapter in "home" mode. The button
 * opens ItemTVActivity for that category with its id, title and the type "TV". The category list
 * must hold LiveTvCategory objects, because bindCategory casts each entry.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.fendanor.media.ItemTVActivity;
import org.fendanor.media.R;
import org.fendanor.media.network.model.LiveTvCategory;
import org.fendanor.media.utils.MyAppClass;

public class LiveTvCategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List categories;

    public LiveTvCategoryAdapter(Context context, List categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Static and built on MyAppClass.getContext() instead of the adapter's context. Starting from
     * that non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
     */
    private static void openCategory(LiveTvCategory channelCategory, View view) {

        Intent intent = new Intent(MyAppClass.getContext(), ItemTVActivity.class);
        intent.putExtra("id", channelCategory.getLiveTvCategoryId());
        intent.putExtra("title", channelCategory.getTitle());
        intent.putExtra("type", "TV");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle Ops = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getContext().startActivity(intent, Ops);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        bindCategory(categoryHolder, position);

    }

    public void bindCategory(CategoryViewHolder holder, int position) {

        final LiveTvCategory channelCategory = (LiveTvCategory) categories.get(position);

        // A null entry is skipped, so its row keeps whatever the recycled holder showed before.
        if (channelCategory != null) {
            holder.titleView.setText(channelCategory.getTitle());

            // A new layout manager and ChannelAdapter are made on each bind and replace those on
            // the nested list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ChannelAdapter adapter = new ChannelAdapter(context, channelCategory.getChannels(), "home");

            holder.channelList.setLayoutManager(layoutManager);
            holder.channelList.setAdapter(adapter);
            // Tells the nested list that its size does not depend on its adapter's content, which
            // avoids some re-layouts.
            holder.channelList.setHasFixedSize(true);

            // Forces the button text to white on every bind, whatever the layout sets.
            holder.moreButton.setTextColor(context.getResources().getColor(android.R.color.white));

            holder.moreButton.setOnClickListener(view -> LiveTvCategoryAdapter.openCategory(channelCategory, view));
        }
    }

    @Override
    public LiveTvCategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_livetv_category_item, parent, false);
        return new LiveTvCategoryAdapter.CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView channelList;
        Button moreButton;

        public CategoryViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_name);
            moreButton = (Button) v.findViewById(R.id.btn_more);
            channelList = (RecyclerView) v.findViewById(R.id.recyclerView);
        }
    }
}
