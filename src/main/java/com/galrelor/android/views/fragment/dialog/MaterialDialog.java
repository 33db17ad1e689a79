/*
 * Builds a dialog fragment whose title, message, two buttons and optional custom content are set
 * through chained setters before showing, then pushed into an inflated layout once the view
 * exists. Each setter returns the concrete subclass through getThis, so subclasses can chain their
 * own setters as well. In onViewCreated the saved state is restored first, then setupViews
 * resolves texts and visibilities, setupButtons wires clicks, setupContent inserts the content
 * view, and the horizontal button style is applied last. onSaveInstanceState writes the resolved
 * strings, flags and ParcelableSpan data of spannable texts into the Bundle, so a recreated
 * fragment rebuilds the same dialog.
 */
package com.galrelor.android.views.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.ParcelableSpan;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galrelor.android.views.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@Deprecated
// This self-referencing type parameter allows for a fluent style
public class MaterialDialog<T extends MaterialDialog>
        extends MBDialogFragment {

    protected static final String INTERNAL_TAG = "MaterialDialog";
    /**
     * Every key carries the INTERNAL_TAG prefix, which keeps it apart from keys that other code
     * writes under other prefixes into the same Bundle.
     */
    private static final String SIS_TAG = "" + INTERNAL_TAG + ".SIS_TAG";
    private static final String SIS_TITLE = "" + INTERNAL_TAG + ".SIS_TITLE";
    private static final String SIS_MESSAGE = "" + INTERNAL_TAG + ".SIS_MESSAGE";
    private static final String SIS_POSITIVE_BUTTON_TEXT = "" + INTERNAL_TAG + ".SIS_POSITIVE_BUTTON_TEXT";
    private static final String SIS_NEGATIVE_BUTTON_TEXT = "" + INTERNAL_TAG + ".SIS_NEGATIVE_BUTTON_TEXT";
    private static final String SIS_HORIZONTAL_STYLE = "" + INTERNAL_TAG + ".SIS_HORIZONTAL_STYLE";
    private static final String SIS_CANCEL_ON_TOUCH_OUTSIDE_TAG = "" + INTERNAL_TAG + ".SIS_CANCEL_ON_TOUCH_OUTSIDE";
    private static final String SIS_VISIBILITY = "" + INTERNAL_TAG + ".SIS_VISIBILITY";
    private static final String SIS_SPAN_OBJECTS = "" + INTERNAL_TAG + ".SIS_SPAN_OBJECTS";
    private static final String SIS_SPAN_FLAGS = "" + INTERNAL_TAG + ".SIS_SPAN_FLAGS";
    private static final String SIS_SPAN_END = "" + INTERNAL_TAG + ".SIS_SPAN_END";
    private static final String SIS_SPAN_START = "" + INTERNAL_TAG + ".SIS_SPAN_START";
    private static final String SIS_SPAN_TITLE = "" + INTERNAL_TAG + ".SIS_SPAN_TITLE";
    private static final String SIS_SPAN_MESSAGE = "" + INTERNAL_TAG + ".SIS_SPAN_MESSAGE";

    protected TextView messageView;
    protected TextView titleView;
    protected FrameLayout contentLayout;
    protected LinearLayout layoutButtons;
    protected TextView positiveView;
    protected TextView negativeView;
    protected Space titleSpace;
    protected Space messageSpace;
    protected Space buttonSpace;

    /**
     * One frame at 60 frames per second; delayedDismiss() multiplies it by 6 for its default
     * delay.
     */
    private static final long IDEAL_FRAME_TIME_MS = 16;


    private String tag;
    private String title;
    /**
     * A resource id of 0 means unset, and setupViews looks the id up only when the plain title is
     * empty; the same rule holds for the message and button resource ids below.
     */
    private int titleRes;
    private SpannableString titleSpannable;

    private String message;
    private int messageRes;
    private SpannableString messageSpannable;

    private String positiveButtonText;
    private int positiveButtonTextRes;
    private String negativeButtonText;
    private int negativeButtonTextRes;
    protected View contentView;
    private int contentRes;
    /**
     * Applied to the content container only when content exists; the default 0 equals
     * View.VISIBLE.
     */
    protected int visibility;
    private MaterialDialog.DialogButtonListener negativeButtonListener;
    private MaterialDialog.DialogButtonListener positiveButtonListener;
    private boolean horizontalStyle;
    private boolean cancelOnTouchOutside;

    @Override
    public void onStart() {
        super.onStart();
        setStyle(STYLE_NO_TITLE, R.style.MBMaterialDialog);  // <-- this needs to go here for some reason...
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Passing container lets the layout root's layout parameters be resolved, while the
        // DialogFragment places the returned view in the dialog itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_material_dialog, container, false);  // no attach to root
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        messageView = (TextView) view.findViewById(R.id.text_message);
        titleView = (TextView) view.findViewById(R.id.text_header);
        contentLayout = (FrameLayout) view.findViewById(R.id.content);
        layoutButtons = (LinearLayout) view.findViewById(R.id.layout_buttons);
        positiveView = (TextView) view.findViewById(R.id.button_positive);
        negativeView = (TextView) view.findViewById(R.id.button_negative);
        titleSpace = (Space) view.findViewById(R.id.header_space);
        messageSpace = (Space) view.findViewById(R.id.message_space);
        buttonSpace = (Space) view.findViewById(R.id.button_space);

        // State must be restored before setupViews reads these fields, and the horizontal style
        // runs last because it rearranges buttons that setupViews has already shown or hidden.
        restoreSavedInstanceState(savedInstanceState);
        setupViews();
        setupButtons();
        setupContent();

        if (horizontalStyle) {
            setupHorizontalButtonStyle();
        }
    }

    public String getFragmentTag() {
        return tag;
    }

    public T fragmentTag(String tag) {
        this.tag = tag;
        return getThis();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Resource ids are never saved; this still works because setupViews writes the resolved
        // strings back into the fields saved here.
        outState.putString(SIS_TAG, tag);
        // Empty strings are skipped, so they read back as null after recreation.
        if (!TextUtils.isEmpty(title)) {
            outState.putString(SIS_TITLE, title);
        }
        if (!TextUtils.isEmpty(message)) {
            outState.putString(SIS_MESSAGE, message);
        }
        if (!TextUtils.isEmpty(positiveButtonText)) {
            outState.putString(SIS_POSITIVE_BUTTON_TEXT, positiveButtonText);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            outState.putString(SIS_NEGATIVE_BUTTON_TEXT, negativeButtonText);
        }
        outState.putBoolean(SIS_HORIZONTAL_STYLE, horizontalStyle);
        outState.putInt(SIS_VISIBILITY, visibility);
        outState.putBoolean(SIS_CANCEL_ON_TOUCH_OUTSIDE_TAG, cancelOnTouchOutside);

        // Spans are saved apart from the plain text and are later laid over the restored title
        // string.
        if (titleSpannable != null) {
            outState.putBundle(SIS_SPAN_TITLE, persistSpannableString(titleSpannable));
        }

        if (messageSpannable != null) {
            outState.putBundle(SIS_SPAN_MESSAGE, persistSpannableString(messageSpannable));
        }

    }

    /**
     * Saves only spans that implement ParcelableSpan, along with three int arrays aligned by index
     * with the span array, so the span at index i is rebuilt with starts[i], ends[i] and flags[i].
     * Returns null for a null input.
     */
    @SuppressWarnings("unchecked")
    private Bundle persistSpannableString(SpannableString spannableString) {
        Bundle spanBundle = null;

        if (spannableString != null) {
            spanBundle = new Bundle();

            ParcelableSpan[] spans = spannableString.getSpans(0, spannableString.length(), ParcelableSpan.class);
            int[] starts = new int[spans.length];
            int[] ends = new int[spans.length];
            int[] flags = new int[spans.length];

            for (int i = 0; i < spans.length; i++) {
                starts[i] = spannableString.getSpanStart(spans[i]);
                ends[i] = spannableString.getSpanEnd(spans[i]);
                flags[i] = spannableString.getSpanFlags(spans[i]);
            }

            spanBundle.putParcelableArray(SIS_SPAN_OBJECTS, spans);
            spanBundle.putIntArray(SIS_SPAN_START, starts);
            spanBundle.putIntArray(SIS_SPAN_END, ends);
            spanBundle.putIntArray(SIS_SPAN_FLAGS, flags);
        }

        return spanBundle;
    }

    /**
     * Rebuilds a SpannableString from the plain text and a Bundle written by
     * persistSpannableString, and returns null when that Bundle is null.
     */
    private SpannableString deserializeSpannableString(Bundle spanBundle, String message) {
        SpannableString messageSpannable = null;
        if (spanBundle != null) {
            messageSpannable = new SpannableString(message);
            Parcelable[] parcelables = spanBundle.getParcelableArray(SIS_SPAN_OBJECTS);
            // getParcelableArray returns a Parcelable[], which can't be cast to ParcelableSpan[],
            // so the elements are copied into a new array of the right type.
            ParcelableSpan[] spans = parcelables != null ? Arrays.copyOf(parcelables, parcelables.length, ParcelableSpan[].class) : null;

            // A missing array is replaced by an empty one; with no spans, the result is the plain
            // text alone.
            spans = spans != null ? spans : new ParcelableSpan[0];
            int[] starts = spanBundle.getIntArray(SIS_SPAN_START);
            starts = starts != null ? starts : new int[0];

            int[] ends = spanBundle.getIntArray(SIS_SPAN_END);
            ends = ends != null ? ends : new int[0];

            int[] flags = spanBundle.getIntArray(SIS_SPAN_FLAGS);
            flags = flags != null ? flags : new int[0];

            for (int i = 0; i < spans.length; i++) {
                messageSpannable.setSpan(spans[i], starts[i], ends[i], flags[i]);
            }
        }
        return messageSpannable;
    }

    /**
     * Protected so subclasses can add their own keys; a null Bundle leaves every field as it is.
     * Title and message are read before their span Bundles because the spans are applied over that
     * plain text.
     */
    protected void restoreSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString(SIS_TAG);
            title = savedInstanceState.getString(SIS_TITLE);

            if (savedInstanceState.containsKey(SIS_SPAN_TITLE)) {
                titleSpannable = deserializeSpannableString(savedInstanceState.getBundle(SIS_SPAN_TITLE), title);
            }

            message = savedInstanceState.getString(SIS_MESSAGE);

            if (savedInstanceState.containsKey(SIS_SPAN_MESSAGE)) {
                messageSpannable = deserializeSpannableString(savedInstanceState.getBundle(SIS_SPAN_MESSAGE), message);
            }

            positiveButtonText = savedInstanceState.getString(SIS_POSITIVE_BUTTON_TEXT);
            negativeButtonText = savedInstanceState.getString(SIS_NEGATIVE_BUTTON_TEXT);
            horizontalStyle = savedInstanceState.getBoolean(SIS_HORIZONTAL_STYLE);
            visibility = savedInstanceState.getInt(SIS_VISIBILITY);
            cancelOnTouchOutside = savedInstanceState.getBoolean(SIS_CANCEL_ON_TOUCH_OUTSIDE_TAG);
        }
    }

    /**
     * onCreateDialog runs before onViewCreated restores the fields, so the flag is read straight
     * from the Bundle here; without this, a recreated dialog would use the default false.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (savedInstanceState != null) {
            cancelOnTouchOutside = savedInstanceState.getBoolean(SIS_CANCEL_ON_TOUCH_OUTSIDE_TAG);
        }
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    /**
     * Uses the tag given to fragmentTag, which stays null if never set.
     */
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, getFragmentTag());

    }

    @SuppressWarnings("unused")
    public void delayedDismiss() {
        // 16 ms × 6 gives a 96 ms delay.
        delayedDismiss(TimeUnit.MILLISECONDS, IDEAL_FRAME_TIME_MS * 6);
    }

    @SuppressWarnings("unused")
    public void delayedDismiss(TimeUnit unit, long delay) {
        // Posting to the main looper makes dismiss() run on the UI thread, whichever thread calls
        // this. The delay is converted to milliseconds, so TimeUnit.SECONDS with 1 gives 1000 ms.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, unit.toMillis(delay));
    }

    private void setupViews() {

        // title(String) wins over title(int) because the resource is read only when the plain
        // title is empty. Visibility follows titleText, while a stored spannable takes precedence
        // for the text shown.
        CharSequence titleText = TextUtils.isEmpty(title) && titleRes != 0 ? getString(titleRes) : title;
        titleView.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        titleView.setText(titleSpannable != null ? titleSpannable : titleText);
        // The displayed text goes back into title, with empty stored as null, so
        // onSaveInstanceState saves text that came from a resource id.
        String titleString = titleView.getText().toString();
        title = !TextUtils.isEmpty(titleString) ? titleString : null;


        CharSequence messageText = TextUtils.isEmpty(message) && messageRes != 0 ? getString(messageRes) : message;
        messageView.setVisibility(messageText == null ? View.GONE : View.VISIBLE);
        // The space between title and message shows only when both are visible.
        titleSpace.setVisibility(messageView.getVisibility() == View.VISIBLE && titleView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        messageView.setText(messageSpannable != null ? messageSpannable : messageText);
        String messageString = messageView.getText().toString();
        message = !TextUtils.isEmpty(messageString) ? messageString : null;

        // Button texts are resolved and written back the same way, and a null text hides its
        // button.
        String positiveText = TextUtils.isEmpty(positiveButtonText) && positiveButtonTextRes != 0 ? getString(positiveButtonTextRes) : positiveButtonText;
        positiveView.setVisibility(positiveText == null ? View.GONE : View.VISIBLE);
        positiveView.setText(positiveText);
        positiveButtonText = positiveText;

        String negativeText = TextUtils.isEmpty(negativeButtonText) && negativeButtonTextRes != 0 ? getString(negativeButtonTextRes) : negativeButtonText;
        negativeView.setVisibility(negativeText == null ? View.GONE : View.VISIBLE);
        negativeView.setText(negativeText);
        negativeButtonText = negativeText;

        // For example, a positive text with no negative text leaves positive VISIBLE and negative
        // GONE, so buttonSpace is GONE and layoutButtons is VISIBLE.
        buttonSpace.setVisibility((positiveView.getVisibility() == View.VISIBLE) && (negativeView.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

        layoutButtons.setVisibility(positiveView.getVisibility() == View.VISIBLE || negativeView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener fields are read when a click happens, so a listener set before the views exist
     * still applies. With no listener, a click dismisses the dialog after the default delay. The
     * null checks matter because the listener setters also call this before onViewCreated.
     */
    private void setupButtons() {
        if (positiveView != null) {
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (positiveButtonListener != null) {
                        positiveButtonListener.onClick(getThis(), v);
                    } else {
                        delayedDismiss();
                    }
                }
            });
        }
        if (negativeView != null) {
            negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (negativeButtonListener != null) {
                        negativeButtonListener.onClick(getThis(), v);
                    } else {
                        delayedDismiss();
                    }
                }
            });
        }
    }

    private void setupContent() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // A content resource is inflated anew on each call and replaces any view passed through
        // content(View).
        if (contentRes != 0) {
            contentView = inflater.inflate(contentRes, contentLayout, false);
        }

        // With no content, the container is GONE whatever the visibility field holds.
        contentLayout.setVisibility(contentView == null ? View.GONE : visibility);

        // A view attached to another parent is detached first, because a view can have only one
        // parent; a view already inside contentLayout is left where it is.
        if (contentView != null && (contentView.getParent() == null || contentLayout != contentView.getParent())) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();

            // A view built in code may have no layout params, so it gets full width and wrapped
            // height.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }

            contentView.setLayoutParams(layoutParams);
            contentLayout.addView(contentView);
        }
        // The space above the content shows exactly when the content container does.
        messageSpace.setVisibility(contentLayout.getVisibility());
    }

    /** Fluent Style **/

    public T title(String title) {
        this.title = title;
        return getThis();
    }

    public T title(int titleRes) {
        this.titleRes = titleRes;
        return getThis();
    }

    /**
     * Keeps the plain text in title for saving and the spannable for display. The argument must
     * not be null, since toString() is called on it.
     */
    public T title(SpannableString titleSpannable) {
        this.title = titleSpannable.toString();
        this.titleSpannable = titleSpannable;
        return getThis();
    }

    public T message(String message) {
        this.message = message;
        return getThis();
    }

    public T message(int messageRes) {
        this.messageRes = messageRes;
        return getThis();
    }

    public T message(SpannableString messageSpannable) {
        this.message = messageSpannable.toString();
        this.messageSpannable = messageSpannable;
        return getThis();
    }

    public T content(int contentRes) {
        this.contentRes = contentRes;
        return getThis();
    }

    /**
     * Protected, so only subclasses can hand in a ready-made view.
     */
    protected T content(View contentView) {
        this.contentView = contentView;
        return getThis();
    }

    /**
     * Affects only the content container, through setupContent.
     */
    public T visbility(int visbility) {
        this.visibility = visbility;
        return getThis();
    }

    public T positiveButton(int positiveButtonRes) {
        this.positiveButtonTextRes = positiveButtonRes;
        return getThis();
    }

    public T positiveButton(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return getThis();
    }

    public T negativeButton(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        return getThis();
    }

    public T negativeButton(int negativeButtonRes) {
        this.negativeButtonTextRes = negativeButtonRes;
        return getThis();
    }

    /**
     * Calling setupButtons again re-installs the click listeners once views exist; before
     * onViewCreated it does nothing.
     */
    public void setNegativeButtonListener(DialogButtonListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
        setupButtons();
    }

    public void setPositiveButtonListener(DialogButtonListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
        setupButtons();
    }

    public T horizontalStyle(boolean horizontalStyle) {
        this.horizontalStyle = horizontalStyle;
        return getThis();
    }

    public T cancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return getThis();
    }

    /**
     * Lays the buttons out side by side: it switches the orientation, reverses the child order,
     * gives buttonSpace a fixed width and makes both buttons wrap their text.
     */
    private T setupHorizontalButtonStyle() {

        layoutButtons.setOrientation(LinearLayout.HORIZONTAL);

        // Reverse the order of the buttons
        for (int i = layoutButtons.getChildCount() - 1; i >= 0; i--) {
            // Each pass moves the child at index i to the end: children A, B, C stay A, B, C at
            // i=2, become A, C, B at i=1 and C, B, A at i=0.
            View child = layoutButtons.getChildAt(i);
            layoutButtons.removeViewAt(i);
            layoutButtons.addView(child);
        }


        // In a horizontal row the space needs a width, which comes from
        // material_dialog_button_space.
        ViewGroup.LayoutParams matSpaceParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.material_dialog_button_space), ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonSpace.setLayoutParams(matSpaceParams);

        // These casts hold because the buttons sit inside the LinearLayout layoutButtons.
        LinearLayout.LayoutParams positiveParams = (LinearLayout.LayoutParams) positiveView.getLayoutParams();
        positiveParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        positiveView.setLayoutParams(positiveParams);
        positiveView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams negativeParams = (LinearLayout.LayoutParams) negativeView.getLayoutParams();
        negativeParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        negativeView.setLayoutParams(negativeParams);
        negativeView.setGravity(Gravity.CENTER);
        layoutButtons.invalidate(); // Kick

        return getThis();
    }

    /**
     * The cast is valid as long as each subclass passes itself as T, as MaterialInputDialog does.
     */
    public T getThis() {
        //noinspection unchecked
        return (T) this;
    }


    /**
     * Receives the dialog as T and the clicked view. Once a listener is set, a click no longer
     * dismisses the dialog by itself.
     */
    public interface DialogButtonListener<T extends MaterialDialog> {

        @SuppressWarnings("UnusedParameters")
        void onClick(T dialog, View view);

    }

}
