/*
 * Shows one staff member as a tappable row with a profile photo, name, short description, a
 * favorite heart and an optional quick-book button. Each constructor inflates the row layout and
 * caches its child views, except in the layout editor's edit mode, where those fields stay null.
 * Callers fill the content with setStaffData and set the id with setStaffId, which checks the
 * favorite-staff repository and shows the heart when this id is among the favorites.
 */
package com.galrelor.views.appointments;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.Utils;
import com.galrelor.data.services.locator.ServiceLocator;
import com.squareup.picasso.Picasso;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public class AppointmentStaffRow extends FrameLayout {
    private ImageView mProfileImage;
    private TextView mStaffName;
    private TextView mStaffDescription;
    private View mStaffFavoriteHeart;
    private TextView quickBookButton;
    private long staffMemberId;

    private int rowIndex;

    public AppointmentStaffRow(Context context) {
        super(context);

        if (!isInEditMode()) {
            initialize(context);
        }
    }

    public AppointmentStaffRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initialize(context);
        }
    }

    public AppointmentStaffRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            initialize(context);
        }
    }


    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_appointment_staff_row, this, true);
        mProfileImage = (ImageView) findViewById(R.id.staff_profile_image);
        mStaffName = (TextView) findViewById(R.id.staff_profile_name);
        mStaffDescription = (TextView) findViewById(R.id.staff_profile_description);
        mStaffFavoriteHeart = findViewById(R.id.staff_row_favorite_heart);
        quickBookButton = findViewById(R.id.appt_quickbook_button);
    }

    /**
     * Matches staffMemberId against each favorite's staff id, and the id is 0 until setStaffId
     * runs. The error handler returns without touching the heart, so a failed lookup leaves the
     * heart as it was.
     */
    public void refreshFavorites() {
        ServiceLocator.getFavoriteStaffRepository().getFavoriteStaff(
                (favoriteStaffList) -> {
                    mStaffFavoriteHeart.setVisibility(
                            CollectionsKt.firstOrNull(
                                    favoriteStaffList,
                                    staff -> staff.getStaffId() == staffMemberId
                            ) != null ? VISIBLE : GONE
                    );
                    return Unit.INSTANCE;
                },
                e -> {
                    return Unit.INSTANCE;
                },
                false
        );
    }

    /**
     * viewAll must not be null, because it is unboxed. When viewAll is true, the default staff
     * drawable replaces the photo and the view-all-availability text replaces the bio. The default
     * drawable is also used when the URL is null or empty.
     */
    public void setStaffData(String profilePicUrl, String staffName, String description, Boolean viewAll, int rowIndex) {
        if (!TextUtils.isEmpty(profilePicUrl) && !viewAll) {
            // Picasso shows the default drawable while loading and on failure, sizes the bitmap to
            // the ImageView and crops it, and decodes in RGB_565 (two bytes per pixel, no alpha).
            // Tagging by the context's class lets that screen's requests be paused or cancelled
            // together.
            Picasso.get()
                    .load(profilePicUrl)
                    .placeholder(R.drawable.ic_default_one_or_any_staff)
                    .error(R.drawable.ic_default_one_or_any_staff)
                    .tag(getContext().getClass())
                    .fit().centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .into(mProfileImage);
        } else {
            mProfileImage.setImageResource(R.drawable.ic_default_one_or_any_staff);
        }
        mStaffName.setText(staffName);

        if (viewAll) {
            mStaffDescription.setText(R.string.view_all_availability);
        } else {
            // A null or blank bio falls back to the biography-unavailable string. Otherwise the
            // text is passed through unescapeAndStripHtml and then trimmed.
            if (!Utils.isNullOrBlank(description)) {
                description = Utils.unescapeAndStripHtml(description);
                description = description.trim();
                mStaffDescription.setText(description);
            } else {
                mStaffDescription.setText(getContext().getString(R.string.biography_unavailable));
            }
        }
    }

    public void setStaffId(long id) {
        staffMemberId = id;
        refreshFavorites();
    }
    /**
     * A null listener hides the button and clears its handler. Otherwise the button is shown and
     * forwards taps to the listener.
     */
    public void setQuickBookClickListener(@Nullable OnClickListener listener) {
        quickBookButton.setVisibility(listener == null ? GONE : VISIBLE);
        quickBookButton.setOnClickListener(listener == null ? null : v -> listener.onClick(v));
    }

    /**
     * The row always gets a click listener. With a null callback, taps do nothing; otherwise the
     * callback receives this row.
     */
    public void setItemClickListener(TaskCallback<AppointmentStaffRow> complete) {
        this.setOnClickListener(t -> {
            if (complete != null) {
                complete.onTaskComplete(AppointmentStaffRow.this);
            }
        });
    }
}
