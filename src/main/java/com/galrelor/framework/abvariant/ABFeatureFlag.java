/*
 * Lists feature flags with the on/off value that the default framework reports; every constant
 * here is off by default.
 */
package com.galrelor.framework.abvariant;

public enum ABFeatureFlag {
    demo_feature(false),
    ShowVirtualClassesCardOnHomeScreen(false),
    UseQuickbookV2(false);


    private boolean enabledByDefault;

    ABFeatureFlag(boolean enabledByDefault) {
        this.enabledByDefault = enabledByDefault;
    }

    public boolean getDefault() { return this.enabledByDefault; }
}
