/*
 * Wraps a list-item layout that consists of a single TextView, exposing that view both as the root
 * and as text1. inflate creates the layout and passes it to bind. bind only checks for null and
 * casts, so it performs no ID lookup.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class CustomSimpleListItem1Binding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private CustomSimpleListItem1Binding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSimpleListItem1Binding inflate(@NonNull LayoutInflater inflater) {
        // The root is returned detached and without layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSimpleListItem1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the TextView itself. attachToParent true needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.custom_simple_list_item_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSimpleListItem1Binding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would produce a binding
        // whose @NonNull fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout's root is the text view, so text1 and getRoot() are the same object; a root
        // of any other type throws ClassCastException.
        TextView text1 = (TextView) rootView;

        return new CustomSimpleListItem1Binding((TextView) rootView, text1);
    }
}
