/*
 * Reacts to the city spinner (mode 0) and the district spinner (any other mode) of an
 * AddressEditFragment, turning spinner positions into indexes into its regions list. Choosing a
 * city fills the district spinner, and choosing a district fills the postal code.
 * AddressSubmitListener reads the resulting indexes later.
 */
package app.digest;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final AddressEditFragment owner;

    public SpinnerSelectionListener(AddressEditFragment fragment, int i) {
        this.mode = i;
        this.owner = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Position 0 of each spinner is the placeholder entry
        switch (this.mode) {
            case 0:
                AddressEditFragment fragment = this.owner;
                // Position 3 gives cityIndex 2, while both position 1 and the placeholder 0 give
                // 0. selectedCity keeps the raw position, and that is what tells those two apart.
                fragment.cityIndex = position - 1;
                if (fragment.cityIndex <= 0) {
                    fragment.cityIndex = 0;
                }
                fragment.selectedCity = position;
                if (position != 0 && (fragment.regions.size() != 0)) {
                    fragment.populateDistricts(fragment.getContext(), fragment.regions.get(fragment.cityIndex).country, fragment.regions, fragment.districtSpinner);
                    // When the form opened with an existing address, the stored district is
                    // selected once, shifted by one for the placeholder. The flag is then cleared
                    // so later city changes do not reapply it.
                    if (fragment.hasPrefilledAddress) {
                        fragment.districtSpinner.setSelection(fragment.districtIndex + 1);
                        fragment.hasPrefilledAddress = false;
                        return;
                    }
                    return;
                }
                return;
            default:
                AddressEditFragment fragment2 = this.owner;
                fragment2.districtIndex = position - 1;
                if (fragment2.districtIndex <= 0) {
                    fragment2.districtIndex = 0;
                }
                fragment2.selectedDistrict = position;
                // The postal code is filled only when a real district and city are chosen and the
                // city has postal codes. districtIndex indexes that list directly, so district
                // position 2 reads postalCodes[1].
                if (position != 0 && (fragment2.regions.size() != 0)) {
                    if (fragment2.selectedCity != 0) {
                        if ((fragment2.regions.get(fragment2.cityIndex).postalCodes.size() != 0)) {
                            fragment2.postalCodeInput.setText((String) fragment2.regions.get(fragment2.cityIndex).postalCodes.get(fragment2.districtIndex));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.mode;
        switch (i) {
            case 0:
                return;
            default:
                return;
        }
    }

}
