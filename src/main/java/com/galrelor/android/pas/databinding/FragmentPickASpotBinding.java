/*
 * Gives typed access to the views of fragment_pick_a_spot and to four bindable variables: loading,
 * viewState, title and error. The constructor stores fifteen view references once. The variable
 * setters are left to a subclass, and the getters only read the protected fields that subclass
 * writes. Every static factory ends with R.layout.fragment_pick_a_spot, either inflating it
 * through ViewDataBinding.inflateInternal or binding an existing view. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.galrelor.android.pas.databinding;
import com.galrelor.android.pas.R;
import com.galrelor.android.pas.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import java.lang.Deprecated;
import java.lang.Object;
import android.view.View;
/**
 * DataBinderMapperImpl returns FragmentPickASpotBindingImpl for this layout, so that class
 * supplies the setters.
 */
public abstract class FragmentPickASpotBinding extends ViewDataBinding {
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeToolbar;
    /**
     * A ConstraintLayout Group sets visibility on all the views it references at once.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group contentGroup;
    @NonNull
    public final android.widget.ImageView errorImage;
    @NonNull
    public final android.widget.LinearLayout errorLayout;
    @NonNull
    public final android.widget.TextView errorText;
    @NonNull
    public final android.widget.FrameLayout groupSelectionContainer;
    @NonNull
    public final android.widget.FrameLayout loadingLayout;
    @NonNull
    public final com.google.android.material.button.MaterialButton refreshButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout roomLayoutControlRoot;
    @NonNull
    public final com.galrelor.pickaspot.ui.RoomLayoutView roomLayoutView;
    @NonNull
    public final android.widget.FrameLayout roomLayoutViewContainer;
    @NonNull
    public final android.widget.TextView selectGroupButton;
    @NonNull
    public final com.galrelor.pickaspot.ui.SpotControlView spotControlView;
    @NonNull
    public final android.widget.ImageButton zoomInButton;
    @NonNull
    public final android.widget.ImageButton zoomOutButton;

    /**
     * The four variables are object types, so each is null until its setter runs; getLoading
     * returns null, not false, before then.
     */
    @Bindable
    protected java.lang.Boolean mLoading;
    @Bindable
    protected com.galrelor.pickaspot.ui.PickASpotViewState mViewState;
    @Bindable
    protected java.lang.String mTitle;
    @Bindable
    protected java.lang.Boolean mError;

    /**
     * The views arrive already looked up by the caller and are assigned as given.
     */
    protected FragmentPickASpotBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.compose.ui.platform.ComposeView composeToolbar
        , androidx.constraintlayout.widget.Group contentGroup
        , android.widget.ImageView errorImage
        , android.widget.LinearLayout errorLayout
        , android.widget.TextView errorText
        , android.widget.FrameLayout groupSelectionContainer
        , android.widget.FrameLayout loadingLayout
        , com.google.android.material.button.MaterialButton refreshButton
        , androidx.constraintlayout.widget.ConstraintLayout roomLayoutControlRoot
        , com.galrelor.pickaspot.ui.RoomLayoutView roomLayoutView
        , android.widget.FrameLayout roomLayoutViewContainer
        , android.widget.TextView selectGroupButton
        , com.galrelor.pickaspot.ui.SpotControlView spotControlView
        , android.widget.ImageButton zoomInButton
        , android.widget.ImageButton zoomOutButton
    ) {
        // _localFieldCount goes to ViewDataBinding along with the component and root before any
        // field is set, since Java requires the super call first.
        super(_bindingComponent, _root, _localFieldCount);
        this.composeToolbar = composeToolbar;
        this.contentGroup = contentGroup;
        this.errorImage = errorImage;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.groupSelectionContainer = groupSelectionContainer;
        this.loadingLayout = loadingLayout;
        this.refreshButton = refreshButton;
        this.roomLayoutControlRoot = roomLayoutControlRoot;
        this.roomLayoutView = roomLayoutView;
        this.roomLayoutViewContainer = roomLayoutViewContainer;
        this.selectGroupButton = selectGroupButton;
        this.spotControlView = spotControlView;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
    }

    /**
     * This setter is abstract: only the subclass decides how a new value reaches the views, and
     * getLoading sees the value only once that subclass stores it in mLoading.
     */
    public abstract void setLoading(@Nullable java.lang.Boolean loading);

    @Nullable
    public java.lang.Boolean getLoading() {
        return mLoading;
    }

    public abstract void setViewState(@Nullable com.galrelor.pickaspot.ui.PickASpotViewState viewState);

    @Nullable
    public com.galrelor.pickaspot.ui.PickASpotViewState getViewState() {
        return mViewState;
    }

    public abstract void setTitle(@Nullable java.lang.String title);

    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }

    public abstract void setError(@Nullable java.lang.Boolean error);

    @Nullable
    public java.lang.Boolean getError() {
        return mError;
    }

    @NonNull
    public static FragmentPickASpotBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component is null unless one was set with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     * https://issuetracker.google.com/issues/116541301
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_pick_a_spot, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static FragmentPickASpotBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated layout is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.<FragmentPickASpotBinding>inflateInternal(inflater, R.layout.fragment_pick_a_spot, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPickASpotBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     * https://issuetracker.google.com/issues/116541301
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_pick_a_spot, null, false, component)
     */
    @NonNull
    @Deprecated
    public static FragmentPickASpotBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false means the layout's root element has no parent
        // against which to resolve its layout parameters.
        return ViewDataBinding.<FragmentPickASpotBinding>inflateInternal(inflater, R.layout.fragment_pick_a_spot, null, false, component);
    }

    public static FragmentPickASpotBinding bind(@NonNull View view) {
        // This is for a view already inflated from fragment_pick_a_spot; unlike inflate, the
        // result is not marked @NonNull.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid causing too many compilation errors if
     * compilation fails for another reason.
     * https://issuetracker.google.com/issues/116541301
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static FragmentPickASpotBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id routes the call to DataBinderMapperImpl.getDataBinder, which throws if the
        // view has no tag or has another tag. The cast holds because that method builds
        // FragmentPickASpotBindingImpl.
        return (FragmentPickASpotBinding)bind(component, view, R.layout.fragment_pick_a_spot);
    }
}
