/*
 * Lists strings as radio-button rows and shows at most one of them as selected, the row at
 * mDefaultValue. The count and the items come from mList, not from ArrayAdapter's own storage,
 * which both constructors leave empty.
 */
package com.galrelor.connect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galrelor.views.RadioButtonListRowView;

import java.util.List;

/**
 * An adapter class used to show a list of text with a radio button to be chosen.
 */
public class RadioButtonListAdapter extends ArrayAdapter<String> {
    
    /**
     * -1 matches no position, so no row is shown as selected.
     */
    private int mDefaultValue = -1; // default no selection index of -1.
    
    private List<String> mList;
    
    public RadioButtonListAdapter(Context context, List<String> list) {
        super(context, 0);
        this.mList = list;
    }
    
    public RadioButtonListAdapter(Context context, List<String> list, int defaultValue) {
        super(context, 0);
        this.mList = list;
        this.mDefaultValue = defaultValue;
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }
    
    @Override
    public String getItem(int position) {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new RadioButtonListRowView(parent.getContext());
        }
        final RadioButtonListRowView row = (RadioButtonListRowView) convertView;
        row.setText(mList.get(position));
        // The selected state is set on every bind because a reused row may have been selected for
        // another position.
        convertView.setSelected(mDefaultValue == position);
        
        return convertView;
    }
}
