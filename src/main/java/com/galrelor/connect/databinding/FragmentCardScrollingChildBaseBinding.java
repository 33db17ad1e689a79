/*
 * Holds typed references to four descendant views of a layout whose root is a FrameLayout. Both
 * inflate overloads build the view tree and hand its root to bind, which looks each view up once
 * and returns an immutable holder. bind also works on a tree inflated elsewhere. If a view is
 * missing, bind throws rather than returning a partly filled object.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentCardScrollingChildBaseBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a FrameLayout rather than a
   * plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout childScrollingMainContent;

  @NonNull
  public final CardView contentCardContainer;

  @NonNull
  public final View dragImage;

  @NonNull
  public final LinearLayout innerCardLayout;

  private FragmentCardScrollingChildBaseBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout childScrollingMainContent, @NonNull CardView contentCardContainer,
      @NonNull View dragImage, @NonNull LinearLayout innerCardLayout) {
    this.rootView = rootView;
    this.childScrollingMainContent = childScrollingMainContent;
    this.contentCardContainer = contentCardContainer;
    this.dragImage = dragImage;
    this.innerCardLayout = innerCardLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardScrollingChildBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root without parent layout params and detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardScrollingChildBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent,
    // and that root is what bind needs. The parent only supplies layout params, and the addView
    // below does the attaching. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_card_scrolling_child_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardScrollingChildBaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view.
    // Lookups run in field order and search only views below rootView.
    missingId: {
      id = R.id.child_scrolling_main_content;
      FrameLayout childScrollingMainContent = ViewBindings.findChildViewById(rootView, id);
      if (childScrollingMainContent == null) {
        break missingId;
      }

      id = R.id.content_card_container;
      CardView contentCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentCardContainer == null) {
        break missingId;
      }

      id = R.id.drag_image;
      View dragImage = ViewBindings.findChildViewById(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      id = R.id.inner_card_layout;
      LinearLayout innerCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerCardLayout == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout, even when all four lookups succeed.
      return new FragmentCardScrollingChildBaseBinding((FrameLayout) rootView,
          childScrollingMainContent, contentCardContainer, dragImage, innerCardLayout);
    }
    // Reached only through a break. For example, if drag_image alone is absent, id holds
    // R.id.drag_image and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
