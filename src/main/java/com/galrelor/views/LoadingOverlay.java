/*
 * Fills its area with an inflated overlay that holds a message and a progress bar, used while
 * something loads. The show variants set the message, start the bar's indeterminate animation and
 * make the overlay visible. hide makes it GONE and stops that animation. The message is cached in
 * messageText and written to the text view once it exists.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelor.connect.R;

/**
 * An overlay used to block user interaction when something is loading --
 * pops up a loading message and a progress bar.
 */
public class LoadingOverlay extends RelativeLayout {
    private TextView mLoadingMessageTextView;
    private String messageText;
    private ProgressBar progressBar;

    public LoadingOverlay(Context context) {
        super(context);
        
        initializeViews(context);
    }
    
    public LoadingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initializeViews(context);
    }
    
    public LoadingOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initializeViews(context);
    }
    
    private void initializeViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated children directly to this layout, so the lookups below search the
        // overlay's own hierarchy.
        inflater.inflate(R.layout.view_loading_overlay, this, true);
        progressBar = (ProgressBar) findViewById(R.id.loading_overlay_progress_bar);
        mLoadingMessageTextView = (TextView) findViewById(R.id.loading_overlay_text_view);
        if (messageText != null) {
            mLoadingMessageTextView.setText(messageText);
        }
    }
    
    public void setLoadingMessageText(String messageText) {
        this.messageText = messageText;
        // Guarded because the text view is only assigned during inflation.
        if (mLoadingMessageTextView != null) {
            mLoadingMessageTextView.setText(messageText);
        }
    }

    public void setLoadingMessageText(int messageTextId) {
        setLoadingMessageText(
                getResources().getString(messageTextId));
    }
    
    public void hide() {
        setVisibility(View.GONE);
        // Turning indeterminate off stops the bar's animation while the overlay is hidden.
        progressBar.setIndeterminate(false);
    }
    
    public void show(String messageText) {
        setLoadingMessageText(messageText);
        // Restarts the animation that hide stopped before the overlay becomes visible again.
        progressBar.setIndeterminate(true);
        setVisibility(View.VISIBLE);
    }

    public void show(int messageTextId) {
        setLoadingMessageText(messageTextId);
        progressBar.setIndeterminate(true);
        setVisibility(View.VISIBLE);
    }
    
    public void show() {
        // With no argument, the overlay falls back to the generic loading string resource.
        setLoadingMessageText(R.string.loading_text);
        progressBar.setIndeterminate(true);
        setVisibility(View.VISIBLE);
    }
}
