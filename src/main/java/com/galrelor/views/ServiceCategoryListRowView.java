/*
 * Displays one service category row. For class and enrollment categories it attaches a two-option
 * popup that opens either a class list or the pricing screen for that category and location.
 * setServiceCategory picks the layout by category type: class-like types show the name in the body
 * next to the popup, and all other types show the name as a header with optional body text. The
 * popup handler uses both the call's arguments and the category and location stored in fields, and
 * the position from the (Context, int) constructor goes to the analytics calls.
 */
package com.galrelor.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity;
import com.galrelor.connect.analytics.OriginComponent;
import com.galrelor.connect.analytics.OriginView;
import com.galrelor.connect.analytics.viewpricing.ViewPricingEventTracker;
import com.galrelor.connect.utils.IntentUtils;
import com.galrelor.connect.utils.ViewUtils;
import com.galrelor.domain.Location;
import com.galrelor.domain.ServiceCategory;
import com.galrelor.views.custom.MBFrameLayout;

public class ServiceCategoryListRowView extends MBFrameLayout {
    private ServiceCategory _category;
    private Location _location;
    /**
     * Stays null unless the (Context, int) constructor is used; it is sent unchanged to the
     * analytics trackers.
     */
    private Integer position = null;
    private TextView header;
    private TextView body;
    private View popup;

    public ServiceCategoryListRowView(Context context,int position) {
        super(context);
        this.position = position;
    }

    public ServiceCategoryListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceCategoryListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ServiceCategoryListRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(LayoutInflater inflater, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflates the row and finds the three views that setServiceCategory changes.
        inflater.inflate(R.layout.view_service_category_listrow, this, true);
        header = (TextView) findViewById(R.id.header);
        body = (TextView) findViewById(R.id.body);
        popup = findViewById(R.id.popup);
    }

    public void setServiceCategory(final ServiceCategory category, final Location location, final String mBodyText) {
        this._location = location;
        this._category = category;
        // category must be non-null, since its type is read at once.
        switch (category.getType()) {
            case CLASS:
            case ENROLLMENT:
                body.setText(category.getName());
                body.setVisibility(View.VISIBLE);
                header.setVisibility(View.GONE);
                popup.setVisibility(View.VISIBLE);

                // Each branch sets padding and visibility for all three views, so a later call
                // with another type fully resets the row.
                body.setPadding(0, 0, 0, 0);

                ViewUtils.attachTwoOptionPopupWindow(getContext(), popup, getResources().getString(R.string.view_classes), getResources().getString(R.string.view_pricing), new TaskCallback<Integer>() {
                    @Override
                    public void onTaskComplete(Integer result) {
                        // 0 leads to the class list and 1 to the pricing screen; any other value
                        // does nothing.
                        switch (result) {
                            case 0: {
                                DisplayMode displayMode = null;
                                // The mode follows the category type read when the option is
                                // chosen: CLASS opens qualified classes, ENROLLMENT opens
                                // qualified events.
                                switch (_category.getType()) {

                                    case CLASS:
                                        displayMode = DisplayMode.QUALIFIED_CLASSES_FROM_PRICING;
                                        break;
                                    case ENROLLMENT:
                                        displayMode = DisplayMode.QUALIFIED_EVENTS_FROM_PRICING;
                                        break;
                                }
                                //Tag event when class list chosen from service categories
                                ViewPricingEventTracker.trackViewClassesClickEvent(OriginView.BUSINESS_PRICING, OriginComponent.CLASS_CATEGORIES_LIST_ITEM, location, position, category);
                                // The intent carries the category name as the title, a one-element
                                // array with the category id, and the display mode when one was
                                // chosen.
                                Intent intent = QualifiedClassesListActivity.newIntent(getContext(), _location);
                                intent.putExtra("QualifiedClassesActionBarTitle", _category.getName());
                                intent.putExtra("KEY_BUNDLE_SERVICE_CATEGORY_IDS", new int[]{_category.getId()});
                                if (displayMode != null) {
                                    intent.putExtra("KEY_BUNDLE_DISPLAY_MODE", displayMode);
                                }
                                getContext().startActivity(intent);
                                break;
                            }
                            case 1: {
                                // Records the pricing choice with the same location, position and
                                // category before the pricing screen is launched.
                                ViewPricingEventTracker.trackClassCategoryClickEvent(category, location, position);
                                IntentUtils.launchServiceCategoryPricingIntent(getContext(), _location, _category, null);
                                break;
                            }
                        }
                    }
                });
                break;
            default:
                header.setText(category.getName());
                body.setText(mBodyText);
                header.setVisibility(View.VISIBLE);
                // Empty or null body text hides the body, so the two-argument overload never shows
                // it.
                body.setVisibility(TextUtils.isEmpty(mBodyText)? View.GONE : View.VISIBLE);
                popup.setVisibility(View.GONE);

                // Bottom padding equal to the header's bottom padding spaces the body under the
                // header.
                body.setPadding(0, 0, 0, header.getPaddingBottom());
        }
    }

    /**
     * Same as passing null body text, so for default types only the header shows.
     */
    public void setServiceCategory(ServiceCategory category, Location location) {
        setServiceCategory(category, location, null);
    }
}
