/*
 * Maps layout resource ids and root-view tags to data-binding objects for the single action-bar
 * layout, and maps binding-variable ids back to names. getDataBinder first turns the resource id
 * into a local id through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag before
 * building VfCommonActionBarBindingImpl. getLayoutId works the other way, from tag string to
 * resource id. Unknown ids give null or 0, and collectDependencies adds the base-adapters mapper
 * as a further mapper.
 */
package com.ixnolin.videoffmpeg;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnolin.videoffmpeg.databinding.VfCommonActionBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_VFCOMMONACTIONBAR = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vf_common_action_bar, LAYOUT_VFCOMMONACTIONBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so any layout not registered here gives 0
    // and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VFCOMMONACTIONBAR: {
          // The tag must match exactly; a view from this layout whose tag differs throws instead
          // of returning null.
          if ("layout/vf_common_action_bar_0".equals(tag)) {
            return new VfCommonActionBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vf_common_action_bar is invalid. Received: " + tag);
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
    // No layout here binds from several root views, so even a known id only has its first view's
    // tag checked and the method still returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check in getDataBinder: the exact tag string maps to the layout resource
    // id, and unknown tags give 0.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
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
     * Only id 0 is registered, so convertBrIdToString returns null for every other id.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/vf_common_action_bar_0", R.layout.vf_common_action_bar);
    }
  }
}
