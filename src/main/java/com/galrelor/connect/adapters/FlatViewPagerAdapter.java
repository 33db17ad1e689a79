/*
 * Supplies a ViewPager with one FlatViewPagerFragment per FlatViewPagerModel and turns a click
 * inside any page into a callback that carries that page's index. setData stores the list and
 * locale that getCount and getItem read. setData does not notify the pager, so the caller must
 * call notifyDataSetChanged after it.
 */
package com.galrelor.connect.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.views.fragment.FlatViewPagerFragment;
import com.galrelor.android.views.viewmodel.FlatViewPagerModel;

import java.util.List;
import java.util.Locale;

public class FlatViewPagerAdapter extends FragmentPagerAdapter {
    private List<FlatViewPagerModel> _data;
    private Locale _locale;
    private TaskCallback<Integer> itemClickCallback;

    public FlatViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<FlatViewPagerModel> data, Locale locale) {
        _data = data;
        _locale = locale;
    }

    @Override
    public Fragment getItem(final int position) {
        FlatViewPagerFragment fragment = new FlatViewPagerFragment();
        fragment.setViewDataModel(_data.get(position), _locale);
        // The wrapper drops the fragment's payload and reports the captured position. It reads
        // itemClickCallback only at click time.
        fragment.attachItemClickCallback(new TaskCallback() {
            @Override
            public void onTaskComplete(Object data) {
                if (itemClickCallback != null) {
                    itemClickCallback.onTaskComplete(position);
                }
            }
        });
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so no page is requested from getItem before setData.
        return _data == null ? 0 : _data.size();
    }

    public void setItemClickCallback(TaskCallback<Integer> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
