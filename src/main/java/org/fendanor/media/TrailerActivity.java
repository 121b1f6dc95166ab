/*
 * Opens a swipeable pager of trailer videos positioned at the one that was tapped. onCreate takes
 * the trailer list from HomeFragment or TrailerPageActivity according to the type extra, maps each
 * CommonModels entry into a VideoAct and hands the pages to VideoAdapter.
 */
package org.fendanor.media;

import app.adapters.VideoAdapter;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import account.HomeFragment;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.VideoAct;

public class TrailerActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the list from whichever screen launched this one.
     */
    private List trailers = new ArrayList<CommonModels>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trailer_activity);
        this.trailers.clear();
        String positionExtra = getIntent().getStringExtra("position");
        String type = getIntent().getStringExtra("type");
        // The position extra arrives as a string; a missing or non-numeric value makes parseInt
        // throw.
        int position = Integer.parseInt(positionExtra);
        ViewPager2 viewPager = findViewById(R.id.MainViewPager);
        ArrayList pages = new ArrayList();
        // "home" selects HomeFragment's list, and any other type selects TrailerPageActivity's.
        if (type.equals("home")) {
            this.trailers = HomeFragment.getTrailerList();
        } else {
            this.trailers = TrailerPageActivity.getTrailers();
        }
        if (trailers != null) {
            for (int i = 0; i < trailers.size(); i++) {
                VideoAct videoAct = new VideoAct();
                // Copies CommonModels fields into VideoAct: description becomes the video URL,
                // release date the button text, file size the action id and poster URL the action
                // URL.
                videoAct.videoURL = ((CommonModels) trailers.get(i)).getdescription();
                videoAct.videoTitle = ((CommonModels) trailers.get(i)).getTitle();
                videoAct.videoID = ((CommonModels) trailers.get(i)).getId();
                videoAct.ActionType = ((CommonModels) trailers.get(i)).getVideoType();
                videoAct.ActionBtnText = ((CommonModels) trailers.get(i)).getReleaseDate();
                videoAct.ActionId = ((CommonModels) trailers.get(i)).getFileSize();
                videoAct.ActionUrl = ((CommonModels) trailers.get(i)).getPosterUrl();
                pages.add(videoAct);
            }
        } else {
            // With no list, back navigation starts, but the pager below still gets an adapter with
            // no pages.
            onBackPressed();
        }
        viewPager.setAdapter(new VideoAdapter(pages, this));
        // Jumps without animation; a position of "3" opens the fourth trailer.
        viewPager.setCurrentItem(position, false);
    }
}
