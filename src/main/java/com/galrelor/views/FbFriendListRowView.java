/*
 * Shows a list row with a friend's name and a rounded profile picture taken from a JSON object.
 * setUser reads "name" and the nested picture.data.url. setUserImage then loads that URL with
 * Picasso, or loads the generic profile drawable when no URL was found.
 */
package com.galrelor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrelor.android.util.log.MBLog;
import com.galrelor.connect.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class FbFriendListRowView extends FrameLayout {
    private RoundedImageView mUserImage;
    private TextView mUserName;

    public FbFriendListRowView(Context context) {
        this(context, null);
    }

    public FbFriendListRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FbFriendListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.fb_friend_list_row, this, true);
        mUserImage = findViewById(R.id.fb_friend_image);
        mUserName = findViewById(R.id.fb_friend_name);
    }

    private static final String TAG = "MbFriendListRowView";

    public void setUser(JSONObject obj) {
        // A null object leaves whatever the row showed before unchanged.
        if(obj == null) {
            return;
        }
        // optString yields an empty string when "name" is missing, so the name view is cleared
        // rather than left stale.
        mUserName.setText(obj.optString("name"));
        JSONObject pictureObj = obj.optJSONObject("picture");
        String url = null;
        if (pictureObj != null) {
            // getJSONObject and getString throw when "data" or "url" is missing; the catch logs
            // the user's id and leaves url null, which selects the generic image.
            try {
                JSONObject picData = pictureObj.getJSONObject("data");
                if (picData != null) {
                    url = picData.getString("url");
                }
            } catch (Exception e) {
                MBLog.e(TAG, "Exception retrieving friend image for user " + obj.optString("id"));
            }
        }
        setUserImage(url);
    }

    private void setUserImage(String url) {
        if(url != null) {
            // Picasso shows generic_profile while loading and on error, and crops the image to
            // fill the view.
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.generic_profile)
                    .error(R.drawable.generic_profile)
                    .tag(this.getContext().getClass())
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .into(mUserImage);
            mUserImage.setVisibility(VISIBLE);
        } else {
            // The fallback also goes through Picasso, so any earlier request for this view is
            // replaced rather than finishing later over the generic image.
            Picasso.get()
                    .load(R.drawable.generic_profile)
                    .fit()
                    .centerCrop()
                    .tag(this.getContext().getClass())
                    .config(Bitmap.Config.RGB_565)
                    .into(mUserImage);
        }
    }
}
