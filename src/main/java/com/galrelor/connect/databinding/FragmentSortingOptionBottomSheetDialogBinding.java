/*
 * Holds typed references to the views of the fragment_sorting_option_bottom_sheet_dialog layout.
 * These are a RecyclerView of sorting options and two included parts, a header and a row of
 * buttons. Each included part is wrapped in its own binding class. inflate builds the tree from
 * the layout and passes it to bind. bind finds the three children in a fixed order and throws with
 * the name of the first absent id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentSortingOptionBottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LayoutFilterBottomsheetButtonsBinding layoutBottomButtons;

    @NonNull
    public final LayoutBottomsheetHeaderBinding layoutBottomSheetHeader;

    @NonNull
    public final RecyclerView rvSortingOptions;

    private FragmentSortingOptionBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutFilterBottomsheetButtonsBinding layoutBottomButtons,
            @NonNull LayoutBottomsheetHeaderBinding layoutBottomSheetHeader,
            @NonNull RecyclerView rvSortingOptions) {
        this.rootView = rootView;
        this.layoutBottomButtons = layoutBottomButtons;
        this.layoutBottomSheetHeader = layoutBottomSheetHeader;
        this.rvSortingOptions = rvSortingOptions;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSortingOptionBottomSheetDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSortingOptionBottomSheetDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false so it returns the layout root; parent only supplies layout
        // params. The root is added to parent below only on request, and that path needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_sorting_option_bottom_sheet_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSortingOptionBottomSheetDialogBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it naming the missing view. The ids here
        // mix camelCase names such as layoutBottomButtons with snake_case ones, and each must
        // match the layout exactly.
        missingId: {
            id = R.id.layoutBottomButtons;
            View layoutBottomButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomButtons == null) {
                break missingId;
            }
            // The buttons view is bound through its own class before the header is searched. An
            // exception from that bind is not caught and reaches the caller directly.
            LayoutFilterBottomsheetButtonsBinding binding_layoutBottomButtons = LayoutFilterBottomsheetButtonsBinding.bind(layoutBottomButtons);

            id = R.id.layout_bottom_sheet_header;
            View layoutBottomSheetHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomSheetHeader == null) {
                break missingId;
            }
            // The header is wrapped the same way. Its binding is built only once the buttons
            // binding has succeeded.
            LayoutBottomsheetHeaderBinding binding_layoutBottomSheetHeader = LayoutBottomsheetHeaderBinding.bind(layoutBottomSheetHeader);

            id = R.id.rvSortingOptions;
            RecyclerView rvSortingOptions = ViewBindings.findChildViewById(rootView, id);
            if (rvSortingOptions == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the root must be a ConstraintLayout or
            // the cast throws ClassCastException.
            return new FragmentSortingOptionBottomSheetDialogBinding((ConstraintLayout) rootView,
                    binding_layoutBottomButtons, binding_layoutBottomSheetHeader, rvSortingOptions);
        }
        // The id is turned into its package:type/entry name so the message shows which view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
