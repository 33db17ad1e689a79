/*
 * A static entry point over one pluggable ABTestFramework. setFramework installs the
 * implementation, and each query or action forwards to it; when none is installed, it falls back
 * to the enum defaults or the baseline block. Switches can also be overridden through a debug map
 * that is checked before the framework. Every public method is synchronized on the class, so the
 * framework reference and the map share one lock. initialize only reaches a framework that was
 * installed beforehand, so setFramework must be called first.
 */
package com.galrelor.framework;

import android.content.Context;

import com.galrelor.framework.abvariant.ABCodeBlock;
import com.galrelor.framework.abvariant.ABDynamicString;
import com.galrelor.framework.abvariant.ABFeatureFlag;
import com.galrelor.framework.abvariant.ABMultiOption;
import com.galrelor.framework.abvariant.ABSwitch;
import com.galrelor.framework.interfaces.ABTestFramework;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public class MBABTest {
    /**
     * Null until setFramework runs; each method checks for null and then behaves as if no
     * experiment is active.
     */
    private static ABTestFramework _singleton;

    /**
     * A per-switch debug override. NATURAL defers to the framework, FORCE_ON and FORCE_OFF fix the
     * answer, and the text is a display label.
     */
    public enum DebugSwitchOptions {
        NATURAL("AB"),
        FORCE_ON("Force on"),
        FORCE_OFF("Force off");

        String switchText;

        DebugSwitchOptions(String switchText) {
            this.switchText = switchText;
        }

        public String getSwitchText() {
            return switchText;
        }

        /**
         * Linear search over the constants. An ordinal out of range, such as -1 or 3, yields
         * NATURAL instead of throwing.
         */
        public static DebugSwitchOptions fromOrdinal(int ordinalValue) {
            for (DebugSwitchOptions option : DebugSwitchOptions.values()) {
                if (option.ordinal() == ordinalValue) {
                    return option;
                }
            }
            return NATURAL;
        }
    }

    /**
     * Read by isSwitchEnabled, where a switch with no entry is treated like NATURAL. A HashMap has
     * no locking of its own, so it relies on the synchronized methods that touch it.
     */
    private static Map<ABSwitch, DebugSwitchOptions> switchOptionsMap = new HashMap<>();

    public synchronized static void initialize(Context context) {
        if (_singleton != null) {
            _singleton.initialize(context);
        }
    }

    public synchronized static void setFramework(ABTestFramework framework) {
        _singleton = framework;
    }

    public synchronized static boolean isFeatureEnabled(ABFeatureFlag featureFlagEnum) {
        // With no framework this returns false, not the flag's getDefault value.
        return _singleton != null && _singleton.isFeatureEnabled(featureFlagEnum);
    }

    public synchronized static boolean isSwitchEnabled(ABSwitch switchEnum) {
        if (switchOptionsMap.containsKey(switchEnum)) {
            // A NATURAL entry matches neither case and falls through to the framework, the same as
            // having no entry.
            switch (switchOptionsMap.get(switchEnum)) {
                case FORCE_ON:
                    return true;
                case FORCE_OFF:
                    return false;
            }
        }

        // With no framework this returns false, regardless of the switch's own default.
        return _singleton != null && _singleton.isSwitchEnabled(switchEnum);
    }

    public synchronized static String getStringOptionValue(ABMultiOption option) {
        // With no framework this returns the option's first listed value.
        return _singleton != null ? _singleton.getOptionValue(option) : option.getDefault();
    }

    public synchronized static String getStringValue(ABDynamicString option) {
        return _singleton != null ? _singleton.getStringValue(option) : option.getDefault();
    }

    public synchronized static void runCodeBlock(ABCodeBlock option, Function0 baseline, Function0 variation) {
        // With no framework only baseline runs, so the variation block is never invoked.
        if (_singleton != null) {
            _singleton.runCodeBlock(option, baseline, variation);
        } else {
            baseline.invoke();
        }
    }

    public synchronized static void identifyUser(String userIdentifier) {
        if (_singleton != null) {
            _singleton.identifyUser(userIdentifier);
        }
    }

    public synchronized static void flushData() {
        if (_singleton != null) {
            _singleton.flushData();
        }
    }

    public synchronized static void trackEvent(String eventName, String... properties) {
        if (_singleton != null) {
            _singleton.trackEvent(eventName, properties);
        }
    }

    public synchronized static DebugSwitchOptions getDebugSwitchOption(ABSwitch abSwitch) {
        // Returns null for a switch that was never updated, not NATURAL.
        return switchOptionsMap.get(abSwitch);
    }

    public synchronized static void updateDebugSwitchOption(ABSwitch abSwitch, DebugSwitchOptions option) {
        switchOptionsMap.put(abSwitch, option);
    }
}
