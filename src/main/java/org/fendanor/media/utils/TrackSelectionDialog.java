/*
 * Shows a dialog that lets the user pick tracks for one player renderer and set the caption size,
 * text color and background color. newInstance builds the dialog, stores it in the static instance
 * and the renderer index in the static type, then calls configure, which adds at most one
 * TrackSelectionFragment page for that index. The page records the user's track choice. Save
 * writes the caption style to the host's PlayerView and to PrefsHelper, then runs the OK listener,
 * which turns the page's choice into a selection override on the DefaultTrackSelector. A
 * horizontal row of extra subtitles lets the user load one of them and close the dialog.
 */
package org.fendanor.media.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.PlayerActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.SubtitleModel;

public final class TrackSelectionDialog extends DialogFragment {

    /**
     * Mapped track info captured by configure; onCreateView checks it again to decide whether to
     * hide the pager.
     */
    MappingTrackSelector.MappedTrackInfo trackGroupInfo;
    TextView selectSub;
    /**
     * Raw list whose items SubtitleAdapter reads as SubtitleModel.
     */
    List subtitles;
    ViewPager viewPager;
    /**
     * Static, so every dialog shares it: each newInstance call overwrites it, and configure,
     * onCreateView and the OK listener's setup all read the latest value. It is passed to
     * MappedTrackInfo as a renderer index.
     */
    static int type;
    /**
     * Working caption size in sp. onCreateView loads it from TXT_SIZE and the plus and minus
     * buttons change it by 1.
     */
    double textsize=20;
    /**
     * Holds the most recently built dialog. The OK listener from newInstance reads the selection
     * state of the dialog it was built for.
     */
    static TrackSelectionDialog instance;
    /**
     * Maps a renderer index to its TrackSelectionFragment page; configure puts at most one entry
     * here.
     */
    private final SparseArray fragments = new SparseArray<>();
    /**
     * Boxed renderer types in page order, parallel to fragments; getPageTitle turns each one into
     * a title.
     */
    private final ArrayList titles = new ArrayList<>();
    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnDismissListener dismissListener;
    private int titleRes;
    /**
     * Positions picked in the text and background color lists, saved as txt_COLOR_CODE and
     * BG_COLOR_CODE so the pickers can show the stored name the next time the dialog opens.
     */
    int txtindex, bgindex;

    public TrackSelectionDialog() {

        // Retained so the listeners, pages and track info set by configure survive activity
        // recreation, since none of them is saved to a Bundle.
        setRetainInstance(true);
    }

    public static TrackSelectionDialog newInstance(
            int type,List subtitles,
            DefaultTrackSelector trackSelectionHelper,
            DialogInterface.OnDismissListener onDismissListener) {
        // Precondition: the selector must already hold mapped track info, or checkNotNull throws.
        MappingTrackSelector.MappedTrackInfo trackInfo =
                Assertions.checkNotNull(trackSelectionHelper.getCurrentMappedTrackInfo());
        // The static instance and the local selectionDialog both point to the new dialog. The OK
        // lambda reads the local, so a later newInstance call cannot change which dialog's pages
        // it reads.
        TrackSelectionDialog selectionDialog = instance = new TrackSelectionDialog();
        TrackSelectionDialog.type=type;
        // The OK listener builds on this snapshot taken when the dialog is created, not on the
        // selector's parameters at save time.
        DefaultTrackSelector.Parameters parameters = trackSelectionHelper.getParameters();
        instance.configure(
                subtitles,
                R.string.track_selection_title,
                trackInfo,
                parameters,
                /* onClickListener= */ (dialog, which) -> {
                    // Overrides for this renderer are cleared first, so only the page's current
                    // choice remains afterwards.
                    DefaultTrackSelector.ParametersBuilder builder = parameters.buildUpon();
                    // isRendererDisabled returns the fragment's disabled flag, or false when no
                    // page exists for this type.
                    builder.clearSelectionOverrides(type).setRendererDisabled(type, selectionDialog.isRendererDisabled(type));
                    // When no page exists this list is empty, so the renderer is left with no
                    // override.
                    List tracks = selectionDialog.getTracks(type);
                    if (!tracks.isEmpty()) {
                        // Only the first entry is applied. Entries are SelectionOverride objects,
                        // which come either from setup or from TrackSelectionView's listener.
                        builder.setSelectionOverride(
                                type,
                                trackInfo.getTrackGroups(type),
                                (DefaultTrackSelector.SelectionOverride) tracks.get(0));
                    }
                    trackSelectionHelper.setParameters(builder);
                },
                onDismissListener);
        return instance;
    }

    /**
     * Only video, audio and text have titles. isSupportedTrackType keeps any other value out of
     * titles.
     */
    private static String getTrackTitle(Resources resources, int type) {
        switch (type) {
            case C.TRACK_TYPE_VIDEO:
                return "تصویر";
            case C.TRACK_TYPE_AUDIO:
                return "صدا";
            case C.TRACK_TYPE_TEXT:
                return "زیرنویس";
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Must run before the fragment is shown, because the pager and onCreateView read the fields it
     * sets. It reads the static type, so newInstance assigns type before calling it.
     */
    private void configure( List subtitles,
            int titleRes,
            MappingTrackSelector.MappedTrackInfo trackGroupInfo,
            DefaultTrackSelector.Parameters params,
            DialogInterface.OnClickListener onClickListener,
            DialogInterface.OnDismissListener onDismissListener) {
        this.titleRes = titleRes;
        this.subtitles=subtitles;
        this.okListener = onClickListener;
        this.dismissListener = onDismissListener;
        this.trackGroupInfo = trackGroupInfo;

        // A page is added only when the renderer at index type has track groups and its renderer
        // type is video, audio or text. Otherwise fragments stays empty and the pager has zero
        // pages.
        if (isTrackAvailable(trackGroupInfo, type)) {
            int rendererType = trackGroupInfo.getRendererType(type);
            TrackGroupArray trackGroups = trackGroupInfo.getTrackGroups(type);
            TrackSelectionFragment trackSelectionFragment = new TrackSelectionFragment();
            // The page starts from the current parameters: the renderer's disabled flag and its
            // existing override, if any. Adaptive selections are allowed and multiple overrides
            // are not.
            trackSelectionFragment.setup(
                    trackGroupInfo,
                    type,
                    params.getRendererDisabled(type),
                    params.getSelectionOverride(type, trackGroups),
                    true,
                    false);
            fragments.put(type, trackSelectionFragment);
            // The renderer type is recorded, not the index, so that getTrackTitle can choose the
            // title.
            titles.add(rendererType);
        }
    }

    /**
     * Example: an index with zero track groups returns false before its renderer type is read. An
     * index whose renderer type is anything other than audio, video or text returns false from
     * isSupportedTrackType.
     */
    private static boolean isTrackAvailable(MappingTrackSelector.MappedTrackInfo trackGroupInfo, int type) {
        if (trackGroupInfo.getTrackGroups(type).length == 0) {
            return false;
        }
        int trackRendererType = trackGroupInfo.getRendererType(type);
        return isSupportedTrackType(trackRendererType);
    }
    private static boolean isSupportedTrackType(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
            case C.TRACK_TYPE_VIDEO:
            case C.TRACK_TYPE_TEXT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a themed AppCompatDialog carrying the title; DialogFragment places the view from
        // onCreateView inside it.
        AppCompatDialog dialog = new AppCompatDialog(getActivity(),R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(titleRes);
        return dialog;
    }

    /**
     * Returns the page's disabled flag. It is false when no page exists for the type.
     */
    public boolean isRendererDisabled(int type){
        TrackSelectionFragment trackSelectionFragment = ( TrackSelectionFragment) (fragments.get(type));
        if(trackSelectionFragment!=null){
            return trackSelectionFragment.disabled;
        }
        return false;
    }

    /**
     * Returns the page's own list, not a copy: the list given in setup or the one from the last
     * onTrackSelectionChanged call. Empty when no page exists for the type.
     */
    public List getTracks(int type){
        TrackSelectionFragment trackSelectionFragment = ( TrackSelectionFragment) fragments.get(type);
        if(trackSelectionFragment==null){
            return Collections.emptyList();
        }
        return trackSelectionFragment.selectedTracks;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // dismissListener must be non-null here; newInstance passes its argument straight through
        // configure.
        this.dismissListener.onDismiss(dialogInterface);
    }
    /**
     * Set in onCreateView. onSaveClicked uses it to choose which activity's static PlayerView to
     * style.
     */
    DetailsActivity detailsActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is DetailsActivity or PlayerActivity (detailsActivity null). Subtitle clicks
        // call loadSubtitle on a DetailsActivity host.
        detailsActivity=getContext() instanceof DetailsActivity ? (DetailsActivity)getContext() : null;
        View dialogView = inflater.inflate(R.layout.track_selection_dialog, container, false);
        viewPager = dialogView.findViewById(R.id.track_selection_dialog_view_pager);
        selectSub=dialogView.findViewById(R.id.select_sub);
        View cancelButton = dialogView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button saveButton = dialogView.findViewById(R.id.track_selection_dialog_ok_button);

        // One page per fragments entry, created as child fragments of this dialog.
        viewPager.setAdapter(( new TrackPagerAdapter(getChildFragmentManager())));
        // Without track groups for the dialog's type, the pager and its label are hidden.
        if(!isTrackAvailable(trackGroupInfo,type)) {
            viewPager.setVisibility(View.GONE);
            selectSub.setVisibility(View.GONE);
        }
        // Every stored caption setting is read here, and onSaveClicked writes the same keys back.
        PrefsHelper pref=new PrefsHelper(getContext());

        ImageView imgBg=dialogView.findViewById(R.id.img_bg);
        TextView previewText=dialogView.findViewById(R.id.subtitle_test);
        TextView backgroundPreview=dialogView.findViewById(R.id.subtitle_test2);
        TextView spnTxt=dialogView.findViewById(R.id.size_txt);

        ImageView spnPlus=dialogView.findViewById(R.id.size_plus);
        ImageView spnNeg=dialogView.findViewById(R.id.size_neg);

        EditText txtSpn=dialogView.findViewById(R.id.txt_color_spinner);
        EditText bgSpn=dialogView.findViewById(R.id.bg_color_spinner);
        LinearLayout subLay=dialogView.findViewById(R.id.subs_new);
        RecyclerView subtitleRecycler=dialogView.findViewById(R.id.recyclerView_subs);


        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        // Save receives the preview views because their current colors are what onSaveClicked
        // reads and stores.
        saveButton.setOnClickListener(v -> onSaveClicked(previewText,backgroundPreview,pref,v));

       LinearLayout subtitleStyleLayout =dialogView.findViewById(R.id.sub_layout);
        // Renderer index 1 hides the caption style controls and replaces the header label's text.
        if(type==1){
            subtitleStyleLayout.setVisibility(View.GONE);
            selectSub.setText("انتخاب صدا");
        }

        // The previews start from the saved style, so saving without changes writes back the same
        // values.
        previewText.setTextSize(pref.getInt("TXT_SIZE"));
        previewText.setTextColor(pref.getInt("TXT_COLOR"));
        previewText.setBackgroundColor(pref.getInt("BG_COLOR"));

        // the second preview line shows the background color as its text color
        backgroundPreview.setTextColor(pref.getInt("BG_COLOR"));
        // textsize is a double loaded from an int, so a stored 20 shows as "20.0" in the label.
        textsize=pref.getInt("TXT_SIZE");
        spnTxt.setText(Double.toString(textsize));


        spnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus stops once textsize equals 99: for example 98 becomes 99, and later taps
                // change nothing.
                if (textsize!=99) {
                    textsize=textsize+1;
                    spnTxt.setText(Double.toString(textsize));
                    previewText.setTextSize((float) textsize);

                }

            }

        });

        spnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1 in the same way: 2 becomes 1, and later taps change nothing.
                if (textsize!=1) {
                    textsize=textsize-1;
                    spnTxt.setText(Double.toString(textsize));
                    previewText.setTextSize((float) textsize);
                }

            }

        });

        // Position 0 of the background list is an extra entry whose color has zero alpha;
        // positions 1 to 7 then follow the seven text color names in the same order.
        List<CharSequence> chars2 = new ArrayList<>();


        chars2.add("بی رنگ");
        chars2.add("سیاه");
        chars2.add("سفید");
        chars2.add("خاکستری");
        chars2.add("سبز");
        chars2.add("قرمز");
        chars2.add("آبی");
        chars2.add("زرد");

        // setSingleChoiceItems takes an array, so the names are copied into one. Each cast holds
        // because only String literals are added.
        final String[] backgroundColorNames = new String[chars2.size()];
        for (int i = 0; i < chars2.size(); i++)    {
            backgroundColorNames[i]= (String) chars2.get(i);
        }
        List<CharSequence> chars = new ArrayList<>();

        chars.add("سیاه");
        chars.add("سفید");
        chars.add("خاکستری");
        chars.add("سبز");
        chars.add("قرمز");
        chars.add("آبی");
        chars.add("زرد");

        final String[] textColorNames = new String[chars.size()];
        for (int i = 0; i < chars.size(); i++)    {
            textColorNames[i]= (String) chars.get(i);
        }
        // Stored positions index the name arrays directly, so they must lie in 0..6 for text and
        // 0..7 for background.
        txtindex=pref.getInt("txt_COLOR_CODE");
        bgindex=pref.getInt("BG_COLOR_CODE");
        txtSpn.setText(textColorNames[pref.getInt("txt_COLOR_CODE")]);

        txtSpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a picker with nothing pre-checked (-1). A tap updates the field label, the
                // preview color and txtindex, then closes the picker.
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setSingleChoiceItems(
                        textColorNames,
                        -1,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                ((TextView) v).setText(textColorNames[which]);
                           // Each position maps to a fixed opaque ARGB color, in the order of
                           // textColorNames.
                           if(which==0){
                               previewText.setTextColor(0xff000000);


                           }else if(which==1){
                               previewText.setTextColor(0xffffffff);

                           }else if (which==2){
                               previewText.setTextColor(0xff888888);

                           }else if (which==3){
                               previewText.setTextColor(0xff00ff00);

                           }else if (which==4){
                               previewText.setTextColor(0xffff0000);

                           }else if (which==5){
                               previewText.setTextColor(0xff0000ff);

                           }else if (which==6){
                               previewText.setTextColor(0xffffff00);

                           }else {
                               txtindex=which;
                               dialog.dismiss();
                               return;
                           }
                                txtindex=which;
                                dialog.dismiss();
                            }

                        });

               alert.show();
            }
        });
        bgSpn.setText(backgroundColorNames[pref.getInt("BG_COLOR_CODE")]);
        bgSpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setSingleChoiceItems(
                        backgroundColorNames,
                        -1,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                ((TextView) v).setText(backgroundColorNames[which]);
                                // Position 0 gives a zero-alpha color, so the preview background
                                // becomes transparent; the other positions give opaque colors in
                                // the order of backgroundPreview's list. Both views change
                                // together because onSaveClicked reads the background color from
                                // backgroundPreview.
                                if(which==0){
                                    previewText.setBackgroundColor(0x00000000);
                                    backgroundPreview.setTextColor(0x00000000);

                                }else if(which==1){
                                    previewText.setBackgroundColor(0xff000000);
                                    backgroundPreview.setTextColor(0xff000000);
                                }else if (which==2){
                                    previewText.setBackgroundColor(0xffffffff);
                                    backgroundPreview.setTextColor(0xffffffff);

                                }else if (which==3){
                                    previewText.setBackgroundColor(0xff888888);
                                    backgroundPreview.setTextColor(0xff888888);

                                }else if (which==4){
                                    previewText.setBackgroundColor(0xff00ff00);
                                    backgroundPreview.setTextColor(0xff00ff00);

                                }else if (which==5){
                                    previewText.setBackgroundColor(0xffff0000);
                                    backgroundPreview.setTextColor(0xffff0000);


                                }else if (which==6){
                                    previewText.setBackgroundColor(0xff0000ff);
                                    backgroundPreview.setTextColor(0xff0000ff);

                                }else if(which==7) {
                                    previewText.setBackgroundColor(0xffffff00);
                                    backgroundPreview.setTextColor(0xffffff00);


                                }
                                else {
                                    bgindex=which;
                                    dialog.dismiss();
                                   return;
                                }
                                bgindex=which;
                                dialog.dismiss();


                            }

                        });

                alert.show();
            }
        });
        // subtitles must not be null. The new-subtitle row is shown only when it has entries.
        if(subtitles.size()!=0){
            subLay.setVisibility(View.VISIBLE);
        }

        // Horizontal list of the extra subtitles, with each row bound by SubtitleAdapter.
        SubtitleAdapter mAdapter=new SubtitleAdapter(getContext(),subtitles);
        subtitleRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        subtitleRecycler.setAdapter(mAdapter);
        return dialogView;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onSaveClicked(TextView previewText,TextView backgroundPreview,PrefsHelper pref,View view) {

        // The background color is read from backgroundPreview's text color, which the pickers keep
        // equal to the chosen background.
        int txtColor=previewText.getCurrentTextColor();
        int bgColor=backgroundPreview.getCurrentTextColor();
        // Styles the static PlayerView of whichever activity hosts the dialog; that view must
        // already exist.
        PlayerView hostView = detailsActivity != null ? DetailsActivity.playerView : PlayerActivity.playerView;
        // For example, a textsize of 21.0 gives a fixed caption size of 21sp.
        hostView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textsize);
        // Arguments: text color, background color, window color 0, edge type 0 (none), edge color
        // 0, and the default typeface (null).
        hostView.getSubtitleView().setStyle(new CaptionStyleCompat(txtColor, bgColor,  0, 0, 0, null));
        // The cast keeps whole numbers, since textsize starts from an int and changes only in
        // steps of 1.
        pref.putInt("TXT_SIZE",(int)textsize);
        pref.putInt("TXT_COLOR",txtColor);
        pref.putInt("BG_COLOR",bgColor);
        pref.putInt("txt_COLOR_CODE",txtindex);
        pref.putInt("BG_COLOR_CODE",bgindex);

         // The track choice is applied only after the style and prefs are saved. dismiss then
         // closes the dialog, and onDismiss runs dismissListener.
         this.okListener.onClick(getDialog(),DialogInterface.BUTTON_POSITIVE);
        dismiss();
    }



    /**
     * getCount, getPageTitle and getItem all index the two parallel collections by page position.
     */
    private final class TrackPagerAdapter extends FragmentPagerAdapter {
        public TrackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // titles holds boxed renderer types, and the cast unboxes them for the switch.
            return TrackSelectionDialog.getTrackTitle(TrackSelectionDialog.this.getResources(), (Integer) titles.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            // valueAt follows the SparseArray's key order, which lines up with titles here because
            // there is never more than one page.
            return (Fragment) fragments.valueAt(position);
        }
    }

    private class SubtitleAdapter extends RecyclerView.Adapter {

        /**
         * Replaced by the constructor argument; rows read items from it as SubtitleModel.
         */
        private List<SubtitleModel> subtitles = new ArrayList<SubtitleModel>();
        private Context cxt;

        public SubtitleAdapter(Context cxt,List<SubtitleModel> subtitles) {
            this.subtitles = subtitles;
            this.cxt=cxt;
        }
        @Override
        public int getItemCount() {
            return subtitles.size();
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SubtitleViewHolder vh = ( SubtitleViewHolder) holder;
            bindSubtitle(vh, position);

        }

        public void bindSubtitle(SubtitleViewHolder h, int i) {
            final SubtitleModel subtitle = subtitles.get(i);
            h.languageText.setText(subtitle.getLanguage());


            h.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // Loads the row's subtitle URL against DetailsActivity's static media source,
                     // then closes the dialog.
                     detailsActivity.loadSubtitle(DetailsActivity.mediaSource,subtitle.getUrl(),cxt);
                   TrackSelectionDialog.this.dismiss();
                }
            });
        }

        @Override
        public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates card_subtitle: its name view shows the language and lyt_parent
            // takes the click.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_subtitle, parent, false);
            return new SubtitleViewHolder(view);
        }
        public class SubtitleViewHolder extends RecyclerView.ViewHolder {
            public TextView languageText;
            private View itemLayout;

            public SubtitleViewHolder(View v) {
                super(v);
                languageText = v.findViewById(R.id.name);
                itemLayout = v.findViewById(R.id.lyt_parent);
            }
        }
    }

    /**
     * One page of track choices. It takes its state from setup, hands it to TrackSelectionView,
     * and receives updates back through onTrackSelectionChanged; the dialog reads that state when
     * save is tapped.
     */
    public static final class TrackSelectionFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {
        private MappingTrackSelector.MappedTrackInfo trackGroupInfo;
        private int rendererIndex;
        private boolean allowAdaptiveSelections;
        private boolean allowMultipleOverrides;
        boolean disabled;
        List selectedTracks;

        public TrackSelectionFragment() {
            // Retained so the state given by setup outlives activity recreation.
            setRetainInstance(true);
        }

        /**
         * Called by the containing {@link TrackSelectionDialog} to configure the fragment.
         *
         * @param trackGroupInfo Contains the track information.
         * @param rendererIndex The renderer index for which tracks should be shown.
         * @param allowAdaptiveSelections Whether adaptive selections should be allowed.
         * @param allowMultipleOverrides Whether selection of multiple overrides should be allowed.
         */
        public void setup(
                MappingTrackSelector.MappedTrackInfo trackGroupInfo,
                int rendererIndex,
                boolean isDisabled,
                DefaultTrackSelector.SelectionOverride override,
                boolean allowAdaptiveSelections,
                boolean allowMultipleOverrides) {
            // Must be called before onCreateView, which passes these fields to
            // TrackSelectionView.init.
            this.trackGroupInfo = trackGroupInfo;
            this.rendererIndex = rendererIndex;
            this.disabled = isDisabled;
            // A null override becomes an empty list; any other value becomes an immutable list
            // holding one item.
            this.selectedTracks =
                    override == null ? Collections.emptyList() : Collections.singletonList(override);
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            this.allowMultipleOverrides = allowMultipleOverrides;
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.exo_track_selection_dialog, container, false);
            TrackSelectionView trackSelectionView =
                    rootView.findViewById(R.id.exo_track_selection_view);
            // The view offers a disable entry, whose state comes back as isDisabled.
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
            // Tracks are listed in the order given by the comparator, which is ascending bitrate.
            trackSelectionView.init(
                    trackGroupInfo, rendererIndex, disabled, selectedTracks,  (Format a, Format b) -> TrackSelectionDialog.TrackSelectionFragment.compareBitrate(a, b), this);

            return rootView;
        }

        // TrackSelectionView.TrackSelectionListener implementation.

        @Override
        public void onTrackSelectionChanged(boolean isDisabled, List selectedTracks) {
            // Both fields are overwritten on every change, and the dialog reads them only at save.
            this.disabled = isDisabled;
            this.selectedTracks = selectedTracks;
        }



        private static int compareBitrate(Format a, Format b) {
            // Integer.compare avoids the overflow a subtraction could cause. For example, 128000
            // against 256000 gives a negative result, so the lower bitrate comes first.
            return Integer.compare(a.bitrate,b.bitrate);
        }
    }
}
