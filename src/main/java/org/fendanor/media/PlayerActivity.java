/*
 * Plays the stream named by the launching intent in an ExoPlayer held in static fields, with
 * overlays for volume, brightness, playback speed, resize mode, screen lock and track selection;
 * playUrl sends embed-type links to a web view instead. onCreate binds views, reads intent extras
 * and calls preparePlayer, which records watch history, rebuilds the player and its media source,
 * looks up a saved position in Hawk and calls startPlayback. startPlayback either plays an intro
 * clip first or attaches the player and starts it at once. The player listener tracks state and
 * copies the position into static fields; on errors it switches to the server's error clip or
 * starts a once-a-second network watcher that restarts playback when the connection returns.
 * Full-screen state lives in isFullScreen and inFullScreen and is unwound by onBackPressed, while
 * releasePlayer nulls the static player that other methods check.
 */
package org.fendanor.media;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.orhanobut.hawk.Hawk;

import history.HistoryViewModel;
import history.WatchHistoryItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.ShareHelper;
import org.fendanor.media.utils.SubscriptionUtils;
import org.fendanor.media.utils.TrackSelectionDialog;

public class PlayerActivity extends BaseActivity {
    public static RelativeLayout playLayout;
    public static RelativeLayout movieBuyLayout;
    public static ImageView topBackButton;
    public static LinearLayout bottomParentLayout;
    public static ImageView backButton;
    public static ProgressBar progressBar;
    public static ProgressBar addFavProgress;
    public static ProgressBar likeProgress;
    /**
     * One player shared by every instance through this static field; preparePlayer replaces it,
     * releasePlayer sets it to null, and listeners and timers read it directly, so callers outside
     * preparePlayer must expect null after a release.
     */
    public static SimpleExoPlayer player;
    public static PlayerView playerView;
    private static RelativeLayout exoPlayerLayout;
    public static ImageView fullScreenButton;
    /**
     * True only while the player reports STATE_READY with play-when-ready set; every other state
     * change and any error set it false.
     */
    public static boolean isPlaying = false;
    /**
     * Static full-screen flag set together with inFullScreen by toggleFullscreen and the back
     * handler; the no-internet timer reads it to re-add FLAG_FULLSCREEN once the connection
     * returns.
     */
    public static boolean isFullScreen;
    public static View playerLayout;
    /**
     * False after playUrl hands a link to the web view, true once a link goes to the native
     * player; the full-screen methods branch on it.
     */
    public static boolean isNativeStream = true;
    /**
     * Source built by the latest preparePlayer; startPlayback prepares the player with it,
     * including the restart after a reconnect.
     */
    public static MediaSource mediaSource;
    public static LinearLayout externalPlayerLayout;
    public static LinearLayout aspectRatioButton;
    public static LinearLayout shareLayout;
    public static LinearLayout audioTrackButton;
    public static LinearLayout playbackSpeedButton;
    /**
     * Server type of the current stream, set by playUrl or the continue-watching extras and
     * written into watch history when playback ends.
     */
    private static String serverType;
    /**
     * Last position in milliseconds copied from the player on each state change, or the
     * continue-watching start position. A value of zero or less tells onPlayerError that nothing
     * has played yet, and the network watcher restarts playback from this value.
     */
    private static long playbackPosition = 0;
    private static long playbackDuration = 0;
    /**
     * Polls connectivity while the no-internet dialog is open; showNoInternetDialog replaces it
     * each time and onDestroy cancels the current one.
     */
    public static Timer connectionTimer = new Timer();
    private ImageView posterImage;
    private ImageView posterImage2;
    private ImageView thumbImage;
    private HistoryViewModel historyViewModel;
    private ImageView descriptionBackButton;
    /**
     * Whether contentId was already in the Hawk list under poster_watch when preparePlayer last
     * ran.
     */
    Boolean posterWatched;
    private ImageView trailerButton;
    private TextView showMoreText;
    LinearLayout volumeLayout;
    private TextView showLessText;
    LinearLayout brightnessLayout;
    private TextView nameText;
    private RecyclerView genreRecycler;
    private TextView detailsText;
    private RelativeLayout shimmerLayout;
    private RecyclerView companyRecycler;
    private TextView relatedText;
    private RecyclerView castRecycler;
    private TextView imdbRatingText;
    VideoView introVideoView;
    private TextView durationText;
    LinearLayout fullScreenToggle;
    RelativeLayout playerContainer;
    private TextView releaseDateText;
    /**
     * Five-second fallback that hands over from the intro clip to the player if the clip is not
     * playing; onDestroy cancels it.
     */
    CountDownTimer introTimer;
    private TextView playbackSpeedText;
    /**
     * Track selector of the current player, rebuilt on each preparePlayer, so a track dialog
     * opened afterwards acts on that player.
     */
    private DefaultTrackSelector trackSelector;
    private ImageView commentButton;
    private Button loginButton;
    /**
     * Status bar height in pixels from the platform dimension, or 0 when that dimension is not
     * found; used as top padding outside full screen.
     */
    int statusBarHeight;
    public ImageView downloadButton;
    public ImageView vlcButton;
    public ImageView mxPlayerButton;
    private TextView filmNameText;
    private TextView infoText;
    private TextView filmDetailsText;
    private TextView filmDetailsText2;
    /**
     * Player area height taken from its layout params in onCreate; restored whenever full screen
     * is left.
     */
    private int playerHeight;
    /**
     * URL handed to external players; onPlayerError sets it to the error clip after switching to
     * it, which also stops that switch from happening again for the clip itself.
     */
    private String streamUrl;
    LinearLayout seenCountLayout;
    private RelativeLayout swipeLayout;
    LinearLayout bottomLayout;
    RelativeLayout controllerScreen;
    private RelativeLayout previewLayout;
    String imageUrl;
    private LinearLayout tvLayout;
    private LinearLayout likesLayout;
    private String userId;
    private RelativeLayout descriptionLayout;
    RelativeLayout playbackSpeedPanel;
    private ImageView headerBackground;
    private ImageButton reportButton;
    private ImageView speedUpButton;
    private ImageView shareButton;
    private ImageView speedDownButton;
    private ImageView addFavButton;
    private ImageView dislikeButton;
    ImageView unlockButton;
    private ImageView likeButton;
    private LinearLayout downloadLayout;
    private LinearLayout serverLayout;
    /**
     * When true, back stops the player and returns to the description panel instead of taking the
     * other back cases.
     */
    private boolean detailsHidden;
    private CardView watchNowButton;
    private LinearLayout downloadContainer;
    private AudioManager audioManager;
    /**
     * Current speed multiplier shown in the speed panel, changed in steps of 0.1.
     */
    double playbackSpeed = 1.0d;
    public int currentStep = 1;
    public final List qualityItems = new ArrayList<>();
    private LinearLayout topLayout;
    TextView writerText;
    TextView dislikeCountText;
    TextView likeCountText;
    TextView peopleLikedText;
    /**
     * Top of the brightness slider and divisor in setScreenBrightness, taken from
     * getMaxBrightness.
     */
    int maxBrightness;
    /**
     * Numeric form of the id passed to preparePlayer; playUrl resets it to 0 before preparePlayer
     * sets it again.
     */
    int contentNumber = 0;
    /**
     * startPlayback shows the intro only when this equals 1 and then increments it. Each
     * non-trailer preparePlayer also increments it, and it starts at 3.
     */
    int introCounter = 3;
    Handler handler = new Handler();
    /**
     * Handler task removed in onDestroy.
     */
    Runnable pendingTask;
    int hideDelay = 10000;
    PrefsHelper prefs;
    String selectedValue = "0";
    List videoTrackList = new ArrayList<>();
    List audioTrackList = new ArrayList<>();
    List subtitleTrackList = new ArrayList<>();
    List speedList = new ArrayList<>();
    private String categoryType = "";
    private String videoType = "";
    /**
     * Content id used for history, poster tracking, share links and preparePlayer. It stays "123"
     * unless continue-watching extras replace it, and it must parse as an integer.
     */
    private String contentId = "123";
    /**
     * When non-null, back (outside the description and full-screen states) opens MainActivity in a
     * new task and finishes instead of returning normally.
     */
    private String launchSource = null;
    private String streamTitle = "";
    /**
     * The stream_url extra as received; the final preparePlayer in onCreate uses this even when
     * streamUrl has been changed.
     */
    private String streamUrlExtra = "";
    private String streamType = "";
    private boolean loaded = false;
    /**
     * Id of the last non-trailer title that was prepared.
     */
    String resumeId = "0";
    /**
     * Saved position in milliseconds read from Hawk for the last non-trailer title, or null when
     * none is stored; trailers reuse whatever value is left here.
     */
    Long savedPosition = null;
    /**
     * Set while the no-internet dialog is showing so the watcher does not open a second one; the
     * dialog's timer clears it on reconnect.
     */
    public boolean noInternetShown = false;
    /**
     * Set by onPlayerError and cleared by the network watcher once it restarts playback.
     */
    public boolean playbackFailed = false;
    /**
     * Timer of startNetworkWatcher; it cancels itself after one restart, and onDestroy cancels it
     * too.
     */
    Timer reconnectTimer = new Timer();
    String likeStatus = "0";
    String dislikeStatus = "0";
    List trackOptions = new ArrayList<>();
    /**
     * Whether the intent asked to resume from continue-watching; onPlayerError clears it.
     */
    private boolean continueWatching = false;
    private String contentTitle = "";
    private String genres = "";
    private String productionCountry = "";
    int spanCount = 2;
    /**
     * Instance full-screen flag checked by onBackPressed; enterFullscreen leaves it unset.
     */
    private boolean inFullScreen = false;
    private final List qualityOptions = new ArrayList<>();
    /**
     * 1 means the next tap of the aspect button selects fill; 2 means it selects fit.
     */
    private int resizeMode = 1;
    /**
     * Working copies of the Hawk poster_watch list used by preparePlayer.
     */
    List watchedPosters = new ArrayList<>();
    List defaultPosters = new ArrayList<>();
    /**
     * Start position from the continue-watching extra; trailers seek to it when a saved position
     * exists.
     */
    private long resumePosition = 0;
    final List videoList = new ArrayList<>();
    final List subtitleList = new ArrayList<>();
    final List castList = new ArrayList<>();
    /**
     * Tracks whether the comment button is slid out, so repeated scrolls in one direction start no
     * extra animations.
     */
    boolean commentButtonHidden = false;
    String firstLabel = "";
    String secondLabel = "";
    String thirdLabel = "";
    String fourthLabel = "";

    /**
     * Reads the stored subscription status and returns true only for the exact string active; a
     * missing status gives false. Both external-player launch methods check this before
     * SubscriptionUtils.
     */
    public static boolean isSubscribed() {
        String status = new PrefsHelper(MyAppClass.getContext()).getString("SUBS_COLUMN_STATUS");
        if (status != null) {
            return status.equals("active");
        }
        return false;
    }

    @Override
    protected void onStart() {
        // bindViews runs here on every start as well as in onCreate. Each time the screen becomes
        // visible, views, preferences, slider listeners and the subtitle style are looked up
        // again, and window brightness is reset to the system value.
        super.onStart();
        bindViews();
    }

    /**
     * Returns false when the package manager has no record of the package.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // GET_ACTIVITIES only adds activity details to the result; the answer depends only on
            // whether the lookup throws.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the system brightness setting as stored, or 0 when the setting does not exist;
     * bindViews uses it as the starting slider value and the window brightness.
     */
    public static int getScreenBrightness(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    // Slides the comment button out of view (true) or back in (false)
    private void setCommentButtonHidden(boolean hidden) {
        // Already hidden and asked to hide: nothing to do.
        if (this.commentButtonHidden && hidden) {
            return;
        }
        // Animates only on a change of state; with both flags false nothing runs. Hiding moves the
        // button down by twice its height, for example 112 px for a 56 px button, after 100 ms and
        // over 300 ms.
        if (this.commentButtonHidden || hidden) {
            this.commentButtonHidden = hidden;
            this.commentButton.animate().translationY(hidden ? this.commentButton.getHeight() * 2 : 0).setStartDelay(100).setDuration(300).start();
        }
    }

    /**
     * HLS source whose data source sends a user agent built from the app context and a fixed name,
     * and reports to a new bandwidth meter; preparePlayer uses it for the hls and m3u8 types.
     */
    private MediaSource buildHlsSource(Uri uri, Context context) {
        return new HlsMediaSource.Factory(new DefaultDataSourceFactory(context, Util.getUserAgent(context, "oxoo"), new DefaultBandwidthMeter())).createMediaSource(uri);
    }

    /**
     * Only defers to the superclass; playback state is kept in static fields and Hawk rather than
     * in the saved bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    /**
     * Looks only at the active network: no active network, or one not yet connected, gives false.
     * Called from timer threads as well as the main thread.
     */
    private boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Scrolling up (scrollY falling) brings the comment button back and scrolling down hides it;
     * equal values change nothing.
     */
    private void onContentScrolled(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY < oldScrollY) {
            setCommentButtonHidden(false);
        }
        if (scrollY > oldScrollY) {
            setCommentButtonHidden(true);
        }
    }

    /**
     * Fades the control overlay out over 500 ms. The view stays in layout until
     * ControlsHideListener marks it GONE and shows the unlock button. A ViewPropertyAnimator
     * starts by itself on the next frame, so no start call is needed.
     */
    private void lockScreen(View view) {
        controllerScreen.animate().alpha(0.0f).setDuration(500).setListener(new ControlsHideListener(this));
    }

    /**
     * The overlay must be VISIBLE before it fades back in, and the unlock button is hidden at once
     * so only one control layer shows.
     */
    private void unlockScreen(View view) {
        unlockButton.setVisibility(View.GONE);
        controllerScreen.setVisibility(View.VISIBLE);
        controllerScreen.animate().alpha(1.0f).setDuration(500).setListener(new ControlsShowListener(this));
    }

    /**
     * 100 lines works as no limit for the description; the show-more and show-less links swap so
     * only the one that applies is visible.
     */
    private void expandDescription(View view) {
        detailsText.setMaxLines(100);
        showLessText.setVisibility(View.VISIBLE);
        showMoreText.setVisibility(View.GONE);
    }

    /**
     * Back to three lines, with the links swapped back.
     */
    private void collapseDescription(View view) {
        detailsText.setMaxLines(3);
        showLessText.setVisibility(View.GONE);
        showMoreText.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing both flags sends onBackPressed past the description and full-screen cases. It then
     * either opens MainActivity, when launchSource is set, or releases the player and leaves the
     * screen.
     */
    private void onCloseDialogClicked(View view) {
        detailsHidden = false;
        inFullScreen = false;
        onBackPressed();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onTopBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Closes the prompt and resumes the paused player, unless the activity is already finishing.
     */
    private void onMxDialogCancelled(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        if (!isFinishing()) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses while playing or buffering towards playing; the player is null after releasePlayer.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Does nothing without a stream URL. Otherwise it pauses the player before asking; the
     * positive button goes to launchMxPlayer and the negative one resumes playback.
     */
    private void showMxPlayerDialog(View view) {
        if (this.streamUrl != null) {
            player.setPlayWhenReady(false);
            new AlertDialog.Builder(this).setMessage("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u062a\u0635\u0648\u06cc\u0631 \u0631\u0627 \u0628\u0647 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 MX Player \u0627\u0646\u062a\u0642\u0627\u0644 \u062f\u0647\u06cc\u062f\u061f").setPositiveButton("\u0628\u0644\u0647", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    launchMxPlayer(dialogInterface, which);
                }
            }).setNegativeButton("\u062e\u06cc\u0631", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    onMxDialogCancelled(dialogInterface, which);
                }
            }).create().show();
        }
    }

    /**
     * Needs both the stored active status and SubscriptionUtils.isSubscriptionValid; failing
     * either shows the same fixed message. With the package installed, it sends a VIEW intent for
     * streamUrl with an HLS MIME type and the title extra to that package. Without it, it shows a
     * short toast and opens the store listing by market URI, falling back to the web store URL
     * when no app handles that scheme.
     */
    private void launchMxPlayer(DialogInterface dialogInterface, int which) {
        Intent intent;
        boolean installed = isPackageInstalled("com.mxtech.videoplayer.ad");
        if (isSubscribed()) {
            if (SubscriptionUtils.isSubscriptionValid(this)) {
                if (installed) {
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(String.valueOf(Uri.parse(this.streamUrl))), "application/x-mpegURL");
                    intent.putExtra("title", this.contentTitle);
                    intent.setPackage("com.mxtech.videoplayer.ad");
                } else {
                    Toast.makeText(this, "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 MX Player \u200c\u0646\u0635\u0628 \u0646\u06cc\u0633\u062a.", 0).show();
                    try {
                        // A successful market launch returns here; only the catch leaves a web
                        // intent for the shared startActivity below.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad")));
                        return;
                    } catch (ActivityNotFoundException e) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mxtech.videoplayer.ad"));
                    }
                }
                startActivity(intent);
                return;
            } else {
                new MessageDialog(MyAppClass.getContext()).show("\u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u0633\u062a.");
                return;
            }
        }
        new MessageDialog(MyAppClass.getContext()).show("\u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u0633\u062a.");
    }

    /**
     * Closes the prompt and resumes the paused player, unless the activity is finishing.
     */
    private void onVlcDialogCancelled(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        if (!isFinishing()) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Same flow as showMxPlayerDialog: nothing without a URL, otherwise it pauses and asks, and
     * the positive button goes to launchVlcPlayer.
     */
    private void showVlcDialog(View view) {
        if (this.streamUrl != null) {
            player.setPlayWhenReady(false);
            new AlertDialog.Builder(this).setMessage("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u062a\u0635\u0648\u06cc\u0631 \u0631\u0627 \u0628\u0647 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 VLC \u0627\u0646\u062a\u0642\u0627\u0644 \u062f\u0647\u06cc\u062f\u061f").setPositiveButton("\u0628\u0644\u0647", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    launchVlcPlayer(dialogInterface, which);
                }
            }).setNegativeButton("\u062e\u06cc\u0631", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    onVlcDialogCancelled(dialogInterface, which);
                }
            }).create().show();
        }
    }

    /**
     * Same subscription gating as launchMxPlayer. When installed, it opens streamUrl in that
     * package with a video wildcard type, the title extra and from_start set to false, and starts
     * it for a result with request code 42. setDataAndTypeAndNormalize lowercases the scheme and
     * MIME type. When the package is missing, it shows a toast, then tries the market URI, then
     * the web store URL if the market intent has no handler.
     */
    private void launchVlcPlayer(DialogInterface dialogInterface, int which) {
        boolean installed = isPackageInstalled("org.videolan.vlc");
        if (isSubscribed()) {
            if (SubscriptionUtils.isSubscriptionValid(this)) {
                if (installed) {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setPackage("org.videolan.vlc");
                    intent2.putExtra("title", this.contentTitle);
                    intent2.setDataAndTypeAndNormalize(Uri.parse(String.valueOf(Uri.parse(this.streamUrl))), "video/*");
                    intent2.putExtra("from_start", false);
                    startActivityForResult(intent2, 42);
                } else {
                    Toast.makeText(this, "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 VLC \u200c\u0646\u0635\u0628 \u0646\u06cc\u0633\u062a.", 0).show();
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "org.videolan.vlc")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "org.videolan.vlc")));
                    }
                }
            } else {
                MessageDialog messageDialog = new MessageDialog(MyAppClass.getContext());
                messageDialog.show("\u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u0633\u062a.");
            }
        } else {
            MessageDialog messageDialog = new MessageDialog(MyAppClass.getContext());
            messageDialog.show("\u0627\u06cc\u0646 \u0642\u0627\u0628\u0644\u06cc\u062a \u0646\u06cc\u0627\u0632\u0645\u0646\u062f \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u0633\u062a.");
        }
    }

    /**
     * Builds a plain-text summary from the on-screen release date, rating, duration and
     * description plus the stored country and genres, and passes it to ShareHelper; only a null
     * title is refused. Movies link to /share/movie/<id>.html on the share_url host. Everything
     * else links to /share/series/<id>.html and uses a per-episode duration label. With contentId
     * 123, a movie link ends in /share/movie/123.html.
     */
    private void shareDetails(View view) {
        if (this.contentTitle == null) {
            new MessageDialog(this).show("\u0639\u0646\u0648\u0627\u0646 \u0646\u0628\u0627\u06cc\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
            return;
        }
        if (this.categoryType.equals("movie")) {
            String text = "\u0646\u0627\u0645 \u0641\u06cc\u0644\u0645 : " + this.contentTitle
                    + "\n\u0633\u0627\u0644 \u0633\u0627\u062e\u062a : " + this.releaseDateText.getText().toString()
                    + "\n\u0627\u0645\u062a\u06cc\u0627\u0632 IMDB : " + this.imdbRatingText.getText().toString()
                    + "\n\u0645\u062f\u062a \u0632\u0645\u0627\u0646 : " + this.durationText.getText().toString()
                    + "\n\u0645\u062d\u0635\u0648\u0644 : " + this.productionCountry
                    + "\n\u0698\u0627\u0646\u0631 : " + this.genres
                    + "\n\u062f\u0631\u0628\u0627\u0631\u0647 \u0641\u06cc\u0644\u0645 : " + this.detailsText.getText().toString()
                    + "\n\u0645\u0634\u0627\u0647\u062f\u0647 \u0641\u06cc\u0644\u0645 : https://" + getString(R.string.share_url) + "/share/movie/" + this.contentId + ".html";
            ShareHelper.share(this, text);
            return;
        }
        String text = "\u0646\u0627\u0645 \u0641\u06cc\u0644\u0645 : " + this.contentTitle
                + "\n\u0633\u0627\u0644 \u0633\u0627\u062e\u062a : " + this.releaseDateText.getText().toString()
                + "\n\u0627\u0645\u062a\u06cc\u0627\u0632 IMDB : " + this.imdbRatingText.getText().toString()
                + "\n\u0645\u062f\u062a \u0632\u0645\u0627\u0646 \u0647\u0631 \u0642\u0633\u0645\u062a : " + this.durationText.getText().toString()
                + "\n\u0645\u062d\u0635\u0648\u0644 : " + this.productionCountry
                + "\n\u0698\u0627\u0646\u0631 : " + this.genres
                + "\n\u062f\u0631\u0628\u0627\u0631\u0647 \u0641\u06cc\u0644\u0645 : " + this.detailsText.getText().toString()
                + "\n\u0645\u0634\u0627\u0647\u062f\u0647 \u0641\u06cc\u0644\u0645 : https://" + getString(R.string.share_url) + "/share/series/" + this.contentId + ".html";
        ShareHelper.share(this, text);
    }

    /**
     * Called by the player view when its controller shows or hides. TV series get the full-screen
     * buttons, except that trailers lose the toggle; other categories lose both and keep the
     * volume and brightness sliders visible. The server button is updated only in the description
     * state and is hidden for trailers. Hiding the controller hides only the back button.
     */
    private void onControllerVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            backButton.setVisibility(View.VISIBLE);
            if (this.categoryType.equals("tvseries")) {
                fullScreenButton.setVisibility(View.VISIBLE);
                if (this.videoType.equals("trailer")) {
                    this.fullScreenToggle.setVisibility(View.GONE);
                } else {
                    this.fullScreenToggle.setVisibility(View.VISIBLE);
                }
            } else {
                fullScreenButton.setVisibility(View.GONE);
                this.fullScreenToggle.setVisibility(View.GONE);
                this.volumeLayout.setVisibility(View.VISIBLE);
                this.brightnessLayout.setVisibility(View.VISIBLE);
            }
            if (this.detailsHidden) {
                if (!this.videoType.equals("trailer")) {
                    this.serverLayout.setVisibility(View.VISIBLE);
                } else {
                    this.serverLayout.setVisibility(View.GONE);
                }
            }
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    private void onDescriptionBackClicked(View view) {
        onBackPressed();
    }

    private void onFullScreenClicked(View view) {
        toggleFullscreen();
    }

    /**
     * Dismiss callback for the track dialog; nothing is done on dismiss.
     */
    private static void ignoreDialogDismiss(DialogInterface dialogInterface) {
    }

    /**
     * The dialog receives the current trackOptions list and trackSelector, so choices go to the
     * player built by the latest preparePlayer.
     */
    private void showTrackSelection(View view) {
        TrackSelectionDialog.newInstance(2, this.trackOptions, this.trackSelector, dialog -> ignoreDialogDismiss(dialog)).show(getSupportFragmentManager(), null);
    }

    private void toggleResizeMode(View view) {
        // Toggles between fill and fit; both scale the video to fit with cropping.
        if (this.resizeMode == 1) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // From the initial 1, the first tap selects fill and stores 2, and the next selects
            // fit and stores 1; any other value makes taps do nothing.
            this.resizeMode = 2;
        } else if (this.resizeMode == 2) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            this.resizeMode = 1;
        }
    }

    /**
     * Fades the speed panel out, ending GONE via PlaybackHideListener. When the panel is GONE, it
     * is made visible at its current alpha and faded in to full opacity. Both fades last 500 ms.
     */
    private void togglePlaybackSpeedPanel(View view) {
        ViewPropertyAnimator viewPropertyAnimator;
        AnimatorListenerAdapter listener;
        // An INVISIBLE panel is left as it is.
        if (playbackSpeedPanel.getVisibility() == View.VISIBLE) {
            viewPropertyAnimator = playbackSpeedPanel.animate().alpha(0.0f).setDuration(500);
            listener = new PlaybackHideListener(this);
        } else if (playbackSpeedPanel.getVisibility() == View.GONE) {
            playbackSpeedPanel.setVisibility(View.VISIBLE);
            viewPropertyAnimator = playbackSpeedPanel.animate().alpha(1.0f).setDuration(500);
            listener = new PlaybackShowListener(this);
        } else {
            return;
        }
        // The listener is attached after the animation is configured but before it starts on the
        // next frame, so its end callback still fires.
        viewPropertyAnimator.setListener(listener);
    }

    /**
     * Raises the speed by 0.1 while it is below 3.0 and applies it to the player at once; from
     * 1.0, about twenty taps reach the top. The label shows Double.toString of the running sum.
     */
    private void increaseSpeed(View view) {
        if (this.playbackSpeed < 3.0d) {
            this.playbackSpeed += 0.1d;
            this.playbackSpeedText.setText(Double.toString(this.playbackSpeed));
            player.setPlaybackParameters(new PlaybackParameters((float) this.playbackSpeed));
        }
    }

    /**
     * Lowers the speed by 0.1 while it is above 0.2, updating the label and player the same way.
     */
    private void decreaseSpeed(View view) {
        if (this.playbackSpeed > 0.2d) {
            this.playbackSpeed -= 0.1d;
            this.playbackSpeedText.setText(Double.toString(this.playbackSpeed));
            player.setPlaybackParameters(new PlaybackParameters((float) this.playbackSpeed));
        }
    }

    /**
     * Progressive source over HTTP, used by preparePlayer for every type other than hls and m3u8,
     * including mp4 and the error clip.
     */
    private MediaSource buildDefaultSource(Uri uri) {
        return new ProgressiveMediaSource.Factory(new DefaultHttpDataSourceFactory("exoplayer")).createMediaSource(uri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timers and the intro countdown run outside the view lifecycle. Cancelling them stops
        // their callbacks from touching views and the player after destruction. The static player
        // is released here too, whatever way the screen is closed.
        releasePlayer();
        this.handler.removeCallbacks(this.pendingTask);
        Timer timer = connectionTimer;
        if (timer != null) {
            timer.cancel();
        }
        Timer timer2 = this.reconnectTimer;
        if (timer2 != null) {
            timer2.cancel();
        }
        CountDownTimer countDownTimer = this.introTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.pendingTask);
        }
    }

    /**
     * Opens WebViewActivity with the link as the url extra. The start comes from the application
     * context, which requires FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP closes activities above an
     * existing WebViewActivity in that task, and the options bundle supplies the slide animation.
     */
    private void openWebView(String url) {
        Intent intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getContext().startActivity(intent, bundle);
    }

    /**
     * Sets serverType before routing, so the history written at the end of playback records this
     * type.
     */
    public void playUrl(String url, String type, Context context, String id) {
        this.contentNumber = 0;
        serverType = type;
        // Embedded, Vimeo and Google Drive links open in a web view instead of the player
        if (type.equals("embed") || type.equals("vimeo") || type.equals("gdrive")) {
            isNativeStream = false;
            openWebView(url);
            return;
        }
        // Every other type plays natively; id must parse as an integer in preparePlayer.
        isNativeStream = true;
        preparePlayer(url, context, type, id);
    }

    /**
     * Builds a fresh player for the URL and type, records watch history for titles (not trailers
     * or channels, which have no content id or category), and
     * starts or resumes playback. If id is not a decimal integer, parseInt throws before
     * anything is built.
     */
    public void preparePlayer(final String url, Context context, String type, String id) {
        // The spinner stays until onPlayerStateChanged reports READY.
        progressBar.setVisibility(View.VISIBLE);
        // Parsed first, so a non-numeric id throws before any state changes; the default contentId
        // 123 gives 123.
        this.contentNumber = Integer.parseInt(id);
        // History and poster tracking skip trailers and an empty category.
        if (!this.videoType.equals("trailer") && !this.categoryType.isEmpty()) {
            WatchHistoryItem watchHistoryItem = new WatchHistoryItem(this.contentId, this.contentTitle, this.imageUrl, 0.0f, 0, url, this.categoryType, type);

            historyViewModel.saveItem(watchHistoryItem);
            // Hawk keeps a list of watched content ids under poster_watch. When the list is
            // missing, a list holding only 0 is stored, so the read below finds a list.
            List list = (List) Hawk.get("poster_watch");
            this.posterWatched = false;
            if (list != null) {
                // The scan does not stop at a match; any equal entry marks the title as seen.
                for (int i = 0; i < list.size(); i++) {
                    if (((String) list.get(i)).equals(this.contentId)) {
                        this.posterWatched = true;
                    }
                }
            } else {
                this.defaultPosters.add("0");
                Hawk.put("poster_watch", this.defaultPosters);
            }
            // New ids are appended once: with [0, 55] stored, id 77 gives [0, 55, 77], while id 55
            // leaves the list unchanged.
            if (!this.posterWatched) {
                this.watchedPosters = (List) Hawk.get("poster_watch");
                this.watchedPosters.add(this.contentId);
                Hawk.put("poster_watch", this.watchedPosters);
            }
        }
        // The previous static player is stopped and released before a new one is built.
        ExoPlayer exoPlayer = player;
        if (exoPlayer != null) {
            exoPlayer.stop();
            player.release();
        }
        playerLayout.setVisibility(View.VISIBLE);
        exoPlayerLayout.setVisibility(View.VISIBLE);
        this.swipeLayout.setVisibility(View.VISIBLE);
        // Each player gets a new track selector and renderers factory; the selector is kept for
        // the track dialog.
        this.trackSelector = new DefaultTrackSelector(getApplicationContext());
        DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(this);
        // Extension decoders are tried before platform ones.
        defaultRenderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        player = new SimpleExoPlayer.Builder(context, defaultRenderersFactory).setTrackSelector(this.trackSelector).build();

        // A null URL falls back to the error clip under the stored SERVER_URL.
        Uri parse = url != null ? Uri.parse(url) : Uri.parse(this.prefs.getString("SERVER_URL") + "uploads/error.mp4");
        if (type.equals("hls") || type.equals("m3u8")) {
            mediaSource = buildHlsSource(parse, context);
        } else {
            mediaSource = buildDefaultSource(parse);
        }
        // YouTube types get a built player with no source prepared and no start; only the listener
        // below is added.
        if (!type.equalsIgnoreCase("youtube")) {
            if (!type.equalsIgnoreCase("youtube_live")) {
                try {
                    // Non-trailers look up their saved position under m_ plus id for movies or s_
                    // plus id for series, for example m_42; other categories keep the previous
                    // savedPosition.
                    if (!this.videoType.equals("trailer")) {
                        this.resumeId = id;
                        if (this.categoryType.equals("movie")) {
                            this.savedPosition = (Long) Hawk.get("m_" + id);
                        } else if (this.categoryType.equals("tvseries")) {
                            this.savedPosition = (Long) Hawk.get("s_" + id);
                        }
                        this.introCounter++;
                    }
                    // No saved position: start from 0. startPlayback sets play-when-ready back to
                    // true unless the activity is finishing, so the false set here does not last.
                    if (this.savedPosition == null) {
                        player.setPlayWhenReady(false);
                        startPlayback(0);
                    } else if (this.videoType.equals("trailer")) {
                        player.seekTo(this.resumePosition);
                        if (!isFinishing()) {
                            player.setPlayWhenReady(true);
                        }
                    } else if (this.savedPosition / 1000 / 60 > 0) {
                        // VIDEO_RESUME: 1 resumes from the saved position, 2 starts over; any
                        // other value ("ask each time", with no question here) resumes too, as on
                        // the details screen
                        int resumeSetting = this.prefs.getInt("VIDEO_RESUME");
                        if (resumeSetting == 1) {
                            startPlayback(this.savedPosition.longValue());
                        } else if (resumeSetting != 2) {
                            player.setPlayWhenReady(false);
                            startPlayback(this.savedPosition.longValue());
                        } else {
                            startPlayback(0);
                        }
                    } else {
                        // Less than a minute saved: start from the beginning.
                        player.setPlayWhenReady(false);
                        startPlayback(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The listener is attached to the player just built, after the start calls above.
        if (player != null) {
            player.addListener(this.playerListener);
        }
    }

    /**
     * Pauses, stops and releases the static player, clears the field so null checks elsewhere skip
     * it, and detaches it from the view so the view does not hold a released player. A second call
     * does nothing.
     */
    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
            playerView.setPlayer(null);
        }
    }

    /**
     * Sets only this window's brightness, as a fraction of maxBrightness: 128 with a maximum of
     * 255 gives about 0.5. The system setting is not changed.
     */
    public void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = ((float) brightness) / ((float) this.maxBrightness);
        getWindow().setAttributes(attributes);
    }

    public void enterFullscreen() {
        // Leaves isFullScreen and inFullScreen untouched, so toggleFullscreen and onBackPressed
        // still treat the screen as not full screen.
        this.swipeLayout.setVisibility(View.GONE);
        this.commentButton.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Forces landscape that follows the sensor and stretches the play area over the whole
        // parent, whichever kind of stream is playing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (isNativeStream) {
            playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Animates the description panel back to translation 0 over 300 ms, hides the play area, and
     * makes the panel visible if it was GONE. The listener adds nothing to the default behaviour,
     * but it replaces any earlier listener on that animator.
     */
    public void hideDescriptionPanel() {
        this.descriptionLayout.animate().translationY(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
        playLayout.setVisibility(View.GONE);
        if (this.descriptionLayout.getVisibility() == View.GONE) {
            this.descriptionLayout.setVisibility(View.VISIBLE);
        }
    }

    public void exitFullscreen() {
        // Restores the portrait height captured in onCreate.
        this.swipeLayout.setVisibility(View.VISIBLE);
        this.commentButton.setVisibility(View.VISIBLE);
        // Unlike toggleFullscreen, this also hides the play area and keeps the portrait lock
        // instead of releasing it.
        playLayout.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isNativeStream) {
            playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.playerHeight));
        } else {
            playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.playerHeight));
        }
    }

    // Checks the connection every second: shows the offline dialog when it drops
    // and restarts playback after a failure once it is back
    public void startNetworkWatcher() {
        // Each call stores a new timer in the field. Its task starts immediately and repeats every
        // 1000 ms on the timer thread, posting view and player changes to the UI thread.
        Timer timer = new Timer();
        this.reconnectTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The noInternetShown flag keeps later ticks from opening more dialogs until the
                // dialog's own timer clears it.
                if (!PlayerActivity.this.noInternetShown && !PlayerActivity.this.isNetworkConnected()) {
                    PlayerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PlayerActivity.this.noInternetShown = true;
                            if (!PlayerActivity.this.isFinishing()) {
                                PlayerActivity.this.showNoInternetDialog(PlayerActivity.this);
                                PlayerActivity.player.setPlayWhenReady(false);
                            }
                        }
                    });
                }
                // Recovery runs once: it clears the failure flag, prepares again from the last
                // recorded position, and cancels this timer. Because setPlayWhenReady(false)
                // follows startPlayback, the restarted stream is left paused outside the intro
                // path.
                if (PlayerActivity.this.playbackFailed && PlayerActivity.this.isNetworkConnected()) {
                    PlayerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PlayerActivity.this.playbackFailed = false;
                            PlayerActivity.this.startPlayback(PlayerActivity.playbackPosition);
                            PlayerActivity.player.setPlayWhenReady(false);
                            PlayerActivity.this.reconnectTimer.cancel();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Switches between portrait with the status bar and immersive landscape, keeping isFullScreen
     * and inFullScreen in step.
     */
    public void toggleFullscreen() {
        if (isFullScreen) {
            this.inFullScreen = false;
            isFullScreen = false;
            this.commentButton.setVisibility(View.VISIBLE);
            this.swipeLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isNativeStream) {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.playerHeight));
            } else {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.playerHeight));
            }
            this.volumeLayout.setVisibility(View.GONE);
            this.brightnessLayout.setVisibility(View.GONE);
            // Portrait is requested first to rotate the screen back; UNSPECIFIED then releases the request
            // so the sensor or user setting applies again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fullScreenButton.setImageDrawable(getDrawable(R.drawable.ic_full));
            }
            // With the status bar showing, padding by its height keeps the video below it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            playLayout.setPadding(0, this.statusBarHeight, 0, 0);
            return;
        }
        // Entering full screen: padding goes to zero because the bars are hidden.
        this.inFullScreen = true;
        isFullScreen = true;
        playLayout.setPadding(0, 0, 0, 0);
        // Hides both system bars until the user swipes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        this.volumeLayout.setVisibility(View.VISIBLE);
        this.brightnessLayout.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fullScreenButton.setImageDrawable(getDrawable(R.drawable.ic_baseline_fullscreen_exit_24));
        }
        this.swipeLayout.setVisibility(View.GONE);
        this.commentButton.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Cases are tried in order: description state, full screen, launchSource, then a normal
     * finish. The description case stops the player, returns to portrait and shows the description
     * panel. The full-screen case repeats toggleFullscreen's exit steps.
     */
    @Override
    public void onBackPressed() {
        if (this.detailsHidden) {
            if (this.detailsHidden && player != null) {
                player.setPlayWhenReady(false);
                player.stop();
            }
            exitFullscreen();
            hideDescriptionPanel();
            this.detailsHidden = false;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (this.inFullScreen) {
            this.inFullScreen = false;
            isFullScreen = false;
            this.commentButton.setVisibility(View.VISIBLE);
            this.swipeLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isNativeStream) {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.playerHeight));
            } else {
                playLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.playerHeight));
            }
            this.volumeLayout.setVisibility(View.GONE);
            this.brightnessLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fullScreenButton.setImageDrawable(getDrawable(R.drawable.ic_full));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            playLayout.setPadding(0, this.statusBarHeight, 0, 0);
        } else if (this.launchSource != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            // Released before finishing so playback stops together with the screen.
            releasePlayer();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Listener that preparePlayer adds to each player; it reads the static player, views and
     * position fields.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {

        @Override
        public void onTimelineChanged(Timeline timeline, int i) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException exoPlaybackException) {
            // Pauses, flags the failure for the network watcher, and shows the spinner.
            PlayerActivity.player.setPlayWhenReady(false);
            PlayerActivity.this.playbackFailed = true;
            PlayerActivity.isPlaying = false;
            PlayerActivity.progressBar.setVisibility(View.VISIBLE);
            PlayerActivity.this.continueWatching = false;
            // If nothing has played yet and the network is up, the server's error clip plays
            // instead (unless the clip itself is what failed), and streamUrl points at it for
            // external players and history. Otherwise the watcher waits for the connection and
            // resumes from playbackPosition.
            if (PlayerActivity.playbackPosition <= 0 && PlayerActivity.this.isNetworkConnected()) {
                if (!(PlayerActivity.this.prefs.getString("SERVER_URL") + "uploads/error.mp4").equals(PlayerActivity.this.streamUrl)) {
                    PlayerActivity.this.playUrl(PlayerActivity.this.prefs.getString("SERVER_URL") + "uploads/error.mp4", "mp4", PlayerActivity.this, PlayerActivity.this.contentId);
                    PlayerActivity.this.streamUrl = PlayerActivity.this.prefs.getString("SERVER_URL") + "uploads/error.mp4";
                }
            } else {
                PlayerActivity.this.startNetworkWatcher();
            }
            // The play area and controller are shown in both cases so the user sees the failure
            // state.
            PlayerActivity.playLayout.setVisibility(View.VISIBLE);
            PlayerActivity.playerView.showController();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The audio track button is enabled only once the player is ready.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                PlayerActivity.isPlaying = true;
                PlayerActivity.progressBar.setVisibility(View.GONE);
                PlayerActivity.audioTrackButton.setEnabled(true);
            } else if (playbackState == Player.STATE_READY) {
                PlayerActivity.progressBar.setVisibility(View.GONE);
                PlayerActivity.audioTrackButton.setEnabled(true);
                PlayerActivity.isPlaying = false;
            } else if (playbackState == Player.STATE_BUFFERING) {
                PlayerActivity.isPlaying = false;
                PlayerActivity.progressBar.setVisibility(View.VISIBLE);
                PlayerActivity.audioTrackButton.setEnabled(false);
            } else if (playbackState != Player.STATE_ENDED) {
                PlayerActivity.isPlaying = false;
            } else {
                // ENDED updates history for non-trailers with the current streamUrl and
                // serverType.
                if (!PlayerActivity.this.videoType.equals("trailer")) {
                    PlayerActivity.this.historyViewModel.updateItem(new WatchHistoryItem(PlayerActivity.this.contentId, PlayerActivity.this.contentTitle, PlayerActivity.this.imageUrl, 0.0f, 0, PlayerActivity.this.streamUrl, PlayerActivity.this.categoryType, PlayerActivity.serverType));
                }
            }
            // Position and duration are sampled only on state changes, so playbackPosition lags
            // between them; buffering after 90 s of play stores 90000.
            PlayerActivity.playbackPosition = PlayerActivity.player.getCurrentPosition();
            PlayerActivity.playbackDuration = PlayerActivity.player.getDuration();
        }
    };

    /**
     * The context must be a PlayerActivity, since it is cast directly. Builds a non-cancellable
     * dialog at the bottom with a transparent background and clears FLAG_FULLSCREEN on the
     * activity so the status bar shows. The close button leaves the screen through
     * onCloseDialogClicked.
     */
    public void showNoInternetDialog(final Context context) {
        final PlayerActivity playerActivity = (PlayerActivity) context;
        final Dialog dialog = new Dialog(playerActivity, R.style.Dialogplayerror);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        playerActivity.getWindow().setLayout(-1, -1);
        playerActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        dialog.setContentView(R.layout.dialog_internet_not_connected);
        ((Button) dialog.findViewById(R.id.close_app)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.onCloseDialogClicked(view);
            }
        });
        // Every second, on the timer thread, a restored connection re-adds FLAG_FULLSCREEN if full
        // screen was on, clears noInternetShown, and dismisses the dialog.
        connectionTimer = new Timer();
        connectionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (playerActivity.isNetworkConnected()) {
                    if (PlayerActivity.isFullScreen) {
                        playerActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playerActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            }
                        });
                    }
                    playerActivity.noInternetShown = false;
                    dialog.dismiss();
                }
            }
        }, 0, 1000);
        dialog.show();
    }

    /**
     * Looks up the views, stores some in static fields shared with listeners and player callbacks,
     * and wires the scroll, lock, description, volume and brightness controls. It also creates the
     * preferences helper and history view model that preparePlayer uses, so it must run before any
     * prepare.
     */
    public void bindViews() {
        this.commentButton = findViewById(R.id.floating_action_button_activity_movie_comment);
        ((NestedScrollView) findViewById(R.id.nested_content)).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                PlayerActivity.this.onContentScrolled(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
        this.prefs = new PrefsHelper(getApplicationContext());
        this.historyViewModel = (HistoryViewModel) ViewModelProviders.of(this).get(HistoryViewModel.class);
        topBackButton = findViewById(R.id.img_back1);
        this.detailsText = findViewById(R.id.tv_details);
        this.nameText = findViewById(R.id.text_name);
        this.swipeLayout = findViewById(R.id.swipe_layout);
        this.bottomLayout = findViewById(R.id.llbottom);
        this.showMoreText = findViewById(R.id.tv_detai45ls);
        this.showLessText = findViewById(R.id.tv_detai45ls2);
        this.addFavButton = findViewById(R.id.add_fav);
        addFavProgress = findViewById(R.id.add_fav_progress);
        this.genreRecycler = findViewById(R.id.recycle_view_activity_movie_genres);
        this.companyRecycler = findViewById(R.id.recycle_view_activity_movie_company);
        this.downloadLayout = findViewById(R.id.downloadlayout);
        backButton = findViewById(R.id.img_back);
        this.unlockButton = findViewById(R.id.lock_open);
        LinearLayout linearLayout = findViewById(R.id.screen_lock_btn);
        this.controllerScreen = findViewById(R.id.controller_xcreen);
        progressBar = findViewById(R.id.progressBar);
        bottomParentLayout = findViewById(R.id.llbottomparent);
        playLayout = findViewById(R.id.play);
        this.relatedText = findViewById(R.id.tv_related);
        this.durationText = findViewById(R.id.qualityvideo);
        this.releaseDateText = findViewById(R.id.releasdate);
        this.imdbRatingText = findViewById(R.id.imdbrating);
        playerView = findViewById(R.id.video_view);
        exoPlayerLayout = findViewById(R.id.exoPlayerLayout);
        playerLayout = findViewById(R.id.player_layout);
        fullScreenButton = findViewById(R.id.img_full_scr);
        this.fullScreenToggle = findViewById(R.id.bozorg);
        aspectRatioButton = findViewById(R.id.aspect_ratio_iv);
        shareLayout = findViewById(R.id.share_applicarion);
        playbackSpeedButton = findViewById(R.id.playbackspeed);
        this.playbackSpeedPanel = findViewById(R.id.playback);
        this.speedDownButton = findViewById(R.id.playbackneg);
        this.playbackSpeedText = findViewById(R.id.playbacktext);
        this.speedUpButton = findViewById(R.id.playbackplus);
        this.mxPlayerButton = findViewById(R.id.mxplayer);
        externalPlayerLayout = findViewById(R.id.external_player_move);
        this.vlcButton = findViewById(R.id.vlcplayer);
        this.shimmerLayout = findViewById(R.id.shimmerlayout);
        movieBuyLayout = findViewById(R.id.movie_buy);
        this.writerText = findViewById(R.id.neveshte1);
        this.peopleLikedText = findViewById(R.id.pepol_liked);
        this.likeCountText = findViewById(R.id.user_like_count);
        this.dislikeCountText = findViewById(R.id.user_dislike_count);
        this.dislikeButton = findViewById(R.id.user_dislike);
        this.likeButton = findViewById(R.id.user_like);
        this.loginButton = findViewById(R.id.gologin1);
        this.castRecycler = findViewById(R.id.cast_rv);
        audioTrackButton = findViewById(R.id.img_audio);
        audioTrackButton.setEnabled(false);
        this.tvLayout = findViewById(R.id.tv_layout);
        this.seenCountLayout = findViewById(R.id.seen_count);
        this.likesLayout = findViewById(R.id.likes);
        likeProgress = findViewById(R.id.like_progress);
        this.topLayout = findViewById(R.id.tv_top_layout);
        SubtitleView subtitleView = playerView.getSubtitleView();

        // Fails at once with NullPointerException if the player view has no subtitle view.
        Objects.requireNonNull(subtitleView);
        // Embedded sizes and styles are ignored so the stored TXT_SIZE (in sp), TXT_COLOR
        // and BG_COLOR always apply.
        subtitleView.setApplyEmbeddedFontSizes(false);
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.prefs.getInt("TXT_SIZE"));
        // Caption style from stored colours: text colour, background colour, transparent window,
        // no edge, default typeface.
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(this.prefs.getInt("TXT_COLOR"), this.prefs.getInt("BG_COLOR"), 0, 0, 0, null));
        this.descriptionBackButton = findViewById(R.id.des_back_iv);
        this.descriptionLayout = findViewById(R.id.description_layout);
        this.headerBackground = findViewById(R.id.lyt_parent);
        this.watchNowButton = findViewById(R.id.watch_now_bt);
        this.downloadButton = findViewById(R.id.download_bt);
        this.trailerButton = findViewById(R.id.trailer_bt);
        this.downloadContainer = findViewById(R.id.downloadBt_container);
        this.posterImage = findViewById(R.id.poster_iv);
        this.posterImage2 = findViewById(R.id.poster_iv2);
        this.volumeLayout = findViewById(R.id.volumeLayout);
        this.brightnessLayout = findViewById(R.id.brightnessLayout);
        this.thumbImage = findViewById(R.id.image_thumb);
        this.serverLayout = findViewById(R.id.img_server);
        this.shareButton = findViewById(R.id.share_iv2);
        this.reportButton = findViewById(R.id.report_iv);
        this.filmNameText = findViewById(R.id.filmname);
        this.filmDetailsText = findViewById(R.id.film_details);
        this.filmDetailsText2 = findViewById(R.id.film_details2);
        this.infoText = findViewById(R.id.textView19);
        // The lock button fades the controls out; the unlock icon brings them back.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.lockScreen(view);
            }
        });
        this.unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.unlockScreen(view);
            }
        });
        this.showMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.expandDescription(view);
            }
        });
        this.showLessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.collapseDescription(view);
            }
        });
        final BoxedVertical boxedVertical = findViewById(R.id.volume);
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.audioManager = audioManager;
        if (audioManager != null) {
            // The slider works in tenths of a volume step, so a maximum
            // of 15 becomes 150.
            boxedVertical.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10);
            boxedVertical.setValue(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10);
        }
        boxedVertical.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onStartTrackingTouch(BoxedVertical boxedVertical) {
            }

            @Override
            public void onPointsChanged(BoxedVertical boxedVertical, int i) {
                // Converts back to volume steps by rounding, so 73 gives 7 and 75 gives 8; flag 0
                // means no system volume UI is shown.
                int round = Math.round(((float) i) / 10.0f);
                PlayerActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, round, 0);
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedVertical) {
            }
        });
        // The brightness slider's range comes from getMaxBrightness. It starts at the system
        // value, which is also applied to the window at once.
        BoxedVertical boxedVertical2 = findViewById(R.id.brightness);
        this.maxBrightness = getMaxBrightness(this);
        boxedVertical2.setMax(this.maxBrightness);
        boxedVertical2.setValue(getScreenBrightness(this));
        setScreenBrightness(getScreenBrightness(this));
        boxedVertical2.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onStartTrackingTouch(BoxedVertical boxedVertical) {
            }

            @Override
            public void onPointsChanged(BoxedVertical boxedVertical, int i) {
                // Uses the slider's current value rather than the callback's argument.
                PlayerActivity.this.setScreenBrightness(boxedVertical.getValue());
            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedVertical) {
            }
        });
    }

    /**
     * Reads the stream extras, binds views, measures the status bar, wires controls, and ends by
     * preparing the stream from stream_url and stream_Type. Continue-watching extras also set id,
     * title, image, category, server type and start position.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        setTheme(R.style.DetailsActivityDark);
        super.onCreate(bundle);
        setContentView(R.layout.activity_details);
        this.streamType = getIntent().getStringExtra("stream_Type");
        // Both fields start from the same extra; the continue-watching branch may replace
        // streamUrl but not streamUrlExtra.
        this.streamUrl = this.streamUrlExtra = getIntent().getStringExtra("stream_url");
        this.streamTitle = getIntent().getStringExtra("stream_title");
        // Keeps the display awake during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindViews();
        this.statusBarHeight = 0;
        // Looks up the platform status_bar_height dimension by name; an identifier of 0 means it
        // was not found, and the height stays 0.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            this.statusBarHeight = getResources().getDimensionPixelSize(identifier);
        }
        // The top bar is padded by the status bar height plus 10 px.
        findViewById(R.id.top_bar_add).setPadding(0, this.statusBarHeight + 10, 0, 0);
        this.topLayout.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        this.headerBackground.setBackground(getResources().getDrawable(R.drawable.gradient_black_transparent));
        // Captured before any full-screen change, so the exit paths restore the layout's original
        // height.
        this.playerHeight = playLayout.getLayoutParams().height;
        // The spinner's progress is fixed at half.
        progressBar.setMax(100);
        progressBar.setProgress(50);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.onBackClicked(view);
            }
        });
        topBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.onTopBackClicked(view);
            }
        });
        this.playerContainer = findViewById(R.id.playerlay);
        boolean booleanExtra = getIntent().getBooleanExtra("continue_watching_bool", false);
        this.continueWatching = booleanExtra;
        if (booleanExtra) {
            try {
                this.contentId = getIntent().getStringExtra("content_id");
                this.contentTitle = getIntent().getStringExtra("title");
                this.imageUrl = getIntent().getStringExtra("image_url");
                this.categoryType = getIntent().getStringExtra("category_type");
                serverType = getIntent().getStringExtra("server_type");
                this.streamUrl = getIntent().getStringExtra("stream_url");
                // The start position goes to both resumePosition and the static playbackPosition.
                // With a positive value, an early error starts the network watcher instead of the
                // error clip.
                long longExtra = getIntent().getLongExtra("position", 0);
                this.resumePosition = longExtra;
                playbackPosition = longExtra;
                this.filmNameText.setText(this.contentTitle);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        this.introVideoView = findViewById(R.id.preview);
        this.previewLayout = findViewById(R.id.previewlayout);
        this.introVideoView.setDrawingCacheEnabled(true);
        this.userId = this.prefs.getString("USER_COLUMN_USER_ID");

        this.fullScreenToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.onFullScreenClicked(view);
            }
        });
        audioTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.showTrackSelection(view);
            }
        });
        // Without a connection a message is shown, but setup continues.
        if (!isNetworkConnected()) {
            new MessageDialog(this).show(getString(R.string.no_internet));
        }
        // Continue-watching goes straight to full-screen playback of streamUrl. A
        // NullPointerException during that setup, such as a missing server type reaching
        // preparePlayer, falls back to skipResumeSetup.
        try {
            if (this.continueWatching) {
                releasePlayer();
                enterFullscreen();
                progressBar.setVisibility(View.VISIBLE);
                this.swipeLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.GONE);
                this.fullScreenToggle.setVisibility(View.GONE);
                this.serverLayout.setVisibility(View.GONE);
                preparePlayer(this.streamUrl, this, serverType, this.contentId);
            } else {
                skipResumeSetup();
            }
        } catch (NullPointerException e) {
            skipResumeSetup();
        }
        aspectRatioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.toggleResizeMode(view);
            }
        });
        // These Hawk keys must be present, since equals is called on the value Hawk.get returns;
        // only the exact strings shown change visibility.
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        if (Hawk.get("COUNTING_VISIBLE").equals("true")) {
            this.seenCountLayout.setVisibility(View.VISIBLE);
        }
        if (Hawk.get("EXTERNAL_PLAYER").equals("false")) {
            externalPlayerLayout.setVisibility(View.GONE);
        }
        playbackSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.togglePlaybackSpeedPanel(view);
            }
        });
        // The label starts at 1.0.
        this.playbackSpeedText.setText(Double.toString(this.playbackSpeed));
        this.speedUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.increaseSpeed(view);
            }
        });
        this.speedDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.decreaseSpeed(view);
            }
        });
        this.mxPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.showMxPlayerDialog(view);
            }
        });
        this.vlcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.showVlcDialog(view);
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.shareDetails(view);
            }
        });
        // Controller show and hide events drive the button visibility rules in
        // onControllerVisibilityChanged.
        playerView.setControllerVisibilityListener(visibility -> PlayerActivity.this.onControllerVisibilityChanged(visibility));
        this.descriptionBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.onDescriptionBackClicked(view);
            }
        });
        // Runs after either branch above. It releases any player the branch built, forces full
        // screen, prepares the stream from stream_url and stream_Type with contentId, and then
        // shows stream_title as the name.
        releasePlayer();
        enterFullscreen();
        progressBar.setVisibility(View.VISIBLE);
        this.swipeLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.GONE);
        this.fullScreenToggle.setVisibility(View.GONE);
        this.serverLayout.setVisibility(View.GONE);
        this.shimmerLayout.setVisibility(View.GONE);
        preparePlayer(this.streamUrlExtra, this, this.streamType, this.contentId);
        this.filmNameText.setText(this.streamTitle);
    }

    // On the first run the intro clip plays before the content; otherwise playback starts directly
    public void startPlayback(long position) {
        if (this.introCounter == 1) {
            // Intro path: the content is prepared with reset position and kept state, then seeked,
            // but not attached to the view. The container stays hidden while the intro clip from
            // INTRO_VIDEO plays in the preview layout.
            player.prepare(mediaSource, true, false);
            player.seekTo(position);
            this.playerContainer.setVisibility(View.GONE);
            this.previewLayout.setVisibility(View.VISIBLE);
            this.introVideoView.animate().alpha(1.0f);
            this.introVideoView.setVideoURI(Uri.parse(this.prefs.getString("INTRO_VIDEO")));
            this.introVideoView.start();
            // When the intro ends, this shows the container and controller, attaches the player,
            // and slides the intro down by its own height while fading it over 500 ms. It hides
            // the preview at the end and starts playback.
            this.introVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    PlayerActivity.this.playerContainer.setVisibility(View.VISIBLE);
                    PlayerActivity.playerView.showController();
                    PlayerActivity.playerView.setPlayer(PlayerActivity.player);
                    PlayerActivity.this.introVideoView.animate().translationY((float) PlayerActivity.this.introVideoView.getHeight()).alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            PlayerActivity.this.previewLayout.setVisibility(View.GONE);
                        }
                    });
                    if (!PlayerActivity.this.isFinishing()) {
                        PlayerActivity.player.setPlayWhenReady(true);
                    }
                }
            });
            // After 5000 ms, with 100 ms ticks that do nothing, the same handover runs if the
            // intro is not playing, for example because it never started. If the intro is still
            // playing, its completion handles the handover.
            this.introTimer = new CountDownTimer(5000, 100) {
                @Override
                public void onTick(long j) {
                }

                @Override
                public void onFinish() {
                    if (!PlayerActivity.this.introVideoView.isPlaying()) {
                        PlayerActivity.playerView.setPlayer(PlayerActivity.player);
                        PlayerActivity.this.playerContainer.setVisibility(View.VISIBLE);
                        PlayerActivity.this.introVideoView.animate().translationY((float) PlayerActivity.this.introVideoView.getHeight()).alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                PlayerActivity.this.previewLayout.setVisibility(View.GONE);
                            }
                        });
                        if (!PlayerActivity.this.isFinishing()) {
                            PlayerActivity.player.setPlayWhenReady(true);
                        }
                    }
                }
            };
            this.introTimer.start();
            // A count past 1 makes later calls skip the intro.
            this.introCounter++;
            return;
        }
        // Direct path: show, prepare, attach and play, then seek when a position is given.
        // startPlayback(0) plays from the start; startPlayback(125000) jumps to 2:05.
        this.playerContainer.setVisibility(View.VISIBLE);
        player.prepare(mediaSource, true, false);
        playerView.setPlayer(player);
        if (!isFinishing()) {
            player.setPlayWhenReady(true);
        }
        playerView.showController();
        if (position > 0) {
            player.seekTo(position);
            if (!isFinishing()) {
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Empty; onCreate calls it on the non-resume path and as the NullPointerException fallback.
     */
    private void skipResumeSetup() {
    }

    /**
     * Reads a PowerManager field named BRIGHTNESS_ON by reflection and returns its value. It
     * returns 1000 when there is no PowerManager, when the field is not declared on that class, or
     * when the field cannot be read.
     */
    int getMaxBrightness(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            for (Field field : powerManager.getClass().getDeclaredFields()) {
                if (field.getName().equals("BRIGHTNESS_ON")) {
                    field.setAccessible(true);
                    try {
                        return (Integer) field.get(powerManager);
                    } catch (IllegalAccessException e) {
                        return 1000;
                    }
                }
            }
        }
        return 1000;
    }
}
