/*
 * Dialog that lets the user choose between a large grid, a medium grid and a list, saves the
 * choice through FontCacheHelper and closes. onViewCreated labels the buttons, checks the one
 * matching the saved mode, and only then attaches the change listener so that the preselection
 * neither saves nor dismisses. onResume stretches the dialog window to full width.
 */
package com.caldenor.prisaria.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.fontcache.FontCacheHelper;
import util.BitUtils;

import com.caldenor.prisaria.R;

import java.util.Objects;

public final class ViewModeDialog extends DialogFragment
{
    private RadioGroup vGroup;
    private RadioButton vShowGridL, vShowGridM, vShowList;

    public static void onModeChecked(ViewModeDialog dialog, RadioGroup group, int checkedId)
    {
        dialog.handleModeChecked(group, checkedId);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_viewmode, container, false);
    }


    @Override
    public void onResume()
    {
        // requireNonNull throws NullPointerException if there is no dialog or no window, such as
        // when the fragment is not shown as a dialog.
        Dialog dialog = Objects.requireNonNull(getDialog());
        Window window = Objects.requireNonNull(dialog.getWindow());
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full screen width and content height, applied before super.onResume.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setAttributes(attributes);
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        vGroup = view.findViewById(R.id.vGroup);
        vShowGridL = view.findViewById(R.id.grid_l);
        vShowGridM = view.findViewById(R.id.grid_m);
        vShowList = view.findViewById(R.id.list);

        // Both grid options share the book tab label and are told apart by an L or M suffix.
        vShowGridL.setText(getString(R.string.myContent_booktab) +" L");
        vShowGridM.setText(getString(R.string.myContent_booktab) +" M");
        vShowList.setText(getString(R.string.marklist));

        int mode = 1;
        if(requireContext() != null)
            mode = FontCacheHelper.getViewModeIndex(requireContext());

        // Case 0 checks grid_l, case 2 checks list, and every other value, including 1, checks
        // grid_m; placing the default label between them does not change which case matches.
        switch (BitUtils.ordinalOf(mode))
        {
            case 0:
                if (vGroup != null)
                    vGroup.check(R.id.grid_l);
                break;
            default:
                if (vGroup != null)
                    vGroup.check(R.id.grid_m);
                break;
            case 2:
                if (vGroup != null)
                    vGroup.check(R.id.list);
                break;
        }

        if (vGroup != null)
            vGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 1));
    }

    /**
     * Saves codes 1, 2 and 3 for grid_l, grid_m and list, each one above the case that checks the
     * same button on open; any other id saves nothing but still dismisses.
     */
    private void handleModeChecked(RadioGroup group, int checkedId)
    {
        switch (checkedId)
        {
            case R.id.grid_l:
                FontCacheHelper.saveViewMode(1);
                break;
            case R.id.grid_m:
                FontCacheHelper.saveViewMode(2);
                break;
            case R.id.list:
                FontCacheHelper.saveViewMode(3);
                    break;
        }
        dismiss();
    }
}
