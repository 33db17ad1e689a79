/*
 * Shows a help text with a tappable learn-more link to a help-center article and a close button.
 * Text and article can be set before the view exists. In that case the setters cache them in
 * fields, and onActivityCreated applies the cache after onCreateView has bound the views. Once the
 * views are bound, the setters write straight to the view.
 */
package com.galrelor.views.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.framework.helpcenter.HelpCenterArticle;
import com.galrelor.views.LearnMoreTextView;

public class LearnMoreDialog extends MBDialogFragment {
    private LearnMoreTextView learnMore;
    private View close;
    private HelpCenterArticle articleId;
    private String text;
    /**
     * Resource form of the text, kept only when setText(int) runs before the fragment has a
     * context; a cached string wins over it in onActivityCreated.
     */
    private Integer textRes;

    /**
     * Both factories call the setters on a fresh, unattached dialog, so the values land in the
     * cache fields.
     */
    public static LearnMoreDialog getInstance(@StringRes final int textRes, final HelpCenterArticle article) {
        final LearnMoreDialog dialog = new LearnMoreDialog();
        dialog.setText(textRes);
        dialog.setArticleId(article);
        return dialog;
    }

    public static LearnMoreDialog getInstance(final String text, final HelpCenterArticle article) {
        final LearnMoreDialog dialog = new LearnMoreDialog();
        dialog.setText(text);
        dialog.setArticleId(article);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_learn_more, container, false);
        learnMore = view.findViewById(R.id.learn_more);
        close = view.findViewById(R.id.close);
        return view;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fixDialogForWidth();
        // A cached string takes precedence, and textRes is resolved only when no string was
        // cached.
        if (text != null) {
            learnMore.setText(text);
        } else if (textRes != null) {
            learnMore.setText(getContext().getString(textRes));
        }
        if (articleId != null) {
            // On the cached-article path, the last argument dismisses this dialog when it is
            // invoked.
            learnMore.setOnClickListener(articleId, null, null, (d) -> dismiss());
        }
        close.setOnClickListener(v -> dismiss());
    }

    public void setText(@StringRes final int textRes) {
        // With a context, the resource is resolved now and routed through setText(String), which
        // may still only cache it if the view is unbound.
        if (getContext() != null)
            setText(getContext().getString(textRes));
        else
            this.textRes = textRes;
    }

    public void setText(final String text) {
        if (learnMore != null && learnMore.getContext() != null) {
            learnMore.setText(text);
        } else {
            this.text = text;
        }
    }

    public void setArticleId(final HelpCenterArticle articleId) {
        if (learnMore != null) {
            learnMore.setOnClickListener(articleId);
        } else {
            this.articleId = articleId;
        }
    }
}
