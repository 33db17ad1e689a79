package com.galrelor.android.views.fragment.dialog;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * A view-less fragment kept across configuration changes that holds objects for its host.
 */
public class RetainedFragment extends Fragment {
    private Map<String, Object> retainedData;

    public Map<String, Object> getRetainedData() {
        return retainedData;
    }

    public void setRetainedData(Map<String, Object> retainedData) {
        this.retainedData = retainedData;
    }
}
