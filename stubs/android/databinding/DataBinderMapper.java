/*
 * Builds the mapper list on first lookup and keeps it: the app's mapper, then each mapper's
 * dependencies depth first, with no duplicate check. Each lookup returns the first non-null or
 * non-zero answer, else null or 0.
 */
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the mapper that the data binding compiler (3.x) generates: the served 1.3.1
 * runtime's DataBindingUtil creates it with new DataBinderMapper(). That base instance asks the
 * app's com.sytetor.core.DataBinderMapperImpl and the mappers it depends on, in turn.
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 21;

    private List<DataBinderMapper> mMappers;

    private List<DataBinderMapper> mappers() {
        if (mMappers == null) {
            mMappers = new ArrayList<>();
            add(new com.sytetor.core.DataBinderMapperImpl());
        }
        return mMappers;
    }

    private void add(DataBinderMapper mapper) {
        mMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
