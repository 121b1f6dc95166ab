/*
 * Lists stream sources for one title in three modes chosen by type. In "tv" mode the first item's
 * stream starts on bind; in "server" mode a tap picks and plays a source and marks it watched
 * after five minutes; in "download" mode a tap opens a download dialog. Items are CommonModels,
 * and watched ids live in a Hawk list under movie_watch, which binds seed and timers extend.
 * Playback and download go through the DetailsActivity that the context must be, and through a
 * ServerListener that must be set for taps to act.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.DetailsActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.CommonModels;
import org.fendanor.media.models.EpiModel;
import org.fendanor.media.models.SubtitleModel;
import org.fendanor.media.utils.CustomCaptureActivity;
import org.fendanor.media.utils.MessageDialog;
import org.fendanor.media.utils.MyAppClass;

import com.google.zxing.integration.android.IntentIntegrator;

public class ServerAdapter extends RecyclerView.Adapter {
    List items = new ArrayList();
    Context context;
    /**
     * One of "tv", "server" or "download". It picks the layout, decides whether qrIcon is looked
     * up, and decides which listeners bindServer sets.
     */
    String type;

    /**
     * Holder that showed the first tv item. It is non-null after the first bind, which stops later
     * binds from loading the stream again.
     */
    private ServerViewHolder tvHolder;

    Boolean watched;
    /**
     * One-slot array, so the local ServerClickListener can read and replace the picked row.
     */
    final ServerViewHolder[] selectedHolder = { null };
    List watchedIds = new ArrayList();
    DetailsActivity activity;
    /**
     * Seed list written as movie_watch when no list is stored yet.
     */
    List defaultWatched = new ArrayList();
    ServerListener listener;
    public void setListener(ServerListener listener) {
        this.listener = listener;
    }
    public interface ServerListener {
        void onStreamSelected(String streamURL);
        void onPlayRequested();
        void onItemSelected(View view, CommonModels commonModel, int position, ServerViewHolder holder);
    }
    public ServerAdapter(Context context, List items , String type) {
        this.items = items;
        this.context = context;
        this.type = type;
    }

    public class ServerViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView seenIcon;
        public ImageView qrIcon;
        public CardView cardView;

        /**
         * Per-row countdown that marks the source watched. It lives on the holder so a new pick or
         * a repeated tap can cancel it.
         */
        CountDownTimer timer;
        public ServerViewHolder(View v) {
            super(v);

            titleText = v.findViewById(R.id.name);
            cardView= v.findViewById(R.id.card_view_home);
            seenIcon= v.findViewById(R.id.seen);
            // Download rows use card_server_down and skip this lookup, so qrIcon stays null there;
            // only "server" rows set a listener on it.
            if(!type.equals("download")) {
                qrIcon = v.findViewById(R.id.qr_code_send);
            }
        }
    }



    public void bindServer(ServerViewHolder  holder, int position) {
        CommonModels server = (CommonModels ) items.get(position);

        holder.titleText.setText(server.getTitle());

        // The stream loads only once, but the colour, setSourceType and onStreamSelected repeat on
        // every bind of position 0.
        if( position==0 &&type.equals("tv")){
            // Only the first bind starts the stream; a rebind (scroll, refresh) keeps it playing.
            boolean started = tvHolder != null;
            tvHolder = holder;
            String serverType = server.getServerType();
            if (!started) ((DetailsActivity)context).loadStream(server.getStreamURL(),server.getServerType(), context, server.getId());
            holder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            ((DetailsActivity)context).setSourceType(serverType);
            if (listener != null) {
                listener.onStreamSelected(server.getStreamURL());
            }
        }

        if (type.equals("server")) {
            // Linear scan of the stored ids, compared as strings with equals. When no list exists,
            // one holding "0" is stored, so later reads such as the contains check on click get a
            // list.
            List watchedKeys = Hawk.get("movie_watch");

            watched = false;
            if (watchedKeys != null) {
                for (int i = 0; i < watchedKeys.size(); i++) {
                    String id = (String) watchedKeys.get(i);
                    if (id.equals(server.getId())) {
                        watched = true;
                    }
                }
            } else {
                defaultWatched.add("0");
                Hawk.put("movie_watch", defaultWatched);
            }

            if (watched) {
                holder.seenIcon.setVisibility(View.VISIBLE);
            } else {
                holder.seenIcon.setVisibility(View.GONE);
            }
        }

        if(type.equals("server")) {
            // Same hand-off as in the episode rows, except the name is tvName and title joined
            // with no separator and the subtitle comes from getListSub.
            holder.qrIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Hawk.put("send_url_to_player", server.getStreamURL());
                    Hawk.put("send_name_to_player", server.getTvName() + server.getTitle());

                    String encodeURL = "";
                    if (!server.getListSub().isEmpty()) {
                        String subURL = ((SubtitleModel) server.getListSub().get(0)).getUrl();
                        try {
                            encodeURL = URLEncoder.encode(subURL, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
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

            // Captures position, holder and server for the tap. The item passed to onItemSelected
            // is read again from items at that position.
            class ServerClickListener implements View.OnClickListener {

                final int position;
                final ServerViewHolder holder;
                final CommonModels server;

                ServerClickListener(int position, ServerViewHolder holder, CommonModels server) {
                    this.position = position;
                    this.holder = holder;
                    this.server = server;
                }

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(v, (CommonModels) items.get(position), position, holder);

                        if (!server.getServerType().equals("embed")) {
                            listener.onPlayRequested();
                        }

                        // Greys the previous pick and cancels its timer, so leaving a source
                        // before five minutes does not mark it watched. Tapping the same row again
                        // cancels and then restarts its countdown.
                        resetHolder(selectedHolder[0], position);
                        selectedHolder[0] = holder;
                        ((DetailsActivity) context).setPlayingTitle(server.getTitle(), "");

                        if (type.equals("server")) {

                            // Start timer only if not already watched
                            List watchedNow = Hawk.get("movie_watch");
                            // Ids already watched start no timer. This depends on movie_watch
                            // existing, which the bind above ensures for "server" rows.
                            if (!watchedNow.contains(server.getId())) {
                                // Cancel existing timer if any
                                if (holder.timer != null) {
                                    holder.timer.cancel();
                                }
                                
                                // Create and start new timer; after five minutes the item is stored as watched
                                holder.timer = new CountDownTimer(5 * 60 * 1000, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        // تیک شمارش معکوس
                                    }


                                    // The countdown is 5 * 60 * 1000 = 300000 ms with one-second
                                    // ticks that do nothing. At the end the list is read again
                                    // from Hawk before the id is appended, so ids added in the
                                    // meantime by other timers are kept.
                                    public void onFinish() {
                                        holder.seenIcon.setVisibility(View.VISIBLE);

                                        watchedIds = Hawk.get("movie_watch");
                                        watchedIds.add(server.getId());
                                        Hawk.put("movie_watch", watchedIds);
                                    }
                                };
                                holder.timer.start();
                            }
                        }
                    }
                }
            }



            holder.cardView.setOnClickListener(new ServerClickListener(position, holder, server));
        }else if(type.equals("download")) {
            // Only acts when a listener is set. Embed sources show a message; others are wrapped
            // in an EpiModel so showDownloadDialog gets the same shape as an episode download:
            // empty season, title prefixed with an underscore, down "1", server type mp4, image
            // URL as thumbnail and isPaid as the ghofl flag. The file name is tvName_title.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (server.getServerType().equals("embed")) {
                            MessageDialog m = new MessageDialog(MyAppClass.getContext());
                            m.show("این فایل قابل دانلود نیست.");
                        } else {


                            EpiModel epiModel = new EpiModel();
                            epiModel.setSeason("");
                            epiModel.setEpi("_"+server.getTitle());
                            epiModel.setid(server.getId());
                            epiModel.setserial(server.getTvName());
                            epiModel.setdown("1");
                            epiModel.setStreamURL(server.getStreamURL());
                            epiModel.setServerType("mp4");
                            epiModel.setImageUrl(server.getImageUrl());
                            epiModel.setSubtitleList(server.getListSub());
                            epiModel.setThumbnail(server.getImageUrl());
                            epiModel.setghofl(server.getIsPaid());
                            epiModel.setdescription(server.getdescription());

                            activity.showDownloadDialog(server.getTvName()+"_"+server.getTitle(),server.getStreamURL(),epiModel);

                        }
                    }
                }
            });
        }
    }



    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every bind and click uses this reference, and a context that is not a DetailsActivity
        // fails here on the first row.
        activity = (DetailsActivity) context;
        View v;

        if(type.equals("download"))
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_server_down, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_server_two, parent, false);
        return new ServerViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindServer((ServerViewHolder) holder, position);
    }

    /**
     * Greys the title and cancels the row's timer; a null holder is ignored.
     */
    public void resetHolder(ServerViewHolder holder, int position) {
        if (holder != null) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.grey_60));
            if (holder.timer != null)
                holder.timer.cancel();
        }
    }

}
