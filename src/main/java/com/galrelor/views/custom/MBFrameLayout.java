/*
 * Abstract FrameLayout whose constructors all end in init, which hands subclasses a LayoutInflater
 * plus the attributes and style values. The one- and two-argument forms chain down with null
 * attributes and style 0. Because init runs inside this constructor, subclass fields with declared
 * initial values are not yet assigned when it runs.
 */
package com.galrelor.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class MBFrameLayout extends FrameLayout
{
    public MBFrameLayout(Context context)
    {
        this(context, null);
    }

    public MBFrameLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MBFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        init(inflater, attrs, defStyle, 0);
    }

    public MBFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater inflater = LayoutInflater.from(context);
        init(inflater, attrs, defStyleAttr, defStyleRes);
    }

    protected abstract void init(LayoutInflater inflater, AttributeSet attrs, int defStyle, int defStyleRes);
}
