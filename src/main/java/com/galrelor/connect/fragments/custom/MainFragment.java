package com.galrelor.connect.fragments.custom;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galrelor.connect.utils.SharedPreferencesUtils;

/**
 * A tab of the main screen. The tabs draw behind the status bar, so each one is told the height
 * to keep clear at the top: first the last known one, then each one the window reports.
 */
public abstract class MainFragment extends MBFragment {

    public abstract void applyTopOffset(int topOffset, @NonNull View root);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyTopOffset(SharedPreferencesUtils.getLastKnownTopOffset(), view);
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            int topOffset = insets.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.displayCutout()).top;
            if (topOffset > 0) {
                applyTopOffset(topOffset, v);
            }
            return insets;
        });
    }
}
