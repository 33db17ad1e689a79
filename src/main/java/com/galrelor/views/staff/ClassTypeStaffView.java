/*
 * A list-row view that shows one staff member's name, favorite marker, bio or call-to-action text
 * and photo, plus up to two assistant names. Every constructor runs init, which inflates the row
 * layout into this frame and caches the child views, so those fields are set before any call to
 * setStaffData. Each setStaffData call rewrites every text and visibility it touches, which lets a
 * recycled row show fresh data without leftovers. The photo is loaded through setImageForTeacher,
 * which ends in one onTaskComplete call whether the image loads, fails or has no URL.
 */
package com.galrelor.views.staff;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.domain.Staff;
import com.galrelor.views.ExpandableTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ClassTypeStaffView extends FrameLayout {
    private ImageView imageView;
    private TextView staffNameTextView;
    private View staffFavoriteImage;
    private TextView staffCtaTextView;
    private ExpandableTextView staffDescriptionLayout;
    private TextView assistantOneNameTextView;
    private TextView assistantTwoNameTextView;
    private View assistantOneDivider;
    private View assistantTwoDivider;

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true the layout is added as children of this view, so the lookups
        // below search this row's own subtree.
        View staffPickLayout = layoutInflater.inflate(R.layout.view_staff_list_row, this, true);
        imageView = staffPickLayout.findViewById(R.id.staff_list_row_image_view);
        staffNameTextView = staffPickLayout.findViewById(R.id.staff_list_row_staff_name);
        staffFavoriteImage = staffPickLayout.findViewById(R.id.staff_row_favorite_heart);
        staffCtaTextView = staffPickLayout.findViewById(R.id.staff_list_row_cta_text);
        staffDescriptionLayout = staffPickLayout.findViewById(R.id.staff_list_row_expandable_text_view);
        staffDescriptionLayout.setNumCollapsedMaxLines(1);
        assistantOneDivider = staffPickLayout.findViewById(R.id.staff_assistant_one_divider);
        assistantOneNameTextView = staffPickLayout.findViewById(R.id.staff_list_assistant_one_name);
        assistantTwoDivider = staffPickLayout.findViewById(R.id.staff_assistant_two_divider);
        assistantTwoNameTextView = staffPickLayout.findViewById(R.id.staff_list_assistant_two_name);
    }

    public ClassTypeStaffView(Context context) {
        super(context);
        init(context);
    }

    public ClassTypeStaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassTypeStaffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ClassTypeStaffView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * A null staff falls back to the default name string, a hidden heart, an empty bio and the
     * default image, and the image callback still runs. The assistant rows are chosen from the
     * array length: null or empty hides both, one entry shows only the first, two entries show
     * both.
     */
    public void setStaffData(Staff staff, Staff[] assistants, boolean showDescription, final TaskCallback onLoadStaffImage) {
        if (staff != null) {
            staffNameTextView.setText(staff.getDisplayName());
            staffFavoriteImage.setVisibility(staff.isFavorite() ? VISIBLE : GONE);
            staffDescriptionLayout.setText(staff.getBio());
            setImageForTeacher(staff.getImageUrl(), imageView, onLoadStaffImage);
        } else {
            staffNameTextView.setText(R.string.default_staff_name);
            staffFavoriteImage.setVisibility(GONE);
            staffDescriptionLayout.setText(null);
            setImageForTeacher(null, imageView, onLoadStaffImage);
        }

        // Exactly one of the bio and the call-to-action text is visible: the bio when
        // showDescription is true, otherwise the call-to-action.
        staffDescriptionLayout.setVisibility(showDescription ? VISIBLE : GONE);
        staffCtaTextView.setVisibility(showDescription ? GONE : VISIBLE);

        if (assistants != null) {
            if (assistants.length >= 1) {
                assistantOneNameTextView.setText(assistants[0].getDisplayName());
                assistantOneDivider.setVisibility(VISIBLE);
                assistantOneNameTextView.setVisibility(VISIBLE);
            } else {
                assistantOneDivider.setVisibility(GONE);
                assistantOneNameTextView.setVisibility(GONE);
            }
            // The second assistant shows only for a length of exactly two, so an array of three
            // shows just the first name.
            if (assistants.length == 2) {
                assistantTwoNameTextView.setText(assistants[1].getDisplayName());
                assistantTwoDivider.setVisibility(VISIBLE);
                assistantTwoNameTextView.setVisibility(VISIBLE);
            } else {
                assistantTwoDivider.setVisibility(GONE);
                assistantTwoNameTextView.setVisibility(GONE);
            }

        } else {
            assistantOneDivider.setVisibility(GONE);
            assistantOneNameTextView.setVisibility(GONE);
            assistantTwoDivider.setVisibility(GONE);
            assistantTwoNameTextView.setVisibility(GONE);
        }
    }

    /**
     * An empty or null URL sets the default drawable at once and calls the callback straight away.
     * Otherwise Picasso loads the image in the background and the callback runs later, once the
     * load succeeds or fails. A null callback is allowed on every path.
     */
    private void setImageForTeacher(String imageUrl, ImageView imageView, final TaskCallback onLoadStaffImage){
        if (!TextUtils.isEmpty(imageUrl)) {
            // The placeholder and the error image are the same default drawable, so a failed load
            // looks like a row with no photo. fit() waits until the view has been measured, then
            // resizes the image to its bounds, and centerCrop() fills those bounds.
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_default_one_or_any_staff)
                    .error(R.drawable.ic_default_one_or_any_staff)
                    .fit()
                    .centerCrop()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (onLoadStaffImage != null) {
                                onLoadStaffImage.onTaskComplete();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // Failure also reports completion, so a caller waiting on this
                            // callback goes on either way.
                            if (onLoadStaffImage != null) {
                                onLoadStaffImage.onTaskComplete();
                            }
                        }
                    });
        } else {
            imageView.setImageResource(R.drawable.ic_default_one_or_any_staff);
            if (onLoadStaffImage != null) {
                onLoadStaffImage.onTaskComplete();
            }
        }
    }

}
