/*
 * Loads one title's details from the server by vType and id and fills the title, description,
 * genre, country, cast and related rows. When the title is free, or the subscription is active and
 * valid, it also lists the title's servers, downloads and seasons. Taps on a server or an episode
 * come back through the adapter listeners into select. select saves the current stream's resume
 * position and records the next stream's URL, type, resume key and subtitles. Playback then needs
 * preparePlayback, which builds a fresh ExoPlayer, before startPlayback, which starts the source
 * and records history. The screen also opens comment and report dialogs, downloads files into app
 * storage, and sends the stream to an address read from a QR scan.
 */
package org.fendanor.media;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.ActorMoviesAdapter;
import app.adapters.CastCrewAdapter;
import app.adapters.CommentAdapter;
import app.adapters.ReplyAdapter;
import app.adapters.CountryAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.DetailsGenreAdapter;
import app.adapters.SeasonAdapter;
import app.adapters.SeriesAdapter;
import app.adapters.ServerAdapter;
import history.HistoryViewModel;
import history.WatchHistoryItem;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.fendanor.media.models.CastCrew;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.EpiModel;
import org.fendanor.media.models.GetCommentsModel;
import org.fendanor.media.models.SesonModel;
import org.fendanor.media.models.SubtitleModel;
import org.fendanor.media.models.single_details.Cast;
import org.fendanor.media.models.single_details.DownloadLink;
import org.fendanor.media.models.single_details.Episode;
import org.fendanor.media.models.single_details.RelatedMovie;
import org.fendanor.media.models.single_details.Season;
import org.fendanor.media.models.single_details.SingleDetails;
import org.fendanor.media.models.single_details.Subtitle;
import org.fendanor.media.models.single_details.Video;
import org.fendanor.media.network.RetrofitClient;
import org.fendanor.media.network.apis.CommentApi;
import org.fendanor.media.network.apis.MovieApi;
import org.fendanor.media.network.apis.ReportApi;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.SubscriptionUtils;
import org.fendanor.media.utils.TrackSelectionDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Details of a movie, series, channel or music title (extras vType, id), with the inline player. */
public class DetailsActivity extends AppCompatActivity implements EpisodeAdapter.EpisodeListener, ServerAdapter.ServerListener {
    /**
     * Static, so both fields are shared by every DetailsActivity instance and outlive it. Each
     * onCreate overwrites playerView.
     */
    public static PlayerView playerView;
    public static MediaSource mediaSource;

    public int page = 1;
    public boolean isActorLastPage, isLoading;
    public RecyclerView mainRecycler;
    public View loadingBar;
    public GridLayoutManager gridLayoutManager;
    public List<CommonModels> actorMovies = new ArrayList<>();
    public ActorMoviesAdapter actorMoviesAdapter;

    View speedPanel, controllerScreenLayout, unlockIcon;

    /**
     * Both come from the launching intent and key every server call, resume key and history entry
     * made on this screen.
     */
    String vType, id;
    /**
     * Assigned only when details arrive. startPlayback reads the title and thumbnail from it, so
     * playback assumes the details have loaded.
     */
    SingleDetails details;
    TextView titleView, descView;
    View buyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to every view the layout
        // inflates.
        setTheme(R.style.DetailsActivityDark);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        vType = getIntent().getStringExtra("vType");
        id = getIntent().getStringExtra("id");
        playerView = findViewById(R.id.video_view);
        speedPanel = findViewById(R.id.playback);
        controllerScreenLayout = findViewById(R.id.controller_xcreen);
        unlockIcon = findViewById(R.id.lock_open);
        titleView = findViewById(R.id.text_name);
        descView = findViewById(R.id.tv_details);
        buyLayout = findViewById(R.id.movie_buy);
        // The two toggles swap with each other: "more" allows up to 100 lines, and "less" goes
        // back to 3.
        View more = findViewById(R.id.tv_detai45ls), less = findViewById(R.id.tv_detai45ls2);
        more.setOnClickListener(v -> { descView.setMaxLines(100); more.setVisibility(View.GONE); less.setVisibility(View.VISIBLE); });
        less.setOnClickListener(v -> { descView.setMaxLines(3); less.setVisibility(View.GONE); more.setVisibility(View.VISIBLE); });
        findViewById(R.id.img_back1).setOnClickListener(v -> onBackPressed());
        // The login flag is read at tap time, so a sign-in made after onCreate changes where the
        // next tap leads.
        buyLayout.setOnClickListener(v -> startActivity(new Intent(this,
                new PrefsHelper(this).getBoolean("LOGGED") ? SubscriptionActivity.class : LoginActivity.class)));
        findViewById(R.id.report_iv).setOnClickListener(v -> showReportDialog());
        findViewById(R.id.floating_action_button_activity_movie_comment).setOnClickListener(v -> showComments());
        // Locking fades the player controls out and then shows the unlock icon; the speed button
        // fades its panel in or out.
        findViewById(R.id.screen_lock_btn).setOnClickListener(v ->
                controllerScreenLayout.animate().alpha(0f).setDuration(500).setListener(new SwapViewsListener(this)));
        // The lock fade left the controls at alpha 0, so they are made visible first and then
        // faded back in. A GONE view would not show the animation.
        unlockIcon.setOnClickListener(v -> {
            unlockIcon.setVisibility(View.GONE);
            controllerScreenLayout.setVisibility(View.VISIBLE);
            controllerScreenLayout.animate().alpha(1f).setDuration(500).setListener(new IdleAnimationListener(this));
        });
        findViewById(R.id.playbackspeed).setOnClickListener(v -> {
            if (speedPanel.getVisibility() == View.VISIBLE) {
                speedPanel.animate().alpha(0f).setDuration(500).setListener(new HideViewListener(this));
            } else {
                // The panel likewise becomes VISIBLE before its fade-in starts.
                speedPanel.setVisibility(View.VISIBLE);
                speedPanel.animate().alpha(1f).setDuration(500).setListener(new NoOpAnimationListener(this));
            }
        });
        // No player exists yet, so this only sets the field and the label. preparePlayback applies
        // the speed to each new player.
        setPlaybackSpeed(1.0d);
        // Steps of 0.1, allowed only while the speed is above 0.2 or below 3.0. For example, 1.0
        // becomes 1.1 after one tap on plus.
        findViewById(R.id.playbackneg).setOnClickListener(v -> { if (playbackSpeed > 0.2d) setPlaybackSpeed(playbackSpeed - 0.1d); });
        findViewById(R.id.playbackplus).setOnClickListener(v -> { if (playbackSpeed < 3.0d) setPlaybackSpeed(playbackSpeed + 0.1d); });
        // PlayerActivity, which shares the layout, handles these; the details screen has no action for them.
        for (int control : new int[] {R.id.watch_now_bt, R.id.add_fav, R.id.user_like, R.id.user_dislike, R.id.trailer_bt,
                R.id.download_bt, R.id.share_iv2, R.id.aspect_ratio_iv, R.id.bozorg, R.id.mxplayer, R.id.vlcplayer})
            findViewById(control).setVisibility(View.GONE);
        // The details load asynchronously. Until they arrive, details is null and no server,
        // season or download rows exist.
        loadDetails();
    }

    void loadDetails() {
        RetrofitClient.getRetrofitInstance().create(MovieApi.class).getSingleDetail("YOUR_API_KEY", vType, id).enqueue(new Callback<SingleDetails>() {
            @Override
            public void onResponse(Call<SingleDetails> call, Response<SingleDetails> response) {
                // Only HTTP 200 counts as success. Other codes and network failures show the same
                // fetch error through the application context.
                if (response.code() == 200) {
                    showDetails(response.body());
                } else {
                    new MessageDialog(MyAppClass.getContext()).show(getString(R.string.fetch_error));
                }
            }

            @Override
            public void onFailure(Call<SingleDetails> call, Throwable t) {
                new MessageDialog(MyAppClass.getContext()).show(getString(R.string.fetch_error));
            }
        });
    }

    void showDetails(SingleDetails d) {
        details = d;
        titleView.setText(d.getTitle());
        descView.setText(d.getDescription());
        ((TextView) findViewById(R.id.releasdate)).setText(d.getRelease());
        ((TextView) findViewById(R.id.imdbrating)).setText(d.getimdbrating());
        ((TextView) findViewById(R.id.qualityvideo)).setText(d.getRuntime());
        Glide.with(this).load(d.getThumbnailUrl()).placeholder(R.drawable.poster_placeholder).into((ImageView) findViewById(R.id.poster_iv));
        // Genre and country rows get no adapter when the server sends null, while the cast and
        // related rows always get one, possibly empty.
        if (d.getGenre() != null) horizontal(R.id.recycle_view_activity_movie_genres).setAdapter(new DetailsGenreAdapter(d.getGenre(), this));
        if (d.getCountry() != null) horizontal(R.id.recycle_view_activity_movie_company).setAdapter(new CountryAdapter(d.getCountry(), this));
        List<CastCrew> crew = new ArrayList<>();
        if (d.getCast() != null) {
            // Each cast member is copied into a CastCrew, the model CastCrewAdapter takes.
            for (Cast c : d.getCast()) {
                CastCrew m = new CastCrew();
                m.setId(c.getStarId());
                m.setName(c.getName());
                m.setImageUrl(c.getImageUrl());
                crew.add(m);
            }
        }
        horizontal(R.id.cast_rv).setAdapter(new CastCrewAdapter(this, crew));
        // Only the exact string "1" marks a series. It selects the related-series list and tags
        // every related entry "tvseries" instead of this screen's vType.
        boolean series = "1".equals(d.getIsTvseries());
        List<CommonModels> related = new ArrayList<>();
        List<RelatedMovie> rel = series ? d.getRelatedTvseries() : d.getRelatedMovie();
        if (rel != null) {
            for (RelatedMovie r : rel) {
                CommonModels m = new CommonModels();
                m.setId(r.getVideosId());
                m.setTitle(r.getTitle());
                m.setImageUrl(r.getThumbnailUrl());
                m.setimdb(r.getimdbrating());
                m.setReleaseDate(r.getRelease());
                m.setisPersian(r.getisPersian());
                m.setVideoType(series ? "tvseries" : vType);
                related.add(m);
            }
        }
        horizontal(R.id.related_rv).setAdapter(new SeriesAdapter(this, related, "home", vType));
        // The comments button shows only when comments_enabled is exactly "1".
        findViewById(R.id.floating_action_button_activity_movie_comment).setVisibility("1".equals(d.getcomments_enabled()) ? View.VISIBLE : View.GONE);
        // Paid titles need an active, unexpired subscription, as elsewhere in the app.
        boolean allowed = !"1".equals(d.getIsPaid())
                || (SubscriptionUtils.isSubscriptionActive(this) && SubscriptionUtils.isSubscriptionValid(this));
        // For example, isPaid "1" with an expired subscription gives allowed false: the buy layout
        // shows and setupPlayback never runs, so no server, download or season rows are built.
        buyLayout.setVisibility(allowed ? View.GONE : View.VISIBLE);
        // Hidden in both cases now that the details are in. preparePlayback later reuses this bar
        // as the buffering indicator.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        if (allowed) {
            setupPlayback(d);
        }
    }

    /**
     * Each call installs a new horizontal LinearLayoutManager and returns the view, so the caller
     * can chain setAdapter.
     */
    private RecyclerView horizontal(int viewId) {
        RecyclerView rv = findViewById(viewId);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        return rv;
    }

    /**
     * Null until preparePlayback runs. Each later preparePlayback and onDestroy release it.
     */
    SimpleExoPlayer player;
    DefaultTrackSelector trackSelector;
    /**
     * sourceType starts as "mp4", so a stream whose type was never set plays as a progressive
     * file. A null resumeKey means no position is saved or restored.
     */
    String streamUrl, sourceType = "mp4", resumeKey;
    /**
     * Subtitles of the current stream, handed to the track dialog. select never leaves it null.
     */
    List<SubtitleModel> playingSubs = new ArrayList<>();
    /**
     * Parsed from the selected episode's id, and 0 until an episode is chosen.
     */
    int playingEpisode;
    double playbackSpeed;

    /** Servers, seasons and downloads of a title the user may watch. */
    void setupPlayback(SingleDetails d) {
        List<CommonModels> servers = new ArrayList<>(), downloads = new ArrayList<>();
        // Each video becomes a server row that keeps its own file id, label, URL, type and
        // subtitles.
        if (d.getVideos() != null)
            for (Video v : d.getVideos()) servers.add(server(d, v.getVideoFileId(), v.getLabel(), v.getFileUrl(), v.getFileType(), v.getSubtitle()));
        // Download rows need enable_download "1" and a link list. Each id joins the title id and
        // the resolution, so id "15" at "720" gives "15_720", and the type is always "mp4".
        if ("1".equals(d.getEnableDownload()) && d.getDownloadLinks() != null)
            for (DownloadLink l : d.getDownloadLinks()) downloads.add(server(d, id + "_" + l.getResolution(), l.getLabel(), l.getDownloadUrl(), "mp4", null));
        List<SesonModel> seasons = new ArrayList<>();
        if (d.getSeason() != null) {
            for (Season s : d.getSeason()) {
                List<EpiModel> eps = new ArrayList<>();
                // Each season's episode list must be non-null, because it is iterated without a
                // check.
                for (Episode e : s.getEpisodes()) {
                    EpiModel m = new EpiModel();
                    m.setid(e.getEpisodesId());
                    m.setEpi(e.getEpisodesName());
                    m.setSeason(s.getSeasonsName());
                    m.setserial(d.getTitle());
                    m.setStreamURL(e.getFileUrl());
                    m.setServerType(e.getFileType());
                    m.setImageUrl(e.getImageUrl());
                    m.setThumbnail(e.getImageUrl());
                    m.setghofl(e.getIsPaid());
                    m.setdown(e.getDownload());
                    m.setadd_date(e.getDate());
                    m.setSubtitleList(subtitles(e.getSubtitle()));
                    m.setdescription(d.getDescription());
                    eps.add(m);
                }
                SesonModel season = new SesonModel();
                season.setName(s.getSeasonsName());
                season.setList(eps);
                seasons.add(season);
            }
        }
        // Servers run in "tv" mode for vType "tv" and in "server" mode otherwise, and downloads
        // use "download" mode. Both adapters report back to this activity's listener methods.
        ServerAdapter serverAdapter = new ServerAdapter(this, servers, "tv".equals(vType) ? "tv" : "server");
        serverAdapter.setListener(this);
        vertical(R.id.server_rv).setAdapter(serverAdapter);
        ServerAdapter downloadAdapter = new ServerAdapter(this, downloads, "download");
        downloadAdapter.setListener(this);
        vertical(R.id.download_rv).setAdapter(downloadAdapter);
        // SeasonAdapter is given no listener here.
        vertical(R.id.season_rv).setAdapter(new SeasonAdapter(this, seasons));
    }

    private RecyclerView vertical(int viewId) {
        RecyclerView rv = findViewById(viewId);
        rv.setLayoutManager(new LinearLayoutManager(this));
        return rv;
    }

    /**
     * Copies title-level data (name, thumbnail, paid flag, description) onto each row, so adapters
     * and players have it without the SingleDetails.
     */
    private CommonModels server(SingleDetails d, String serverId, String label, String url, String type, List<Subtitle> subs) {
        CommonModels m = new CommonModels();
        m.setId(serverId);
        m.setTitle(label);
        m.setStreamURL(url);
        m.setServerType(type);
        m.setTvName(d.getTitle());
        m.setImageUrl(d.getThumbnailUrl());
        m.setIsPaid(d.getIsPaid());
        m.setdescription(d.getDescription());
        m.setListSub(subtitles(subs));
        return m;
    }

    /**
     * Returns an empty list, never null, when subs is null, so callers can iterate the result
     * directly.
     */
    private static List<SubtitleModel> subtitles(List<Subtitle> subs) {
        List<SubtitleModel> list = new ArrayList<>();
        if (subs != null) {
            for (Subtitle s : subs) {
                SubtitleModel m = new SubtitleModel();
                m.setLanguage(s.getLanguage());
                m.setUrl(s.getUrl());
                list.add(m);
            }
        }
        return list;
    }

    /** Keeps the resume position of what plays, then takes the next stream; embedded pages open in the web view. */
    private boolean select(String url, String type, String key, List<SubtitleModel> subs) {
        // The old position must be saved before resumeKey changes. Swapping these steps would
        // store it under the new stream's key.
        savePosition();
        setStreamUrl(url);
        setSourceType(type);
        resumeKey = key;
        playingSubs = subs != null ? subs : new ArrayList<>();
        // Only "embed", in any letter case, opens WebViewActivity and returns true. Every other
        // type returns false and leaves playback to the caller.
        if (!"embed".equalsIgnoreCase(type)) return false;
        startActivity(new Intent(this, WebViewActivity.class).putExtra("url", url));
        return true;
    }

    private void savePosition() {
        // Stores the position in milliseconds under a per-stream key, such as "m_15" for a movie
        // or "s_204" for an episode.
        if (player != null && resumeKey != null) Hawk.put(resumeKey, player.getCurrentPosition());
    }

    @Override
    public void onEpisodeSelected(String type, EpiModel episode, int position, EpisodeAdapter.EpisodeViewHolder view, List serials) {
        // The episode id must be a decimal integer, or parseInt throws NumberFormatException.
        playingEpisode = Integer.parseInt(episode.getid());
        // Episodes keep their resume positions under "s_" plus the episode id.
        select(episode.getStreamURL(), episode.getServerType(), "s_" + episode.getid(), episode.getSubtitleList());
    }

    @Override
    public void onStreamSelected(String url) {
        // Only records the URL. Nothing plays until onPlayRequested.
        setStreamUrl(url);
    }

    @Override
    public void onPlayRequested() {
        // Order matters: startPlayback uses the player that preparePlayback has just built.
        preparePlayback();
        startPlayback();
    }

    @Override
    public void onItemSelected(View view, CommonModels server, int position, ServerAdapter.ServerViewHolder holder) {
        // Only the tapped row is coloured here. Rows coloured by earlier taps stay coloured.
        holder.titleText.setTextColor(getResources().getColor(R.color.colorPrimary));
        // The key is "m_" plus the title id, so all servers of one title share a single resume
        // position.
        select(server.getStreamURL(), server.getServerType(), "m_" + id, server.getListSub());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before pausing, so the next start of the same stream resumes near
        // this point.
        savePosition();
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen is destroyed. playerView, being static, still holds the
        // view.
        if (player != null) player.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for results that are not from the scanner, and a
        // cancelled scan has no contents. Both are ignored.
        if (scan == null || scan.getContents() == null) return;
        // The scanned text must be an http or https URL. Otherwise parse returns null and the
        // failure dialog shows.
        HttpUrl address = HttpUrl.parse(scan.getContents());
        if (address == null) {
            new MessageDialog(this).show(getString(R.string.tv_send_failed));
            return;
        }
        // The subtitle goes through addEncodedQueryParameter, so its value must already be
        // percent-encoded, and it defaults to empty. The url and name values are encoded by
        // OkHttp.
        HttpUrl target = address.newBuilder().addQueryParameter("url", Hawk.get("send_url_to_player"))
                .addQueryParameter("name", Hawk.get("send_name_to_player"))
                .addEncodedQueryParameter("subtitle", Hawk.get("send_sub_to_player", "")).build();
        // OkHttp runs these callbacks on a background thread, so every dialog is posted back with
        // runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(target).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(() -> new MessageDialog(DetailsActivity.this).show(getString(R.string.tv_send_failed)));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                // The response is closed at once because only the status is used. isSuccessful
                // still reads the status code after close.
                response.close();
                runOnUiThread(() -> new MessageDialog(DetailsActivity.this).show(getString(response.isSuccessful() ? R.string.tv_sent : R.string.tv_send_failed)));
            }
        });
    }

    void showComments() {
        // The dialog opens straight away with an empty list, and the adapter is attached when the
        // reply arrives.
        RecyclerView list = openListDialog(getString(R.string.comments_title));
        RetrofitClient.getRetrofitInstance().create(CommentApi.class).getComments("YOUR_API_KEY", id).enqueue(listInto(list, true));
    }

    public void showReplies(String videosId, String commentsId) {
        RecyclerView list = openListDialog(getString(R.string.replies_title));
        // Replies are fetched by comment id alone.
        RetrofitClient.getRetrofitInstance().create(CommentApi.class).getReplies("YOUR_API_KEY", commentsId).enqueue(listInto(list, false));
    }

    private RecyclerView openListDialog(String title) {
        Dialog dialog = new Dialog(this, R.style.PauseDialogdark);
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comments);
        // Set after the content so that the dialog fills the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) dialog.findViewById(R.id.comments_title)).setText(title);
        dialog.findViewById(R.id.image_view_comment_dialog_close).setOnClickListener(v -> dialog.dismiss());
        RecyclerView list = dialog.findViewById(R.id.comments_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        dialog.show();
        return list;
    }

    private Callback<List<GetCommentsModel>> listInto(RecyclerView list, boolean comments) {
        return new Callback<List<GetCommentsModel>>() {
            @Override
            public void onResponse(Call<List<GetCommentsModel>> call, Response<List<GetCommentsModel>> response) {
                // A non-200 reply leaves the list empty with no message. Only a network failure
                // shows the fetch error.
                if (response.code() == 200) {
                    // The flag picks CommentAdapter for top-level comments and ReplyAdapter for
                    // the replies to one comment.
                    list.setAdapter(comments ? new CommentAdapter(DetailsActivity.this, response.body())
                            : new ReplyAdapter(DetailsActivity.this, response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<GetCommentsModel>> call, Throwable t) {
                new MessageDialog(MyAppClass.getContext()).show(getString(R.string.fetch_error));
            }
        };
    }

    void showReportDialog() {
        PrefsHelper prefs = new PrefsHelper(this);
        // A logged-out user sees a message and is sent to the login screen, and no report dialog
        // opens.
        if (!prefs.getBoolean("LOGGED")) {
            new MessageDialog(this).show(getString(R.string.login_first));
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Dialog dialog = new Dialog(this, R.style.PauseDialogdark);
        dialog.setContentView(R.layout.dialog_report);
        CheckBox video = dialog.findViewById(R.id.report_video), audio = dialog.findViewById(R.id.report_audio),
                subtitle = dialog.findViewById(R.id.report_subtitle);
        EditText message = dialog.findViewById(R.id.report_message);
        dialog.findViewById(R.id.report_send).setOnClickListener(v -> {
            // Each checkbox is sent as "1" or "0", so a report ticking audio only sends "0", "1",
            // "0", followed by the typed message and the saved user id.
            RetrofitClient.getRetrofitInstance().create(ReportApi.class).submitReport("YOUR_API_KEY", vType, id,
                    video.isChecked() ? "1" : "0", audio.isChecked() ? "1" : "0", subtitle.isChecked() ? "1" : "0",
                    message.getText().toString(), prefs.getString("USER_COLUMN_USER_ID")).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    new MessageDialog(MyAppClass.getContext()).show(getString(response.code() == 200 ? R.string.report_sent : R.string.fetch_error));
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    new MessageDialog(MyAppClass.getContext()).show(getString(R.string.fetch_error));
                }
            });
            // The dialog closes as soon as the request is queued. The result appears later in an
            // application-context dialog.
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // When the screen was launched with from "splash", MainActivity is started before this one
        // finishes, so back lands there.
        if ("splash".equals(getIntent().getStringExtra("from"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
        // Called after super.onBackPressed, so the slide applies to the closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public static boolean isSubscriptionActive() {
        // Reads preferences through the application context, so no instance is needed. Only the
        // exact status "active" gives true.
        return "active".equals(new PrefsHelper(MyAppClass.getContext()).getString("SUBS_COLUMN_STATUS"));
    }

    public void loadStream(String url, String serverType, Context ctx, String id) {
        // The resume key uses the activity's id field and is set only for vType "movie", so other
        // types start from 0 each time. A true result means the web view has taken over.
        if (select(url, serverType, "movie".equals(vType) ? "m_" + this.id : null, null)) return;
        preparePlayback();
        startPlayback();
    }

    public void setSourceType(String serverType) {
        sourceType = serverType;
    }

    /**
     * season must not be null. An empty season shows the title alone, and otherwise the label
     * reads "season - title".
     */
    public void setPlayingTitle(String title, String season) {
        ((TextView) findViewById(R.id.filmname)).setText(season.isEmpty() ? title : season + " - " + title);
    }

    /** Downloads the file into the app's storage and lists it in Hawk "my_downloads_temp" for DownloadsActivity. */
    public void showDownloadDialog(String fileName, String url, EpiModel model) {
        // Not cancelable, so it stays up until downloaded dismisses it from either callback.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.downloading) + "\n" + fileName).setCancelable(false).show();
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        // The extension is taken from the URL: fileName "ep3" with a URL ending ".mp4" becomes
        // "ep3.mp4" in getFilesDir, and a URL with no extension gives plain "ep3".
        File file = new File(getFilesDir(), ext.isEmpty() ? fileName : fileName + "." + ext);
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A network failure passes a null file, which downloaded reports as a failed
                // download.
                runOnUiThread(() -> downloaded(dialog, null, model));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                // A non-2xx status or a write error both end as failure.
                boolean ok = response.isSuccessful();
                try (okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                } catch (IOException e) {
                    ok = false;
                }
                // Copied into a final variable because the lambda cannot capture ok, which is
                // reassigned above.
                boolean saved = ok;
                runOnUiThread(() -> downloaded(dialog, saved ? file : null, model));
            }
        });
    }

    private void downloaded(AlertDialog dialog, File file, EpiModel model) {
        dialog.dismiss();
        if (file == null) {
            new MessageDialog(this).show(getString(R.string.download_failed));
            return;
        }
        // The path is set before the model is appended to my_downloads_temp, and DOWN_UPDATE
        // "true" marks that list as changed. Downloading the same episode twice lists it twice.
        model.setpath(file.getPath());
        List<EpiModel> list = Hawk.get("my_downloads_temp", new ArrayList<>());
        list.add(model);
        Hawk.put("my_downloads_temp", list);
        Hawk.put("DOWN_UPDATE", "true");
        new MessageDialog(this).show(getString(R.string.download_done));
    }

    /** Id of the episode playing, so its row shows as playing when bound again. */
    public int getPlayingEpisodeId() {
        return playingEpisode;
    }

    /** A new player on the details screen's view, with the saved subtitle style and the track dialog. */
    public void preparePlayback() {
        // Only one player exists at a time: the old one is released before a new one, with a new
        // track selector, replaces it.
        if (player != null) player.release();
        trackSelector = new DefaultTrackSelector(this);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        View progress = findViewById(R.id.progressBar);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // The bar shows only while buffering and hides in every other state, including
                // idle and ended.
                progress.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            }
        });
        playerView.setPlayer(player);
        // A new player starts at normal speed, so the chosen speed is applied again here.
        setPlaybackSpeed(playbackSpeed);
        PrefsHelper prefs = new PrefsHelper(this);
        // Text size comes from TXT_SIZE in sp. Colours come from TXT_COLOR and BG_COLOR, with a
        // transparent window, no edge and the default typeface.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("TXT_SIZE"));
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(prefs.getInt("TXT_COLOR"), prefs.getInt("BG_COLOR"), 0, 0, 0, null));
        findViewById(R.id.img_audio).setOnClickListener(v -> {
            // The track dialog opens only once tracks are mapped, after the media is prepared.
            // Before that, a tap does nothing.
            if (trackSelector.getCurrentMappedTrackInfo() != null)
                TrackSelectionDialog.newInstance(2, playingSubs, trackSelector, d -> { }).show(getSupportFragmentManager(), null);
        });
    }

    /** Speed of the inline player, stepped by 0.1 within PlayerActivity's bounds and shown in the speed panel. */
    private void setPlaybackSpeed(double speed) {
        playbackSpeed = speed;
        ((TextView) findViewById(R.id.playbacktext)).setText(Double.toString(speed));
        // Before a player exists, only the field and the label change.
        if (player != null) player.setPlaybackParameters(new PlaybackParameters((float) speed));
    }

    public void setStreamUrl(String url) {
        streamUrl = url;
    }

    /**
     * Plays streamUrl from its saved position (unless the play setting says start over), adds the title to the watch history
     * and its id to the seen titles ("poster_watch", seeded with "0" as PlayerActivity does).
     */
    public void startPlayback() {
        // Requires preparePlayback to have run, streamUrl to be set and details to be loaded.
        // Otherwise a null value is dereferenced.
        MediaItem item = MediaItem.fromUri(Uri.parse(streamUrl));
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory();
        // Only "hls" and "m3u8", matched case-sensitively, play as HLS. Every other type, such as
        // "mp4", plays as a progressive file.
        mediaSource = sourceType.equals("hls") || sourceType.equals("m3u8") ? new HlsMediaSource.Factory(http).createMediaSource(item)
                : new ProgressiveMediaSource.Factory(http).createMediaSource(item);
        Long saved = resumeKey == null ? null : Hawk.get(resumeKey);
        // For example, a saved 90000 ms starts there unless VIDEO_RESUME is 2, which always starts
        // at 0. No key or nothing saved also starts at 0.
        player.setMediaSource(mediaSource, saved == null || new PrefsHelper(this).getInt("VIDEO_RESUME") == 2 ? 0 : saved);
        player.prepare();
        player.setPlayWhenReady(true);
        // Every start saves the title with progress and position 0, and saveItem moves it to the
        // newest end of the history.
        new ViewModelProvider(this).get(HistoryViewModel.class).saveItem(new WatchHistoryItem(id, details.getTitle(),
                details.getThumbnailUrl(), 0f, 0L, streamUrl, vType, sourceType));
        // The first play of "15" with nothing stored saves ["0", "15"]. Replaying it adds no
        // duplicate.
        List<String> seen = Hawk.get("poster_watch", new ArrayList<>(Collections.singletonList("0")));
        if (!seen.contains(id)) seen.add(id);
        Hawk.put("poster_watch", seen);
    }

    /** Nothing of the player to reset: the next startPlayback builds its source anew. */
    public void resetPlayerState() {
    }

    /** Plays the external subtitle beside the video source from the current position. */
    public void loadSubtitle(MediaSource source, String url, Context ctx) {
        // The format is chosen by the file ending: ".vtt" is WebVTT, and anything else is treated
        // as SubRip.
        MediaItem.Subtitle subtitle = new MediaItem.Subtitle(Uri.parse(url),
                url.endsWith(".vtt") ? MimeTypes.TEXT_VTT : MimeTypes.APPLICATION_SUBRIP, null, C.SELECTION_FLAG_DEFAULT);
        // Replaces the current source with the video merged with the subtitle, resuming at the
        // current position. prepare must then run again for the new source.
        player.setMediaSource(new MergingMediaSource(source, new SingleSampleMediaSource.Factory(new DefaultHttpDataSource.Factory())
                .createMediaSource(subtitle, C.TIME_UNSET)), player.getCurrentPosition());
        player.prepare();
    }
}
