/*
 * Typed access to the item_progress_loading layout: its ProgressBar plus one isLoading flag. The
 * setter is abstract and left to the ItemProgressLoadingBindingImpl subclass, while the getter
 * reads the stored field. inflate and bind go through DataBindingUtil's default component and cast
 * the result, so a view given to bind must be that layout's root.
 */
package com.telvolia.srpmodule.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvolia.srpmodule.android.R;

public abstract class ItemProgressLoadingBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ProgressBar progressBar;

    // variables
    @Bindable
    protected boolean mIsLoading;

    // constructor
    protected ItemProgressLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    // set variables
    public abstract void setIsLoading(boolean isLoading);

    // get variables
    public boolean getIsLoading() {
        // False until setIsLoading is called.
        return mIsLoading;
    }

    // binding layout
    @NonNull
    public static ItemProgressLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ItemProgressLoadingBinding>inflateInternal(inflater, R.layout.item_progress_loading, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemProgressLoadingBinding bind(@NonNull View view) {
        return (ItemProgressLoadingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_progress_loading);
    }
}
