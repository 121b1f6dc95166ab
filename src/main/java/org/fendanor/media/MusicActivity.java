/*
 * Shows a music home screen. onCreate sizes the slider, attaches two adapters to empty lists, then
 * checks connectivity and either loads content or shows the empty state. The adapters keep the
 * genreModels and featureModels lists. After that those lists are only cleared and refilled in
 * place, never reassigned, and the adapters are then notified. loadContent's callback stores a 200
 * body in homeContent and calls populateContent, which rebuilds the slider and both lists from it.
 * Every failure path shows the empty-state layout, hides the scroll view and fades the shimmer out
 * before HideShimmerListener hides it.
 */
package org.fendanor.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import app.adapters.GenreAdapter;
import app.adapters.GenreHomeAdapter;
import app.adapters.SlideAdapter;

import com.github.islamkhsh.CardSliderViewPager;
import com.orhanobut.hawk.Hawk;

import base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.GenreModel;
import org.fendanor.media.models.home_content.AllGenre;
import org.fendanor.media.models.home_content.FeaturesGenreAndMovie;
import org.fendanor.media.models.home_content.HomeContent;
import org.fendanor.media.models.home_content.Slider;
import org.fendanor.media.models.home_content.Video;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.HomeContentApi;
import org.fendanor.media.utils.NavigationUtils;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.NetworkChecker;

public class MusicActivity  extends BaseActivity {

    private RelativeLayout coordinatorLayout;

    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView ;
    private RecyclerView recyclerViewByGenre,genreRecyclerView;
    private View sliderLayout;

    CardSliderViewPager sliderViewPager;
    /**
     * Package-private so HideShimmerListener can set it to GONE once its fade-out animation ends.
     */
    RelativeLayout shimmerLayout;


    /**
     * Raw lists handed to genreAdapter and featureAdapter in onCreate; refreshContent and
     * populateContent clear and refill them instead of replacing them.
     */
    List genreModels;
    List featureModels;

    private GenreAdapter genreAdapter = null;
    private GenreHomeAdapter featureAdapter = null;
    private HomeContent homeContent = null;

    private TextView noItemText;

    ArrayList pendingItems =  new ArrayList();


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation replaces the default exit transition for the finish that
        // super.onBackPressed has just started.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationUtils.applyLocaleDirection(this);

        // The theme is set before setContentView so the views inflated from the layout pick it up.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_music);

        genreModels = new ArrayList<>();
        featureModels = new ArrayList<>();

        noItemText = findViewById(R.id.tv_noitem);
        // The empty-state text is read from Hawk storage by key rather than from string resources.
        noItemText.setText((CharSequence) Hawk.get("no_item_found"));
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        scrollView = findViewById(R.id.scrollView);
        sliderLayout = findViewById(R.id.slider_layout);
        genreRecyclerView = findViewById(R.id.genre_rv);
        sliderViewPager = findViewById(R.id.c_viewPager);
        shimmerLayout = findViewById(R.id.shimmer);

        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setTitle("موسیقی");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        int width = 0 , height=0;
        double sliderWidth;
        // In landscape the slider is narrowed to 80% of the screen width and that width is written
        // into its layout params; a 2000 px wide screen gives 1600 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            float tw = (float) (displaymetrics.widthPixels * 0.8);
            width = (int) tw;
            sliderLayout.getLayoutParams().width = width;
            sliderWidth = tw;
        } else {

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            sliderWidth = width;
        }

        // in portrait only the height is set, the width stays as in the layout
        height = (int) (float) (sliderWidth / 1.7);
        // Height keeps a 1.7 width-to-height ratio, truncated to int: 1600 px gives 941, a 1080 px
        // portrait screen gives 635.
        sliderLayout.getLayoutParams().height = height;

        genreRecyclerView.setLayoutManager(new LinearLayoutManager(MusicActivity.this,LinearLayoutManager.HORIZONTAL, false));
        genreRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the enclosing scroll view handles the page scroll instead of
        // this row.
        genreRecyclerView.setNestedScrollingEnabled(false);
        // adapter for recycler view
        genreAdapter = new GenreAdapter(MusicActivity.this,genreModels,"genre","home","music");
        genreRecyclerView.setAdapter(genreAdapter);

        recyclerViewByGenre = findViewById(R.id.recyclerView_by_genre);

        // Vertical list of featured sections, each GenreModel carrying its own list of videos.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MusicActivity.this);
        recyclerViewByGenre.setLayoutManager(layoutManager);
        recyclerViewByGenre.setHasFixedSize(true);
        recyclerViewByGenre.setNestedScrollingEnabled(false);
        // adapter for recycler view
        featureAdapter = new GenreHomeAdapter(MusicActivity.this, featureModels,"music");
        recyclerViewByGenre.setAdapter(featureAdapter);


        // Pull-to-refresh clears everything and repeats the connectivity check and load.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshContent());


        // load content
        if (new NetworkChecker(MusicActivity.this).isConnected()) {
                loadContent();
        } else {
            noItemText.setText((CharSequence) Hawk.get("no_internet"));
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            shimmerLayout.animate().alpha(0f).setDuration(600).setListener(new HideShimmerListener( this));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen with the same slide transition as the back button.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. An empty result array or a denied first permission
        // shows a message dialog; permissions after the first are not checked.
        if (requestCode == 100) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                MessageDialog msg = new MessageDialog(this);
                msg.show("لطفا همه دسترسی ها را تایید کنید.");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Removes the shown rows and empties the backing lists first, so a reload replaces the old
     * data instead of adding to it. Offline, it stops the refresh spinner and shows the same
     * no-internet state as onCreate.
     */
    private void refreshContent(){
        recyclerViewByGenre.removeAllViews();
        genreRecyclerView.removeAllViews();
        genreModels.clear();
        pendingItems.clear();
        featureModels.clear();

        if (new NetworkChecker(MusicActivity.this).isConnected()) {
            loadContent();
        } else {
            noItemText.setText((CharSequence) Hawk.get("no_internet"));
            swipeRefreshLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            shimmerLayout.animate().alpha(0f).setDuration(600).setListener(new HideShimmerListener( MusicActivity.this));
        }
    }
    private void loadContent()
    {
        // A new service proxy is created from the shared Retrofit instance on each load.
        HomeContentApi apiService =
                RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);

        // The call is asynchronous. Only a 200 response fills the screen; any other code or a
        // failed call shows the empty-state layout and fades the shimmer out.
        apiService.getmusicContent("YOUR_API_KEY").enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // Retrofit delivers enqueue callbacks on the Android main thread, so the views are
                // changed directly here.
                if(response.code()==200){

                    // Kept in the field so that populateContent, called next, can read it.
                    homeContent = (HomeContent) response.body();
                    homeContent.setHomeContentId(1);
                    populateContent();
                }
                else{
                    swipeRefreshLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    shimmerLayout.animate().alpha(0f).setDuration(600).setListener(new HideShimmerListener( MusicActivity.this));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                coordinatorLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                shimmerLayout.animate().alpha(0f).setDuration(600).setListener(new HideShimmerListener( MusicActivity.this));
            }
        });

    }

    /**
     * Rebuilds the screen from homeContent. It ends the refresh, swaps the empty state for the
     * scroll view and clears old rows. It then sets up the slider, maps genres and featured
     * sections into models, and finally fades the shimmer out.
     */
    private void populateContent()
    {
        // With no content yet, the shimmer stays visible as the loading state and nothing else is
        // touched.
        if(homeContent==null) {
            shimmerLayout.setVisibility(View.VISIBLE);
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
        scrollView.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);
        
        // Clearing here means each call replaces the rows rather than appending, whichever path
        // led here.
        recyclerViewByGenre.removeAllViews();
        genreRecyclerView.removeAllViews();
        genreModels.clear();
        pendingItems.clear();
        featureModels.clear();


        Slider slider = homeContent.getSlider();

        // A slider type of "disable", in any letter case, hides the slider; the adapter below is
        // set either way.
        if(slider.getSliderType().equalsIgnoreCase("disable")) sliderLayout.setVisibility(View.GONE);
        // The slide list goes to a new pager adapter, and the pager is notified once it is
        // attached.
        PagerAdapter sliderPagerAdapter = new SlideAdapter(slider.getSlideArrayList(),"music",this);
        sliderViewPager.setAdapter(sliderPagerAdapter);//init view pager
        sliderPagerAdapter.notifyDataSetChanged();

        GenreModel genreModel;
        CommonModels commonModels;

        // Each genre becomes one CommonModels entry with id, name and image URL; the adapter is
        // notified once after the loop.
        for (int i = 0; i < homeContent.getAllGenre().size(); ++i)
        {
            AllGenre allGenre = homeContent.getAllGenre().get(i);
            commonModels = new CommonModels();
            commonModels.setId(allGenre.getGenreId());
            commonModels.setTitle(allGenre.getName());
            commonModels.setImageUrl(allGenre.getImageUrl());
            genreModels.add(commonModels);
        }

        genreAdapter.notifyDataSetChanged();

        Video vid;
        CommonModels commonModel;

        // Each featured section becomes a GenreModel whose list holds one CommonModels entry per
        // video in that section.
        for (int i = 0; i < homeContent.getFeaturesGenreAndMovie().size(); ++i)
        {
            FeaturesGenreAndMovie feature = homeContent.getFeaturesGenreAndMovie().get(i);

            genreModel = new GenreModel();


            genreModel.setName(feature.getName());
            genreModel.setimage(feature.getimage_url());
            genreModel.setdescription(feature.getDescription());
            genreModel.setId(feature.getGenreId());

            List<CommonModels> list = new ArrayList<>();

            for (int k = 0; k < feature.getVideos().size(); ++k)
            {
                vid = feature.getVideos().get(k);
                commonModel = new CommonModels();
                commonModel.setId(vid.getVideosId());
                commonModel.setTitle(vid.getTitle());
                commonModel.setIsPaid(vid.getIsPaid());
                // Only a tvseries flag of exactly "0" gives "movie"; any other string, such as
                // "1", gives "tvseries".
                commonModel.setVideoType(vid.getIsTvseries().equals("0")?"movie":"tvseries");
                commonModel.setReleaseDate(vid.getRelease());
                // The IMDb rating is stored in the model's quality field.
                commonModel.setQuality(vid.getimdbrating());
                commonModel.setisPersian(vid.getisPersian());
                commonModel.setImageUrl(vid.getThumbnailUrl());
                list.add(commonModel);
            }

            genreModel.setList(list);
            featureModels.add(genreModel);
            // Called inside the loop, so with three sections the adapter is notified three times.
            featureAdapter.notifyDataSetChanged();

        }

        // A 700 ms fade, after which an inline listener hides the shimmer as HideShimmerListener
        // does on the failure paths.
        shimmerLayout.animate().alpha(0f).setDuration(700).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shimmerLayout.setVisibility(View.GONE);
            }
        });

    }

}
