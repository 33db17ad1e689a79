/*
 * Holds a release's text, intro paragraph and consumer-mode flag, as read from JSON.
 */
package com.galrelor.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class LiabilityRelease {

    /**
     * Reports the release as required only when the flag is set and the text is non-empty; a
     * flagged release with no text is not required.
     */
    public boolean isRequireInConsumerMode() {
        return requireInConsumerMode && hasContent();
    }

    public void setRequireInConsumerMode(boolean requireInConsumerMode) {
        this.requireInConsumerMode = requireInConsumerMode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIntroParagraph() {
        return introParagraph;
    }

    public void setIntroParagraph(String introParagraph) {
        this.introParagraph = introParagraph;
    }

    /**
     * Null and empty text both count as having no content.
     */
    public boolean hasContent(){
        return !TextUtils.isEmpty(text);
    }
    @SerializedName("RequireInConsumerMode")
    private boolean requireInConsumerMode;

    @SerializedName("Text")
    private String text;


    @SerializedName("IntroParagraph")
    private String introParagraph;

}
