/*
 * Builds and refreshes a home screen of horizontal rows (image slider, trailers, countries,
 * featured live TV channels and genre sections), plus a continue-watching row, a subscription
 * label and a notification badge. onViewCreated first runs bindViews, which finds the views, wires
 * the click handlers and attaches each row adapter to a list field. loadHomeContent then fetches
 * the home content, and populateContent appends converted items into those same lists before
 * notifying the adapters. Pull-to-refresh empties the lists and repeats the fetch, because
 * populateContent only appends. The trailer list is static and is handed out by getTrailerList, so
 * it is shared beyond this fragment instance.
 */
package account;

import app.adapters.ChannelAdapter;
import app.adapters.ContinueWatchingAdapter;
import app.adapters.CountryCardAdapter;
import app.adapters.GenreHomeAdapter;
import app.adapters.ImageSliderAdapter;
import app.adapters.TrailerAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import history.HistoryViewModel;

import org.fendanor.media.LiveTvActivity;
import org.fendanor.media.MainActivity;
import org.fendanor.media.MusicActivity;
import org.fendanor.media.R;
import org.fendanor.media.SubscriptionActivity;
import org.fendanor.media.TrailerPageActivity;
import org.fendanor.media.WebViewActivity;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.GenreModel;
import org.fendanor.media.models.home_content.AllCountry;
import org.fendanor.media.models.home_content.AllGenre;
import org.fendanor.media.models.home_content.FeaturedTvChannel;
import org.fendanor.media.models.home_content.FeaturesGenreAndMovie;
import org.fendanor.media.models.home_content.HomeContent;
import org.fendanor.media.models.home_content.Slide;
import org.fendanor.media.models.home_content.Slider;
import org.fendanor.media.models.home_content.Video;
import org.fendanor.media.nav_fragments.CountryFragment;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.HomeContentApi;
import org.fendanor.media.network.model.Channel;
import org.fendanor.media.utils.NetworkChecker;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.SubscriptionUtils;

import ze.NotificationDialog;

/**
 * Must be hosted by MainActivity: onCreateView casts the host to it, and the history view model is
 * scoped to that activity.
 */
public class HomeFragment extends Fragment {


    /**
     * Host activity, used as the owner of the shared HistoryViewModel and as the context for
     * layout managers and support intents; it is set in onCreateView, so it is null until the view
     * is created.
     */
    private MainActivity mainActivity;
    /**
     * Cleared together with the other lists on every pull-to-refresh.
     */
    private ArrayList cachedItems = new ArrayList();
    private List placeholderItems = new ArrayList();
    private List placeholderTvItems = new ArrayList();
    /**
     * Backing lists for the country and live TV rows; the adapters built in bindViews hold these
     * same instances, so populateContent only appends to them and then calls notifyDataSetChanged.
     */
    private List countryItems = new ArrayList();
    private List liveTvItems = new ArrayList();
    /**
     * One GenreModel per featured genre, each carrying its own list of videos; read by
     * genreAdapter.
     */
    private List genreModels = new ArrayList();
    /**
     * Body of the last status-200 reply; it stays null until the first successful load, and
     * populateContent checks it before reading.
     */
    private HomeContent homeContent = null;
    boolean isLoaded = false;
    /**
     * Slides from the notification request; their ids are compared with the ids stored under
     * "notofocation_watch" to derive unreadCount.
     */
    ArrayList notificationSlides = new ArrayList();
    int unreadCount = 0;
    /**
     * Static, so it outlives this fragment instance and is the object getTrailerList returns;
     * bindViews clears it before building trailerAdapter over it.
     */
    private static List trailerList = new ArrayList<>();
    private RecyclerView genreRecyclerView;
    private RecyclerView trailerRecyclerView;
    private RecyclerView countryRecyclerView;
    private RecyclerView liveTvRecyclerView;
    private RecyclerView continueWatchingRecyclerView;
    private LinearLayout continueWatchingLayout;
    private CountryCardAdapter countryAdapter;
    private TrailerAdapter trailerAdapter;
    private GenreHomeAdapter genreAdapter;
    private ChannelAdapter liveTvAdapter;
    private RelativeLayout countryLayout;
    private RelativeLayout liveTvLayout;
    private View sliderLayout;
    /**
     * Id of the most recently compared notification slide; after the counting loop it holds the id
     * of the last slide in the response.
     */
    String lastSlideId = "0";
    private Button moreCountriesButton, moreLiveTvButton , moreTrailersButton;
    private ImageView notifButton, updateButton;
    private TextView unreadMessagesText, noItemText;
    /**
     * coordinatorLayout is the panel shown in place of the scroll view when loading fails or there
     * is no network, and noItemText carries its message.
     */
    private RelativeLayout shimmerViewContainer, coordinatorLayout;
    private SwipeRefreshLayout swipeLayout;
    private NestedScrollView scrollView;

    /**
     * Auto-cycling slider fed with the slides of the first slider in the home content.
     */
    SliderView imageSlider;

    /**
     * Activity-scoped history store; its emissions rebuild the continue-watching row, and the
     * clear button empties it.
     */
    private HistoryViewModel viewModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) getActivity();

        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        // The order matters: loadHomeContent uses shimmer, swipeLayout and the adapters, which are
        // only assigned inside bindViews.
        loadHomeContent();

    }

    /**
     * Shows the shimmer, requests the home content asynchronously, and on reply either fills the
     * page or switches to the error panel. The callbacks run later on the main thread, after this
     * method has already returned.
     */
    private void loadHomeContent() {
        // An earlier fade leaves the shimmer at alpha 0, so it is reset to 1 here; without the
        // reset a refresh would show an invisible shimmer.
        shimmer.setAlpha(1f);
        shimmer.setVisibility(View.VISIBLE);

        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        api.getHomeContent("YOUR_API_KEY").enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // takes the error path.
                if (response.code() == 200) {
                    homeContent = response.body();
                    // The id is set to 1 on every load.
                    homeContent.setHomeContentId(1);
                    // populateContent fades the shimmer out itself, so this branch only swaps the
                    // error panel for the content views and stops the refresh spinner.
                    populateContent();

                    coordinatorLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setVisibility(View.VISIBLE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    // Fades out over 600 ms and sets GONE only when the animation ends, so the
                    // hidden shimmer stops taking space and touches.
                    shimmer.animate()
                            .alpha(0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmer.setVisibility(View.GONE);
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<HomeContent> call, Throwable t) {
                swipeLayout.setRefreshing(false);
                shimmer.animate()
                        .alpha(0f)
                        .setDuration(600)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shimmer.setVisibility(View.GONE);
                            }
                        });

                scrollView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public static List getTrailerList() {
        // The caller gets the shared static list itself, the same instance the trailer adapter
        // holds.
        return trailerList;
    }

    /**
     * Runs once per view creation, from onViewCreated. It finds every view, attaches the click
     * handlers, binds each row's adapter to its backing list, observes history, fills the
     * subscription label and starts the notification badge request.
     */
    private void bindViews(View view) {
        // The static list can still hold trailers from an earlier view, so it is emptied before a
        // new adapter is built over it.
        trailerList.clear();
        Button musicButton = view.findViewById(R.id.music_room);
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MusicActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        notifButton = view.findViewById(R.id.notif_btn);
        updateButton = view.findViewById(R.id.update_btn);
        updateLayout = view.findViewById(R.id.update_layout);
        moreCountriesButton = view.findViewById(R.id.more_countrys);
        moreLiveTvButton = view.findViewById(R.id.more_livetv);
        shimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        shimmer = view.findViewById(R.id.shimmer);
        moreTrailersButton = view.findViewById(R.id.more_trailers);
        trailerRecyclerView = view.findViewById(R.id.trailer_rv);
        noItemText = view.findViewById(R.id.tv_noitem);
        continueWatchingLayout = view.findViewById(R.id.continueWatchingLayout);
        continueWatchingRecyclerView = view.findViewById(R.id.recyclerViewContinueWatching);
        Button clearContinueWatchingButton = view.findViewById(R.id.continue_watching_clear_btn);
        unreadMessagesText = view.findViewById(R.id.unread_messages);
        coordinatorLayout = view.findViewById(R.id.coordinator_lyt);
        swipeLayout = view.findViewById(R.id.swipe_layout);
        scrollView = view.findViewById(R.id.scrollView);
        sliderLayout = view.findViewById(R.id.slider_layout);
        countryRecyclerView = view.findViewById(R.id.country_rv);
        liveTvRecyclerView = view.findViewById(R.id.livetv_text_rv);

        countryLayout = view.findViewById(R.id.country_layout);
        liveTvLayout = view.findViewById(R.id.livetv_layout);

        imageSlider = view.findViewById(R.id.imageSlider);

        // ViewModelProviders scopes the model to the activity rather than to this fragment, so the
        // same instance and its history survive fragment recreation.
        viewModel = ViewModelProviders.of(mainActivity).get(HistoryViewModel.class);


        // Each history emission rebuilds the continue-watching row. The observer lives as long as
        // this view, so a recreated view does not add a second one.
        viewModel.getAllHistory().observe(getViewLifecycleOwner(), list -> {
            showContinueWatching(list);
        });

        clearContinueWatchingButton.setOnClickListener(v -> {
            onClearContinueWatching(v);
        });


        // The country and live TV rows become visible only when their stored Hawk flag equals the
        // string "true"; otherwise they keep the visibility set in the layout.
        if (Hawk.get("COUNTRY_VISIBLE").equals("true")) {
            countryLayout.setVisibility(View.VISIBLE);
        }

        if (Hawk.get("LIVETV_VISIBLE").equals("true")) {
            liveTvLayout.setVisibility(View.VISIBLE);
        }

        notifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NotificationDialog notifDialog = new NotificationDialog();
                notifDialog.show(getChildFragmentManager(), "NotificationBottomSheetDialog");
                // Opening the dialog hides the badge at once; the count is computed again only
                // when the view is built again.
                unreadMessagesText.setVisibility(View.GONE);

            }
        });

        moreLiveTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LiveTvActivity.class);
                intent.putExtra("title", "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // VERSION_CODE from the prefs is compared with the installed version code, and a higher
        // stored value shows the update banner.
        PrefsHelper prefs = new PrefsHelper(getContext());
        boolean isupdate = isUpdateRequired(prefs.getString("VERSION_CODE"));
        if (isupdate) {
            updateLayout.setVisibility(View.VISIBLE);
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update link is read from Hawk on each tap and opened by whichever app
                // handles that URI.
                String updateLink = Hawk.get("UPDATE_LINK");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink));
                startActivity(intent);
            }
        });

        moreCountriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CountryFragment.class);
                intent.putExtra("title", "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        moreTrailersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TrailerPageActivity.class);
                intent.putExtra("title", "");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        // Each row uses a horizontal LinearLayoutManager with nested scrolling off, so vertical
        // scrolling is left to the outer NestedScrollView.
        liveTvRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        liveTvRecyclerView.setHasFixedSize(true);
        liveTvRecyclerView.setNestedScrollingEnabled(false);

        liveTvAdapter = new ChannelAdapter(getActivity(), liveTvItems,
                "home");

        liveTvRecyclerView.setAdapter(liveTvAdapter);

        countryRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        countryRecyclerView.setHasFixedSize(true);
        countryRecyclerView.setNestedScrollingEnabled(false);

        countryAdapter = new CountryCardAdapter(getActivity(), countryItems, "home");
        countryRecyclerView.setAdapter(countryAdapter);

        trailerRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
        trailerRecyclerView.setHasFixedSize(true);
        trailerRecyclerView.setNestedScrollingEnabled(false);

        trailerAdapter = new TrailerAdapter(getActivity(), trailerList, "home");
        trailerRecyclerView.setAdapter(trailerAdapter);


        genreRecyclerView = view.findViewById(R.id.recyclerView_by_genre);
        genreRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        genreRecyclerView.setHasFixedSize(true);
        genreRecyclerView.setNestedScrollingEnabled(false);

        genreAdapter = new GenreHomeAdapter(getContext(), genreModels, "movie");
        genreRecyclerView.setAdapter(genreAdapter);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every list is emptied before reloading because populateContent only appends to
                // them; without this step each refresh would duplicate every row.
                genreRecyclerView.removeAllViews();
                trailerRecyclerView.removeAllViews();
                countryRecyclerView.removeAllViews();
                countryItems.clear();
                liveTvItems.clear();
                trailerList.clear();
                placeholderItems.clear();
                placeholderTvItems.clear();
                cachedItems.clear();

                genreModels.clear();

                NetworkChecker networkChecker = new NetworkChecker(getContext());
                // When offline, no request is made: the error panel shows the no_internet text,
                // the spinner stops and the shimmer fades out.
                if (networkChecker.isNetworkAvailable()) {
                    loadHomeContent();
                } else {
                    noItemText.setText(getString(R.string.no_internet));
                    swipeLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    shimmer.animate()
                            .alpha(0f)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmer.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });


        /**
         * All Toolbar Button Declare
         * Instagram button, Telegram button & Contact To support
         */
        view.findViewById(R.id.instagram_btn).setOnClickListener(v -> {
            openInstagram(v);
        });

        view.findViewById(R.id.telegram_btn).setOnClickListener(v -> {
            openTelegram(v);
        });

        TextView subscribeDate = (TextView) view.findViewById(R.id.subscribe_date);
        View supportButton = view.findViewById(R.id.support_btn);
        String dateText = "";
        // A user without an active subscription gets a fixed label. Otherwise the label shows the
        // number of days until the expiry date stored under SUBS_COLUMN_EXPIRE_DATE, which is
        // parsed as dd-MM-yyyy.
        if (SubscriptionUtils.isSubscriptionActive((Activity) getContext())) {
            String sub_expire_date = prefs.getString("SUBS_COLUMN_EXPIRE_DATE");
            Date toDay = null;
            Date expDate = null;
            try {
                expDate = new SimpleDateFormat("dd-MM-yyyy").parse(sub_expire_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            toDay = Calendar.getInstance().getTime();

            // Math.abs makes the difference positive whichever date is later. Example: with an
            // expiry 3 days after today's date and the time now 15:00, the difference is 2 days 9
            // hours; convert truncates that to 2, and adding 1 gives 3.
            long difference = Math.abs(expDate.getTime() - toDay.getTime());
            long daysRemaining = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
            daysRemaining += 1;


            if (daysRemaining == 0) {
                dateText = "روز پایان اشتراک";
            } else if (daysRemaining > 1200) {
                dateText = "اشتراک نامحدود";

            } else {
                // Otherwise the day count sits between a fixed prefix and a unit word, so 3
                // remaining days show the digit 3.
                dateText = "اشتراک : " + String.valueOf(daysRemaining) + " روز";
            }
        } else {
            dateText = "بدون اشتراک";
        }

        subscribeDate.setText(dateText);
        subscribeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user (LOGGED true) is taken to SubscriptionActivity with a
                // slide animation; for anyone else the tap does nothing.
                if (prefs.getBoolean("LOGGED")) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    startActivity(intent, bndlanimation);
                }
            }
        });

        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;

                // SUPPORT_TYPE "inapp" opens SUPPORT_LINK inside WebViewActivity through the "url"
                // extra; any other value hands the same link to an external app as an ACTION_VIEW
                // intent.
                if (Hawk.get("SUPPORT_TYPE").equals("inapp")) {
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    intent.putExtra("url", (String) Hawk.get("SUPPORT_LINK"));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) Hawk.get("SUPPORT_LINK")));
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(mainActivity, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        // The badge starts hidden and is shown only by the notification callback below, when it
        // finds unread items.
        unreadMessagesText.setVisibility(View.GONE);

        HomeContentApi notif = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        notif.getnotifContent("YOUR_API_KEY").enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                // Both status 200 and a non-empty slide list are required; in every other case the
                // badge stays hidden.
                if (response.code() == 200 && response.body().getSlider().getSlideArrayList().size() > 0) {
                    notificationSlides = response.body().getSlider().getSlideArrayList();
                    unreadCount = notificationSlides.size();
                    // Ids of notifications the user has already seen. The value is null when
                    // nothing has been stored yet, and then every slide counts as unread.
                    List<String> notif_id = Hawk.get("notofocation_watch");
                    if (notif_id != null) {
                        // every already seen notification lowers the unread count
                        for (int i = 0; i < notificationSlides.size(); i++) {
                            lastSlideId = ((Slide) notificationSlides.get(i)).getId();
                            for (int j = 0; j < notif_id.size(); j++) {
                                if (lastSlideId.equals(notif_id.get(j))) {
                                    unreadCount = unreadCount - 1;
                                }
                            }
                        }
                        // Example: 5 slides, 2 of whose ids appear in the seen list, show 3 on the
                        // badge. If every slide has been seen, the method returns and the badge
                        // stays hidden.
                        if (unreadCount > 0) {
                            unreadMessagesText.setText(String.valueOf(unreadCount));
                            unreadMessagesText.setVisibility(View.VISIBLE);
                        } else {
                            return;
                        }
                    } else {
                        unreadMessagesText.setText(String.valueOf(notificationSlides.size()));
                        unreadMessagesText.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A failed request leaves the badge hidden.
            @Override
            public void onFailure(Call<HomeContent> call, Throwable t) {

            }
        });


    }

    /**
     * Returns true when newVersion, parsed as an int, is greater than the installed versionCode.
     * If the package lookup fails, the current code falls back to 1. Example: "25" against
     * installed 24 gives true, and "24" gives false. A null or non-numeric string makes parseInt
     * throw NumberFormatException.
     */
    private boolean isUpdateRequired(String newVersion) {
        int currentVersionCode = 1;
        try {
            currentVersionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(newVersion) > currentVersionCode;
    }

    /**
     * Called on every history emission. A non-empty list fills the row and an empty one hides it.
     */
    private void showContinueWatching(List watchingItems) {
        if (watchingItems.size() > 0) {
            // Reverses in place, so the list passed in from LiveData is itself reordered; stored
            // items a, b, c are shown as c, b, a.
            Collections.reverse(watchingItems);

            continueWatchingLayout.setVisibility(View.VISIBLE);
            // A new adapter and a new layout manager are built on every emission instead of
            // updating an existing adapter.
            ContinueWatchingAdapter watchingAdapter = new ContinueWatchingAdapter(getContext(),
                    watchingItems);
            continueWatchingRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false));
            continueWatchingRecyclerView.setHasFixedSize(true);
            continueWatchingRecyclerView.setNestedScrollingEnabled(false);
            continueWatchingRecyclerView.setAdapter(watchingAdapter);
        } else {
            // With no history the old item views are removed and the whole row is hidden.
            continueWatchingRecyclerView.removeAllViews();
            continueWatchingLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Deletes all history through the view model and hides the row at once, without waiting for
     * the next history emission.
     */
    private void onClearContinueWatching(View view) {
        viewModel.deleteAllHistory();
        continueWatchingLayout.setVisibility(View.GONE);
    }

    /**
     * First tries the Instagram app by pinning the intent to its package. If that app is not
     * installed, ActivityNotFoundException is caught and the same URI is opened with no package
     * set, so another handler such as a browser can take it.
     */
    private void openInstagram(View v) {
        Uri uri = Uri.parse("http://instagram.com/_u/examplechannel");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.setPackage("com.instagram.android");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/examplechannel")));
        }
    }

    /**
     * Opens the channel through the tg scheme, which resolves only when an installed app handles
     * that scheme.
     */
    private void openTelegram(View v) {
        Uri uri = Uri.parse("tg://resolve?domain=example_channel");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=example_channel")));
        }
    }

    /**
     * Converts homeContent into row items and notifies each adapter. It appends to the existing
     * lists, so callers must empty them first, as onRefresh does.
     */
    private void populateContent() {
        // With no content, the swipe layout is hidden and the shimmer stays visible.
        if (homeContent == null) {
            swipeLayout.setVisibility(View.GONE);
            shimmer.setVisibility(View.VISIBLE);
        } else {
            swipeLayout.setRefreshing(false);
            scrollView.setVisibility(View.VISIBLE);
            coordinatorLayout.setVisibility(View.GONE);

            Slider sliderFirst = homeContent.getSlider();
            // Either slider set to "disable" (compared without case) hides the single shared
            // slider layout; the first slider's slides are still bound to the adapter.
            if (sliderFirst.getSliderType().equalsIgnoreCase("disable")) {
                sliderLayout.setVisibility(View.GONE);
            }
            ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(sliderFirst.getSlideArrayList());
            imageSlider.setSliderAdapter(imageSliderAdapter);
            // The slider advances automatically every 10 seconds.
            imageSlider.setScrollTimeInSec(10);

            imageSlider.startAutoCycle();

            imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
            imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            imageSliderAdapter.notifyDataSetChanged();

            Slider slidersecond = homeContent.getslidersecond();
            if (slidersecond.getSliderType().equalsIgnoreCase("disable")) {
                sliderLayout.setVisibility(View.GONE);
            }

            for (int j = 0; j < homeContent.getAllGenre().size(); j++) {
                AllGenre allGenre = homeContent.getAllGenre().get(j);

                CommonModels genreItem = new CommonModels();

                genreItem.setId(allGenre.getGenreId());
                genreItem.setTitle(allGenre.getName());
                genreItem.setImageUrl(allGenre.getImageUrl());
                genreItem.setBrief(allGenre.getDescription());

            }
            // Each country becomes a CommonModels item holding id, name and image, appended to the
            // list countryAdapter shows.
            for (int k = 0; k < homeContent.getAllCountry().size(); k++) {
                AllCountry allCountry = homeContent.getAllCountry().get(k);

                CommonModels countryItem = new CommonModels();

                countryItem.setId(allCountry.getCountryId());
                countryItem.setTitle(allCountry.getName());
                countryItem.setImageUrl(allCountry.getImageUrl());

                countryItems.add(countryItem);

            }

            countryAdapter.notifyDataSetChanged();

            // Trailer slides store their action fields in unrelated CommonModels fields: action
            // type as video type, button text as release date, action id as file size and action
            // URL as poster URL. Readers of getTrailerList must read them back from those same
            // fields.
            for (int l = 0; l < homeContent.gettrailer().getSlideArrayList().size(); l++) {
                Slide allTrailer = homeContent.gettrailer().getSlideArrayList().get(l);
                CommonModels trailerItem = new CommonModels();

                trailerItem.setId(allTrailer.getId());
                trailerItem.setTitle(allTrailer.getTitle());
                trailerItem.setImageUrl(allTrailer.getImageLink());
                trailerItem.setdescription(allTrailer.getDescription());
                trailerItem.setVideoType(allTrailer.getActionType());
                trailerItem.setReleaseDate(allTrailer.getActionBtnText());
                trailerItem.setFileSize(allTrailer.getActionId());
                trailerItem.setPosterUrl(allTrailer.getActionUrl());

                trailerList.add(trailerItem);


            }
            trailerAdapter.notifyDataSetChanged();

            // Each featured channel becomes a Channel for the live TV row, keeping its stream
            // source, stream URL and paid flag.
            for (int p = 0; p < homeContent.getFeaturedTvChannel().size(); p++) {
                FeaturedTvChannel featuredTvChannel = homeContent.getFeaturedTvChannel().get(p);

                Channel channelItem = new Channel();

                channelItem.setLiveTvId(featuredTvChannel.getLiveTvId());
                channelItem.setTvName(featuredTvChannel.getTvName());
                channelItem.setThumbnailUrl(featuredTvChannel.getThumbnailUrl());
                channelItem.setStreamFrom(featuredTvChannel.getStreamFrom());
                channelItem.setStreamUrl(featuredTvChannel.getStreamUrl());
                channelItem.setIsPaid(featuredTvChannel.getIsPaid());

                liveTvItems.add(channelItem);
            }

            liveTvAdapter.notifyDataSetChanged();

            // Each featured genre becomes a GenreModel holding its own list of video items, and
            // genreAdapter is notified after each genre is added.
            for (int m = 0; m < homeContent.getFeaturesGenreAndMovie().size(); m++) {
                FeaturesGenreAndMovie genreItem_extra = homeContent.getFeaturesGenreAndMovie().get(m);

                GenreModel genreItem = new GenreModel();
                genreItem.setName(genreItem_extra.getName());
                genreItem.setId(genreItem_extra.getGenreId());
                genreItem.setimage(genreItem_extra.getimage_url());
                genreItem.setdescription(genreItem_extra.getDescription());

                List<CommonModels> allVideo = new ArrayList<>();

                for (int n = 0; n < genreItem_extra.getVideos().size(); n++) {
                    Video video = genreItem_extra.getVideos().get(n);

                    CommonModels videoItem = new CommonModels();

                    videoItem.setId(video.getVideosId());
                    videoItem.setTitle(video.getTitle());
                    videoItem.setIsPaid(video.getIsPaid());
                    // An isTvseries value of "0" marks a movie; any other value marks a TV series.
                    videoItem.setVideoType(
                            video.getIsTvseries().equals("0") ? "movie" : "tvseries"
                    );
                    videoItem.setReleaseDate(video.getRelease());
                    videoItem.setimdb(video.getimdbrating());
                    videoItem.setslug(video.getSlug());
                    videoItem.setQuality(video.getVideoQuality());
                    videoItem.setImageUrl(video.getThumbnailUrl());
                    videoItem.setPosterUrl(video.getPosterUrl());
                    videoItem.setruntime(video.getRuntime());
                    videoItem.settotal_view(video.gettotal_view());
                    videoItem.setisPersian(video.getisPersian());
                    videoItem.setdescription(video.getDescription());
                    videoItem.setupdate_details(video.getupdate_details());

                    allVideo.add(videoItem);
                }
                genreItem.setList(allVideo);

                genreModels.add(genreItem);
                genreAdapter.notifyDataSetChanged();
            }


            // Once every row is filled, the content is shown and the shimmer fades out over 600
            // ms, then is set to GONE.
            swipeLayout.setVisibility(View.VISIBLE);
            shimmer.animate()
                    .alpha(0f)
                    .setDuration(600)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            shimmer.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Loading overlay that is faded in and out by the load and refresh paths; it is assigned in
     * bindViews.
     */
    RelativeLayout shimmer;
    /**
     * Banner made visible when isUpdateRequired returns true.
     */
    LinearLayout updateLayout;
}
