/*
 * Hosts a two-tab pager and moves a custom indicator view under the tabs as pages scroll.
 * onViewCreated fills a TabsAdapter with two fragments and links the tabs to the pager. It then
 * posts alignIndicator, which measures the tab width once layout has run. The pager's scroll
 * listener uses that shared tabWidth to set the indicator's left margin, so the indicator stays at
 * zero width until the measurement runs.
 */
package account;

import app.adapters.TabsAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import favorites.FavoritesFragment;

import org.fendanor.media.R;

public class ExploreFragment extends Fragment {

    TabLayout tabLayout;
    View indicator;
    /**
     * Static, so every instance and any other code reading it sees the pager from the most
     * recently created view.
     */
    static ViewPager viewPager;
    static FrameLayout movieSeriesFrameLayout;

    /**
     * Width of one tab in pixels. It stays 0 until alignIndicator runs, so any scroll before then
     * puts the indicator at margin 0.
     */
    private int tabWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tab);
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.viewPager);
        movieSeriesFrameLayout = view.findViewById(R.id.movie_series_framelayout);

        // A limit of 2 is more than the two pages need, so both tab fragments stay alive when the
        // user switches between them.
        viewPager.setOffscreenPageLimit(2);
        TabsAdapter pagerAdapter = new TabsAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new FavouriteFragment(),"دنبال شده ها");
        pagerAdapter.addFragment(new FavoritesFragment(), "علاقه مندی");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Posted so that getWidth returns the laid-out width rather than 0 from before
        // measurement.
        tabLayout.post(() -> alignIndicator());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Calculate the position offset based on the current position and scroll offset
                int translationX = (int) ((position + positionOffset) * tabWidth);
                // The cast needs the indicator's parent in fragment_explor to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                params.leftMargin = translationX;
                indicator.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void alignIndicator() {
        // Calculate the width of each tab
        int tabCount = tabLayout.getTabCount();
        int tabLayoutWidth = tabLayout.getWidth();
        // Integer division. A 1080 px strip with 2 tabs gives 540, so position 0 at offset 0.5
        // puts the indicator at margin 270.
        tabWidth = tabLayoutWidth / tabCount;

        // Make the indicator one tab wide and offset it by one tab
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        params.width = tabWidth;
        params.leftMargin = tabWidth;
        indicator.setLayoutParams(params);

        // Asks the pager, with smooth scrolling, to move to item 2. The scroll callbacks that
        // follow set leftMargin from the real position, replacing the initial one-tab offset.
        viewPager.setCurrentItem(2,true);
    }


}
