/*
 * Binds slides into a slider built on BaseSliderAdapter by setting each title and image and
 * routing taps to NavigationUtils.openSlide, along with the section given at construction. Every
 * position uses the same slider_item layout.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.fendanor.media.R;
import org.fendanor.media.models.home_content.Slide;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.NavigationUtils;

import slider.BaseSliderAdapter;

public class SlideAdapter extends BaseSliderAdapter {

    /**
     * Passed to NavigationUtils on every tap and fixed for the adapter's lifetime.
     */
    private final String section;
    Context context;

    public SlideAdapter(ArrayList arrayList, String section, Context context) {
        super(arrayList);
        this.section = section;
        this.context = context;
    }

    private void openSlide(Slide slide, View view) {
        NavigationUtils.openSlide(slide, this.section, this.context);
    }

    public void bindSlide(int i, View view, Slide slide) {
        // A null slide leaves the view unfilled and without a click handler.
        if (slide != null) {
            ((TextView) view.findViewById(R.id.textView)).setText(slide.getTitle());
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            Glide.with(MyAppClass.getContext()).load(slide.getImageLink()).into(imageView);
            view.findViewById(R.id.lyt_parent).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    SlideAdapter.this.openSlide(slide, view2);
                }
            });
        }
    }

    @Override // slider.BaseSliderAdapter
    public int getItemLayout(int i){
        return R.layout.slider_item;
    }

    @Override
    public void bindItem(int i, View view, Object obj) {
        bindSlide(i, view, (Slide) obj);
    }
}
