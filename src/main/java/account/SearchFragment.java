/*
 * Drives a search screen with a text box, a slide-in filter card (genre, country, year range,
 * rating range) and two result areas: a poster grid and a horizontal channel row. Typing, the
 * search button or voice input all end in loadMovies, which fetches page 1 with Retrofit and
 * replaces both result lists. Scrolling the grid to the bottom calls loadMoreMovies, which appends
 * further pages. The fields page, loadingMore, lastPageReached and searchCall hold the paging
 * state that these methods share. Past queries are kept through Hawk under "last_search_list" and
 * shown as a horizontal history row, with several static fields letting other classes fill the box
 * and refresh that row.
 */
package account;

import app.adapters.ChannelAdapter;
import app.adapters.PosterAdapter;
import app.adapters.SearchHistoryAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import listeners.RangeChangeListener;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.MainActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.single_details.Country;
import org.fendanor.media.models.single_details.Genre;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.SearchApi;
import org.fendanor.media.network.model.CommonModel;
import org.fendanor.media.network.model.SearchModel;
import org.fendanor.media.network.model.TvCategory;
import org.fendanor.media.utils.DisplayUtils;
import org.fendanor.media.utils.GridSpacingItemDecoration;
import org.fendanor.media.utils.MediaHelperConstants;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.NetworkChecker;
import org.fendanor.media.widget.RangeSeekBar;

public class SearchFragment extends Fragment implements PosterAdapter.PosterClickListener {
    /**
     * Tags the voice request so onActivityResult can recognise its reply.
     */
    public static final Integer SPEECH_REQUEST_CODE = 129;
    /**
     * Query history in save order, oldest first. loadSearchHistory reloads it from Hawk and
     * saveSearchQuery appends to it.
     */
    public static List lastSearches;
    /**
     * These static views are assigned in bindViews, so the static methods below only work once a
     * view has been bound.
     */
    static TextView searchHistoryLabel;
    static RecyclerView searchHistoryRv;
    public static SearchHistoryAdapter historyAdapter;
    /**
     * Rebuilt by every loadSearchHistory call, newest query first.
     */
    public static List historyModels = new ArrayList<>();
    MainActivity mainActivity;
    private RecyclerView tvRv, movieRv;
    TextView noResultText;
    ImageView clearButton, searchIcon, filtersButton, goUpButton;
    RelativeLayout noSearchLayout;
    private PosterAdapter movieAdapter;
    private ChannelAdapter channelAdapter;
    private ProgressBar progressBar;
    private RangeSeekBar yearRangeSeek;
    private TextView yearMinText, yearMaxText, imdbMinText, imdbMaxText;
    private static EditText searchText;
    private Button searchButton;
    private LinearLayout rangePickerLayout;
    private RelativeLayout tvCategoryLayout, genreLayout, countryLayout;
    private EditText genreSpinner, countrySpinner;
    private RangeSeekBar imdbRangeSeek;
    /**
     * Slots are movie, tvseries and live, in that order. bindViews sets all three to true.
     */
    private boolean[] typeFlags = new boolean[3];
    CardView filtersCard;
    TextView seriesMovieLabel;
    TextView channelsLabel;
    /**
     * Zero stands for the all-genres entry. GenreDialogListener writes this field.
     */
    int genreId=0;
    private int categoryId = 0;

    /**
     * Zero stands for the all-countries entry. CountryDialogListener writes this field.
     */
    int countryId=0;
    /**
     * One-based page number. A new search resets it to 1, the scroll listener raises it, and
     * loadMoreMovies lowers it again when that page fails.
     */
    private int page=1;
    private List movies = new ArrayList<>();
    private List channels = new ArrayList<>();
    /**
     * True while a request is in flight, so the scroll listener never starts a second page load on
     * top of it.
     */
    private boolean loadingMore=false;
    /**
     * The search request still running. A fresh search cancels it, so a late reply of an earlier
     * query or page never mixes into the new results.
     */
    private Call<SearchModel> searchCall;
    /**
     * Set once a later page comes back without movies, which stops further paging until loadMovies
     * clears it.
     */
    boolean lastPageReached=false;

    /**
     * Looks up the views, builds the name arrays for the pick-lists and wires every listener. It
     * must run before loadSearchHistory and before the static methods touch the static views.
     */
    private void bindViews(View mView) {
        searchButton = mView.findViewById(R.id.search_btn);
        genreLayout = mView.findViewById(R.id.genre_layout);
        genreSpinner = mView.findViewById(R.id.genre_spinner);

        clearButton=mView.findViewById(R.id.clear);
        seriesMovieLabel=mView.findViewById(R.id.series_movie);
        channelsLabel=mView.findViewById(R.id.channels);
        tvCategoryLayout = mView.findViewById(R.id.tv_category_layout);
        filtersCard = mView.findViewById(R.id.myfilters);
        noResultText=mView.findViewById(R.id.text_nofind);
        noSearchLayout=mView.findViewById(R.id.nosearch);
        searchIcon=mView.findViewById(R.id.searchic);
        filtersButton=mView.findViewById(R.id.filters);
        goUpButton=mView.findViewById(R.id.goup);
        progressBar = mView.findViewById(R.id.item_progress_bar);
        searchHistoryRv=mView.findViewById(R.id.search_history);
        searchHistoryLabel=mView.findViewById(R.id.searchs);
        countryLayout=mView.findViewById(R.id.country_layout);
        countrySpinner=mView.findViewById(R.id.country_spinner);
        typeFlags[0] = true;
        typeFlags[1] = true;
        typeFlags[2] = true;


        // The names get one extra leading entry for "all". For example, 3 cached genres give a
        // 4-entry array, and the array is empty when nothing is cached.
        List<Genre> genreList = Hawk.get("GENRE_LIST");
        List<String> genreListNameSpinner = new ArrayList<>();
        if (genreList != null) {
            genreListNameSpinner.add(0, "\u0647\u0645\u0647 \u0698\u0627\u0646\u0631 \u0647\u0627");
            for (int i = 0; i < genreList.size(); i++) {
                genreListNameSpinner.add(i + 1, genreList.get(i).getName());
            }
        }
        // AlertDialog needs a String array, so the list is copied into one.
        String[] genresArray = new String[genreListNameSpinner.size()];
        for (int i = 0; i < genreListNameSpinner.size(); i++) {
            genresArray[i] = genreListNameSpinner.get(i);
        }
        genreSpinner.setOnClickListener(new GenreClickListener(this, genresArray, genreList));


        // Hiding slides the card up by its own height and sets it GONE at the end. Showing
        // animates it back to 0, makes it visible at once and also plays the downfast animation.
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filtersCard.getVisibility() == View.VISIBLE) {
                    filtersCard.animate().translationY(-filtersCard.getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            filtersCard.setVisibility(View.GONE);
                        }
                    });
                }
                else {
                    filtersCard.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            filtersCard.setVisibility(View.VISIBLE);
                        }
                    });

                    filtersCard.setVisibility(View.VISIBLE);
                    filtersCard.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.downfast));
                }
            }
        });

        // This button only ever hides the card. It has no path that shows it.
        goUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filtersCard.getVisibility() == View.VISIBLE) {
                    filtersCard.animate().translationY(-filtersCard.getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            filtersCard.setVisibility(View.GONE);
                        }
                    });
                }


            }
        });



        List<TvCategory> categoryList = MediaHelperConstants.entries;
        List<String> categoryListNameSpinner = new ArrayList<>();
        if (categoryList != null) {
            categoryListNameSpinner.add(0, "All Categories");
            for (int i = 0; i < categoryList.size(); i++) {
                categoryListNameSpinner.add(i + 1, categoryList.get(i).getLiveTvCategory());
            }
        }

        String[] categoryArray = new String[categoryListNameSpinner.size()];
        for (int i = 0; i < categoryListNameSpinner.size(); i++) {
            categoryArray[i] = categoryListNameSpinner.get(i);
        }

        // Same layout as the genre names: an "all" entry at index 0, then country i at index i +
        // 1.
        List<Country> countryList = Hawk.get("COUNTRY_LIST");
        List<String> countryListNameSpinner = new ArrayList<>();
        if (countryList != null) {
            countryListNameSpinner.add(0, "\u0647\u0645\u0647 \u06a9\u0634\u0648\u0631 \u0647\u0627");
            for (int i = 0; i < countryList.size(); i++) {
                countryListNameSpinner.add(i + 1, countryList.get(i).getName());
            }
        }
        String[] countriesArray = new String[countryListNameSpinner.size()];
        for (int i = 0; i < countryListNameSpinner.size(); i++) {
            countriesArray[i] = countryListNameSpinner.get(i);
        }

        countrySpinner.setOnClickListener(new CountryClickListener(this, countriesArray, countryList));

        rangePickerLayout = mView.findViewById(R.id.range_picker_layout);
        yearRangeSeek = mView.findViewById(R.id.range_seek_bar);
        yearMinText = mView.findViewById(R.id.year_min);
        yearMaxText = mView.findViewById(R.id.year_max);

        imdbRangeSeek = mView.findViewById(R.id.range_seek_bar1);
        imdbMinText = mView.findViewById(R.id.year_min1);
        imdbMaxText = mView.findViewById(R.id.year_max1);

        searchText = mView.findViewById(R.id.search_text);

        // The bounds come from string resources. The listener copies each change into the text
        // views, and loadMovies reads the filter from those views with Integer.parseInt rather
        // than from the seek bar.
        yearRangeSeek.setMaxValue(Float.parseFloat(getString(R.string.year_range_end)));
        yearRangeSeek.setMinValue(Float.parseFloat(getString(R.string.year_range_start)));
        yearRangeSeek.setOnRangeSeekbarChangeListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {
                yearMinText.setText(String.valueOf(minValue));
                yearMaxText.setText(String.valueOf(maxValue));
            }
        });

        // The rating filter spans 1 to 10 and is mirrored into its text views the same way.
        imdbRangeSeek.setMaxValue(10);
        imdbRangeSeek.setMinValue(1);
        imdbRangeSeek.setOnRangeSeekbarChangeListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {
                imdbMinText.setText(String.valueOf(minValue));
                imdbMaxText.setText(String.valueOf(maxValue));
            }
        });



        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box brings back the placeholder and hides every result area and the
                // clear button.
                if(String.valueOf(searchText.getText()).equals("")){
                    noSearchLayout.setVisibility(View.VISIBLE);
                    movieRv.setVisibility(View.GONE);
                    seriesMovieLabel.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    tvRv.setVisibility(View.GONE);
                    channelsLabel.setVisibility(View.GONE);
                }else{

                    // Every non-empty edit starts a fresh page-1 search. loadMovies cancels the
                    // previous call, so only the reply to the latest text is shown. When offline,
                    // nothing is fetched, but the clear button still appears.
                    if (new NetworkChecker(mainActivity).isConnected()) {
                        page=1;
                        noSearchLayout.setVisibility(View.GONE);
                        loadMovies(page);
                    }

                    clearButton.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the text to "" runs the watcher's empty branch, which hides the results.
        clearButton.setOnClickListener(v -> {
            clearSearch(v);
        });

        searchIcon.setOnClickListener(v -> {
            startVoiceSearch(v);
        });

    }

    private void clearSearch(View v) {
        searchText.setText("");
        clearButton.setVisibility(View.GONE);
    }


    /**
     * Launches free-form speech recognition. The reply comes back to onActivityResult under
     * SPEECH_REQUEST_CODE. If no activity can handle the intent, startActivityForResult throws,
     * and a message dialog is shown instead.
     */
    private void startVoiceSearch(View v) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "\u0646\u0627\u0645 \u0641\u06cc\u0644\u0645 \u06cc\u0627 \u0633\u0631\u06cc\u0627\u0644 \u0645\u0648\u0631\u062f \u0646\u0638\u0631");

        try {
            startActivityForResult(intent, SPEECH_REQUEST_CODE);
        } catch (Exception e) {
            new MessageDialog(mainActivity).show("\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u062e\u0637\u0627 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f.");
        }
    }

    /**
     * Checks the input and the network, closes the filter card, empties both result lists and
     * loads page 1 from scratch.
     */
    private void performSearch() {
        String query = searchText.getText().toString();
        String types = "";
        // The type names are joined with no separator, so all three flags give
        // "movietvserieslive". Here the string is only checked for emptiness.
        if (typeFlags[0]) {
            types = types + "movie";
        }
        if (typeFlags[1]) {
            types = types + "tvseries";
        }
        if (typeFlags[2]) {
            types = types + "live";
        }

        // An error is shown only when both the query and the type string are empty.
        if (TextUtils.isEmpty(query) && TextUtils.isEmpty(types)) {
            new MessageDialog(mainActivity).show(getResources().getString(R.string.searcHError_message));
            return;
        }


        if (!new NetworkChecker(mainActivity).isConnected()) {
            new MessageDialog(mainActivity).show(getResources().getString(R.string.no_internet));

            return;
        }
        if (filtersCard.getVisibility() == View.VISIBLE) {
            filtersCard.animate().translationY(-filtersCard.getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    filtersCard.setVisibility(View.GONE);
                }
            });
        }

        noSearchLayout.setVisibility(View.GONE);
        // Old results are dropped before the request so they never show beside the new ones.
        movieRv.removeAllViews();
        tvRv.removeAllViews();
        movies.clear();
        channels.clear();
        page = 1;
        loadMovies(page);
    }
    /**
     * Filling the box fires the text watcher, which runs a search. bindViews must have set
     * searchText first.
     */
    public static void setSearchText(String text) {
        searchText.setText(text);
    }
    /**
     * Reads the stored history and shows it newest first: ["a","b","c"] becomes c, b, a. The label
     * is hidden when the list is missing or empty, and a new adapter is built on every call.
     */
    public static void loadSearchHistory() {
        searchHistoryLabel.setVisibility(View.VISIBLE);
        searchHistoryRv.removeAllViews();
        historyModels.clear();
        lastSearches = Hawk.get("last_search_list");

        if (lastSearches != null) {
            if(lastSearches.size() == 0)
                searchHistoryLabel.setVisibility(View.GONE);
            for (int i = lastSearches.size()-1; i > -1; i--) {
                CommonModels commonModel = new CommonModels();
                commonModel.setTitle((String) lastSearches.get(i));
                historyModels.add(commonModel);
            }
            searchHistoryRv.setLayoutManager(new LinearLayoutManager(searchHistoryRv.getContext(), LinearLayoutManager.HORIZONTAL, false));
            searchHistoryRv.setHasFixedSize(true);
            searchHistoryRv.setNestedScrollingEnabled(false);
            historyAdapter = new SearchHistoryAdapter(searchHistoryRv.getContext(), historyModels, "genre", "home", "free");
            searchHistoryRv.setAdapter(historyAdapter);

        }else searchHistoryLabel.setVisibility(View.GONE);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is consumed here and does nothing else.
        if (id == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forces a right-to-left layout direction through the "fa" locale on the shared resources
     * configuration. It then binds the views and history before setting up the two result lists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Configuration conf = getResources().getConfiguration();
        conf.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        super.onActivityCreated(savedInstanceState);


        // bindViews has to run before loadSearchHistory, because the static history views are
        // assigned inside it.
        bindViews(view);
        loadSearchHistory();
        tvRv = view.findViewById(R.id.tv_rv);
        movieRv= view.findViewById(R.id.movie_rv);

        // Landscape uses 6 grid columns and portrait uses 3, both with zero spacing.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            movieRv.setLayoutManager(new GridLayoutManager(getContext(),6));
            movieRv.addItemDecoration(new GridSpacingItemDecoration(6, DisplayUtils.dpToPx(getContext(), 0),true));
        } else {
            movieRv.setLayoutManager(new GridLayoutManager(getContext(),3));
            movieRv.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtils.dpToPx(getContext(), 0),true));

        }
        movieRv.setHasFixedSize(true);
        movieAdapter = new PosterAdapter(movies,getContext());
        movieAdapter.setClickListener(this);
        movieRv.setAdapter(movieAdapter);

        // Load the next page once the list can no longer scroll down
        movieRv.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All three checks must pass. page is raised before the call, so the request asks
                // for the next page, and loadMoreMovies steps it back if the request fails.
                if (!recyclerView.canScrollVertically(RecyclerView.VERTICAL) && !loadingMore && !lastPageReached) {
                    page++;
                    loadingMore = true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadMoreMovies(page);
                }
            }
        });

        // The channel row scrolls sideways and keeps up to 100 item views cached.
        tvRv.setItemViewCacheSize(100);
        tvRv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        tvRv.setHasFixedSize(true);
        channelAdapter = new ChannelAdapter(mainActivity,channels,"search");
        tvRv.setAdapter(channelAdapter);

    }

    /**
     * Stores the current query in history and refreshes the history row before opening the details
     * screen for the tapped poster.
     */
    @Override
    public void onItemClick(CommonModel model) {
        saveSearchQuery();
        loadSearchHistory();
        // The type is "tvseries" only when getIsTvseries is exactly "1". Any other value opens the
        // item as "movie".
        String type = (model.getIsTvseries().equals("1")) ? "tvseries" : "movie";
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        intent.putExtra("vType", type);
        intent.putExtra("id", model.getVideosId());
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(getContext(),  R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        startActivity(intent, bndlAnimation);

    }

    /**
     * Fetches one page using the current query and filters, which are read from the text views and
     * the id fields. The reply replaces both lists. lastPageReached is cleared and loadingMore is
     * set so that scroll paging waits for this reply.
     */
    public void loadMovies(int page) {
        lastPageReached=false;
        loadingMore = true;
        progressBar.setVisibility(View.VISIBLE);
        SearchApi apiService = RetrofitClient.getRetrofitInstance().create(SearchApi.class);
        // The four range values are parsed from text views, so each must hold an integer string or
        // parseInt throws.
        Call<SearchModel> call = apiService.getSearchData("YOUR_API_KEY", searchText.getText().toString(), page, "all",
                Integer.parseInt(yearMaxText.getText().toString()), Integer.parseInt(yearMinText.getText().toString()), categoryId, genreId, countryId, Integer.parseInt(imdbMaxText.getText().toString()),Integer.parseInt(imdbMinText.getText().toString()));
        if (searchCall != null) searchCall.cancel();
        searchCall = call;
        call.enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                // Both lists are cleared on every reply, so a non-200 code leaves the results
                // empty.
                progressBar.setVisibility(View.GONE);
                movieRv.removeAllViews();
                tvRv.removeAllViews();
                movies.clear();
                channels.clear();
                movieAdapter.notifyDataSetChanged();
                channelAdapter.notifyDataSetChanged();
                if(response.code()==200) {
                    loadingMore = false;
                    SearchModel model = response.body();
                    if (model != null) {
                        movies.addAll(model.getMovie());
                        channels.addAll(model.getTvChannels());
                        // Each section and its label is hidden when its list is empty. The
                        // no-result text shows only when both lists are empty or the body is null.
                        if(channels.size()==0){
                            tvRv.setVisibility(View.GONE);
                            channelsLabel.setVisibility(View.GONE);
                        } else{
                            channelAdapter.notifyDataSetChanged();
                            tvRv.setVisibility(View.VISIBLE);
                            channelsLabel.setVisibility(View.VISIBLE);
                        }


                        if(movies.size()==0){
                            movieRv.setVisibility(View.GONE);
                            seriesMovieLabel.setVisibility(View.GONE);
                        } else{
                            movieAdapter.notifyDataSetChanged();
                            movieRv.setVisibility(View.VISIBLE);
                            seriesMovieLabel.setVisibility(View.VISIBLE);
                        }
                        if(movies.size()!=0 || channels.size()!=0){
                            noResultText.setVisibility(View.GONE);
                        }else {
                            noResultText.setVisibility(View.VISIBLE);
                        }

                    }
                    else{
                        noResultText.setVisibility(View.VISIBLE);
                    }
                } else {
                    loadingMore = false;
                }
            }

            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                // A cancelled request was replaced by a newer one, which owns the loading state.
                if (call.isCanceled()) return;
                loadingMore = false;
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Appends the next page of movies to the grid and leaves channels untouched. If page 3 fails,
     * page drops back to 2, and the following scroll asks for 3 again.
     */
    public void loadMoreMovies(int page) {
        progressBar.setVisibility(View.VISIBLE);
        SearchApi apiService = RetrofitClient.getRetrofitInstance().create(SearchApi.class);
        Call<SearchModel> call = apiService.getSearchData("YOUR_API_KEY", searchText.getText().toString(), page, "all",
                Integer.parseInt(yearMaxText.getText().toString()), Integer.parseInt(yearMinText.getText().toString()), categoryId, genreId, countryId, Integer.parseInt(imdbMaxText.getText().toString()),Integer.parseInt(imdbMinText.getText().toString()));
        // Recording the call lets a new search's loadMovies cancel this page load.
        searchCall = call;
        call.enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                progressBar.setVisibility(View.GONE);

                if(response.code()==200) {
                    loadingMore = false;
                    SearchModel model = response.body();
                    // A page with no movies marks the end, which stops the scroll listener from
                    // asking for more.
                    if(model != null && model.getMovie().size()==0){
                        lastPageReached=true;
                    }
                    if (model != null) {
                        movies.addAll(model.getMovie());
                    }

                    movieAdapter.notifyDataSetChanged();

                } else {
                    loadingMore = false;
                    // The next scroll asks for the failed page again.
                    SearchFragment.this.page = page - 1;
                }
            }

            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                // A cancelled request was replaced by a newer one, which owns the loading state.
                if (call.isCanceled()) return;
                loadingMore = false;
                SearchFragment.this.page = page - 1;
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Stores the host cast to MainActivity, which the dialogs and network checks use. Any other
     * host makes this cast throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.activity_search, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to this fragment's own speech request is handled.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK
                && data != null) {

            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Takes the first recognition result. Setting the text fires the watcher, which runs a
            // search on it.
            searchText.setText(Objects.requireNonNull(result).get(0));

        }
    }


    /**
     * Adds the current query to the stored history. Blank queries and exact duplicates, compared
     * without trimming, are skipped.
     */
    public void saveSearchQuery() {
        if (searchText.getText().toString().trim().equals("")) return;
        List list;

        if (SearchFragment.lastSearches != null) {
            boolean isFound = false;
            for (int i = 0; i < SearchFragment.lastSearches.size(); i++) {
                if (SearchFragment.lastSearches.get(i).equals(searchText.getText().toString())) {
                    isFound = true;
                    break;
                }
            }

            if (isFound) return;
            else {
                // With 20 or more entries stored, the sublist from index 1 to 19 (19 entries) plus
                // the new query gives 20.
                if (SearchFragment.lastSearches.size() > 19) {
                    list = SearchFragment.lastSearches.subList(1, 20);
                    list.add(searchText.getText().toString());
                } else {
                    SearchFragment.lastSearches.add(searchText.getText().toString());
                    list = SearchFragment.lastSearches;
                }
            }
        } else {
            // With no history loaded yet, a new one-entry list is stored.
            list = new ArrayList();
            list.add(searchText.getText().toString());
        }
        Hawk.put("last_search_list", list);
    }


}
