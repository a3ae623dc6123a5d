/*
 * Exposes the item_event_section layout's title TextView as a typed field and offers inflate and
 * bind helpers for that layout. The layout declares no variables, so the title text is set on
 * eventSectionTitleTextView directly. The module mapper builds its subclass,
 * ItemEventSectionBindingImpl, from the layout's root tag.
 */
package com.telvolia.srpmodule.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvolia.srpmodule.android.R;

public abstract class ItemEventSectionBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView eventSectionTitleTextView;

    // constructor
    protected ItemEventSectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView eventSectionTitleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eventSectionTitleTextView = eventSectionTitleTextView;
    }

    // binding layout
    @NonNull
    public static ItemEventSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemEventSectionBinding>inflateInternal(inflater, R.layout.item_event_section, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEventSectionBinding bind(@NonNull View view) {
        return (ItemEventSectionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_event_section);
    }
}
