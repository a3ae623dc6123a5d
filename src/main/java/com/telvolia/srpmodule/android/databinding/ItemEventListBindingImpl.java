/*
 * Implements the item_event_list binding by recording changed variables in a bit mask and pushing
 * only those into the views when executeBindings runs. Each setter stores its value, sets its bit,
 * notifies observers and requests a rebind. invalidateAll sets an extra bit that every view group
 * checks, so the constructor's call forces a full first pass.
 */
package com.telvolia.srpmodule.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvolia.srpmodule.android.BR;
import com.telvolia.srpmodule.android.R;
import com.telvolia.srpmodule.android.common.data.event.DocumentsItem;

public class ItemEventListBindingImpl extends ItemEventListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Indexes 5 and 6 of the bindings array hold these id-found views. Indexes 0 to 4 are the
        // bound views, giving the 7 passed to mapBindings.
        sViewsWithIds.put(R.id.hint_event_image_view, 5);
        sViewsWithIds.put(R.id.hint_event_image_view2, 6);
    }

    /**
     * Bits: 0x1 is doc, 0x2 is isExpanded, 0x4 is clickListener and 0x8 is invalidate-all. The
     * constructor's invalidateAll replaces this starting value.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout boundView0;
    @NonNull
    private final android.widget.TextView boundView1;
    @NonNull
    private final android.widget.TextView boundView2;
    @NonNull
    private final android.widget.LinearLayout boundView3;
    @NonNull
    private final android.widget.TextView boundView4;

    public ItemEventListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemEventListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.boundView1 = (android.widget.TextView) bindings[1];
        this.boundView1.setTag(null);
        this.boundView2 = (android.widget.TextView) bindings[2];
        this.boundView2.setTag(null);
        this.boundView3 = (android.widget.LinearLayout) bindings[3];
        this.boundView3.setTag(null);
        this.boundView4 = (android.widget.TextView) bindings[4];
        this.boundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        if (BR.doc == variableId) {
            setDoc((DocumentsItem) variable);
        }
        else if (BR.isExpanded == variableId) {
            // The cast unboxes, so a null or non-Boolean value here throws instead of returning
            // false.
            setIsExpanded((boolean) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDoc(@Nullable DocumentsItem Doc) {
        this.mDoc = Doc;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.doc);
        // requestRebind only schedules a pass, so several setters called together lead to one
        // executeBindings.
        super.requestRebind();
    }

    @Override
    public void setIsExpanded(boolean IsExpanded) {
        this.mIsExpanded = IsExpanded;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isExpanded);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, matching the local field count of 0, so field changes
        // never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and cleared under one lock, so a setter that runs during this pass
            // sets a fresh bit and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DocumentsItem doc = mDoc;
        String docCurrentTime = null;
        String docEventName = null;
        String docContent = null;

        // 0x9 is doc's bit plus the invalidate-all bit. After setIsExpanded alone the mask is 0x2,
        // so the text views are skipped and only the visibility branch runs.
        if ((dirtyFlags & 0x9L) != 0) {
                // A null doc leaves all three strings null, which blanks the text views.
                if (doc != null) {
                    // read doc.currentTime, doc.eventName, doc.content
                    docCurrentTime = doc.getCurrentTime();
                    docEventName = doc.getEventName();
                    docContent = doc.getContent();
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundView1, docCurrentTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundView2, docEventName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundView4, docContent);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // GONE takes no space. mIsExpanded defaults to false, so the block starts hidden on
            // the first pass.
            this.boundView3.setVisibility((mIsExpanded) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.boundView0.setOnClickListener(mClickListener);
        }
    }
}
