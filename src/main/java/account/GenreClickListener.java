/*
 * Opens a single-choice dialog over the fragment's activity that lists the genre names with
 * nothing preselected, and passes each pick to a GenreDialogListener with the clicked view.
 */
package account;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

class GenreClickListener implements View.OnClickListener {
    final SearchFragment searchFragment;
    final List genres;
    /**
     * Index 0 is the all-genres entry, so name i matches genres element i - 1.
     */
    final String[] genreNames;

    GenreClickListener(final SearchFragment fragment, final String[] genreNames, final List genres) {
        searchFragment = fragment;
        this.genreNames = genreNames;
        this.genres = genres;
    }

    @Override
    public void onClick(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(searchFragment.mainActivity);
        builder.setTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u0698\u0627\u0646\u0631");
        builder.setSingleChoiceItems(genreNames, -1, new GenreDialogListener(this, v));
        builder.show();
    }
}
