package com.galrelor.android.views.viewmodel;

/**
 * Text shown on one page of a flat view pager.
 */
public class FlatViewPagerModel {
    private final String title;
    private final String subtitle;

    public FlatViewPagerModel(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
