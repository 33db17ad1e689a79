package com.galrelor.android.util;

/**
 * A mutable box for one object, for lambdas and callbacks that must set a value declared outside
 * them.
 */
public class Holder<T> {
    private T object;

    public Holder() { }

    public Holder(T object) {
        this.object = object;
    }

    public T get() {
        return object;
    }

    public void set(T object) {
        this.object = object;
    }

    public boolean hasObject() {
        return object != null;
    }
}
