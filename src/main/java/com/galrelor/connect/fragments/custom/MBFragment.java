package com.galrelor.connect.fragments.custom;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galrelor.connect.utils.BreadcrumbsUtils;

/**
 * Base of the app's fragments: records each screen in the user's screen flow when it is attached.
 */
public abstract class MBFragment extends Fragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        BreadcrumbsUtils.INSTANCE.breadcrumbUserScreenFlow(getClass().getSimpleName());
    }
}
