/*
 * Draws a group header row for a list: a text label and an optional expand/collapse icon. The
 * constructors chain into init, which inflates the row layout, caches the two child views and
 * gives the label a focus accessibility action. In edit mode init is skipped and the fields stay
 * null, which is why the setters check for null. Date headers are built from a Calendar or a Date,
 * with a Today or Tomorrow prefix when the value equals those days as computed in
 * convertDateToString.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.galrelor.android.util.time.FastDateFormat;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.CalendarUtils;
import com.galrelor.connect.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;

public class GroupedListHeaderView extends RelativeLayout {

    private ImageView groupExpandImage;
    private TextView groupHeader;

    public GroupedListHeaderView(Context context) {
        this(context, null);
    }

    public GroupedListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupedListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            init(context);
        }
    }

    public GroupedListHeaderView(Context context, AttributeSet attrs, int defStyle, int defResStyle){
        super(context, attrs, defStyle, defResStyle);

        if (!isInEditMode()) {
            init(context);
        }
    }

    private void init(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.object_list_group, this, true);

        groupHeader = findViewById(R.id.object_group_header_text);
        groupExpandImage = findViewById(R.id.object_group_image);

        setAccessibilityInfoOnHeader();
    }

    /**
     * Adds the focus action to the header's accessibility node info.
     */
    private void setAccessibilityInfoOnHeader() {

        // The delegate is set on the header text view, not on this layout, so the action belongs
        // to the label's node.
        ViewCompat.setAccessibilityDelegate(groupHeader, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                info.addAction(AccessibilityNodeInfoCompat.ACTION_FOCUS);
            }
        });
    }

    public void setHeaderText(String text){
        if (groupHeader != null){
            groupHeader.setText(text);
        }
    }

    /**
     * Resource id 0 hides the icon and leaves its drawable unchanged; any other id shows the icon
     * with that drawable.
     */
    public void setExpandImage(int resourceId){
        if(groupExpandImage != null){
            groupExpandImage.setVisibility(resourceId == 0 ? View.GONE : View.VISIBLE);
            if (resourceId != 0){
                groupExpandImage.setImageResource(resourceId);
            }
        }
    }

    public void showExpandImage(boolean show){
        if(groupExpandImage !=null){
            groupExpandImage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The expanded state shows the collapse drawable and the collapsed state shows the expand
     * drawable, and the icon is made visible either way.
     */
    public void setExpanded(boolean expanded){
        setExpandImage(expanded ? R.drawable.navigation_collapse : R.drawable.navigation_expand);
    }

    public void setHeaderFromCalendar(Calendar calendar, boolean expanded) {
        setHeaderFromCalendar(calendar);
        setExpanded(expanded);
    }

    public void setHeaderFromCalendar(Calendar calendar) {
        setHeaderText(convertDateToString(calendar));
    }

    /**
     * The Calendar keeps the Date's time of day, so the Today and Tomorrow labels apply only when
     * that exactly matches the reset time used in convertDateToString.
     */
    public void setHeaderFromCalendar(Date date){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setHeaderText(convertDateToString(calendar));
    }

    /**
     * Calendar.equals compares the instant and the calendar's settings, such as time zone. A
     * calendar at 09:30 today, or one in another zone, therefore fails both checks and gets the
     * plain full-date format.
     */
    private String convertDateToString(Calendar calendar){
        final FastDateFormat dayMonthDateYearFormat = TimeUtils.FULL_DAY_MONTH_DATE_YEAR_FORMAT;
        final FastDateFormat monthDateYearFormat = TimeUtils.FULL_MONTH_DATE_YEAR_FORMAT;

        // Get Today
        Calendar today = Calendar.getInstance();
        CalendarUtils.setToMidnight(today);

        // Get Tomorrow
        Calendar tomorrow = (Calendar) today.clone();
        // today was cloned above, so this add moves only tomorrow.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        String headerText;

        //If Today, then "Today, <Date>"
        if(today.equals(calendar)){
            headerText = getResources().getString(R.string.today_text) + ", " + monthDateYearFormat.format(calendar);
        }
        //If Tomorrow, then "Tomorrow, <Date>"
        else if (tomorrow.equals(calendar)){
            headerText = getResources().getString(R.string.tomorrow_text)  + ", " + monthDateYearFormat.format(calendar);
        }
        //If Neither, then just the date
        else{
            headerText = dayMonthDateYearFormat.format(calendar);
        }

        return headerText;
    }

}
