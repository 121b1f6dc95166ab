/*
 * Shows a list of episodes in a RecyclerView and turns taps on a row into playback, a download, or
 * a QR hand-off to a TV player. Each bind fills the row from an EpiModel, sets the seen mark from
 * a saved position in Hawk and the new badge from the add date, and reapplies the playing
 * highlight by comparing with DetailsActivity's playing episode id. Playback and download both
 * check the getghofl paid flag against the subscription state before handing off to
 * DetailsActivity or the EpisodeListener. The single highlighted row is kept in selectedHolders
 * and cleared through resetHolder whenever another row takes over. The context must be a
 * DetailsActivity, because onCreateViewHolder casts it and later clicks use that reference.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.SubscriptionActivity;
import org.fendanor.media.models.EpiModel;
import org.fendanor.media.models.SubtitleModel;
import org.fendanor.media.utils.CustomCaptureActivity;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.MyAppClass;
import org.fendanor.media.utils.PrefsHelper;
import org.fendanor.media.utils.SubscriptionUtils;

import com.google.zxing.integration.android.IntentIntegrator;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {

    Context context;
    /**
     * Untyped list of EpiModel items; bindEpisode casts each element, so an element of any other
     * type fails with ClassCastException when its row is bound.
     */
    List episodes;
    EpisodeViewHolder currentHolder;
    /**
     * One-slot holder of the row currently shown as playing. It is null until a row is
     * highlighted, and every new highlight first clears the row stored here, so at most one row is
     * marked.
     */
    final EpisodeViewHolder[] selectedHolders = new EpisodeViewHolder[] {null};

    int buttonCount = 0;
    /**
     * Scratch value shared by all binds. It is set from the saved position and zeroed right after
     * use, so the next row starts from 0.
     */
    long resumePosition=0;
    /**
     * Last URL and file name prepared by onDownloadClick; both are overwritten on every allowed
     * download tap.
     */
    String streamUrl;
    String fileName;

    /**
     * Assigned in onCreateViewHolder. The download and reset paths depend on it, which works
     * because a row can only be clicked after a holder has been created.
     */
    DetailsActivity activity;

    private EpisodeListener listener;
    public void setListener(EpisodeListener listener) {
        this.listener = listener;
    }
    public interface EpisodeListener {
        /**
         * type is "embed" for embed-server episodes and "normal" otherwise; serials is the
         * adapter's whole episode list.
         */
        void onEpisodeSelected(String type,EpiModel episode, int position, EpisodeViewHolder view, List serials);
    }

    public EpisodeAdapter(Context context, List episodes) {
        this.context = context;
        this.episodes = episodes;

    }


    /**
     * Looks up the row's views by id from card_episode_item once, so each bind only sets content.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView playStatusText;
        public ImageView seenIcon;
        public TextView qrCodeText;
        public ProgressBar progressBar;
        public RelativeLayout parentLayout;
        ImageView playButton;
        public ImageView posterImage;
        public ImageView thumbnail;
        public Button downloadButton;
        public TextView newBadge;

        public EpisodeViewHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.name);
            playStatusText=(TextView)view.findViewById(R.id.play_status_tv) ;
            parentLayout=(RelativeLayout)view.findViewById(R.id.lyt_parent);
            posterImage= (ImageView)view.findViewById(R.id.image);
            thumbnail = (ImageView) view.findViewById(R.id.image2);
            playButton= (ImageView)view.findViewById(R.id.play_episode);
            seenIcon = (ImageView) view.findViewById(R.id.seen);
            downloadButton=(Button)view.findViewById(R.id.episode_download);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            newBadge = (TextView) view.findViewById(R.id.is_new);
            qrCodeText = (TextView) view.findViewById(R.id.qr_code_send);
        }
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An adapter built with any context other than a DetailsActivity throws ClassCastException
        // here on the first row.
        activity=(DetailsActivity)context;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_episode_item, parent, false);
        return new EpisodeViewHolder(view);
    }



    /**
     * Runs for every bind, including recycled holders, so each visible state is set on both
     * branches and no value from a previous episode survives.
     */
    public void bindEpisode(EpisodeViewHolder holder, int position) {
        EpiModel episode = (EpiModel) episodes.get(position);

        holder.titleText.setText(episode.getEpi());
        Glide.with(MyAppClass.getContext()).load(episode.getImageUrl()).into(holder.posterImage);
        Glide.with(MyAppClass.getContext()).load(episode.getThumbnail()).placeholder(R.drawable.poster_placeholder).into(holder.thumbnail);

        buttonCount=1;
        // buttonCount starts at 1 and becomes 2 only for episodes whose getghofl is "2", and only
        // when LOGGED is set and the subscription is both active and valid. The nested ifs stop at
        // the first failed check.
        if(episode.getghofl().equals("2") ){
            PrefsHelper helper = new PrefsHelper(context);
            if(helper.getBoolean("LOGGED"))
                if(SubscriptionUtils.isSubscriptionActive((Activity)context))
                    if (SubscriptionUtils.isSubscriptionValid(context))
                        buttonCount++;
        }

        // saved playback position of this episode
        if(Hawk.get("s_"+episode.getid())!=null){
            // The value stored under "s_" plus the id must be a Long, or this cast throws.
            resumePosition=(Long) Hawk.get("s_"+episode.getid());
        }

        // A saved position above zero marks the row as seen. For example, a stored 120000 shows
        // the icon, and resumePosition then drops back to 0 so an episode with no stored value
        // does not inherit it.
        if (resumePosition>0)
        {
            holder.seenIcon.setVisibility(View.VISIBLE);
            resumePosition=0;
        }else{
            holder.seenIcon.setVisibility(View.GONE);
        }

        // Set click listeners
        holder.parentLayout.setOnClickListener(parentView -> onParentClick(holder, episode, position,  parentView));

        holder.playButton.setOnClickListener(playView -> onPlayClick(holder, episode, position,  playView));
        // getdown "0" hides the download button and any other value shows it. A null value throws
        // here.
        if(episode.getdown().equals("0"))
            holder.downloadButton.setVisibility(View.GONE);
        else
        holder.downloadButton.setVisibility(View.VISIBLE);

        // Writes the stream URL, a serial_season_episode name and the encoded first subtitle URL
        // under the send_ keys in Hawk. It then starts a zxing scan with CustomCaptureActivity and
        // orientation locked.
        holder.qrCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hawk.put("send_url_to_player", episode.getStreamURL());
                Hawk.put("send_name_to_player", episode.getserial() + "_" + episode.getSeason() + "_" + episode.getEpi());

                // Stays empty when the episode has no subtitles, so the sub key is always written
                // and any earlier value is replaced.
                String encodeURL = "";
                if (!episode.getSubtitleList().isEmpty()) {
                    String subURL = ((SubtitleModel) episode.getSubtitleList().get(0)).getUrl();
                    try {
                        encodeURL = URLEncoder.encode(subURL, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every JVM must support, so this wrap does not fire in
                        // practice.
                        throw new RuntimeException(e);
                    }
                }

                Hawk.put("send_sub_to_player", encodeURL);

                IntentIntegrator qrDialog = new IntentIntegrator((Activity) context);
                qrDialog.setPrompt("آدرس سایت: tv.mediasite.example\n لطفاً QR را اسکن کنید تا تصویر به تلویزیون شما منتقل شود.");
                qrDialog.setOrientationLocked(true);
                qrDialog.setCaptureActivity(CustomCaptureActivity.class);
                qrDialog.initiateScan();
            }
        });

        holder.downloadButton.setOnClickListener(downloadView -> onDownloadClick(episode, downloadView));

        Date dateAdd = null;
        String add_date = episode.getadd_date();
        try {
            // Expects dd-MM-yyyy. Any other format throws ParseException, which leaves dateAdd
            // null and the badge hidden.
            dateAdd=new SimpleDateFormat("dd-MM-yyyy").parse(add_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dateAdd != null) {
            Date today = Calendar.getInstance().getTime();

            // The absolute difference counts dates on either side of today, and convert truncates.
            // Example: a date of yesterday, seen at 10:00 today, is 34 hours, which gives 1 day;
            // plus 1 is 2, below 3, so the badge shows. A date two full days back gives 3 and
            // hides it.
            long diffInMillisec = Math.abs(dateAdd.getTime() - today.getTime());
            long diffInDays = TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS);
            long afterAddingXdays = diffInDays + 1;

            if(afterAddingXdays < 3 )
                holder.newBadge.setVisibility(View.VISIBLE);
            else
                holder.newBadge.setVisibility(View.GONE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }

        // A recycled holder may still show another episode as playing.
        holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
        holder.playStatusText.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.VISIBLE);
        // An id of 0 skips the match. Otherwise the episode id string is compared with the playing
        // id, ignoring case.
        int playingEpisodeId = ((DetailsActivity)context).getPlayingEpisodeId();
        if(playingEpisodeId!=0) {
            String id = episode.getid();
            if (id.equalsIgnoreCase(String.valueOf(playingEpisodeId))) {
                // resetHolder also calls resetPlayerState on the activity before checking for
                // null, so this runs even when no row was stored yet.
                resetHolder(selectedHolders[0]);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.playStatusText.setText("درحال پخش");
                holder.playStatusText.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);
                selectedHolders[0] = holder;
            }
        }
    }

    /**
     * A tap on the row and a tap on the play icon both go through playEpisode with the full
     * episode list.
     */
    private void onParentClick(EpisodeViewHolder holder, EpiModel episode,int position,  View view) {
        playEpisode(holder, episode, position,  view,episodes);
    }

    private void onPlayClick(EpisodeViewHolder holder, EpiModel episode, int position, View view) {
        playEpisode(holder, episode, position,  view,episodes);
    }

    /**
     * Embed episodes are never downloadable. Otherwise any episode may be downloaded when
     * IS_DOWNLOAD_FREE is "1", free episodes (getghofl "0") always, and paid ones only with an
     * active and valid subscription. Every allowed path names the file serial_episode_season and
     * stops silently when the stream URL is null.
     */
    private void onDownloadClick(EpiModel episode,  View view) {
        if(episode.getServerType().equals("embed")){
            MessageDialog m = new MessageDialog(MyAppClass.getContext());
            m.show("این فایل قابل دانلود نیست.");
        }else{
            PrefsHelper prefs = new PrefsHelper(view.getContext());
            if(prefs.getString("IS_DOWNLOAD_FREE").equals("1")){
                streamUrl = episode.getStreamURL();
                fileName = episode.getserial()+"_"+episode.getEpi()+"_"+episode.getSeason();
                if(streamUrl==null) return;
                activity.showDownloadDialog(fileName,streamUrl,episode);
            }else{
                if(episode.getghofl().equals("0")){
                    streamUrl = episode.getStreamURL();
                    fileName = episode.getserial()+"_"+episode.getEpi()+"_"+episode.getSeason();
                    if(streamUrl==null) return;
                    activity.showDownloadDialog(fileName,streamUrl,episode);
                }else{
                    boolean sub_active = DetailsActivity.isSubscriptionActive();
                    if(sub_active){
                        Boolean isValid = SubscriptionUtils.isSubscriptionValid(context);
                        if(isValid){
                            streamUrl = episode.getStreamURL();
                            fileName = episode.getserial()+"_"+episode.getEpi()+"_"+episode.getSeason();
                            if(streamUrl==null) return;
                            activity.showDownloadDialog(fileName,streamUrl,episode);
                        }else{
                            // The subscription is active but not valid: this asks
                            // SubscriptionUtils to refresh the status and ends without a download,
                            // so the user has to tap again.
                            SubscriptionUtils.fetchSubscriptionStatus(activity);
                            return;
                        }
                    }else{
                        // No active subscription: this shows a message and opens
                        // SubscriptionActivity with a slide transition.
                        MessageDialog m = new MessageDialog(MyAppClass.getContext());
                        m.show("برای دانلود محتوا باید اشتراک خریداری کنید.");
                        Intent intent = new Intent(activity, SubscriptionActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                }
            }
        }
    }

    /**
     * Any getghofl value other than "0" is gated here, including "2". Embed episodes only reach
     * the listener with type "embed" and get no highlight. Other episodes reach the listener with
     * type "normal"; DetailsActivity then prepares playback, takes the title and stream URL, and
     * starts, and only after that does the row become the highlighted one.
     */
    public void playEpisode(EpisodeViewHolder holder, EpiModel episode, int position, View view , List serials) {
        // A paid episode plays only with an active, valid subscription, as its download does.
        if(!episode.getghofl().equals("0") && !(DetailsActivity.isSubscriptionActive() && SubscriptionUtils.isSubscriptionValid(context))){
            activity.startActivity(new Intent(activity, SubscriptionActivity.class));
            return;
        }
        if(episode.getServerType().equalsIgnoreCase("embed")){
            if(listener!=null)
                listener.onEpisodeSelected("embed",episode, position, holder,serials);
        }else{

            if(listener!=null)
                listener.onEpisodeSelected("normal",episode, position, holder,serials);
            ((DetailsActivity)context).preparePlayback();
            ((DetailsActivity)context).setPlayingTitle(episode.getEpi(), episode.getSeason());
            ((DetailsActivity)context).setStreamUrl(episode.getStreamURL());
            ((DetailsActivity)context).startPlayback();
            // Applies the same highlight that bindEpisode reapplies from the playing id, so a
            // rebind of this row keeps the same look.
            resetHolder(selectedHolders[0]);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.playStatusText.setText("درحال پخش");
            holder.playStatusText.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.GONE);
            selectedHolders[0] = holder;
        }
    }

    /**
     * Returns a row to the idle look: white title, status hidden, play icon shown. The player
     * reset runs first and does not depend on holder, so a null argument still resets the player.
     */
    private void resetHolder(EpisodeViewHolder holder) {
        activity.resetPlayerState();
        if (holder != null) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
            holder.playStatusText.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the list directly, so changes to it appear only after the adapter is notified.
     */
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
        // All binding work lives in bindEpisode.
        bindEpisode(holder, position);
    }
}
