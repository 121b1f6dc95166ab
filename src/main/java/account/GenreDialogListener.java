/*
 * Applies a pick from the genre dialog by showing the chosen name in the clicked view, setting the
 * fragment's genreId filter and closing the dialog.
 */
package account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.fendanor.media.models.single_details.Genre;

class GenreDialogListener implements DialogInterface.OnClickListener {
    final GenreClickListener clickListener;
    final View view;

    GenreDialogListener(final GenreClickListener clickListener, final View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ((TextView)view).setText(clickListener.genreNames[which]);
        // Entry 0 maps to id 0. Entry 2 reads genres element 1, whose id string must parse as an
        // int.
        if (which != 0) clickListener.searchFragment.genreId = Integer.parseInt(((Genre) clickListener.genres.get(which - 1)).getGenreId());
        else clickListener.searchFragment.genreId = 0;
        dialog.dismiss();
    }
}
