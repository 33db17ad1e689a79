package com.galrelor.analytics;

public final class R {
    private R(){}
}
