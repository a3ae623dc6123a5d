/*
 * Connects a LoginViewModel to the domain-URL screen: clicks on the confirm button, the URL field
 * and the small logo all go to the model's onClicked, and the URL field gets the model's text
 * watcher. setViewModel or setVariable stores the model, sets dirty bit 0x1 and requests a rebind.
 * executeBindings swaps out the dirty bits under the lock, reads the watcher, builds the click
 * listener and then applies both to the three views. One OnClickListenerImpl is created lazily and
 * reused, and its target is replaced on each rebind.
 */
package com.telvolia.srpmodule.android.databinding;

import android.annotation.SuppressLint;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvolia.srpmodule.android.BR;
import com.telvolia.srpmodule.android.R;
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel;

public class NavFragmentDomainUrlBindingImpl extends NavFragmentDomainUrlBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sign_in_guideline, 4);
        sViewsWithIds.put(R.id.sign_in_srp_constraintLayout, 5);
        sViewsWithIds.put(R.id.domain_url_category_text_view, 6);
        sViewsWithIds.put(R.id.domain_url_srp_name_text_view, 7);
        sViewsWithIds.put(R.id.domain_url_msg, 8);
        sViewsWithIds.put(R.id.domain_url_account_list_text_view, 9);
    }

    /**
     * Cached so that rebinding reuses one listener object and only changes the model it forwards
     * to.
     */
    private NavFragmentDomainUrlBindingImpl.OnClickListenerImpl mViewModelOnClickedAndroidViewViewOnClickListener;
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public NavFragmentDomainUrlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots in all: the root, three bound views and six id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private NavFragmentDomainUrlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the parent constructor's parameter order, since each entry is cast
        // to the type expected at its position.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        this.confirmButton.setTag(null);
        this.domainUrlEditText.setTag(null);
        this.logoSmallImageView.setTag(null);
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        setRootTag(root);
        // Sets dirty bit 0x2, so the first executeBindings pass applies the listeners whatever the
        // model is.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // Any object that is not a LoginViewModel fails the cast; null is accepted and clears
            // the model.
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = mViewModel;
        TextWatcher viewModelUrlTextWatcher = null;
        NavFragmentDomainUrlBindingImpl.OnClickListenerImpl viewModelOnClickedAndroidViewViewOnClickListener = null;

        // With a null model both locals stay null, so the click listeners on the three views are
        // cleared on this pass.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getUrlTextWatcher()
                    viewModelUrlTextWatcher = viewModel.getUrlTextWatcher();
                }
                if (viewModel != null) {
                    // read viewModel::onClicked
                    viewModelOnClickedAndroidViewViewOnClickListener = (((mViewModelOnClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnClickedAndroidViewViewOnClickListener = new NavFragmentDomainUrlBindingImpl.OnClickListenerImpl()) : mViewModelOnClickedAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.confirmButton.setOnClickListener(viewModelOnClickedAndroidViewViewOnClickListener);
            this.domainUrlEditText.setOnClickListener(viewModelOnClickedAndroidViewViewOnClickListener);
            this.domainUrlEditText.addTextChangedListener(viewModelUrlTextWatcher);
            this.logoSmallImageView.setOnClickListener(viewModelOnClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private LoginViewModel value;
        public OnClickListenerImpl setValue(LoginViewModel value) {
            this.value = value;
            // Returning null for a null model lets callers pass the result straight to
            // setOnClickListener, which removes the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to the model last given to setValue.
            this.value.onClicked(view); 
        }
    }
}
