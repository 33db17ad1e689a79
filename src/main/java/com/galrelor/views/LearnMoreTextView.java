/*
 * Shows a text view whose text ends with an underlined, colored "learn more" suffix and opens a
 * help-center article when tapped. Every string passed to setText has any old suffix cut off, and
 * the suffix is appended again only while showLearnMore is on. setShowLearnMore re-runs the
 * current text through the same path. setOnClickListener starts help-center initialization. A tap
 * that comes before initialization ends is remembered in the waiting flag and replayed when the
 * init callback fires.
 */
package com.galrelor.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.framework.helpcenter.HelpCenterArticle;
import com.galrelor.framework.helpcenter.MbHelpCenter;

/**
 * Renders a text view with a "Learn More" link.  Defaults to show "Learn More", but can be configured to not show it.
 */
public class LearnMoreTextView extends AppCompatTextView {
    /**
     * Static, so the styled span is built once, from the first instance's context, and every
     * instance appends this same object.
     */
    private static SpannableStringBuilder learnMoreText;
    private boolean waiting = false;
    private View.OnClickListener clickListener;
    private boolean showLearnMore = true;

    public LearnMoreTextView(Context context) {
        super(context);
        init(context);
    }

    public LearnMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LearnMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (learnMoreText == null) {
            learnMoreText = new SpannableStringBuilder(context.getString(R.string.learn_more_space));
            learnMoreText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_black)), 0, learnMoreText.length(), 0);
            learnMoreText.setSpan(new UnderlineSpan(), 0, learnMoreText.length(), 0);
        }
        // Text set from XML reaches the framework's CharSequence setter during the super
        // constructor, so it is routed once more through the String overload here to get the
        // suffix.
        setText(getText().toString());
    }

    public void setText(String text) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        String learnMoreText = getContext().getString(R.string.learn_more_space);
        // Strips a suffix left by an earlier call so it is never doubled; for example, with a
        // suffix of length 11 in text of length 20, start is 9, and if the character at index 8 is
        // the space this method appended, start becomes 8 and the text is cut to 8 characters.
        if (text.endsWith(learnMoreText)) {
            int start = text.length() - learnMoreText.length();
            if (start > 0 && text.charAt(start - 1) == ' ') {
                start--;
            }
            stringBuilder.delete(start, stringBuilder.length());
        }
        if (showLearnMore) {
            stringBuilder.append(" ");
            stringBuilder.append(LearnMoreTextView.learnMoreText);
        }

        // Calls the framework's CharSequence setter, so the spans are kept and this method does
        // not recurse.
        setText(stringBuilder);
    }

    public void setOnClickListener(final HelpCenterArticle article) {
        setOnClickListener(article, null, null, null);
    }

    /**
     * The init callback and the click listener share the waiting flag, so a tap before
     * initialization finishes opens the article once initialization completes; the optional
     * callback is notified after every completion, whether or not a tap was pending.
     */
    public void setOnClickListener(final HelpCenterArticle article, final TaskCallback<Void> callback, final TaskCallback<String> errorCallback, final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        MbHelpCenter.getInstance().init(getContext(), new TaskCallback<Void>() {
            @Override
            public void onTaskComplete(Void result) {
                if (waiting) {
                    // Cleared before opening the article, so a later completion does not open it a
                    // second time.
                    waiting = false;
                    startArticleActivity(article);
                }

                if (callback != null) {
                    callback.onTaskComplete();
                }
            }
        }, errorCallback);

        super.setOnClickListener(v -> {
            if (MbHelpCenter.getInstance().isInitialized()) {
                startArticleActivity(article);
            } else {
                waiting = true;
            }
        });
    }

    public void setShowLearnMore(boolean showLearnMore) {
        this.showLearnMore = showLearnMore;
        // Re-applies the current text so the suffix is added or removed right away.
        setText(getText().toString());
    }

    private void startArticleActivity(HelpCenterArticle article) {
        MbHelpCenter.getInstance().showArticle(getContext(), article);

        // The extra listener runs only after the article has been opened, never on a tap that is
        // still waiting.
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }
}
