/*
 * Lists blog posts in a RecyclerView. Each row shows a thumbnail loaded with Glide, the post title
 * and its content, plus a More button that opens a dialog with the same title, content and
 * thumbnail. The list is stored as passed in, and its entries are cast to Blog when bound, so
 * every entry must be a Blog. Rows are inflated from the parent's context, while images load
 * through the application-wide context from MyAppClass.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.R;
import org.fendanor.media.models.home_content.Blog;
import org.fendanor.media.utils.DetailsDialogs;
import org.fendanor.media.utils.MyAppClass;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {

    private List items = new ArrayList<>();

    private int selectedIndex = -1;

    private boolean canAutoScroll = true;
    private int spanCount = 2;

    List pendingItems = new ArrayList<>();
    private Context context;


    public BlogAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                canAutoScroll = false;
                super.onScrollStateChanged(rv, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(BlogViewHolder holder, int position) {
        bindBlog(holder, position);
    }

    public void bindBlog(final BlogViewHolder holder, final int pos) {
        // An entry of any other type throws ClassCastException here.
        final Blog blog = (Blog) items.get(pos);

        // Glide shows the placeholder until the image arrives, and loading into a recycled
        // ImageView replaces any earlier request for that view.
        Glide.with(MyAppClass.getContext())
                .load(blog.getthumbnail_url())
                .placeholder(R.drawable.poster_placeholder)
                .into(holder.thumbnail);

        holder.title.setText(blog.getpost_title());
        holder.description.setText(blog.getcontent());

        // view Detail Post
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsDialogs.showBlogDialog(blog.getpost_title(),
                        blog.getcontent(), blog.getthumbnail_url(), v.getContext());

            }
        });


    }


    @Override
    public BlogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog, parent, false);
        return new BlogViewHolder(view);
    }

    public class BlogViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public TextView description;
        public RelativeLayout container;
        public View itemView;

        Button moreButton;


        public BlogViewHolder(View v) {
            super(v);
            // This field shadows RecyclerView.ViewHolder's public itemView and holds the same
            // view.
            this.itemView = v;
            thumbnail = v.findViewById(R.id.image);
            title = v.findViewById(R.id.name);
            container = v.findViewById(R.id.lyt_parent);
            description = v.findViewById(R.id.desc);
            moreButton = v.findViewById(R.id.more);


        }

    }
}
