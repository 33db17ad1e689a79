package com.galrelor.connect.utils.api.dynamicpricing;

import java.io.Serializable;

/**
 * One gallery image of a studio. source is "default" for the placeholder image.
 */
public class StudioGalleryImage implements Serializable {
    private String url;
    private String source;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
