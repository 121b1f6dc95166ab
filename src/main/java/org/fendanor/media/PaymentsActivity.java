/*
 * Lists the payments of the user whose id is stored in preferences, one column, fetched page by
 * page. initViews reads the user id, wires refresh and scrolling, and starts the first load.
 * loadPayments requests one page asynchronously and appends its rows to the payments list that the
 * adapter holds. Reaching the bottom asks for the next page and pull-to-refresh restarts at page
 * 1; isLoading and isLastPage gate both. Failed or non-200 loads hide the loading indicators, show
 * a message dialog and step page back.
 */
package org.fendanor.media;

import app.adapters.PaymentAdapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.ReportsApi;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.NavigationUtils;
import org.fendanor.media.utils.NetworkChecker;
import org.fendanor.media.utils.GridSpacingItemDecoration;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.ShareHelper;

public class PaymentsActivity extends BaseActivity {
    private RelativeLayout shimmerContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout noItemLayout;
    private RecyclerView paymentsRecyclerView;
    private ProgressBar progressBar;

    private PaymentAdapter paymentsAdapter;
    /**
     * Backs paymentsAdapter; grows by addAll with each page and is cleared on refresh, never
     * reassigned.
     */
    private List payments = new ArrayList();

    private TextView noItemText;
    private RelativeLayout adContainer;

    /**
     * isLoading blocks a second page request or a refresh while one is in flight. isLastPage stops
     * paging after an empty page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * Number of the page last asked for; it is raised before a scroll load and lowered again when
     * a later page fails.
     */
    private int page = 1;
    private int retryCount = 0;
    private boolean isFirstLoad = true;
    /**
     * Filled from preferences in initViews; a null there blocks the first load and shows the login
     * message instead.
     */
    private  String userId="";
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NavigationUtils.applyLocaleDirection(this);
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.fragment_movies);

        initViews();
        // The shared layout has a continue-watching clear button that this screen does not use.
        Button clearButton = findViewById(R.id.continue_watching_clear_btn);
        clearButton.setVisibility(View.GONE);
    }

    private void initViews()
    {
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        noItemLayout = findViewById(R.id.coordinator_lyt);
        progressBar = findViewById(R.id.item_progress_bar);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        noItemText = findViewById(R.id.tv_noitem);
        adContainer = findViewById(R.id.adView);
        Toolbar toolbar = findViewById(R.id.appBar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setTitle("خرید های شما");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));



        PrefsHelper prefs = new PrefsHelper(getApplicationContext());
        userId = prefs.getString("USER_COLUMN_USER_ID");

        paymentsRecyclerView = findViewById(R.id.recyclerView);
        paymentsRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        paymentsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, ShareHelper.dpToPx(this, 0), true));
        paymentsRecyclerView.setHasFixedSize(true);
        paymentsRecyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 100 scrolled-off rows cached so they can be reattached without rebinding.
        paymentsRecyclerView.setItemViewCacheSize(100);
        // adapter for recycler view
        paymentsAdapter = new PaymentAdapter(this, payments);
        paymentsRecyclerView.setAdapter(paymentsAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A request in flight would append its rows to the emptied list, so the refresh waits for it.
                if (isLoading) return;

                // Restarts paging: page goes back to 1, isLastPage is reset, and the list is
                // emptied and the adapter notified before the new first page arrives.
                isLastPage = false;
                paymentsRecyclerView.removeAllViews();
                page = 1;
                payments.clear();
                paymentsAdapter.notifyDataSetChanged();

                // check internet connection
                if (new NetworkChecker(PaymentsActivity.this).isConnected()) {
                    loadPayments(userId, page);
                } else {
                    noItemText.setText(getString(R.string.no_internet));
                    shimmerContainer.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    noItemLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        paymentsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the bottom is reached. This is checked on
                // every scroll-state change, so the flags are what stop repeat requests: one while
                // a page is loading, none after an empty page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isLoading && !isLastPage) {
                        // Raised before the request; the response handlers lower it again if that
                        // page fails.
                        page += 1;

                        isLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadPayments(userId, page);
                    }
                }
            }
        });


        if (new NetworkChecker(PaymentsActivity.this).isConnected() ) {

            // A stored user id is needed for the request; without one the login message is shown
            // and nothing is fetched.
            if(userId==null){
                noItemText.setText(getString(R.string.please_login_first_to_see_favorite_list));
                shimmerContainer.setVisibility(View.GONE);
                noItemLayout.setVisibility(View.VISIBLE);
            }
            else
                loadPayments(userId, page);
        }
        else
        {
            noItemText.setText(getString(R.string.no_internet));
            shimmerContainer.setVisibility(View.GONE);
            noItemLayout.setVisibility(View.VISIBLE);

        }

    }


    // communicating with api
    private void loadPayments(String userId,int pageNumber)
    {
        ReportsApi apiService =
                RetrofitClient.getRetrofitInstance().create(ReportsApi.class);

        // Set here too, so the first load and refresh loads also block scroll paging until a
        // callback clears it.
        isLoading = true;
        apiService.getUserPayments("YOUR_API_KEY",userId,pageNumber).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if(response.code()==200){
                    List pagePayments = (List) response.body();
                    // Any empty page ends paging, an empty first page included.
                    if(pagePayments.size() == 0)isLastPage = true;

                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);

                    // Checks the page field, not the requested number. An empty page 1 shows the
                    // no-item message; an empty later page only stops paging and keeps the rows
                    // already loaded.
                    if(pagePayments.size() == 0 && page == 1) {    // No item
                        noItemLayout.setVisibility(View.VISIBLE);
                        noItemText.setText( " چیزی پیدا نشد");
                        page = 1;
                    }
                    else{
                        noItemLayout.setVisibility(View.GONE);
                        // Rows are appended to the existing list, so page 2 follows page 1 in the
                        // adapter.
                        payments.addAll(pagePayments);
                    }
                    paymentsAdapter.notifyDataSetChanged();

                }
                else{
                    // For any code other than 200, loading ends, a later page is asked for again on
                    // the next scroll, and the server's message is shown in a dialog.
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    shimmerContainer.setVisibility(View.GONE);
                    if (page > 1) page -= 1;
                    MessageDialog msg = new MessageDialog(PaymentsActivity.this);
                    msg.show( response.message() );
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                shimmerContainer.setVisibility(View.GONE);

                MessageDialog msg = new MessageDialog(PaymentsActivity.this);
                msg.show(t.getMessage());
                // A failed first page shows the empty-state layout. After a failed later page the
                // loaded rows stay in place and that page is asked for again on the next scroll.
                if(page == 1) noItemLayout.setVisibility(View.VISIBLE);
                else page -= 1;
            }
        });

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

}
