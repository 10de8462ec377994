/*
 * Maps data-binding layout ids and BR ids for the com.hi.dhl.jdatabinding module, but its tables
 * are empty apart from BR id 0. collectDependencies hands back the base adapters mapper.
 * getLayoutId and convertBrIdToString read the two lazily built holder tables. Both getDataBinder
 * overloads only check for a view tag before returning null, and because tagBindingIds is empty
 * that check never throws, so no binding is ever produced here.
 */
package com.hi.dhl.jdatabinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout id to tag flag table. SparseIntArray.get yields 0 for a missing key, so while it is
     * empty every "> 0" check below is false.
     */
    private static final SparseIntArray tagBindingIds;
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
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

    /**
     * Holder class, so the name table is built on first access. Only id 0 is named, as "_all", and
     * any other id reads back as null in convertBrIdToString.
     */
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
        // The map is empty, so it returns null for every tag, and a non-null tag yields 0 just as
        // a null tag does.
        Integer tmpVal = LayoutIdMap.idMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = BrIdNames.names.get(localId);
        return tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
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
