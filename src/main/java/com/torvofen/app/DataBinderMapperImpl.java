/*
 * Acts as the application module's data-binding mapper. Its own layout and BR tables are empty
 * apart from BR id 0, and it lists the mappers of four library modules so lookups it cannot answer
 * can be served by them. getLayoutId and convertBrIdToString read lazily built holder tables. Both
 * getDataBinder overloads return null after a tag check that the empty tagBindingIds table never
 * triggers.
 */
package com.torvofen.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray tagBindingIds;
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added. The list is rebuilt on each call, so
        // every call gets fresh mapper instances.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.evdanix.bangcore.DataBinderMapperImpl());
        result.add(new com.evdanix.video.DataBinderMapperImpl());
        result.add(new com.hi.dhl.jdatabinding.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
        Object tag;
        if(tagBindingIds.get(layoutId) > 0) {
            tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    private static class BrIdNames {
        static final SparseArray<String> names;
        static {
            names = new SparseArray<String>(1);
            names.put(0, "_all");
        }
    }

    private static class LayoutIdMap {
        static final HashMap<String, Integer> idMap;
        static {
            idMap = new HashMap<String, Integer>(0);
        }
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.idMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only key 0 is present, giving "_all". Any other localId returns null from
        // SparseArray.get.
        String tmpVal = BrIdNames.names.get(localId);
        return tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, which would otherwise throw.
        if(views == null || views.length == 0) {
            return null;
        }
        Object tag;
        if(tagBindingIds.get(layoutId) > 0) {
            tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    static {
        tagBindingIds = new SparseIntArray(0);
    }
}
