/*
 * Renders one row summarising a group of visits: location name, visit name, a thumbnail and a
 * one-line footer. init inflates the layout and caches the child views that every setter writes
 * to. setAggregateVisitInfo fills the text and image, then replays the stored sort order so the
 * footer is rebuilt for the new data. setSortOrder can be called before or after the data, because
 * it stores the order first and builds the footer only once data is present.
 */
package com.galrelor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.connect.R;
import com.galrelor.connect.utils.TimeUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.domain.BaseVisit;
import com.galrelor.domain.dataModels.AggregateVisitInfo;
import com.galrelor.views.custom.MBFrameLayout;
import com.squareup.picasso.Picasso;

public class AggregateVisitListRowView extends MBFrameLayout {
    private TextView tv_locationName, tv_visitName, tv_footer;
    private ImageView img_thumbnail;
    private AggregateVisitInfo aggregateVisitInfo;
    private AggregateVisitInfo.Comparison sortOrder;


    public AggregateVisitListRowView(Context context) {
        super(context);
    }

    public AggregateVisitListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AggregateVisitListRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AggregateVisitListRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(LayoutInflater inflater, AttributeSet attrs, int defStyleAttr, int defaultStyleRes) {
        // Inflates the row layout into this view and keeps the four child references; the setters
        // below dereference them, so they rely on this having run first.
        inflater.inflate(R.layout.view_aggregate_visit_listrow, this, true);
        tv_locationName = findViewById(R.id.view_agg_visit_card_business_name);
        tv_visitName = findViewById(R.id.view_agg_visit_card_name);
        img_thumbnail = findViewById(R.id.view_agg_visit_card_business_thumbnail);
        tv_footer = findViewById(R.id.view_agg_visit_footer);
    }

    public void setAggregateVisitInfo(AggregateVisitInfo aggregateVisitInfo) {
        this.aggregateVisitInfo = aggregateVisitInfo;
        tv_locationName.setText(aggregateVisitInfo.locationName);
        tv_visitName.setText(aggregateVisitInfo.name);
        setImageUrl(aggregateVisitInfo.imageUrl);
        // Rebuilds the footer for the new data, using the order last passed to setSortOrder.
        setSortOrder(sortOrder);
    }

    /**
     * Loads the thumbnail with Picasso, scaled to fit the ImageView. no_biz_logo shows while
     * loading and on error. The request is tagged with the Context's class so loads can be grouped
     * per screen, and RGB_565 decodes at two bytes per pixel.
     */
    public void setImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get()
                    .load(url)
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.no_biz_logo)
                    .error(R.drawable.no_biz_logo)
                    .tag(this.getContext().getClass())
                    .config(Bitmap.Config.RGB_565)
                    .into(img_thumbnail);
        } else {
            // Cancels any load still in flight for this ImageView, so an earlier URL cannot
            // replace the placeholder once it finishes.
            Picasso.get().cancelRequest(img_thumbnail);
            img_thumbnail.setImageResource(R.drawable.no_biz_logo);
        }
    }

    public void setSortOrder(AggregateVisitInfo.Comparison sortOrder) {
        this.sortOrder = sortOrder;
        // The order is kept even without data, so a later setAggregateVisitInfo can use it.
        if (aggregateVisitInfo == null) {
            return;
        }
        BaseVisit baseVisit = aggregateVisitInfo.baseVisit;

        StringBuilder footerValue = new StringBuilder();
        // If the visit is a class, use the days visited
        if (baseVisit.isClassType()) {
            footerValue.append(
                    getResources().getString(
                            R.string.visited_these_days,
                            "<b>" + aggregateVisitInfo.getDaysVisitedString() + "</b>"
                    ));
        } else {
            // Otherwise show visit counts / dates depending on the sort order
            switch (sortOrder) {
                case MOST_RECENTLY_VISITED:
                    footerValue.append(getResources().getString(R.string.last_visited, TimeUtils.DAY_MONTH_DATE_FORMAT.format(aggregateVisitInfo.lastVisitDate)));
                    break;
                // A default placed above a case label still matches only unlisted values, so
                // MOST_TIMES_LAST_MONTH reaches its own branch. Any other order shows the total
                // count, and visitCount picks the plural form, e.g. 1 selects the singular string.
                default:
                    footerValue.append(
                            getResources().getQuantityString(R.plurals.num_times_visited, aggregateVisitInfo.visitCount, aggregateVisitInfo.visitCount)
                    );
                    break;
                case MOST_TIMES_LAST_MONTH:
                    // With zero visits last month the footer falls back to the last visit date
                    // instead of showing a zero count.
                    if (aggregateVisitInfo.visitsInLastMonth > 0) {
                        footerValue.append(
                                getResources().getQuantityString(R.plurals.num_times_visited_last_month, aggregateVisitInfo.visitsInLastMonth, aggregateVisitInfo.visitsInLastMonth)
                        );
                    } else {
                        footerValue.append(getResources().getString(R.string.last_visited, TimeUtils.DAY_MONTH_DATE_FORMAT.format(aggregateVisitInfo.lastVisitDate)));
                    }
                    break;
            }
        }
        // The assembled string, including any <b> tags added above, goes through
        // Utils.unescapeAndStripHtml before it is shown.
        tv_footer.setText(Utils.unescapeAndStripHtml(footerValue.toString()));
    }
}
