/*
 * Shows a white loading overlay with an optional message and no progress bar. The message setters
 * also control whether the text view is shown: a null string or a resource id of 0 hides the
 * message. The show variants set the message first, then make the overlay visible.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelor.connect.R;

/**
 * An overlay used to block user interaction when something is loading --
 * pops up a loading message.
 */
public class LoadingOverlayWhite extends RelativeLayout {
    private TextView mLoadingMessageTextView;
    private String messageText;

    public LoadingOverlayWhite(Context context) {
        super(context);
        
        initializeViews(context);
    }
    
    public LoadingOverlayWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initializeViews(context);
    }
    
    public LoadingOverlayWhite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initializeViews(context);
    }
    
    private void initializeViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_loading_overlay_white, this, true);
        mLoadingMessageTextView = (TextView) findViewById(R.id.loading_overlay_text_view);
    }
    
    public void setLoadingMessageText(String messageText) {
        this.messageText = messageText;
        mLoadingMessageTextView.setText(messageText);
        // A null message hides the text view instead of leaving an empty line.
        showLoadingMessageText(messageText != null);
    }

    public void setLoadingMessageText(int resId) {
        // Resource id 0 means no message; for example, show(0) shows the overlay with the text
        // view GONE.
        this.messageText = resId == 0 ? null : getResources().getString(resId);
        if (this.mLoadingMessageTextView != null) {
            this.mLoadingMessageTextView.setText(messageText);
            this.mLoadingMessageTextView.setVisibility(resId == 0 ? GONE : VISIBLE);
        }
    }

    public void showLoadingMessageText(boolean show) {
        mLoadingMessageTextView.setVisibility(show ? VISIBLE : GONE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
    
    public void show(String messageText) {
        setLoadingMessageText(messageText);
        // Delegates to show() after the message is set, so the text and its visibility are settled
        // before the overlay appears.
        show();
    }

    public void show(int resId) {
        setLoadingMessageText(resId);
        show();
    }
    
    public void show() {
        setVisibility(View.VISIBLE);
    }
}
