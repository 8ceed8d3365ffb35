/*
 * Builds an address entry form. It reads a JSON list of regions from a raw resource and splits
 * each district entry into a digit-only postal code and a digit-free name. It then fills a city
 * spinner and a district spinner from the result. The parsed list is kept in regions and shared
 * with populateDistricts and the spinner listeners built with this fragment. When the launching
 * intent carries all four of address, recipient, post_code and telephone, the form is prefilled:
 * the address text is matched against region names and their district names, and whatever text is
 * left goes to the free-form address field.
 */
package app.digest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.bookdetail.ui.LengthLimitWatcher;

import com.caldenor.prisaria.R;
import com.caldenor.view.LibrarySpinnerAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressEditFragment extends Fragment {
    public EditText recipientInput;
    public EditText telephoneInput;
    public EditText postalCodeInput;
    public Spinner citySpinner;
    public Spinner districtSpinner;
    public EditText moreAddressInput;
    public Button confirmButton;
    public CheckBox keepAddressCheck;
    public LinearLayout keepAddressLayout;
    public TextView fullAddressText;

    public final int requestCode=100;
    /**
     * Parsed regions in resource order, filled by onCreateView and read by populateDistricts and
     * the prefill loop.
     */
    public ArrayList<Region2> regions=new ArrayList<>();
    // 紀錄目前Spinner被選擇到的位置
    public int cityIndex=0, districtIndex=0,selectedCity=0,selectedDistrict=0;
    // 是否有帶入預設的地址
    public boolean hasPrefilledAddress = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_address, container, false);

        recipientInput = (EditText)view.findViewById(R.id.et_recipient);
        telephoneInput = (EditText)view.findViewById(R.id.et_telephone);
        postalCodeInput = (EditText)view.findViewById(R.id.et_postal_code);
        citySpinner = (Spinner)view.findViewById(R.id.spinner_city_or_county);
        districtSpinner = (Spinner)view.findViewById(R.id.spinner_district);
        moreAddressInput = (EditText)view.findViewById(R.id.et_more_address);
        keepAddressCheck = (CheckBox)view.findViewById(R.id.cb_keep_address);
        confirmButton = (Button)view.findViewById(com.caldenor.library.R.id.btn_comfirm);
        keepAddressLayout = (LinearLayout)view.findViewById(R.id.ll_keep_address);
        fullAddressText = (TextView)view.findViewById(R.id.txt_address_full);

        // The keep-address row is hidden each time the view is created.
        keepAddressLayout.setVisibility(View.GONE);

        Intent intent = getActivity().getIntent();
        Context context = getContext();
        ArrayList regionList = null;
        try {
            JSONArray jsonArray = null;
            regionList = new ArrayList();
            // Each array element must have a string country and a string array rural; a missing
            // key or malformed JSON throws and lands in the catch below.
            InputStream inputStream = context.getResources().openRawResource(com.caldenor.library.R.raw.citylist);

            Writer writer = new StringWriter();
            char[] buffer = new char[1024];

            Reader reader;
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            int n;
            // Reads in 1024-char chunks and writes only the n chars actually read, so a last
            // partial chunk adds no stale buffer contents.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            inputStream.close();
            String fileContents = writer.toString();
            jsonArray = new JSONArray(fileContents);
            for(int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject region = jsonArray.getJSONObject(i);
                Region2 roomDetail = new Region2();
                roomDetail.country = "";

                roomDetail.country = region.getString("country");

                JSONArray districts=region.getJSONArray("rural");
                ArrayList districtList = new ArrayList();
                for(int j=0;j<districts.length();j++)
                {
                    String name=districts.getString(j);
                    districtList.add(name);
                }

                roomDetail.districts=districtList;
                regionList.add(roomDetail);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            regionList=null;
        }

        // First pass: for each district entry, postalCodes gets only its digits at the same index;
        // an entry like ab123 gives 123, and one with no digits gives an empty string.
        for(Object object : regionList) {
            ((Region2)object).postalCodes = new ArrayList();
            for(int i=0;i<((Region2)object).districts.size();i++) {
                String pattern="[^0-9]";
                String district = ((String)((Region2)object).districts.get(i));
                String result= district.replaceAll(pattern, "");

                ((Region2)object).postalCodes.add(result);
            }
        }

        // Second pass, which must run after the first because it overwrites districts in place:
        // each entry keeps only its non-digit characters, so ab123 becomes ab.
        for(Object object : regionList) {
            for(int i=0;i<((Region2)object).districts.size();i++) {
                String pattern="[0-9]";
                String district = ((String)((Region2)object).districts.get(i));
                String result= district.replaceAll(pattern, "");

                ((Region2)object).districts.set(i, result);
            }
        }

        regions = regionList;

        Context context2 = getContext();
        ArrayList regonDataList = regions;
        Spinner cityOrCountySpinner = citySpinner;
        ArrayList regonDataList2 = new ArrayList();
        // Position 0 is the localized Choose prompt and each region name follows in order, so
        // region b sits at spinner position b + 1.
        regonDataList2.add(context2.getResources().getString(com.caldenor.library.R.string.Choose));

        for(Object object : regonDataList) {
            regonDataList2.add(((Region2)object).country);
        }
        LibrarySpinnerAdapter adapter = new LibrarySpinnerAdapter(getContext(), regonDataList2);
        cityOrCountySpinner.setAdapter(adapter);

        // The district spinner starts out listing the first region's districts rather than an
        // empty list.
        if (regions != null && regions.size() != 0 && regions.get(0) != null) {
            populateDistricts(getContext(), ((Region2) regions.get(0)).country, regions, districtSpinner);
        }

        moreAddressInput.addTextChangedListener(new LengthLimitWatcher(this));


        // The two listeners differ only in the second argument: 0 on the city spinner and 1 on the
        // district spinner.
        citySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this,0));
        districtSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this,1));


        confirmButton.setOnClickListener(new AddressSubmitListener(this));

        // 檢查是否有資料帶入,有則設定好，沒則省略
        if (!intent.hasExtra("address") ||
                !intent.hasExtra("recipient") ||
                !intent.hasExtra("post_code") ||
                !intent.hasExtra("telephone")) {
            // Prefill needs all four extras; with any one missing, the form is returned empty and
            // hasPrefilledAddress stays false.
            return view;
        }

        String address = intent.getStringExtra("address"); // 地址
        String recipient = intent.getStringExtra("recipient"); // 收件人
        String postCode = intent.getStringExtra("post_code"); // 郵遞區號
        String telephoneString = intent.getStringExtra("telephone"); // 電話

        // Set before any field is filled, so this flag is true even when no region matches the
        // address.
        hasPrefilledAddress = true;

        // Recipient and Telephone
        recipientInput.setText(recipient);
        telephoneInput.setText(telephoneString);

        int b;
        boolean flag = false;


        // city
        String remainingAddress = "";
        ArrayList regonDataList5 = regions;
        b = 0;
        // Scans regions in order. When the address contains region b's name, that city is selected
        // at position b + 1, and remainingAddress becomes the address with every occurrence of the
        // name removed. The district check then runs against remainingAddress, which may still be
        // empty or left over from an earlier region. The first district found sets districtIndex,
        // is cut out, and ends the scan. Example: address XY-North-5F, with region XY holding
        // district North, selects XY, sets districtIndex to North's index and leaves -5F.
        if(0 < regonDataList5.size()) {
            while (true){
                int i = b + 1;
                if (address.contains(((Region2)regonDataList5.get(b)).country)) {
                    citySpinner.setSelection(b + 1);
                    remainingAddress = address.replace(((Region2)regonDataList5.get(b)).country, "");
                }
                for (int i2=0;i2 < ((Region2)regonDataList5.get(b)).districts.size();i2++) {
                    boolean matched = remainingAddress.contains((CharSequence) ((Region2)regonDataList5.get(b)).districts.get(i2));
                    if (matched) {
                        remainingAddress.substring(0, ((String) ((Region2)regonDataList5.get(b)).districts.get(i2)).length() - 1);
                        districtIndex = i2;
                        remainingAddress = remainingAddress.replace((CharSequence) ((Region2) regonDataList5.get(b)).districts.get(i2), "");
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    break;
                }
                // Without a district match, the loop stops after the last region, leaving the last
                // city selection and remainingAddress in place.
                if (i >= regonDataList5.size()) {
                    break;
                }
                b = i;
            }
        }

        // Only the text left after removing the matched city and district names goes here; with no
        // city match it is empty.
        moreAddressInput.setText(remainingAddress);

        // postcode
        postalCodeInput.setText(postCode);
        return view;
    }

    /**
     * Rebuilds the district spinner's list as the Choose prompt followed by the districts of each
     * region whose name equals cityName exactly. A new adapter is set only on a match, so an
     * unknown name leaves the previous list showing. If two regions share a name, the second
     * adapter holds both district lists.
     */
    public final void populateDistricts(Context context, String cityName, ArrayList regions, Spinner districtSpinner) {
        ArrayList locations = new ArrayList();
        locations.add(context.getResources().getString(com.caldenor.library.R.string.Choose));
        for(Object object : regions) {
            if (((Region2)object).country.equals(cityName)) {
                locations.addAll(locations.size(), ((Region2)object).districts);
                LibrarySpinnerAdapter postalCodeAdapter = new LibrarySpinnerAdapter(getContext(), locations);
                districtSpinner.setAdapter(postalCodeAdapter);
            }
        }
    }
}
