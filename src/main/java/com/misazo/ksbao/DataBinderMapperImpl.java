/*
 * Maps layout ids to binding classes for the data binding library: DataBindingUtil asks
 * getDataBinder for a binding when it inflates or sets a layout, and this mapper answers for three
 * layouts. Tag lookups, BR names and dependent module mappers are not supported, and return 0,
 * null and an empty list.
 */
package com.misazo.ksbao;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.misazo.ksbao.databinding.ActivityVideoInfoListBinding;
import com.misazo.ksbao.databinding.ActivityVideoManagementBinding;
import com.misazo.ksbao.databinding.LayoutToolbarBinding;

import java.util.Collections;
import java.util.List;

/** Hand-written equivalent of the module mapper the Android Gradle plugin generates: the app's bound layouts. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_video_management) {
            return new ActivityVideoManagementBinding(component, view);
        } else if (layoutId == R.layout.activity_video_info_list) {
            return new ActivityVideoInfoListBinding(component, view);
        } else if (layoutId == R.layout.layout_toolbar) {
            return new LayoutToolbarBinding(component, view);
        }
        // Any other layout id yields null, so an unmapped layout set through DataBindingUtil gets
        // no binding object.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null; // no <merge> layouts
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
