/*
 * Connects the sign-in screen's views to a LoginViewModel. The constructor maps the inflated view
 * tree into a 22-slot array, hands those views to the superclass, clears their tags and marks
 * every binding dirty. setViewModel and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings takes a snapshot of those bits and, if either one is set, reads the view
 * model's text watchers. It also wraps the model's click and checked-change handlers in reusable
 * listener objects and attaches all of them to the input fields, logo, checkbox and button.
 */
package com.telvolia.srpmodule.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvolia.srpmodule.android.BR;
import com.telvolia.srpmodule.android.R;

public class NavFragmentSigninBindingImpl extends NavFragmentSigninBinding {

    /**
     * No included sub-layouts, so mapBindings is given null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots 8 through 21 of the bindings array, for views that are
        // referenced but not bound. Slot 0 is the root ScrollView and slots 1 to 7 are the bound
        // views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sign_in_guideline, 8);
        sViewsWithIds.put(R.id.sign_in_srp_constraintLayout, 9);
        sViewsWithIds.put(R.id.srp_category_text_view, 10);
        sViewsWithIds.put(R.id.srp_name_text_view, 11);
        sViewsWithIds.put(R.id.sign_in_standard_text_view, 12);
        sViewsWithIds.put(R.id.sign_in_ldap_text_view, 13);
        sViewsWithIds.put(R.id.show_image_view, 14);
        sViewsWithIds.put(R.id.hide_image_view, 15);
        sViewsWithIds.put(R.id.sign_in_msg, 16);
        sViewsWithIds.put(R.id.forget_password_text_view, 17);
        sViewsWithIds.put(R.id.sign_in_linear_layout, 18);
        sViewsWithIds.put(R.id.login_hint_text_view, 19);
        sViewsWithIds.put(R.id.sign_up_text_view, 20);
        sViewsWithIds.put(R.id.account_list_text_view, 21);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Cached listener instances, created on the first rebind with a non-null view model and reused
     * afterwards by pointing them at the current model.
     */
    private OnClickListenerImpl mViewModelOnClickedAndroidViewViewOnClickListener;
    private OnCheckedChangeListenerImpl mViewModelOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener;
    /**
     * Bit 0x1 means the view model changed and bit 0x2 means a full rebind. The constructor's
     * invalidateAll overwrites this initial value with 0x2.
     */
    private long mDirtyFlags = -1L;
    public NavFragmentSigninBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills 22 slots, matching the highest index 21 used
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast relies on the slot order produced by mapBindings. For example, slot 21
     * (account_list_text_view) becomes the superclass's first view argument.
     */
    private NavFragmentSigninBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[21]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.Button) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.EditText) bindings[2]
            );
        // Clears the tag that each bound view carried from the layout once the view has been
        // located and stored in a field.
        this.emailEditText.setTag(null);
        this.logoSmallImageView.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordEditText.setTag(null);
        this.rememberMeCheckBox.setTag(null);
        this.signInButton.setTag(null);
        this.srpNameEditText.setTag(null);
        this.urlEditText.setTag(null);
        // Associates the root view with this binding so the binding can be found again from the
        // view.
        setRootTag(root);
        // Marks a full rebind so the first executeBindings pass runs even if no view model has
        // been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Dirty flags are written by setters and read by executeBindings, so every access goes
        // through this object's lock.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it came from invalidateAll (0x2) or
            // setViewModel (0x1).
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than viewModel, so a caller can tell the
        // variable was not accepted.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.telvolia.srpmodule.android.viewmodel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.telvolia.srpmodule.android.viewmodel.LoginViewModel ViewModel) {
        // The field is assigned before the flag is raised, so a rebind that sees bit 0x1 also
        // reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's viewModel property before the views are refreshed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given a local field count of 0, so no observed fields exist to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so a change that arrives while
            // binding runs sets fresh bits and is handled on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telvolia.srpmodule.android.viewmodel.LoginViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClickedAndroidViewViewOnClickListener = null;
        OnCheckedChangeListenerImpl viewModelOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        android.text.TextWatcher viewModelSrpNameTextWatcher = null;
        android.text.TextWatcher viewModelUrlTextWatcher = null;
        android.text.TextWatcher viewModelPasswordTextWatcher = null;
        android.text.TextWatcher viewModelEmailTextWatcher = null;

        // 0x3 covers both bits. After setViewModel the flags are 0x1 and 0x1 & 0x3 = 1, and after
        // invalidateAll they are 0x2 and 0x2 & 0x3 = 2, so both trigger a rebind.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null view model every local stays null, so the views below are given null
            // listeners.
            if (viewModel != null) {
                // read viewModel::onClicked
                if ((mViewModelOnClickedAndroidViewViewOnClickListener == null)) {
                    mViewModelOnClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns the listener itself here because viewModel is known to be
                // non-null.
                viewModelOnClickedAndroidViewViewOnClickListener = mViewModelOnClickedAndroidViewViewOnClickListener.setValue(viewModel);
                // read viewModel.srpNameTextWatcher
                viewModelSrpNameTextWatcher = viewModel.getSrpNameTextWatcher();
                // read viewModel.urlTextWatcher
                viewModelUrlTextWatcher = viewModel.getUrlTextWatcher();
                // read viewModel.passwordTextWatcher
                viewModelPasswordTextWatcher = viewModel.getPasswordTextWatcher();
                // read viewModel.emailTextWatcher
                viewModelEmailTextWatcher = viewModel.getEmailTextWatcher();
                // read viewModel::onCheckedChange
                if ((mViewModelOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener == null)) {
                    mViewModelOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl();
                }
                viewModelOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener = mViewModelOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener.setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.emailEditText.setOnClickListener(viewModelOnClickedAndroidViewViewOnClickListener);
            this.emailEditText.addTextChangedListener(viewModelEmailTextWatcher);
            this.logoSmallImageView.setOnClickListener(viewModelOnClickedAndroidViewViewOnClickListener);
            this.passwordEditText.setOnClickListener(viewModelOnClickedAndroidViewViewOnClickListener);
            this.passwordEditText.addTextChangedListener(viewModelPasswordTextWatcher);
            // The third argument is the inverse-binding listener, passed as null, so only the
            // model's checked-change handler is attached to the checkbox.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.rememberMeCheckBox, viewModelOnCheckedChangeAndroidWidgetCompoundButtonOnCheckedChangeListener, null);
            this.signInButton.setOnClickListener(viewModelOnClickedAndroidViewViewOnClickListener);
            this.srpNameEditText.setOnClickListener(viewModelOnClickedAndroidViewViewOnClickListener);
            this.srpNameEditText.addTextChangedListener(viewModelSrpNameTextWatcher);
            this.urlEditText.setOnClickListener(viewModelOnClickedAndroidViewViewOnClickListener);
            this.urlEditText.addTextChangedListener(viewModelUrlTextWatcher);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to, replaced on each rebind through setValue.
         */
        private com.telvolia.srpmodule.android.viewmodel.LoginViewModel value;
        public OnClickListenerImpl setValue(com.telvolia.srpmodule.android.viewmodel.LoginViewModel value) {
            this.value = value;
            // Returning null for a null model lets a caller clear the view's listener instead of
            // attaching one with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // In this class setValue is only called with a non-null model, so value is set
            // whenever this listener is attached.
            value.onClicked(arg0); 
        }
    }
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        private com.telvolia.srpmodule.android.viewmodel.LoginViewModel value;
        public OnCheckedChangeListenerImpl setValue(com.telvolia.srpmodule.android.viewmodel.LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Forwards both the checkbox and its new checked state to the view model.
            value.onCheckedChange(arg0, arg1); 
        }
    }
}
