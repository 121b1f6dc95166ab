/*
 * Applies a pick from the country dialog by writing the chosen name into the clicked view, setting
 * the fragment's countryId filter and closing the dialog.
 */
package account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.fendanor.media.models.single_details.Country;

class CountryDialogListener implements DialogInterface.OnClickListener {
    final CountryClickListener clickListener;

    CountryDialogListener(final CountryClickListener clickListener, final View view) {
        super();
        this.clickListener = clickListener;
        this.view = view;
    }

    final View view;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ((TextView)view).setText(clickListener.countryNames[which]);
        // Entry 0 is the prepended all-countries item and maps to id 0. Entry 3 reads countries
        // element 2, whose id string must parse as an int or parseInt throws.
        if (which != 0) clickListener.searchFragment.countryId = Integer.parseInt(((Country) clickListener.countries.get(which - 1)).getCountryId());
        else clickListener.searchFragment.countryId = 0;
        dialog.dismiss();
    }
}
