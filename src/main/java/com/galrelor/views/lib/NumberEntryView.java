/*
 * An on-screen keypad of ten digits, a dot and a dash that reports each button press as the
 * matching Android KeyEvent key code through one callback. Each button is registered once during
 * construction. Its key code is kept in keyCodeToView, so a caller can later hide or show a key by
 * that same code.
 */
package com.galrelor.views.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;

public class NumberEntryView extends RelativeLayout {

    /**
     * Maps a KeyEvent key code to the button that sends it.
     */
    private SparseArray<View>       keyCodeToView = new SparseArray<>();
    private TaskCallback<Integer>   numberPressedCallback;

    public NumberEntryView(Context context) {
        super(context);
        init(context);
    }

    public NumberEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NumberEntryView(Context context,
                           AttributeSet attrs,
                           int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Each listed id must exist in view_number_entry, because setClickListener uses the found view
     * with no null check.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_number_entry, this, true);

        setClickListener(R.id.num_entry_0, KeyEvent.KEYCODE_0);
        setClickListener(R.id.num_entry_1, KeyEvent.KEYCODE_1);
        setClickListener(R.id.num_entry_2, KeyEvent.KEYCODE_2);
        setClickListener(R.id.num_entry_3, KeyEvent.KEYCODE_3);
        setClickListener(R.id.num_entry_4, KeyEvent.KEYCODE_4);
        setClickListener(R.id.num_entry_5, KeyEvent.KEYCODE_5);
        setClickListener(R.id.num_entry_6, KeyEvent.KEYCODE_6);
        setClickListener(R.id.num_entry_7, KeyEvent.KEYCODE_7);
        setClickListener(R.id.num_entry_8, KeyEvent.KEYCODE_8);
        setClickListener(R.id.num_entry_9, KeyEvent.KEYCODE_9);

        setClickListener(R.id.num_entry_dot, KeyEvent.KEYCODE_PERIOD);
        setClickListener(R.id.num_entry_dash, KeyEvent.KEYCODE_MINUS);
    }

    private void setClickListener(int id, int keyCode) {
        View button = findViewById(id);
        keyCodeToView.put(keyCode, button);

        // The callback is read at click time, so it can be set or replaced after construction;
        // with none set, presses are ignored.
        button.setOnClickListener(v -> {
            if (numberPressedCallback != null) {
                numberPressedCallback.onTaskComplete(keyCode);
            }
        });
    }

    public void setNumberPressedCallback(TaskCallback<Integer> callback) {
        numberPressedCallback = callback;
    }

    /**
     * Uses INVISIBLE rather than GONE, so a hidden key keeps its place in the layout; codes with
     * no button are ignored.
     */
    public void showHideView(int keyCode, boolean visible) {
        if (keyCodeToView.get(keyCode) != null) {
            keyCodeToView.get(keyCode).setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }
}
