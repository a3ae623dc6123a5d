/*
 * Declares the typed view references and the LoginViewModel variable for the
 * nav_fragment_domain_url layout, plus static factories that inflate that layout or bind to it.
 * The factories hand the layout id to ViewDataBinding, which builds the concrete binding and
 * passes the located views into the protected constructor. setViewModel is abstract, so a subclass
 * decides how the model is stored and applied.
 */
package com.telvolia.srpmodule.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvolia.srpmodule.android.R;
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel;

/**
 * Holds nine view references that are fixed once the constructor runs, so callers reach the views
 * through these fields instead of looking them up by id.
 */
public abstract class NavFragmentDomainUrlBinding extends ViewDataBinding {

    // views
    public final Button confirmButton;
    @NonNull
    public final TextView domainUrlAccountListTextView;
    @NonNull
    public final TextView domainUrlCategoryTextView;
    @NonNull
    public final EditText domainUrlEditText;
    @NonNull
    public final TextView domainUrlMsg;
    @NonNull
    public final TextView domainUrlSrpNameTextView;
    @NonNull
    public final ImageView logoSmallImageView;
    @NonNull
    public final Guideline signInGuideline;
    @NonNull
    public final ConstraintLayout signInSrpConstraintLayout;

    // variables
    @Bindable
    protected LoginViewModel mViewModel;

    // constructor
    protected NavFragmentDomainUrlBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button confirmButton, TextView domainUrlAccountListTextView, TextView domainUrlCategoryTextView, EditText domainUrlEditText, TextView domainUrlMsg, TextView domainUrlSrpNameTextView, ImageView logoSmallImageView, Guideline signInGuideline, ConstraintLayout signInSrpConstraintLayout) {
        // The local field count tells the base class how many observable fields it must track for
        // this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.domainUrlAccountListTextView = domainUrlAccountListTextView;
        this.domainUrlCategoryTextView = domainUrlCategoryTextView;
        this.domainUrlEditText = domainUrlEditText;
        this.domainUrlMsg = domainUrlMsg;
        this.domainUrlSrpNameTextView = domainUrlSrpNameTextView;
        this.logoSmallImageView = logoSmallImageView;
        this.signInGuideline = signInGuideline;
        this.signInSrpConstraintLayout = signInSrpConstraintLayout;
    }

    // set variables
    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    // get variables
    @Nullable
    public LoginViewModel getViewModel() {
        // Returns the model most recently stored in mViewModel, or null before one is set.
        return mViewModel;
    }

    // binding layout
    @NonNull
    public static NavFragmentDomainUrlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, which is null unless one has been installed
        // through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NavFragmentDomainUrlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The inflated view is added to root only when attachToRoot is true, and attachToRoot only
        // takes effect when root is non-null.
        return ViewDataBinding.<NavFragmentDomainUrlBinding>inflateInternal(inflater, R.layout.nav_fragment_domain_url, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NavFragmentDomainUrlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NavFragmentDomainUrlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return ViewDataBinding.<NavFragmentDomainUrlBinding>inflateInternal(inflater, R.layout.nav_fragment_domain_url, null, false, bindingComponent);
    }
    @NonNull
    public static NavFragmentDomainUrlBinding bind(@NonNull View view) {
        // The view must be the root of a view tree inflated from nav_fragment_domain_url.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NavFragmentDomainUrlBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The base bind returns a ViewDataBinding, which is narrowed here to this layout's type.
        return (NavFragmentDomainUrlBinding) bind(bindingComponent, view, R.layout.nav_fragment_domain_url);
    }
}
