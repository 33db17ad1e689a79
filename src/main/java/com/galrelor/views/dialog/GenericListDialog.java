/*
 * Shows a title, a list backed by an adapter the caller supplies, and one button. The setters only
 * store values, and onActivityCreated copies them into the views found in onCreateView, so they
 * must be called before that point. A row tap reports its position through itemSelectedCallBack,
 * and the button calls buttonClickedCallBack. Neither action dismisses the dialog.
 */
package com.galrelor.views.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.fragments.custom.MBDialogFragment;

public class GenericListDialog extends MBDialogFragment {
    private String title = "";
    private String buttonText = "";

    private TextView mTitle;
    private ListView mList;
    private ListAdapter mAdapter;
    private TextView mButton;

    private TaskCallback<Integer> itemSelectedCallBack;
    private TaskCallback buttonClickedCallBack;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTitle.setText(title);

        // Without an adapter the list stays empty and no row listener is set.
        if (mAdapter != null) {
            mList.setAdapter(mAdapter);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the tapped row's position, counted from zero in adapter order.
                    itemSelectedCallBack.onTaskComplete(position);
                }
            });
        }

        mButton.setText(buttonText);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves dismissing the dialog to the callback, if it is wanted.
                buttonClickedCallBack.onTaskComplete();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_radio_button_list, container, false);

        mTitle = v.findViewById(R.id.dialog_title);
        mList = v.findViewById(R.id.dialog_list);
        mButton = v.findViewById(R.id.dialog_button);

        return v;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdapter(ListAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * The label and its action are set together, so the button never gets one without the other.
     */
    public void setButton(String text, TaskCallback callback) {
        this.buttonText = text;
        this.buttonClickedCallBack = callback;
    }

    public void setOnItemSelectedListener(TaskCallback<Integer> callback) {
        this.itemSelectedCallBack = callback;
    }
}
