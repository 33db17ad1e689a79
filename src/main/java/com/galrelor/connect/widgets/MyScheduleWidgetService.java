/*
 * Widget service that creates a MyScheduleWidgetFactory on the application context for each
 * factory request.
 */
package com.galrelor.connect.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyScheduleWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyScheduleWidgetFactory(getApplicationContext(), intent);
    }
}
