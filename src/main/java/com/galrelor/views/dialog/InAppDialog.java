/*
 * Shows an in-app message described by its arguments. message_type chooses a fullscreen or modal
 * layout, and optional keys control the title, the message, a header image and up to three
 * call-to-action buttons. A tap on a call-to-action logs an analytics event and then either opens
 * the URL stored under its cta_url key or dismisses the dialog when that key is absent. Without
 * arguments no view is built and the dialog dismisses itself in onActivityCreated.
 */
package com.galrelor.views.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;
import com.galrelor.connect.utils.AnalyticsUtils;
import com.galrelor.connect.utils.DeepLinkUtils;
import com.galrelor.data.StaticInstance;
import com.galrelor.framework.impl.MBInAppMessageListener.InAppMessageType;
import com.squareup.picasso.Picasso;

public class InAppDialog extends MBDialogFragment {
    private ImageView               img_header;
    private TextView                tv_title;
    private TextView                tv_message;

    private View                    vw_ctaContainer;
    private TextView                cta_primary;
    private TextView                cta_secondary;

    /**
     * Read in onCreateView to choose the layout, and read again in onActivityCreated to size a
     * fullscreen dialog.
     */
    private InAppMessageType        messageType;
    private TextView cta_tertiary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Don't do anything if arguments are null
        if (getArguments() == null) {
            // With no arguments no view is built; onActivityCreated then sees null arguments and
            // dismisses without touching the views.
            return null;
        }

        messageType = InAppMessageType.fromString(getArguments().getString("message_type"));

        int matchedLayout = R.layout.dialog_inapp_modal;
        // Every type other than Fullscreen falls back to the modal layout.
        switch (messageType) {
            case Fullscreen:
                matchedLayout = R.layout.dialog_inapp_fullscreen;
                break;

            default:
                matchedLayout = R.layout.dialog_inapp_modal;
                break;
        }

        View v = inflater.inflate(matchedLayout, container, false);

        img_header      = (ImageView) v.findViewById(R.id.inapp_modal_image);
        tv_title        = (TextView)  v.findViewById(R.id.inapp_modal_title);
        tv_message      = (TextView)  v.findViewById(R.id.inapp_modal_message);

        vw_ctaContainer = v.findViewById(R.id.inapp_modal_cta_container);
        cta_primary     = (TextView)  v.findViewById(R.id.inapp_modal_cta_primary);
        cta_secondary   = (TextView)  v.findViewById(R.id.inapp_modal_cta_secondary);
        cta_tertiary   = (TextView)  v.findViewById(R.id.inapp_modal_cta_tertiary);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Visibility depends only on whether the key is present, so a key holding an empty
            // string still shows an empty view.
            tv_title.setVisibility(args.containsKey("title") ? View.VISIBLE : View.GONE);
            tv_title.setText(args.getString("title", ""));

            tv_message.setVisibility(args.containsKey("message") ? View.VISIBLE : View.GONE);
            tv_message.setText(args.getString("message", ""));

            // The button container is hidden only when all three text keys are absent; otherwise
            // each button shows only if its own text key is present.
            if (!args.containsKey("cta_text_1") &&
                !args.containsKey("cta_text_2") &&
                !args.containsKey("cta_text_3")) {
                vw_ctaContainer.setVisibility(View.GONE);
            } else {
                cta_primary.setVisibility(args.containsKey("cta_text_1") ? View.VISIBLE : View.GONE);
                cta_secondary.setVisibility(args.containsKey("cta_text_2") ? View.VISIBLE : View.GONE);
                cta_tertiary.setVisibility(args.containsKey("cta_text_3")? View.VISIBLE : View.GONE);

                cta_primary.setText(args.getString("cta_text_1", ""));
                cta_secondary.setText(args.getString("cta_text_2", ""));
                cta_tertiary.setText(args.getString("cta_text_3", ""));
            }

            // The same drawable serves as both placeholder and error image, and the image view is
            // made visible only when an image URL key is present.
            if (args.containsKey("image_url")) {
                Picasso.get()
                    .load(args.getString("image_url"))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.header_1)
                    .error(R.drawable.header_1)
                    .config(Bitmap.Config.ARGB_8888)
                    .into(img_header);
                img_header.setVisibility(View.VISIBLE);
            }

            // Text keys decide which buttons show, and URL keys decide what a tap does, so a
            // button with text but no URL dismisses the dialog.
            cta_primary.setOnClickListener(v -> handleCTAKey("cta_url_1", args));
            cta_secondary.setOnClickListener(v -> handleCTAKey("cta_url_2", args));
            cta_tertiary.setOnClickListener(v -> handleCTAKey("cta_url_3", args));

            // Logs "N/A" when there is no title.
            AnalyticsUtils.logEvent("In-App Messaging Dialog shown",
                                    "Title",
                                    args.getString("title", "N/A"));
        }
        else {
            dismiss();
        }

        // -1 equals the value of WindowManager.LayoutParams.MATCH_PARENT, for both width and
        // height.
        if (messageType == InAppMessageType.Fullscreen) {
            setDialogWidthHeightRatios(-1.0f, -1.0f);
        }
    }

    /**
     * The logged "Is Dismiss" value uses the same test as the branch below, so it is true exactly
     * when the tap dismisses the dialog.
     */
    private void handleCTAKey(String ctaKey, Bundle bundle) {
        AnalyticsUtils.logEvent("User clicked In-App message dialog CTA",
            "CTA Key",
            ctaKey,
            "Is Dismiss",
            ctaKey == null || !bundle.containsKey(ctaKey.trim()));

        if (ctaKey != null && bundle.containsKey(ctaKey.trim())) {
            String url = bundle.getString(ctaKey, "").trim();
            // The URL is trimmed before the scheme check. A URL with this prefix is stored in
            // StaticInstance.deepLinkedData for DeepLinkUtils to handle; any other URL goes to an
            // ACTION_VIEW intent. Neither path dismisses the dialog.
            if (url.startsWith("mindbodyconnect://")) {
                StaticInstance.deepLinkedData = Uri.parse(url);
                DeepLinkUtils.deepLink(getContext());
            }
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can open this URL; the dialog stays open.
                }
            }
        }
        else {
            // Reached when the key is null or has no URL in the arguments.
            dismiss();
        }
    }
}
