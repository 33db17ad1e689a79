/*
 * Presents the share targets for an Intent in a bottom-aligned dialog, laying the matching
 * activities out in rows that wrap at the screen width. A caller sets the static shareLinkObject
 * before showing; onActivityCreated passes it to BranchLinkUtils.getShareLink and clears it. When
 * a non-empty link comes back, it replaces a fixed deep link inside the intent's EXTRA_TEXT, and
 * the loading overlay is removed. Tapping a target passes its ResolveInfo to the click listener
 * and dismisses; any other dismissal calls the listener's no-argument onTaskComplete instead.
 * Title and intent may be set before or after the view exists.
 */
package com.galrelor.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.adapters.ResolveInfoAdapter;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.BranchLinkUtils;
import com.galrelor.views.LoadingOverlayWhite;

public class ShareIntentDialog extends MBDialogFragment {

    /**
     * Read and set back to null in the next onActivityCreated, so it must be assigned before each
     * show.
     */
    public static Object shareLinkObject;

    private ViewGroup intentList;
    private TextView chooserText;
    private BaseAdapter adapter;
    /**
     * Receives the chosen ResolveInfo, or a no-argument call when the dialog closes without a
     * choice.
     */
    private TaskCallback<ResolveInfo> clickListener;
    private LoadingOverlayWhite loadingOverlay;
    private String title;
    private Intent shareIntent;

    /**
     * Set only after a tap reached the listener, so the dismiss listener does not also report a
     * cancel.
     */
    private boolean completed = false;

    public ShareIntentDialog() {

    }

    /**
     * Title and intent are applied before the view exists, so both are stored and used in
     * onCreateView.
     */
    public static ShareIntentDialog getInstance(Context context, String title, Intent shareIntent) {
        return new ShareIntentDialog().setTitle(title).setIntent(context, shareIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_share_intent, container, false);

        intentList = (ViewGroup) v.findViewById(R.id.resolve_info_list);
        chooserText = (TextView) v.findViewById(R.id.resolve_info_title);
        loadingOverlay = (LoadingOverlayWhite) v.findViewById(R.id.resolve_info_loader);

        // Non-null only when setIntent ran first; the rows are built here because
        // internalSetAdapter needs intentList.
        if (adapter != null) {
            internalSetAdapter();
        }

        if (title != null) {
            chooserText.setText(title);
        }

        // completed is still false for any dismissal not caused by a target tap.
        setOnDismissListener((d) -> {
            if (!completed && clickListener != null) {
                clickListener.onTaskComplete();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        BranchLinkUtils.getShareLink(getActivity(), ShareIntentDialog.shareLinkObject, new TaskCallback<String>() {
            @Override
            public void onTaskComplete(String shareLink) {
                // An empty link leaves the intent text unchanged; the overlay is hidden either
                // way.
                if (!TextUtils.isEmpty(shareLink)) {
                    if (shareIntent != null && shareIntent.hasExtra(Intent.EXTRA_TEXT)) {
                        // Replace the deep link with the branch link
                        String batchLink = "http://mndbdy.ly";
                        String shareText = shareIntent.getStringExtra(Intent.EXTRA_TEXT);
                        // String.replace swaps every occurrence of the fixed link in the text.
                        shareText = shareText.replace(batchLink, shareLink);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    }
                }
                hideOverlay();
            }
        });
        // Cleared right after being handed over; the callback does not read the field again.
        shareLinkObject = null;

        if (getDialog() != null) {
            Point size = new Point();
            Window window = getDialog().getWindow();

            window.getWindowManager().getDefaultDisplay().getSize(size);
            // Full width and half the display height, e.g. 960 px on a 1920 px tall display,
            // pinned to the bottom over a transparent background.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, size.y / 2);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void hideOverlay() {
        intentList.setVisibility(View.VISIBLE);
        loadingOverlay.hide();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Cancelable both by the back button and by touching outside the dialog.
        Dialog d = new Dialog(getActivity(), R.style.DialogSlideAnim);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        return d;
    }

    /**
     * Each row is a full-width horizontal LinearLayout whose height follows its items.
     */
    private static LinearLayout newRow(Context context) {
        LinearLayout ll = new LinearLayout(context);

        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ll.setLayoutParams(llp);

        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.TOP);

        return ll;
    }

    /**
     * Resolves the activities that accept the intent right away; if the list already exists, it is
     * cleared and rebuilt, otherwise onCreateView builds it.
     */
    public ShareIntentDialog setIntent(Context context, Intent shareIntent) {
        this.shareIntent = shareIntent;
        ResolveInfoAdapter adapter = new ResolveInfoAdapter(context, context.getPackageManager().queryIntentActivities(shareIntent, 0));

        this.adapter = adapter;
        if (intentList != null) {
            intentList.removeAllViews();
            internalSetAdapter();
        }
        return this;
    }

    /**
     * Before the view exists, the title is kept in the field; afterwards it goes straight to the
     * label and the field is left as it was.
     */
    public ShareIntentDialog setTitle(String title) {
        if (chooserText != null) {
            chooserText.setText(title);
        } else {
            this.title = title;
        }
        return this;
    }

    public ShareIntentDialog setClickListener(TaskCallback<ResolveInfo> listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Lays out the adapter views left to right, and every item is treated as being as wide as the
     * first, which is measured once. The running width starts at the full width, so the first item
     * always opens a new row. With 1080 px and 200 px items, items one to five fill 1000 px and
     * the sixth, reaching 1200, starts the next row. Needs both the dialog window and intentList.
     */
    private void internalSetAdapter() {
        // Get size of the Screen
        Point size = new Point();
        ShareIntentDialog.this.getDialog().getWindow().getWindowManager().getDefaultDisplay().getSize(size);

        int maxLineWidth = size.x;

        // Setup vars used for line tracking. The offset is set at -1 until the first child view is measured.
        // Then we have an easy check.
        int currentLineWidth = maxLineWidth;
        int childViewWidth = -1;
        int viewWidthOffset = -1;

        LinearLayout currentLine = newRow(intentList.getContext());

        // Iterate over all the cards to add to the intentList
        for (int index = 0; index < adapter.getCount(); index++) {
            // Get the view
            View subView = adapter.getView(index, null, currentLine);
            final int position = index;

            // Set onClick for the subview
            subView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onTaskComplete((ResolveInfo) adapter.getItem(position));
                    // completed is only set when a listener exists; the dismiss listener then
                    // skips the no-argument callback.
                    completed = true;
                }
                ShareIntentDialog.this.dismiss();
            });

            // If we haven't set the offset yet, we are going to do it on the first child view
            if (viewWidthOffset <= 0) {
                // measure(0, 0) is an UNSPECIFIED spec, which gives the item's natural width.
                subView.measure(0, 0);
                childViewWidth = subView.getMeasuredWidth();
                // Leftover pixels after fitting whole items, half of which pads the start of each
                // row: 1080 px with 200 px items leaves 80, giving an offset of 40.
                int extraWidth = maxLineWidth % childViewWidth;
                // Check for a negative number
                if (extraWidth < 0) {
                    extraWidth += childViewWidth;
                }
                // Set the offset
                viewWidthOffset = extraWidth / 2;
            }

            // Increment the width
            currentLineWidth += childViewWidth;

            // Check if this exceeds the max width for the view;
            if (currentLineWidth > maxLineWidth) {
                // Throw the filled line to the intentList and create a new one
                intentList.addView(currentLine);
                // Create a new line
                currentLine = newRow(intentList.getContext());

                // Reset the line width to just the child view width
                currentLineWidth = childViewWidth;
            }

            // Set the left padding on the first view per line
            if (currentLine.getChildCount() == 0) {
                // Only the first item of each row gets the offset, which shifts the row to the
                // middle of the leftover space.
                subView.setPadding(
                        subView.getPaddingLeft() + viewWidthOffset, subView.getPaddingTop(),
                        subView.getPaddingRight(), subView.getPaddingBottom());
            }

            // Add the subview to the current line
            currentLine.addView(subView);
        }

        // Add any left overs
        intentList.addView(currentLine);
    }
}
