/*
 * Opens a single-choice dialog over the fragment's activity that lists the given country names
 * with nothing preselected, and passes each pick to a CountryDialogListener together with the
 * clicked view.
 */
package account;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

class CountryClickListener implements View.OnClickListener {
    final SearchFragment searchFragment;
    final List countries;
    /**
     * Index 0 is the all-countries entry, so name i matches countries element i - 1.
     */
    final String[] countryNames;

    CountryClickListener(final SearchFragment fragment, final String[] countryNames, final List countries) {
        searchFragment = fragment;
        this.countryNames = countryNames;
        this.countries = countries;
    }

    @Override
    public void onClick(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(searchFragment.mainActivity);
        builder.setTitle("\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0634\u0648\u0631");
        builder.setSingleChoiceItems(countryNames, -1, new CountryDialogListener(this, v));
        builder.show();
    }
}
