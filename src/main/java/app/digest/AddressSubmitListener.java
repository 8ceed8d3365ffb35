/*
 * Checks the address form of an AddressEditFragment when submit is clicked. If every field is
 * filled, it returns the address to the calling activity as result extras and finishes that
 * activity. The region list and the city and district indexes it reads are kept current by
 * SpinnerSelectionListener.
 */
package app.digest;

import android.content.Intent;
import android.view.View;

import app.support.DialogHelper;

import com.caldenor.prisaria.R;

public final class AddressSubmitListener implements View.OnClickListener {
    public final AddressEditFragment owner;

    public AddressSubmitListener(AddressEditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        AddressEditFragment outer = this.owner;
        // A selectedCity or selectedDistrict of 0 means that spinner still shows its placeholder,
        // so it counts as a missing field just like the four blank text inputs.
        if (outer.recipientInput.getText().toString().equals("") || outer.moreAddressInput.getText().toString().equals("") || outer.postalCodeInput.getText().toString().equals("") || outer.telephoneInput.getText().toString().equals("") || outer.selectedCity == 0 || outer.selectedDistrict == 0) {
            DialogHelper.getInstance().showAlert(outer.getContext(), outer.getResources().getString(R.string.app_name), outer.getResources().getString(com.caldenor.library.R.string.YouHaventCompletedAll), outer.getResources().getString(R.string.OK), null, null, null, true);
            return;
        }
        // With no regions loaded, cityIndex and districtIndex cannot be resolved, so the click is
        // dropped without any message.
        if (outer.regions.size() == 0) {
            return;
        }
        Intent addressIntent = new Intent();
        addressIntent.putExtra("iskeep", outer.keepAddressCheck.isChecked());
        addressIntent.putExtra("recipient", outer.recipientInput.getText().toString());
        addressIntent.putExtra("telephone", outer.telephoneInput.getText().toString());
        // Only moreAddress carries the postal code and a space in front. With code 100, city X,
        // district Y and detail Z it is "100 XYZ", while address below is "XYZ".
        String moreAddress = outer.postalCodeInput.getText().toString() + " " + outer.regions.get(outer.cityIndex).country + ((String) outer.regions.get(outer.cityIndex).districts.get(outer.districtIndex)) + outer.moreAddressInput.getText().toString();
        String address = outer.regions.get(outer.cityIndex).country + ((String) outer.regions.get(outer.cityIndex).districts.get(outer.districtIndex)) + outer.moreAddressInput.getText().toString();
        addressIntent.putExtra("moreAddress", moreAddress);
        addressIntent.putExtra("address", address);
        addressIntent.putExtra("post_code", outer.postalCodeInput.getText().toString());
        // The caller receives these extras with result code 1000 in its result callback.
        outer.getActivity().setResult(1000, addressIntent);
        outer.getActivity().finish();
    }
}
