/*
 * Builds two dialogs anchored to the bottom of the screen: one lists an actor's titles page by
 * page, the other shows a blog entry. The actor dialog keeps no state of its own. It writes the
 * page counter, last-page flag, loading flag, list, adapter and views into public fields of the
 * DetailsActivity it receives, and the scroll listener and loadActorMovies read and update those
 * same fields. showActorDialog must run first, because it sets up the recycler, loading bar and
 * adapter that loadActorMovies uses. The blog dialog only fills in text and an image and shares no
 * state.
 */
package org.fendanor.media.utils;

import app.adapters.ActorMoviesAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.Objects;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.home_content.Video;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.MovieApi;

public abstract class DetailsDialogs {
    /**
     * The context must be a DetailsActivity, or the cast below throws ClassCastException. page and
     * isActorLastPage are reset so that each opened actor starts again from page 1.
     */
    public static void showActorDialog(final String starId, String actorName, String photo, Context context) {
        DetailsActivity detailsActivity = (DetailsActivity) context;
        detailsActivity.page = 1;
        detailsActivity.isActorLastPage = false;
        final Dialog dialogActor = new Dialog(detailsActivity, R.style.PauseDialogdark);
        dialogActor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogActor.setCancelable(true);
        // The transparent window background leaves the layout's black back view as the only
        // visible backdrop.
        dialogActor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialogActor.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        detailsActivity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Gravity.BOTTOM pins the dialog window to the bottom edge of the screen.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialogActor.setContentView(R.layout.dialog_actor);
        RelativeLayout dialog_background = dialogActor.findViewById(R.id.back);
        dialog_background.setBackgroundColor(detailsActivity.getResources().getColor(R.color.black));

        ImageView dialog_close = dialogActor.findViewById(R.id.image_view_comment_dialog_close);
        ImageView dialog_img_actor = dialogActor.findViewById(R.id.img_actor);
        TextView dialog_actor_name = dialogActor.findViewById(R.id.actor_name);
        // These views belong to the dialog but are stored on the activity. loadActorMovies and its
        // callbacks receive only the activity, so this is how they reach the views.
        detailsActivity.mainRecycler = dialogActor.findViewById(R.id.actor_movies);
        detailsActivity.loadingBar = dialogActor.findViewById(R.id.actor_progress);

        dialog_actor_name.setText(actorName);
        // Glide shows the account placeholder drawable until the photo has loaded.
        Glide.with(MyAppClass.getContext()).load(photo).placeholder(R.drawable.ic_account_circle_black).into(dialog_img_actor);

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissActorDialog(dialogActor, view);
            }
        });


        // Landscape shows 6 columns and portrait shows 3. For example, 7 titles in portrait fill
        // two full rows and put one title on a third row.
        if (detailsActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            detailsActivity.gridLayoutManager = new GridLayoutManager(detailsActivity, 6, GridLayoutManager.VERTICAL, false);
        } else {

            detailsActivity.gridLayoutManager = new GridLayoutManager(detailsActivity, 3, GridLayoutManager.VERTICAL, false);
        }
        detailsActivity.mainRecycler.setLayoutManager(detailsActivity.gridLayoutManager);
        // Clearing the shared actorMovies list drops titles left over from a previously opened
        // actor. The new adapter wraps this same list, so later add calls followed by
        // notifyDataSetChanged display each new page.
        detailsActivity.mainRecycler.removeAllViews();
        detailsActivity.actorMovies.clear();
        detailsActivity.mainRecycler.setHasFixedSize(true);
        detailsActivity.mainRecycler.setNestedScrollingEnabled(false);
        detailsActivity.actorMoviesAdapter = new ActorMoviesAdapter(detailsActivity, detailsActivity.actorMovies);
        detailsActivity.mainRecycler.setAdapter(detailsActivity.actorMoviesAdapter);


        // Loads the next page once the list cannot scroll down any further
        detailsActivity.mainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the last row is fully visible. The page is
                // incremented and isLoading is set before the request, so further scroll events do
                // not ask for another page until a callback clears the flag.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!detailsActivity.isLoading && !detailsActivity.isActorLastPage) {
                        detailsActivity.page++;
                        detailsActivity.isLoading = true;
                        loadActorMovies(starId, detailsActivity.page, detailsActivity);
                    }
                }
            }
        });

        // Requests the first page, using the page value of 1 set above. The dialog is shown
        // immediately afterwards, while this request is still running.
        loadActorMovies(starId, detailsActivity.page, detailsActivity);

        dialogActor.show();


    }

    /**
     * Unlike the actor dialog, this accepts any Context and touches no activity state. Each call
     * creates a new dialog.
     */
    public static void showBlogDialog(String title, String desc, String image, Context context) {
        final Dialog dialog = new Dialog(context, R.style.PauseDialogdark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_blog);

        RelativeLayout back = dialog.findViewById(R.id.back);
        back.setBackgroundColor(context.getResources().getColor(R.color.black));

        TextView dialog_title = dialog.findViewById(R.id.blog_title);
        TextView dialog_desc = dialog.findViewById(R.id.desc);
        ImageView dialog_image = dialog.findViewById(R.id.image);
        ImageView dialog_close = dialog.findViewById(R.id.image_view_comment_dialog_close);

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissBlogDialog(dialog, view);
            }
        });

        dialog_title.setText(title);
        dialog_desc.setText(desc);
        // The poster placeholder is shown until the blog image has loaded.
        Glide.with(MyAppClass.getContext()).load(image).placeholder(R.drawable.poster_placeholder).into(dialog_image);


        dialog.show();
    }


    /**
     * Shows the loading bar, then enqueues an asynchronous request for one page of the star's
     * titles. Retrofit on Android delivers the callbacks on the main thread, so they can update
     * views directly.
     */
    private static void loadActorMovies(String starId, int page, Context context) {
        final DetailsActivity detailsActivity = (DetailsActivity) context;
        detailsActivity.loadingBar.setVisibility(View.VISIBLE);

        MovieApi movieApi = RetrofitClient.getRetrofitInstance().create(MovieApi.class);
        Call<List<Video>> call = movieApi.getMovieByStarId("YOUR_API_KEY", starId, page);

        call.enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                // Only an HTTP 200 response adds items. Any other status, or a failure, just
                // clears isLoading and hides the loading bar, leaving the list unchanged.
                if (response.code() == 200) {
                    detailsActivity.isLoading = false;
                    detailsActivity.loadingBar.setVisibility(View.GONE);

                    // Objects.requireNonNull throws if a 200 response arrives with no body.
                    for (int i = 0; i < Objects.requireNonNull(response.body()).size(); i++) {

                        Video video = response.body().get(i);
                        CommonModels commonModels = new CommonModels();
                        commonModels.setImageUrl(video.getThumbnailUrl());
                        commonModels.setTitle(video.getTitle());
                        // The IMDb rating fills both the quality field and the imdb field.
                        commonModels.setQuality(video.getimdbrating());
                        commonModels.setimdb(video.getimdbrating());
                        commonModels.setReleaseDate(video.getRelease());
                        commonModels.setisPersian(video.getisPersian());
                        commonModels.setupdate_details(video.getupdate_details());
                        // An isTvseries value of "1" marks a series, and any other value becomes a
                        // movie. A null value would throw here.
                        if (video.getIsTvseries().equals("1")) {
                            commonModels.setVideoType("tvseries");
                        } else {
                            commonModels.setVideoType("movie");
                        }
                        commonModels.setId(video.getVideosId());

                        detailsActivity.actorMovies.add(commonModels);
                    }
                    // A short page means there is nothing more to load
                    if (response.body().size() < 15) {
                        // For example, a page of 15 items leaves paging open, while a page of 9
                        // sets this flag and stops any further loads triggered by scrolling.
                        detailsActivity.isActorLastPage = true;
                    }
                    // The whole grid is refreshed because the new items were appended straight to
                    // the shared list.
                    detailsActivity.actorMoviesAdapter.notifyDataSetChanged();
                    detailsActivity.mainRecycler.setVisibility(View.VISIBLE);

                } else {
                    detailsActivity.isLoading = false;
                    detailsActivity.loadingBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                detailsActivity.isLoading = false;
                detailsActivity.loadingBar.setVisibility(View.GONE);

            }


        });

    }


    /**
     * Only closes the dialog. The activity's paging fields keep their values until the next
     * showActorDialog call resets them.
     */
    private static void dismissActorDialog(Dialog dialogActor, View view) {
        dialogActor.dismiss();
    }

    private static void dismissBlogDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

}
