/*
 * Shows downloaded episodes as cards in a RecyclerView, each with its file size, a poster, a play
 * button and a delete button. onCreateViewHolder inflates a card, and onBindViewHolder passes it
 * to bindDownload, which reads the EpiModel at that position, checks the file on disk and wires
 * both buttons. Play hands the file to another app through a FileProvider URI. Delete first asks
 * for confirmation, then drops the entry from the list stored in Hawk under "my_downloads_temp",
 * deletes the file and calls DownloadsActivity.loadDownloads to refresh the screen.
 */
package app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.fendanor.media.DownloadsActivity;
import org.fendanor.media.R;
import org.fendanor.media.models.EpiModel;
import org.fendanor.media.utils.MyAppClass;

public class DownloadsAdapter extends RecyclerView.Adapter {
    /**
     * Every element must be an EpiModel, because bindDownload and deleteDownload cast it without
     * checking.
     */
    List items;
    Context context;



    public DownloadsAdapter(Context context, List items) {
        this.items = items;
        this.context  = context;
    }


    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView sizeText;
        ImageView posterImage;
        ImageView deleteIcon;
        ImageView downloadIcon;

        TextView downloadingText;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.name);
            deleteIcon = itemView.findViewById(R.id.delet_file);
            posterImage = itemView.findViewById(R.id.image);
            sizeText = itemView.findViewById(R.id.download_size);

            downloadingText = itemView.findViewById(R.id.is_downloading);
            downloadIcon = itemView.findViewById(R.id.download_icon);
        }
    }


    /**
     * Builds a content URI under the authority package name + ".provider", so that authority must
     * match a FileProvider the app declares. The read-grant flag lets the receiving video player
     * open the file without storage permission of its own.
     */
    private void playFile(EpiModel epi, View v){


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(epi.getpath())), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);


    }

    /**
     * Matches entries by id between the stored Hawk list and the item at position. A null stored
     * list is treated as empty, so nothing is removed, but the reload and dialog close below still
     * run. On a match the shortened list is saved before the file is touched.
     */
    private void deleteDownload(int position, DialogInterface dialog ,int id){
        List mList = Hawk.get("my_downloads_temp");
        if(mList == null){
            mList = new ArrayList();
        }
        for(int i=0; i<mList.size(); i++){
            if(((EpiModel) mList.get(i)).getid().equals(((EpiModel) items.get(position)).getid())){
                String path = ((EpiModel) items.get(position)).getpath();


                mList.remove(mList.get(i));
                Hawk.put("my_downloads_temp", mList);

                File fdelete = new File(path);
                if (fdelete.exists()) {

                    try {
                        // Tries a content-resolver delete through the provider URI first. Any
                        // exception there is only printed, and File.delete still runs afterwards.
                        Uri uri = FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName() + ".provider",fdelete);
                        context.getContentResolver().delete(uri, null, null);
                    } catch (Exception    e) {
                        e.printStackTrace();
                    }
                    fdelete.delete();
                }

            }
        }
        // Runs whether or not any entry matched, so the screen is rebuilt from whatever Hawk now
        // holds.
        DownloadsActivity.loadDownloads();
        dialog.cancel();
    }

    /**
     * Handler for the negative button; it only closes the dialog and changes no data.
     */
    private static void cancelDialog(DialogInterface dialog ,int id){
        dialog.cancel();
    }


    /**
     * The dialog cannot be cancelled, so back or an outside tap does not close it and the user
     * must pick a button. The positive button deletes the item at pos, which was captured when the
     * row was bound.
     */
    private void showDeleteDialog(int pos, View v){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
        alertDialog.setCancelable(
                false);


        alertDialog.setMessage("آیا می خواهید این مورد را پاک کنید؟");

        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.ic_baseline_delete);


        alertDialog.setPositiveButton("بله", (dialog, id) ->  {
            deleteDownload(pos,dialog,id);
        });

        alertDialog.setNegativeButton("خیر", (dialog, id) -> {
            DownloadsAdapter.cancelDialog(dialog,id);

        });

        AlertDialog deleteAlert = alertDialog.create();

        deleteAlert.show();
    }



    /**
     * Divides by a power of 1024 and keeps two decimals, e.g. 1,572,864 bytes is at least
     * 1024*1024 and below 1024^3, so it gives 1.5, shown as "1.50 Mb". 512 bytes gives "0.50 Kb".
     * The top bound uses a long because 1024^4 does not fit in an int. Sizes of 1024^4 bytes or
     * more return the empty string. DecimalFormat follows the default locale, so the decimal
     * separator can vary.
     */
    public static String formatFileSize(long size) {
        String hrSize = "";
        DecimalFormat dec = new DecimalFormat("0.00");

        float fileSize=0;

        if ((float) size < 1024 * 1024)
        {
            fileSize=(float)size/1024;
            hrSize = dec.format(fileSize).concat(" Kb");
        }
        else if ((float) size < 1024 * 1024 * 1024)
        {
            fileSize=(float)size/(1024*1024);
            hrSize = dec.format(fileSize).concat(" Mb");
        }
        else if ((float) size < 1024L * 1024 * 1024 * 1024)
        {
            fileSize=(float)size/(1024*1024*1024);
            hrSize = dec.format(fileSize).concat(" Gb");
        }


        return hrSize;
    }

    /**
     * Holders are recycled, so both status views and the size text are reset first; otherwise a
     * card could keep state from another file.
     */
    public void bindDownload(DownloadViewHolder holder, int pos) {
        EpiModel video = ((EpiModel) this.items.get(pos));

        holder.downloadingText.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.sizeText.setText("");


        File file = new File(video.getpath());
        // The play icon appears only when the file exists. Otherwise a not-found message replaces
        // the size and the icon stays hidden, though its click listener is still set below.
        if (file.exists()) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            String fileSize = formatFileSize(file.length());
            holder.sizeText.setText(fileSize);

        }else{
            holder.sizeText.setText("فایل پیدا نشد!");

        }

        holder.downloadIcon.setOnClickListener((v)->{
            playFile(video,v);


        });

        // Shows serial, season and episode on three lines. It is overwritten with a two-line form
        // when the season is null or empty.
        holder.titleText.setText(video.getserial()+"\n"+video.getSeason()+"\n"+video.getEpi());

        if(video.getSeason()==null || video.getSeason().equals("")){
            holder.titleText.setText(video.getserial()+"\n"+video.getEpi());
        }

        Glide.with(MyAppClass.getContext()).load(video.getImageUrl()).placeholder(
                R.drawable.poster_placeholder
        ).into(holder.posterImage);

        // The delete handler captures pos as it was at bind time.
        holder.deleteIcon.setOnClickListener((v)->{
            showDeleteDialog(pos,v);

        });

    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_downloaded, parent, false);

        return new DownloadViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDownload((DownloadViewHolder) holder, position);
    }

}
