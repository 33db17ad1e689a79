/*
 * A do-nothing ABTestFramework that answers every query with the enum's own default and always
 * runs the baseline block. The app therefore behaves as the control group. Identity and flush
 * calls have no effect, and events are only written to the debug log.
 */
package com.galrelor.framework.impl;

import android.content.Context;

import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.log.MBLog;
import com.galrelor.framework.abvariant.ABCodeBlock;
import com.galrelor.framework.abvariant.ABDynamicString;
import com.galrelor.framework.abvariant.ABFeatureFlag;
import com.galrelor.framework.abvariant.ABMultiOption;
import com.galrelor.framework.abvariant.ABSwitch;
import com.galrelor.framework.interfaces.ABTestFramework;

import kotlin.jvm.functions.Function0;

public class DefaultABTestFramework implements ABTestFramework {
    /**
     * Needs no setup, so the context is ignored.
     */
    @Override
    public void initialize(Context context) {

    }

    @Override
    public boolean isFeatureEnabled(ABFeatureFlag featureFlagEnum) {
        return featureFlagEnum.getDefault();
    }

    @Override
    public boolean isSwitchEnabled(ABSwitch switchEnum) {
        return switchEnum.getDefault();
    }

    @Override
    public String getOptionValue(ABMultiOption option) {
        return option.getDefault();
    }

    @Override
    public String getStringValue(ABDynamicString option) {
        return option.getDefault();
    }

    @Override
    public void runCodeBlock(ABCodeBlock codeBlock, Function0 baseline, Function0 variation) {
        // The variation block is never invoked here.
        baseline.invoke();
    }

    @Override
    public void identifyUser(String userIdentifier) { }

    @Override
    public void flushData() { }

    @Override
    public void trackEvent(String eventName, String... properties) {
        // The varargs properties are converted to text by SafeGson, so the whole array appears on
        // one debug line tagged MBABDefault.
        MBLog.d("MBABDefault", "Tracking A/B event: " + eventName + " :: " + SafeGson.toJson(properties));
    }
}
