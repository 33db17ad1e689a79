/*
 * Widget service that gives the host a new FavoriteBusinessWidgetFactory, built on the application
 * context, for each factory request.
 */
package com.galrelor.connect.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class FavoriteBusinessWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new FavoriteBusinessWidgetFactory(getApplicationContext(), intent);
    }
}
