/*
 * Feeds home-screen slides into an auto image slider and turns a tap on a slide's button into
 * navigation chosen by the slide's action type. bindSlide sets the title, loads the image and
 * attaches the click handler. handleSlideClick matches the action type without regard to case.
 * Some branches build an intent that falls through to a shared start with a slide animation, and
 * others start their own target and return early. Activities started from the application context
 * carry FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.ItemMovieActivity;
import org.fendanor.media.LoginActivity;
import org.fendanor.media.R;
import org.fendanor.media.SubscriptionActivity;
import org.fendanor.media.WebViewActivity;
import org.fendanor.media.models.home_content.Slide;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.PrefsHelper;

public class ImageSliderAdapter extends SliderViewAdapter
{

    /**
     * Items are cast to Slide on bind, and getCount reports this list's size.
     */
    private List slides;

    class SlideViewHolder extends SliderViewAdapter.ViewHolder{
        TextView titleView;
        TextView goButton;
        ImageView imageView;
        View rootView;

        public SlideViewHolder( View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_auto_image_slider);
            titleView = (TextView) view.findViewById(R.id.textView);
            goButton = (TextView) view.findViewById(R.id.go);
            rootView = view;
        }
    }


    public ImageSliderAdapter(List list) {
        this.slides = list;
    }

    private void handleStar(View view) {
    }

    private void handleSlideClick(Slide slide, View view) {
        Intent intent;
        // Movies and series open the details screen keyed by action type and id. When the stored
        // CONFIG_COLUMN_MANDATORY_LOGIN flag is set and LOGGED is not, the login screen opens
        // instead and the method returns.
        if (slide.getActionType().equalsIgnoreCase("tvseries") || slide.getActionType().equalsIgnoreCase("movie")) {
            PrefsHelper prefsHelper = new PrefsHelper(MyAppClass.getContext());
            if (!prefsHelper.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
            } else {
                if (!prefsHelper.getBoolean("LOGGED")) {
                    MyAppClass.getContext().startActivity(new Intent(MyAppClass.getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
            }
            // These keep only FLAG_ACTIVITY_NEW_TASK, because this branch skips the flag
            // replacement that the other branches reach before the shared start.
            intent.putExtra("vType", slide.getActionType());
            intent.putExtra("id", slide.getActionId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (slide.getActionType().equalsIgnoreCase("webview")) {
                intent = new Intent(MyAppClass.getContext(), WebViewActivity.class);
                intent.putExtra("url", slide.getActionUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (slide.getActionType().equalsIgnoreCase("external_browser")) {
                // Hands the action URL to whichever app handles ACTION_VIEW for it.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slide.getActionUrl()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (slide.getActionType().equalsIgnoreCase("tv")) {
                PrefsHelper prefsHelper = new PrefsHelper(MyAppClass.getContext());
                if (!prefsHelper.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                    intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
                } else {
                    if (!prefsHelper.getBoolean("LOGGED")) {
                        MyAppClass.getContext().startActivity(new Intent(MyAppClass.getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    }
                    intent = new Intent(MyAppClass.getContext(), DetailsActivity.class);
                }
                intent.putExtra("vType", slide.getActionType());
                intent.putExtra("id", slide.getActionId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (slide.getActionType().equalsIgnoreCase("genre")) {
                intent = new Intent(MyAppClass.getContext(), ItemMovieActivity.class);
                intent.putExtra("id", slide.getActionId());
                intent.putExtra("title", slide.getTitle());
                intent.putExtra("type", "genre");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                if (slide.getActionType().equalsIgnoreCase("country")) {
                    intent = new Intent(MyAppClass.getContext(), ItemMovieActivity.class);
                    intent.putExtra("id", slide.getActionId());
                    intent.putExtra("title", slide.getTitle());
                    intent.putExtra("type", "country");
                }else if(slide.getActionType().equalsIgnoreCase("sub")){
                    // Logged-in users go to the subscription screen and others go to login; this
                    // starts immediately and returns, bypassing the shared start.
                    Intent subscriptionIntent;
                    PrefsHelper dataSaver = new PrefsHelper(MyAppClass.getContext());
                    if(dataSaver.getBoolean("LOGGED")){
                        subscriptionIntent = new Intent(MyAppClass.getContext(), SubscriptionActivity.class);
                    }else{
                        subscriptionIntent = new Intent(MyAppClass.getContext(), LoginActivity.class);
                    }
                    subscriptionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                    MyAppClass.getContext().startActivity(subscriptionIntent, bndlanimation);

                    return;
                }else if(slide.getActionType().equalsIgnoreCase("play")){
                    // For this type the action URL holds an app package name, which is appended to
                    // the store details link.
                    String appPackageName = slide.getActionUrl();
                    try {
                        // If no app handles the market: scheme, startActivity throws
                        // ActivityNotFoundException. The catch then builds a web link, which
                        // reaches the flag replacement and the shared start at the end of the
                        // method.
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                        MyAppClass.getContext().startActivity(intent, bndlanimation);
                        return;
                    } catch (ActivityNotFoundException anfe) {
                        // No store app installed: fall back to the store web page
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    }
                }else if(slide.getActionType().equalsIgnoreCase("star")){
                    handleStar(view);
                    return;
                }else if(slide.getActionType().equalsIgnoreCase("share")){
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The shared text is two newlines, then the share_body string, then the
                    // landing page value read from Hawk.
                    String share_message = "\n\n"+MyAppClass.getContext().getString(R.string.share_body)+Hawk.get("LANDING_PAGE");

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share app");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, share_message);

                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The chooser is started from the clicked view's context, not from the
                    // application context used by the other branches.
                    view.getContext().startActivity(Intent.createChooser(shareIntent, "Share using"));
                    return;
                }else{
                    // Unknown action types are ignored
                    return;
                }
            }
            // Replaces the flags set above rather than adding to them, so webview, external
            // browser, tv, genre, country and the store fallback all leave with exactly NEW_TASK
            // plus CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Shared start for every branch that did not return early.
        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        MyAppClass.getContext().startActivity(intent, bndlanimation);
    }

    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Inflated with a null parent, so the item root's layout parameters are not resolved
        // against the slider.
        return new SlideViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_slider_layout_item, null));
    }

    @Override
    public int getCount() {
        return this.slides.size();
    }

    @Override
    public void onBindViewHolder(SliderViewAdapter.ViewHolder viewHolder, int i) {
        bindSlide((SlideViewHolder) viewHolder, i);
    }

    public void bindSlide(SlideViewHolder slideViewHolder, int i) {
        final Slide slide = (Slide) this.slides.get(i);
        slideViewHolder.titleView.setText(slide.getTitle());
        // An empty image link skips the load, so the view keeps what it showed before; a null link
        // throws here.
        if (!slide.getImageLink().isEmpty()) {
            Glide.with(MyAppClass.getContext()).load(slide.getImageLink()).placeholder(R.drawable.poster_placeholder).into(slideViewHolder.imageView);
        }
        // Only the go button reacts to taps, and its listener captures this position's slide.
        slideViewHolder.goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageSliderAdapter.this.handleSlideClick(slide, view);
            }
        });
    }
}
