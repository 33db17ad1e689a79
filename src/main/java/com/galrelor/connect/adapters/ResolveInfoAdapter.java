/*
 * Lists ResolveInfo entries, one NextIntentView per entry, ordered once when the adapter is built.
 */
package com.galrelor.connect.adapters;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrelor.views.NextIntentView;

import java.util.Collections;
import java.util.List;

public class ResolveInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ResolveInfo> resolveInfos;

    public ResolveInfoAdapter(Context context, List<ResolveInfo> resolveInfos) {
        this.context = context;
        this.resolveInfos = resolveInfos;

        // Sorts the caller's list in place with the highest preferredOrder first, breaking ties by
        // the highest priority. For example, preferredOrder 1 comes before 0, and with equal
        // preferredOrder, priority 5 comes before 2.
        Collections.sort(resolveInfos, (left, right) -> {
            int preferredDiff = right.preferredOrder - left.preferredOrder;
            if (preferredDiff != 0) {
                return preferredDiff;
            }
            return right.priority - left.priority;
        });
    }

    @Override
    public int getCount() {
        return resolveInfos != null ? resolveInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return resolveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is taken to be a NextIntentView, and a new one is built only when none is
        // given.
        NextIntentView view = (NextIntentView) convertView;
        if (view == null) {
            view = new NextIntentView(context);
        }
        view.setInfo((ResolveInfo) getItem(position));

        return view;
    }
}
