/*
 * Builds the binding object for a layout root from the layout tag stored on that view. The
 * androidx.databinding mapper adds an instance of this class through addMapper, and that is how
 * DataBindingUtil lookups reach these constructors.
 */
package com.telvolia.srpmodule.android;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvolia.srpmodule.android.databinding.ItemEventListBindingImpl;
import com.telvolia.srpmodule.android.databinding.ItemEventSectionBindingImpl;
import com.telvolia.srpmodule.android.databinding.ItemProgressLoadingBindingImpl;
import com.telvolia.srpmodule.android.databinding.NavFragmentDomainUrlBindingImpl;
import com.telvolia.srpmodule.android.databinding.NavFragmentSigninBindingImpl;
import com.telvolia.srpmodule.android.databinding.NavFragmentTimeRangeBindingImpl;

// Maps each bound layout, by its root tag "layout/<name>_0", to its binding class.
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A view with no tag cannot be matched to any layout, so this throws RuntimeException
        // instead of returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The tag is compared as a string. For example, a root tagged layout/item_event_list_0
        // yields a new ItemEventListBindingImpl wrapping that same view.
        switch (tag.toString()) {
            case "layout/nav_fragment_domain_url_0": return new NavFragmentDomainUrlBindingImpl(component, view);
            case "layout/nav_fragment_signin_0": return new NavFragmentSigninBindingImpl(component, view);
            case "layout/nav_fragment_time_range_0": return new NavFragmentTimeRangeBindingImpl(component, view);
            case "layout/item_progress_loading_0": return new ItemProgressLoadingBindingImpl(component, view);
            case "layout/item_event_list_0": return new ItemEventListBindingImpl(component, view);
            case "layout/item_event_section_0": return new ItemEventSectionBindingImpl(component, view);
            // An unrecognized tag returns null rather than throwing, unlike the missing-tag case
            // above.
            default: return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
