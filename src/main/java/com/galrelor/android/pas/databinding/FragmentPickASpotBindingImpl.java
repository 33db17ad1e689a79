/*
 * Binds the pick-a-spot layout to its loading, viewState and error variables. Their setters store
 * the value, set a bit in mDirtyFlags and request a rebind. executeBindings later snapshots and
 * clears those bits under the lock, works out only the dirty parts (loading overlay, content and
 * error visibility, control visibility, group button text) and writes them to the views. Clicks on
 * the group, zoom-in and zoom-out buttons go through _internalCallbackOnClick by a numeric source
 * id, which fetches the current viewState's handler when the click happens.
 */
package com.galrelor.android.pas.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galrelor.android.pas.BR;
import com.galrelor.android.pas.R;
import com.galrelor.pickaspot.ui.RoomLayoutViewState;
import com.galrelor.view.ktx.ViewKt;

public class FragmentPickASpotBindingImpl extends FragmentPickASpotBinding implements com.galrelor.android.pas.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression get fixed slots 9 to 14 of the array
        // mapBindings fills; slots 0 to 8 hold the views the constructor later untags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.compose_toolbar, 9);
        sViewsWithIds.put(R.id.room_layout_view_container, 10);
        sViewsWithIds.put(R.id.room_layout_view, 11);
        sViewsWithIds.put(R.id.error_image, 12);
        sViewsWithIds.put(R.id.error_text, 13);
        sViewsWithIds.put(R.id.refresh_button, 14);
    }
    /**
     * Bits: 0x1 loading, 0x2 viewState, 0x8 error, 0x10 full rebind. It starts at -1, with every
     * bit set, until the constructor's invalidateAll narrows it to 0x10. Reads and writes happen
     * while holding the lock on this.
     */
    private long mDirtyFlags = -1L;
    /**
     * Each callback wraps this binding with a source id (1 select group, 2 zoom in, 3 zoom out)
     * that _internalCallbackOnClick switches on.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentPickASpotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count: nine views found by tag plus six id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentPickASpotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, so onFieldChange never
        // has anything to handle.
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.galrelor.pickaspot.ui.RoomLayoutView) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (com.galrelor.pickaspot.ui.SpotControlView) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            );
        // Clears the binding tags mapBindings used to find these views.
        this.contentGroup.setTag(null);
        this.errorLayout.setTag(null);
        this.groupSelectionContainer.setTag(null);
        this.loadingLayout.setTag(null);
        this.roomLayoutControlRoot.setTag(null);
        this.selectGroupButton.setTag(null);
        this.spotControlView.setTag(null);
        this.zoomInButton.setTag(null);
        this.zoomOutButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.galrelor.android.pas.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.galrelor.android.pas.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.galrelor.android.pas.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings pass sets the visibilities, the
        // button text and the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits instead of OR-ing them in, since 0x10 alone already
                // matches every mask in executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits a setter set after the last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, so callers can tell the variable is not part of this layout; a
        // value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.loading == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else if (BR.viewState == variableId) {
            setViewState((com.galrelor.pickaspot.ui.PickASpotViewState) variable);
        }
        else if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.error == variableId) {
            setError((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable java.lang.Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            // 0x1 selects only the loading-overlay update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }
    @Override
    public void setViewState(@Nullable com.galrelor.pickaspot.ui.PickASpotViewState ViewState) {
        this.mViewState = ViewState;
        synchronized(this) {
            // 0x2 makes executeBindings re-read the room layout state, the group button text and
            // the control visibilities.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewState);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
    }
    @Override
    public void setError(@Nullable java.lang.Boolean Error) {
        this.mError = Error;
        synchronized(this) {
            // 0x8 reaches content, error and control visibility, since all three depend on the
            // error flag.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.error);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setter that runs during this pass sets a fresh
            // bit and causes another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean loading = mLoading;
        com.galrelor.pickaspot.ui.PickASpotViewState viewState = mViewState;
        java.lang.Boolean error = mError;
        // 0x11 means loading changed or a full rebind. A null loading unboxes to false, so the
        // overlay is GONE; loading=true gives VISIBLE.
        long loadingDirty = dirtyFlags & 0x11L;
        int contentGroupVisibility = View.GONE;
        boolean groupSelectionVisible = false;
        int loadingLayoutVisibility;
        if (loadingDirty != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(loading)
            boolean booleanSafeUnboxLoading = ViewDataBinding.safeUnbox(loading);
            if (loadingDirty != 0) {
                dirtyFlags |= booleanSafeUnboxLoading ? 0x40L : 0x20L;
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(loading) ? View.VISIBLE : View.GONE
            loadingLayoutVisibility = booleanSafeUnboxLoading ? View.VISIBLE : View.GONE;
        } else {
            // Placeholder only; the overlay is written only under the same 0x11 mask.
            loadingLayoutVisibility = View.VISIBLE;
        }
        long viewStateDirty = dirtyFlags & 0x12L;
        String selectGroupButtonText = null;
        RoomLayoutViewState roomLayoutViewState;
        String roomLayoutViewStateSelectedGroupName;
        boolean roomLayoutViewStateSelectedGroupNameIsNull;
        // Null-safe chain: a null viewState or a null room layout state gives a null group name,
        // which later picks the default button text.
        if (viewStateDirty != 0) {
            // read viewState.getRoomLayoutViewState()
            if (viewState != null) {
                roomLayoutViewState = viewState.getRoomLayoutViewState();
            } else {
                roomLayoutViewState = null;
            }
            // read viewState.getRoomLayoutViewState().getSelectedGroupName()
            if (roomLayoutViewState != null) {
                roomLayoutViewStateSelectedGroupName = roomLayoutViewState.getSelectedGroupName();
            } else {
                roomLayoutViewStateSelectedGroupName = null;
            }
            roomLayoutViewStateSelectedGroupNameIsNull = roomLayoutViewStateSelectedGroupName == null;
            if (viewStateDirty != 0) {
                dirtyFlags |= roomLayoutViewStateSelectedGroupNameIsNull ? 0x100L : 0x80L;
            }
        } else {
            roomLayoutViewStateSelectedGroupNameIsNull = false;
            roomLayoutViewState = null;
            roomLayoutViewStateSelectedGroupName = null;
        }
        boolean booleanSafeUnboxError1;
        // 0x1a means viewState, error or a full rebind. With no error, bits 0x1000 and 0x400 are
        // set so the next block reads both show flags; with an error, 0x800 and 0x200 are set
        // instead and both flags stay false.
        if ((dirtyFlags & 0x1aL) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(error)
            boolean booleanSafeUnboxError = ViewDataBinding.safeUnbox(error);
            if ((dirtyFlags & 0x18L) != 0) {
                dirtyFlags |= booleanSafeUnboxError ? 0x4000L : 0x2000L;
            }
            // read !androidx.databinding.ViewDataBinding.safeUnbox(error)
            booleanSafeUnboxError1 = !booleanSafeUnboxError;
            if ((dirtyFlags & 0x1aL) != 0) {
                if (!booleanSafeUnboxError) {
                    dirtyFlags |= 0x1400L;
                } else {
                    dirtyFlags |= 0xa00L;
                }
            }
            // the content stays hidden only while an error is shown
            if ((dirtyFlags & 0x18L) == 0 || !booleanSafeUnboxError) {
                contentGroupVisibility = View.VISIBLE;
            }
        } else {
            contentGroupVisibility = View.VISIBLE;
            booleanSafeUnboxError1 = false;
        }
        boolean roomLayoutViewStateShowSelectGroupButton;
        boolean roomLayoutViewStateShowSpotControlView;
        // The room state is fetched again because, when only error changed, the viewState block
        // above was skipped and left it null.
        if ((dirtyFlags & 0x1400L) != 0) {
            if (viewState != null) {
                roomLayoutViewState = viewState.getRoomLayoutViewState();
            }
            // read viewState.getRoomLayoutViewState().getShowSelectGroupButton()
            roomLayoutViewStateShowSelectGroupButton = (dirtyFlags & 0x1000L) != 0 && roomLayoutViewState != null
                    ? roomLayoutViewState.getShowSelectGroupButton() : false;
            // read viewState.getRoomLayoutViewState().getShowSpotControlView()
            roomLayoutViewStateShowSpotControlView = (dirtyFlags & 0x400L) != 0 && roomLayoutViewState != null
                    ? roomLayoutViewState.getShowSpotControlView() : false;
        } else {
            roomLayoutViewStateShowSelectGroupButton = false;
            roomLayoutViewStateShowSpotControlView = false;
        }
        // Example: a null selected group name gives the all_groups string, while a name such as
        // Floor 2 is shown unchanged.
        long textDirty = 0x12L & dirtyFlags;
        if (textDirty != 0) {
            // read selectedGroupName == null ? selectGroupButton.getResources().getString(R.string.all_groups) : selectedGroupName
            selectGroupButtonText = roomLayoutViewStateSelectedGroupNameIsNull
                    ? selectGroupButton.getResources().getString(R.string.all_groups)
                    : roomLayoutViewStateSelectedGroupName;
        }
        // The controls depend on error as well as viewState. With an error, the spot control and
        // group selection are both hidden. Without one, each follows its show flag: error=false,
        // showSpotControlView=true and showSelectGroupButton=false shows the spot control and
        // hides group selection.
        long errorOrViewStateDirty = dirtyFlags & 0x1aL;
        if (errorOrViewStateDirty != 0) {
            if (!booleanSafeUnboxError1) {
                roomLayoutViewStateShowSpotControlView = false;
            }
            if (booleanSafeUnboxError1) {
                groupSelectionVisible = roomLayoutViewStateShowSelectGroupButton;
            }
        } else {
            roomLayoutViewStateShowSpotControlView = false;
        }
        // 0x18 means error changed or a full rebind; the content and error views are updated
        // together so they follow the same error value.
        if ((dirtyFlags & 0x18L) != 0) {
            this.contentGroup.setVisibility(contentGroupVisibility);
            ViewKt.isVisible(this.errorLayout, error);
        }
        if (errorOrViewStateDirty != 0) {
            ViewKt.isVisible(this.groupSelectionContainer, groupSelectionVisible);
            ViewKt.isVisible(this.spotControlView, roomLayoutViewStateShowSpotControlView);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.loadingLayout.setVisibility(loadingLayoutVisibility);
        }
        // Listeners are attached only on a full rebind; they read viewState on each click, so
        // later viewState changes need no new listeners.
        if ((dirtyFlags & 0x10L) != 0) {
            this.selectGroupButton.setOnClickListener(mCallback1);
            this.zoomInButton.setOnClickListener(mCallback2);
            this.zoomOutButton.setOnClickListener(mCallback3);
        }
        if (textDirty != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectGroupButton, selectGroupButtonText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids match those given when the three callbacks were created; any other id does nothing.
        switch(sourceId) {
            case 2: {
                // viewState
                com.galrelor.pickaspot.ui.PickASpotViewState viewState = mViewState;
                // viewState != null
                boolean viewStateOnZoomInClickJavaLangObjectNull = false;
                // viewState != null ? viewState.getOnZoomInClick() : null
                kotlin.jvm.functions.Function0<kotlin.Unit> viewStateOnZoomInClickJavaLangObjectNullViewStateOnZoomInClick = null;

                // read viewState != null
                viewStateOnZoomInClickJavaLangObjectNull = (viewState) != (null);
                // read viewState != null ? viewState.getOnZoomInClick() : null
                viewStateOnZoomInClickJavaLangObjectNullViewStateOnZoomInClick = (viewStateOnZoomInClickJavaLangObjectNull) ? (viewState.getOnZoomInClick()) : (null);

                // The handler is read at click time, so the latest viewState's handler runs; a
                // null viewState or a null handler makes the click do nothing.
                if (viewStateOnZoomInClickJavaLangObjectNullViewStateOnZoomInClick != null) {
                    // read viewState != null ? viewState.getOnZoomInClick() : null.invoke()
                    viewStateOnZoomInClickJavaLangObjectNullViewStateOnZoomInClick.invoke();
                }
                break;
            }
            case 3: {
                // viewState
                com.galrelor.pickaspot.ui.PickASpotViewState viewState = mViewState;
                // viewState != null
                boolean viewStateOnZoomOutClickJavaLangObjectNull = false;
                // viewState != null ? viewState.getOnZoomOutClick() : null
                kotlin.jvm.functions.Function0<kotlin.Unit> viewStateOnZoomOutClickJavaLangObjectNullViewStateOnZoomOutClick = null;

                // read viewState != null
                viewStateOnZoomOutClickJavaLangObjectNull = (viewState) != (null);
                // read viewState != null ? viewState.getOnZoomOutClick() : null
                viewStateOnZoomOutClickJavaLangObjectNullViewStateOnZoomOutClick = (viewStateOnZoomOutClickJavaLangObjectNull) ? (viewState.getOnZoomOutClick()) : (null);

                // Zoom-out handler from id 3, with the same null rules.
                if (viewStateOnZoomOutClickJavaLangObjectNullViewStateOnZoomOutClick != null) {
                    // read viewState != null ? viewState.getOnZoomOutClick() : null.invoke()
                    viewStateOnZoomOutClickJavaLangObjectNullViewStateOnZoomOutClick.invoke();
                }
                break;
            }
            case 1: {
                // viewState
                com.galrelor.pickaspot.ui.PickASpotViewState viewState = mViewState;
                // viewState != null
                boolean viewStateOnSelectGroupClickJavaLangObjectNull = false;
                // viewState != null ? viewState.getOnSelectGroupClick() : null
                kotlin.jvm.functions.Function0<kotlin.Unit> viewStateOnSelectGroupClickJavaLangObjectNullViewStateOnSelectGroupClick = null;

                // read viewState != null
                viewStateOnSelectGroupClickJavaLangObjectNull = (viewState) != (null);
                // read viewState != null ? viewState.getOnSelectGroupClick() : null
                viewStateOnSelectGroupClickJavaLangObjectNullViewStateOnSelectGroupClick = (viewStateOnSelectGroupClickJavaLangObjectNull) ? (viewState.getOnSelectGroupClick()) : (null);

                // Select-group handler from id 1, with the same null rules.
                if (viewStateOnSelectGroupClickJavaLangObjectNullViewStateOnSelectGroupClick != null) {
                    // read viewState != null ? viewState.getOnSelectGroupClick() : null.invoke()
                    viewStateOnSelectGroupClickJavaLangObjectNullViewStateOnSelectGroupClick.invoke();
                }
                break;
            }
        }
    }
}
