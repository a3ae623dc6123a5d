/*
 * Declares the typed face of the item_event_list binding: two image views found by id and three
 * layout variables, doc, isExpanded and clickListener. The setters are abstract and implemented by
 * ItemEventListBindingImpl, which also schedules the view updates; the getters only return the
 * stored fields. inflate and bind both use DataBindingUtil's default component.
 */
package com.telvolia.srpmodule.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvolia.srpmodule.android.R;
import com.telvolia.srpmodule.android.common.data.event.DocumentsItem;

public abstract class ItemEventListBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView hintEventImageView;
    @NonNull
    public final ImageView hintEventImageView2;

    // variables
    @Bindable
    protected DocumentsItem mDoc;
    @Bindable
    protected boolean mIsExpanded;
    @Bindable
    protected View.OnClickListener mClickListener;

    // constructor
    protected ItemEventListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView hintEventImageView, ImageView hintEventImageView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hintEventImageView = hintEventImageView;
        this.hintEventImageView2 = hintEventImageView2;
    }

    // set variables
    public abstract void setDoc(@Nullable DocumentsItem doc);

    public abstract void setIsExpanded(boolean isExpanded);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    // get variables
    @Nullable
    public DocumentsItem getDoc() {
        return mDoc;
    }

    public boolean getIsExpanded() {
        return mIsExpanded;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    // binding layout
    @NonNull
    public static ItemEventListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemEventListBinding>inflateInternal(inflater, R.layout.item_event_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEventListBinding bind(@NonNull View view) {
        // The mapper's result is cast, so the view passed here must be the root of an
        // item_event_list layout that still carries its layout tag.
        return (ItemEventListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_event_list);
    }
}
