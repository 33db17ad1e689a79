/*
 * Tells the data binding runtime how to build bindings for this module's one layout,
 * fragment_pick_a_spot. Layout ids are first turned into local constants, and the root view's tag
 * is checked before FragmentPickASpotBindingImpl is created. getLayoutId maps a tag back to the
 * layout id, and convertBrIdToString maps a property id to its name. collectDependencies adds the
 * base adapters mapper to the mappers used alongside this one.
 */
package com.galrelor.android.pas;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galrelor.android.pas.databinding.FragmentPickASpotBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This constant must be above 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats 0 as a layout that is not this module's.
   */
  private static final int LAYOUT_FRAGMENTPICKASPOT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrelor.android.pas.R.layout.fragment_pick_a_spot, LAYOUT_FRAGMENTPICKASPOT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from elsewhere maps to 0, skips the checks and gets null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPICKASPOT: {
          // The tag must match exactly; any other tag, even one with another suffix, throws
          // IllegalArgumentException.
          if ("layout/fragment_pick_a_spot_0".equals(tag)) {
            return new FragmentPickASpotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pick_a_spot is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For this module's layout, the array form checks only the tag of views[0] and then returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag, like a null one, yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 6 is not in InnerBrLookup and yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Four of these names, loading, title, viewState and error, match the bindable properties of
     * FragmentPickASpotBinding.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "error");
      sKeys.put(2, "loading");
      sKeys.put(3, "roomLayoutDescription");
      sKeys.put(4, "roomLayoutName");
      sKeys.put(5, "title");
      sKeys.put(6, "viewState");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/fragment_pick_a_spot_0", com.galrelor.android.pas.R.layout.fragment_pick_a_spot);
    }
  }
}
