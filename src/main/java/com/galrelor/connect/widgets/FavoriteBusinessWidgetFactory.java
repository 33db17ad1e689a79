/*
 * Supplies the rows of a collection widget that lists businesses taken from the shared
 * StaticInstance.widgetLocations. The constructor and onDataSetChanged copy those entries into a
 * local list. getViewAt turns each entry into a RemoteViews row with a downloaded logo, the name,
 * an optional address and an opted-out overlay. Each row carries a fill-in intent for
 * BusinessDetailsActivity, so tapping it opens that business's details.
 */
package com.galrelor.connect.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;
import com.galrelor.connect.R;
import com.galrelor.connect.activities.details.BusinessDetailsActivity;
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference;
import com.galrelor.data.StaticInstance;
import com.galrelor.domain.Location;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteBusinessWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Intent extra key for the JSON form of a location that is not opted into Connect.
     */
    public static final String OPTED_OUT_BUSINESS = "optedoutbusiness";
    private Context context;
    /**
     * Snapshot of StaticInstance.widgetLocations; later changes there show up only after
     * onDataSetChanged recopies them.
     */
    private List<Location> businesses = new ArrayList<>();

    public FavoriteBusinessWidgetFactory(Context ctxt, Intent intent) {
        if (StaticInstance.widgetLocations != null) Collections.addAll(businesses, StaticInstance.widgetLocations);
        context = ctxt;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Clearing first keeps the list a fresh copy instead of appending duplicates, and a null
        // source leaves it empty.
        businesses.clear();
        if (StaticInstance.widgetLocations != null) Collections.addAll(businesses, StaticInstance.widgetLocations);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return businesses == null ? 0 : businesses.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_business_view);

        // A position at or past the end returns null through getLoadingView, which lets the host
        // fall back to its default loading view.
        if (position >= getCount()) {
            return getLoadingView();
        }

        Location location = businesses.get(position);
        if (!TextUtils.isEmpty(location.getStudioImageUrl())) {
            try {
                // The logo is fetched synchronously on the calling thread. Any exception while
                // opening, reading or decoding falls through to the placeholder logo.
                URLConnection connection = URLConnectionInstrumentation.openConnection(new URL(location.getStudioImageUrl()).openConnection());
                InputStream in = connection.getInputStream();
                Bitmap source;
                try {
                    source = BitmapFactoryInstrumentation.decodeStream(in);
                } finally {
                    in.close();
                }
                // A null bitmap, or one with a zero width or height, also gets the placeholder.
                // Otherwise the image is redrawn with an identity Matrix into a new ARGB_8888
                // bitmap of the same size, so a 200x100 source yields a 200x100 copy.
                if (source != null && source.getHeight() != 0 && source.getWidth() != 0) {
                    Bitmap b = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(b);
                    canvas.drawBitmap(source, new Matrix(), null);

                    remoteViews.setImageViewBitmap(R.id.studio_logo, b);
                }
                else remoteViews.setImageViewResource(R.id.studio_logo, R.drawable.no_biz_logo);
            }
            catch (Exception e) {
                remoteViews.setImageViewResource(R.id.studio_logo, R.drawable.no_biz_logo);
            }
        }
        else remoteViews.setImageViewResource(R.id.studio_logo, R.drawable.no_biz_logo);

        // The overlay is shown only for businesses that are not opted into Connect.
        remoteViews.setViewVisibility(R.id.business_overlay, location.isOptedIntoConnect() ? View.GONE : View.VISIBLE);
        remoteViews.setTextViewText(R.id.studio_name, location.getStudioName());

        String address = location.getFullAddress(true);
        // TextUtils.isEmpty treats null as empty, so a missing address also hides the view.
        if (TextUtils.isEmpty(address)) remoteViews.setViewVisibility(R.id.address, View.GONE);
        else {
            remoteViews.setViewVisibility(R.id.address, View.VISIBLE);
            remoteViews.setTextViewText(R.id.address, address);
        }

        // The fill-in intent is merged into the widget's click template. It carries a
        // LocationReference built from the inventory source and reference, plus flags for the
        // widget origin and the opt-in state.
        Intent studioDetailsIntent = new Intent(context, BusinessDetailsActivity.class)
                .putExtra("key_bundle_locationReference", new LocationReference(location.getInventorySource(), location.getInventoryReference()))
                .putExtra("from_widget", true)
                .putExtra("opted_into_connect", location.isOptedIntoConnect());
        // Only opted-out businesses also carry the whole Location as JSON. The instanceof test
        // always holds, so serialization goes through GsonInstrumentation.
        if (!location.isOptedIntoConnect()) {
            Gson gson = new Gson();
            String json =  !(gson instanceof Gson)
                    ? gson.toJson(location) : GsonInstrumentation.toJson(gson ,location);
            studioDetailsIntent.putExtra(OPTED_OUT_BUSINESS, json);
        }

        remoteViews.setOnClickFillInIntent(R.id.widget_business_row, studioDetailsIntent);
        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
