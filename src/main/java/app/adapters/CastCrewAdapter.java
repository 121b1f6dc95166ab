/*
 * Lists cast and crew members as rows, each with a trimmed name and a photo loaded with Glide.
 * Tapping a row opens an actor dialog with that member's id, name and image URL. The dialog is
 * shown on the host activity, which is taken by casting the adapter's context to DetailsActivity
 * when a holder is created, so the adapter must be built with a DetailsActivity context.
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

import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CastCrew;
import org.fendanor.media.utils.DetailsDialogs;
import org.fendanor.media.utils.MyAppClass;

public class CastCrewAdapter extends RecyclerView.Adapter<CastCrewAdapter.CastCrewViewHolder> {
    private final Context context;
    private final List crew;
    private int selectedPosition = -1;
    /**
     * Set in onCreateViewHolder, which RecyclerView calls before any holder is bound, so it is set
     * by the time a row can be tapped.
     */
    DetailsActivity detailsActivity;

    public static class CastCrewViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        RelativeLayout container;
        TextView name;


        public CastCrewViewHolder(View v) {
            super(v);
            this.photo = (ImageView) v.findViewById(R.id.cast_iv);
            this.name = (TextView) v.findViewById(R.id.crew_name_tv);
            this.container = (RelativeLayout) v.findViewById(R.id.cast_crew_layout);
        }
    }

    public CastCrewAdapter(Context context, List crew) {
        this.context = context;
        this.crew = crew;

    }

    private void openCrew(CastCrew castCrew, View v) {

        DetailsDialogs.showActorDialog(castCrew.getId(), castCrew.getName(), castCrew.getImageUrl(), this.detailsActivity);

    }


    @Override
    public int getItemCount() {
        return crew.size();
    }

    public void onBindViewHolder(CastCrewViewHolder holder, int position) {
        bindCrew(holder, position);
    }

    public void bindCrew(final CastCrewViewHolder holder, final int pos) {
        final CastCrew castCrew = (CastCrew) this.crew.get(pos);
        // A null entry leaves the holder as it was, including any click listener from an earlier
        // bind.
        if (castCrew != null) {
            // The name must be non-null, since trim is called on it.
            holder.name.setText(castCrew.getName().trim());
            Glide.with(MyAppClass.getContext()).load(castCrew.getImageUrl()).placeholder(R.drawable.ic_account_circle_black).into(holder.photo);

            holder.container.setOnClickListener(view -> {
                openCrew(castCrew, view);

            });

        }
    }

    public CastCrewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A context that is not a DetailsActivity throws ClassCastException here, when the first
        // holder is created.
        this.detailsActivity = (DetailsActivity) context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_cast_crew_item, parent, false);
        return new CastCrewViewHolder(view);
    }
}
