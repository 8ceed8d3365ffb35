/*
 * Bottom sheet that lets the user pick one of ten sort orders for a list identified by sortType,
 * and saves the choice through FontCacheHelper. The caller sets sortType with setSortType before
 * the sheet is shown, and onCreate and onSaveInstanceState carry it across recreation in the
 * bundle. onViewCreated reads the saved option for that sortType, checks the matching radio
 * button, and only then attaches the change listener. Picking a button saves its code and closes
 * the sheet.
 */
package com.caldenor.prisaria.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.fontcache.FontCacheHelper;
import util.BitUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.caldenor.prisaria.R;

public final class SortOptionsBottomSheet extends BottomSheetDialogFragment
{
    private RadioGroup vGroup;
    private RadioButton vLatestDesc, vNameAsc, vNameDesc, vAuthAsc, vAuthDesc, vPublishDesc, vPublishAsc, vPublisherDesc, vPublisherAsc, vSizeDesc;
    /**
     * Which list the sort applies to, used as the key for both reading and saving; it stays 1 when
     * never set, and 2 hides the size option.
     */
    private int sortType = 1;

    public static void onSortChecked(SortOptionsBottomSheet sheet, RadioGroup group, int checkedId)
    {
        sheet.handleSortChecked(group, checkedId);
    }

    /**
     * Returns empty creation extras rather than the fragment's default ones, so view-model
     * factories see no keys from this fragment.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.bottomsheet_sortoptions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null when the layout lacks an id, which is why every use of vGroup
        // below is null-checked.
        vGroup = view.findViewById(R.id.vGroup);
        vLatestDesc = view.findViewById(R.id.latestDesc);
        vNameAsc = view.findViewById(R.id.nameAsc);
        vNameDesc = view.findViewById(R.id.nameDesc);
        vAuthAsc = view.findViewById(R.id.authorAsc);
        vAuthDesc = view.findViewById(R.id.authorDesc);
        vPublishDesc = view.findViewById(R.id.publishDesc);
        vPublishAsc = view.findViewById(R.id.publishAsc);
        vPublisherDesc = view.findViewById(R.id.publisherAsc);
        vPublisherAsc = view.findViewById(R.id.publisherDesc);
        vSizeDesc = view.findViewById(R.id.sizeDesc);

        // The ordinal of the saved sort option selects the matching radio button
        switch (BitUtils.ordinalOf(FontCacheHelper.getSortOptionIndex(sortType)))
        {
            // Case numbers run one below the saved codes; for example, nameAsc is saved as 2 and
            // is checked here on case 1.
            case 1:
                if (vGroup != null)
                    vGroup.check(R.id.nameAsc);
                break;
            case 2:
                if (vGroup != null)
                    vGroup.check(R.id.nameDesc);
                break;
            case 3:
                if (vGroup != null)
                    vGroup.check(R.id.authorAsc);
                break;
            case 4:
                if (vGroup != null)
                    vGroup.check(R.id.authorDesc);
                break;
            case 5:
                if (vGroup != null)
                    vGroup.check(R.id.publishDesc);
                break;
            case 6:
                if (vGroup != null)
                    vGroup.check(R.id.publishAsc);
                break;
            case 7:
                if (vGroup != null)
                    vGroup.check(R.id.publisherDesc);
                break;
            case 8:
                if (vGroup != null)
                    vGroup.check(R.id.publisherAsc);
                break;
            case 9:
                if (vGroup != null)
                    vGroup.check(R.id.sizeDesc);
                break;
            // Covers case 0 and any value outside 1 to 9, so an unknown or never-saved option
            // falls back to latest first.
            default:
                if (vGroup != null)
                    vGroup.check(R.id.latestDesc);
                break;
        }

        // Attached after check(), because RadioGroup.check also fires the listener and would
        // otherwise save the current option and dismiss at once.
        if (vGroup != null)
            vGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 0));
        // The size option is hidden for sortType 2, so it cannot be picked for that list.
        if(sortType == 2 && vSizeDesc != null)
            vSizeDesc.setVisibility(View.GONE);
    }
    /**
     * Maps the checked button id to a sort code from 1 to 10 and saves it under sortType; an id
     * outside the switch saves nothing, but the sheet still closes.
     */
    private void handleSortChecked(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.latestDesc:
                FontCacheHelper.saveSortOption(1, sortType);
                break;
            case R.id.nameAsc:
                FontCacheHelper.saveSortOption(2, sortType);
                break;
            case R.id.nameDesc:
                FontCacheHelper.saveSortOption(3, sortType);
                break;
            case R.id.authorAsc:
                FontCacheHelper.saveSortOption(4, sortType);
                break;
            case R.id.authorDesc:
                FontCacheHelper.saveSortOption(5, sortType);
                break;
            case R.id.publishDesc:
                FontCacheHelper.saveSortOption(6, sortType);
                break;
            case R.id.publishAsc:
                FontCacheHelper.saveSortOption(7, sortType);
                break;
            // The publisher pair is saved as 9 for ascending and 8 for descending, matching cases
            // 8 and 7 on open.
            case R.id.publisherAsc:
                FontCacheHelper.saveSortOption(9, sortType);
                break;
            case R.id.publisherDesc:
                FontCacheHelper.saveSortOption(8, sortType);
                break;
            case R.id.sizeDesc:
                FontCacheHelper.saveSortOption(10, sortType);
                break;

        }
        dismiss();
    }
    /**
     * Must be called before the sheet is shown, since onViewCreated reads the saved option using
     * this value.
     */
    public final void setSortType(int sortType)
    {
        this.sortType = sortType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A recreated fragment starts again with sortType 1, so the value stored in
        // onSaveInstanceState is restored here; a missing key keeps the current value.
        if (savedInstanceState != null)
            sortType = savedInstanceState.getInt(STATE_SORT_TYPE, sortType);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SORT_TYPE, sortType);
    }

    private static final String STATE_SORT_TYPE = "sortType";

}
