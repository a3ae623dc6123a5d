/*
 * Binds a single boolean, isLoading, to the visibility of the progress bar in a constraint-layout
 * row. Setting the variable directly or through setVariable by its BR id marks a dirty bit and
 * requests a rebind. executeBindings later takes and clears the dirty bits under the object's
 * lock, and it applies the visibility only when a relevant bit is set.
 */
package com.telvolia.srpmodule.android.databinding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvolia.srpmodule.android.BR;

public class ItemProgressLoadingBindingImpl extends ItemProgressLoadingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, so the binding reports pending work even before invalidateAll
     * runs; bit 0x1 means isLoading changed and bit 0x2 means a full rebind.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public ItemProgressLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: slot 0 is the root layout and slot 1 is the progress bar, and
        // there are no included layouts or id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private ItemProgressLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[1]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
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
        if (BR.isLoading == variableId) {
            // The cast unboxes, so passing null here throws instead of setting the flag.
            setIsLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLoading(boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLoading);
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
        boolean isLoading = mIsLoading;
        int viewVISIBLEViewINVISIBLE = 0;

        // Mask 0x3 covers both the isLoading bit and the full-rebind bit, so either one reapplies
        // the visibility.
        if ((dirtyFlags & 0x3L) != 0) {

                if (isLoading) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            
            // For example, isLoading true gives VISIBLE, while false gives INVISIBLE, which hides
            // the bar but keeps its space in the layout.
            viewVISIBLEViewINVISIBLE = (isLoading) ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.progressBar.setVisibility(viewVISIBLEViewINVISIBLE);
        }
    }
}
