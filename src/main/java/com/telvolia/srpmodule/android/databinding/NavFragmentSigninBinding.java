/*
 * Declares typed references to the twenty-one views of the nav_fragment_signin layout and a
 * bindable LoginViewModel variable, with static factories to inflate or bind that layout. Views
 * are passed in once through the protected constructor and stored in final fields, so the set of
 * views is fixed for each binding. setViewModel is abstract, so subclasses decide how the model
 * reaches the views.
 */
package com.telvolia.srpmodule.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public abstract class NavFragmentSigninBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView accountListTextView;
    @NonNull
    public final EditText emailEditText;
    @NonNull
    public final TextView forgetPasswordTextView;
    @NonNull
    public final ImageView hideImageView;
    @NonNull
    public final TextView loginHintTextView;
    @NonNull
    public final ImageView logoSmallImageView;
    @NonNull
    public final EditText passwordEditText;
    @NonNull
    public final CheckBox rememberMeCheckBox;
    @NonNull
    public final ImageView showImageView;
    @NonNull
    public final Button signInButton;
    @NonNull
    public final Guideline signInGuideline;
    @NonNull
    public final TextView signInLdapTextView;
    @NonNull
    public final LinearLayout signInLinearLayout;
    @NonNull
    public final TextView signInMsg;
    @NonNull
    public final ConstraintLayout signInSrpConstraintLayout;
    @NonNull
    public final TextView signInStandardTextView;
    @NonNull
    public final TextView signUpTextView;
    @NonNull
    public final TextView srpCategoryTextView;
    @NonNull
    public final EditText srpNameEditText;
    @NonNull
    public final TextView srpNameTextView;
    @NonNull
    public final EditText urlEditText;

    // variables
    @Bindable
    protected LoginViewModel mViewModel;

    // constructor
    protected NavFragmentSigninBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView accountListTextView, EditText emailEditText, TextView forgetPasswordTextView, ImageView hideImageView, TextView loginHintTextView, ImageView logoSmallImageView, EditText passwordEditText, CheckBox rememberMeCheckBox, ImageView showImageView, Button signInButton, Guideline signInGuideline, TextView signInLdapTextView, LinearLayout signInLinearLayout, TextView signInMsg, ConstraintLayout signInSrpConstraintLayout, TextView signInStandardTextView, TextView signUpTextView, TextView srpCategoryTextView, EditText srpNameEditText, TextView srpNameTextView, EditText urlEditText) {
        // Passes the local field count on to the base class, which sizes its observable-field
        // tracking from it.
        super(_bindingComponent, _root, _localFieldCount);
        // Each view reference is stored exactly as given, in parameter order, so a caller that
        // swaps two arguments of the same type, such as two EditTexts, would not be caught by the
        // compiler.
        this.accountListTextView = accountListTextView;
        this.emailEditText = emailEditText;
        this.forgetPasswordTextView = forgetPasswordTextView;
        this.hideImageView = hideImageView;
        this.loginHintTextView = loginHintTextView;
        this.logoSmallImageView = logoSmallImageView;
        this.passwordEditText = passwordEditText;
        this.rememberMeCheckBox = rememberMeCheckBox;
        this.showImageView = showImageView;
        this.signInButton = signInButton;
        this.signInGuideline = signInGuideline;
        this.signInLdapTextView = signInLdapTextView;
        this.signInLinearLayout = signInLinearLayout;
        this.signInMsg = signInMsg;
        this.signInSrpConstraintLayout = signInSrpConstraintLayout;
        this.signInStandardTextView = signInStandardTextView;
        this.signUpTextView = signUpTextView;
        this.srpCategoryTextView = srpCategoryTextView;
        this.srpNameEditText = srpNameEditText;
        this.srpNameTextView = srpNameTextView;
        this.urlEditText = urlEditText;
    }

    // set variables
    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    // get variables
    @Nullable
    public LoginViewModel getViewModel() {
        // Returns the stored model field, which stays null until a subclass assigns it.
        return mViewModel;
    }

    // binding layout
    @NonNull
    public static NavFragmentSigninBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NavFragmentSigninBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Resolves the nav_fragment_signin layout id and lets ViewDataBinding create the binding;
        // root supplies layout params, and attachToRoot only matters when root is non-null.
        return ViewDataBinding.<NavFragmentSigninBinding>inflateInternal(inflater, R.layout.nav_fragment_signin, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NavFragmentSigninBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand with no parent, equivalent to inflating with a null root and attachToRoot
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NavFragmentSigninBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The returned root view is left detached, so the caller must add it to a view hierarchy.
        return ViewDataBinding.<NavFragmentSigninBinding>inflateInternal(inflater, R.layout.nav_fragment_signin, null, false, bindingComponent);
    }
    @NonNull
    public static NavFragmentSigninBinding bind(@NonNull View view) {
        // The view must be the root of a tree already inflated from nav_fragment_signin.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NavFragmentSigninBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Narrows the base class's untyped result to this binding type.
        return (NavFragmentSigninBinding) bind(bindingComponent, view, R.layout.nav_fragment_signin);
    }
}
