/*
 * Dialog host that keeps a caller-supplied Dialog in a child RetainedFragment, so a recreated
 * container returns the same Dialog instance. setDialog stores the dialog in the retained
 * fragment's map under a fixed key. On first creation, onCreateDialog adds that fragment; on
 * recreation, it reads the dialog back from the surviving instance. When no dialog is stored, it
 * falls back to the base class's default dialog.
 */
package com.galrelor.android.views.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper that keeps its dialog in a retained child fragment so it survives recreation.
 * <br>
 * This implementation is for creating a dialog with a fragment.
 */
public class DialogFragmentContainer extends AppCompatDialogFragment {
    private static final String RETAINED_FRAGMENT_TAG = "RETAINED_FRAGMENT_TAG";
    private static final String RETAINED_DIALOG_TAG = "RETAINED_DIALOG_TAG";

    private Dialog dialog;
    private RetainedFragment retainedFragment = new RetainedFragment();

    public DialogFragmentContainer() {
        // Retaining the child instance lets it, and the map it holds, outlive recreation of this
        // container.
        retainedFragment.setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        RetainedFragment recreatedFragment = (RetainedFragment) fragmentManager.findFragmentByTag(RETAINED_FRAGMENT_TAG);
        // A null lookup means first creation, so the fresh retained fragment is added under the
        // tag; otherwise the found instance is the one that survived recreation.
        if (recreatedFragment == null) {
            fragmentManager.beginTransaction().add(retainedFragment, RETAINED_FRAGMENT_TAG).commit();
        } else {
            // Restore the dialog kept by the retained fragment.
            dialog = (Dialog) recreatedFragment.getRetainedData().get(RETAINED_DIALOG_TAG);
        }

        if (dialog != null) {
            return dialog;
        }

        return super.onCreateDialog(savedInstanceState);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
        Map<String, Object> retainedData = retainedFragment.getRetainedData();
        // The map is created on first use; later calls replace the single entry under
        // RETAINED_DIALOG_TAG.
        if (retainedData == null) {
            retainedData = new HashMap<>();
        }
        retainedData.put(RETAINED_DIALOG_TAG, dialog);
        retainedFragment.setRetainedData(retainedData);
    }

    @Override
    public Dialog getDialog() {
        // Prefers the injected dialog over the one the base class built.
        return dialog != null ? dialog : super.getDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
