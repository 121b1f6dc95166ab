/*
 * Turns a home-screen slide's action into navigation. openSlide matches the slide's action type
 * without regard to case and starts a details, web view, browser, listing, subscription, store or
 * share screen. Where the stored config requires it, users are sent to the login screen first.
 * Most branches start their activity and return at once; the movie, tvseries and tv branches only
 * build an intent and fall through to the shared start call at the end. applyLocaleDirection picks
 * a layout direction from the current locale.
 */
package org.fendanor.media.utils;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.ItemMovieActivity;
import org.fendanor.media.LoginActivity;
import org.fendanor.media.R;
import org.fendanor.media.SubscriptionActivity;
import org.fendanor.media.WebViewActivity;
import org.fendanor.media.models.home_content.Slide;

public abstract class NavigationUtils {




    /**
     * The action type must not be null. type_load must not be null for movie, tvseries and tv
     * slides, because it is compared with equals. An action type that matches none of the branches
     * does nothing.
     */
    public static void openSlide(Slide slideModel, String type_load, Context context) {
        Intent intent;
        Bundle bundle;
        if (slideModel.getActionType().equalsIgnoreCase("tvseries") || slideModel.getActionType().equalsIgnoreCase("movie")) {

            PrefsHelper prefs = new PrefsHelper(MyAppClass.getContext());
            // This is the login gate. When the stored CONFIG_COLUMN_MANDATORY_LOGIN flag is true
            // and LOGGED is false, the login screen opens instead, without the slide animation.
            // PrefsHelper returns false for missing keys, so a missing config flag means there is
            // no gate.
            if (prefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                if (prefs.getBoolean("LOGGED")) {
                    intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("id", slideModel.getActionId());

                    // "music" forces vType to music. Every other type_load, including "free",
                    // passes the slide's own action type on as vType.
                    if (type_load.equals("music")) {
                        intent.putExtra("vType", "music");
                    } else if (type_load.equals("free")) {
                        intent.putExtra("vType", slideModel.getActionType());
                    } else {
                        intent.putExtra("vType", slideModel.getActionType());
                    }
                    intent.putExtra("type_load", type_load);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
            } else {
                intent = new Intent(context, DetailsActivity.class);
                if (type_load.equals("music")) {
                    intent.putExtra("vType", "music");
                } else if (type_load.equals("free")) {
                    intent.putExtra("vType", slideModel.getActionType());
                } else {
                    intent.putExtra("vType", slideModel.getActionType());
                }
                intent.putExtra("type_load", type_load);
                intent.putExtra("id", slideModel.getActionId());
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // activity. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and
                // removes the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

        } else if (slideModel.getActionType().equalsIgnoreCase("webview")) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", slideModel.getActionUrl());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
            return;
        } else if (slideModel.getActionType().equalsIgnoreCase("external_browser")) {
            // Hands the URL to whichever installed app handles ACTION_VIEW for it.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slideModel.getActionUrl()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
            return;
        } else if (slideModel.getActionType().equalsIgnoreCase("tv")) {

            // Uses the same login gate as movies, but no type_load extra is sent. The id and the
            // flags are added after the gate, so both paths get them.
            PrefsHelper prefs = new PrefsHelper(MyAppClass.getContext());
            if (prefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                if (prefs.getBoolean("LOGGED")) {
                    intent = new Intent(context, DetailsActivity.class);
                    if (type_load.equals("music")) {
                        intent.putExtra("vType", "music");
                    } else {
                        intent.putExtra("vType", slideModel.getActionType());
                    }
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
            } else {
                intent = new Intent(context, DetailsActivity.class);
                if (type_load.equals("music")) {
                    intent.putExtra("vType", "music");
                } else {
                    intent.putExtra("vType", slideModel.getActionType());
                }
            }
            intent.putExtra("id", slideModel.getActionId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (slideModel.getActionType().equalsIgnoreCase("genre")) {

            // Genre and country slides share ItemMovieActivity; the type extra tells it which kind
            // of listing to load for the given id and title.
            intent = new Intent(context, ItemMovieActivity.class);
            intent.putExtra("id", slideModel.getActionId());
            intent.putExtra("title", slideModel.getTitle());
            intent.putExtra("type", "genre");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
            return;
        } else if (slideModel.getActionType().equalsIgnoreCase("country")) {

            intent = new Intent(context, ItemMovieActivity.class);
            intent.putExtra("id", slideModel.getActionId());
            intent.putExtra("title", slideModel.getTitle());
            intent.putExtra("type", "country");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
            return;
        } else if (slideModel.getActionType().equalsIgnoreCase("sub")) {

            // Subscription checks only LOGGED, not the mandatory-login config.
            if (new PrefsHelper(MyAppClass.getContext()).getBoolean("LOGGED")) {
                intent = new Intent(context, SubscriptionActivity.class);
            } else {
                intent = new Intent(context, LoginActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
            return;
        } else if (slideModel.getActionType().equalsIgnoreCase("play")) {

            String app_id = slideModel.getActionUrl();
            try {
                // Tries the Play Store app first with a market URI. If no installed app handles
                // it, startActivity throws ActivityNotFoundException, and the catch falls back to
                // the Play Store web page for the same app id, which is started below.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_id));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                context.startActivity(intent, bundle);
                return;
            } catch (ActivityNotFoundException ignored) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_id));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(intent, bundle);
            return;
        } else if (slideModel.getActionType().equalsIgnoreCase("share")) {

            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The share text is two newlines, then the share_body string, then the LANDING_PAGE
            // value read from Hawk.
            String shareBody = "\n\n" + context.getString(R.string.share_body) + Hawk.get("LANDING_PAGE");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share app");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // createChooser wraps the send intent, so the user picks the target app each time.
            intent = Intent.createChooser(intent, "Share using");
            context.startActivity(intent);
            return;
        } else {
            return;
        }

        // Reached only from the movie, tvseries and tv branches; every other branch has already
        // returned.
        bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        context.startActivity(intent, bundle);
    }



    /**
     * Reads the language of the resources' configuration. If the default locale is right-to-left,
     * the configuration's layout direction follows that language; otherwise it follows English,
     * which is left-to-right.
     */
    public static void applyLocaleDirection(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        String languageCode = config.locale.getLanguage();
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            config.setLayoutDirection(new Locale(languageCode));
        } else {
            config.setLayoutDirection(new Locale("en"));
        }
    }



}
