/*
 * Connects the views of a time-range layout to a MainViewModel. The constructor sorts the inflated
 * views into a 33-slot array, passes them to the generated superclass, and schedules a first bind.
 * setViewModel sets a dirty bit and asks for a rebind. executeBindings then copies the start and
 * end dates and times into four text views and sends their clicks, plus check changes on three
 * switches, through two reused listener stubs that forward to the view model. Dirty bits are read
 * and written only while synchronized on the binding, and each bind pass clears them.
 */
package com.telvolia.srpmodule.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.telvolia.srpmodule.android.BR;
import com.telvolia.srpmodule.android.R;

public class NavFragmentTimeRangeBindingImpl extends NavFragmentTimeRangeBinding  {

    /**
     * Null here means the layout has no included sub-layouts for mapBindings to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.time_range_constraint_layout, 8);
        sViewsWithIds.put(R.id.time_range_vertical_guideline, 9);
        sViewsWithIds.put(R.id.time_range_back_button, 10);
        sViewsWithIds.put(R.id.time_range_back_background_button, 11);
        sViewsWithIds.put(R.id.time_range_title_text_view, 12);
        sViewsWithIds.put(R.id.time_range_done_text_view, 13);
        sViewsWithIds.put(R.id.time_range_quick_custom_layout, 14);
        sViewsWithIds.put(R.id.time_range_quick_range_text_view, 15);
        sViewsWithIds.put(R.id.time_range_7day_button, 16);
        sViewsWithIds.put(R.id.time_range_today_button, 17);
        sViewsWithIds.put(R.id.time_range_custom_range_text_view, 18);
        sViewsWithIds.put(R.id.time_range_start_time_text_view, 19);
        sViewsWithIds.put(R.id.time_range_divide_line, 20);
        sViewsWithIds.put(R.id.time_range_end_time_text_view, 21);
        sViewsWithIds.put(R.id.time_range_divide_line2, 22);
        sViewsWithIds.put(R.id.time_range_event_status_layout, 23);
        sViewsWithIds.put(R.id.time_range_event_status_textView, 24);
        sViewsWithIds.put(R.id.time_range_unread_text_view, 25);
        sViewsWithIds.put(R.id.time_range_divide_line3, 26);
        sViewsWithIds.put(R.id.time_range_critical_hint_image_view, 27);
        sViewsWithIds.put(R.id.time_range_critical_text_view, 28);
        sViewsWithIds.put(R.id.time_range_divide_line4, 29);
        sViewsWithIds.put(R.id.time_range_warning_hint_image_view, 30);
        sViewsWithIds.put(R.id.time_range_warning_text_view, 31);
        sViewsWithIds.put(R.id.time_range_divide_line5, 32);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;
    // variables
    @Nullable
    private OnClickListenerImpl onClickListener;
    /**
     * A single instance of this stub serves all three switches, so it holds whichever view model
     * was bound last.
     */
    @Nullable
    private OnCheckedChangeListenerImpl onCheckedChangeListener;

    public NavFragmentTimeRangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 33 is the length of the bindings array, one slot for each index from 0 to 32, so it must
        // grow if the layout gains views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private NavFragmentTimeRangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views by position, so this cast order must match its
        // constructor's parameter order exactly. The 0 means no observable fields are tracked,
        // which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[11]
            , (android.widget.ImageButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.Switch) bindings[6]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[17]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.Switch) bindings[7]
            , (android.widget.TextView) bindings[31]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tags that mapBindings used to find the bound views, so app code never
        // sees them.
        this.boundView0.setTag(null);
        this.timeRangeCriticalSwitch.setTag(null);
        this.timeRangeEndDatePicker.setTag(null);
        this.timeRangeEndTimePicker.setTag(null);
        this.timeRangeStartDatePicker.setTag(null);
        this.timeRangeStartTimePicker.setTag(null);
        this.timeRangeUnreadSwitch.setTag(null);
        this.timeRangeWarningSwitch.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Sets flag 0x2 so the first executeBindings pass runs even before a view model is set,
        // leaving the pickers with empty text and no listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; with both bits inside the 0x3 mask, any set bit already
                // forces the full rebind.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings; it does not bind immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the viewModel bit set by setViewModel, counts as a pending
            // bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is recognised. Other ids return false so the caller can tell
        // the variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.telvolia.srpmodule.android.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.telvolia.srpmodule.android.viewmodel.MainViewModel ViewModel) {
        // The field is written outside the lock, but the dirty bit is set inside it, so the next
        // executeBindings pass reads mViewModel after seeing the flag.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding know that its viewModel property changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock. A change that arrives during
        // the pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        java.lang.String viewModelEndDate = null;
        com.telvolia.srpmodule.android.viewmodel.MainViewModel viewModel = mViewModel;
        java.lang.String viewModelStartTime = null;
        java.lang.String viewModelStartDate = null;
        android.view.View.OnClickListener viewModelOnClickEtAndroidViewViewAndroidWidgetTextViewView = null;
        java.lang.String viewModelEndTime = null;
        android.widget.CompoundButton.OnCheckedChangeListener viewModelOnCheckedChangeAndroidWidgetCompoundButtonAndBooleanAndroidWidgetCompoundButtonBoolean = null;

        // 0x3 covers both flags. For example, setViewModel gives 0x1 and invalidateAll gives 0x2,
        // and either one enters this block.
        if ((dirtyFlags & 0x3L) != 0) {
            // If the view model is null, every local stays null. The block below then clears all
            // four texts and removes the click and check listeners.
            if (viewModel != null) {
                viewModelStartTime = viewModel.getStartTime();
                viewModelEndDate = viewModel.getEndDate();
                // the listener stubs are created once and re-pointed at the current view model
                if (onClickListener == null) {
                    onClickListener = new OnClickListenerImpl();
                }
                // setValue returns the stub itself for a non-null view model, so the same object
                // is attached again and not reallocated.
                viewModelOnClickEtAndroidViewViewAndroidWidgetTextViewView = onClickListener.setValue(viewModel);
                viewModelStartDate = viewModel.getStartDate();
                viewModelEndTime = viewModel.getEndTime();
                if (onCheckedChangeListener == null) {
                    onCheckedChangeListener = new OnCheckedChangeListenerImpl();
                }
                viewModelOnCheckedChangeAndroidWidgetCompoundButtonAndBooleanAndroidWidgetCompoundButtonBoolean = onCheckedChangeListener.setValue(viewModel);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The inverse listener is null because the checked state is not bound two-way; only
            // the change callback is installed.
            CompoundButtonBindingAdapter.setListeners(this.timeRangeCriticalSwitch, viewModelOnCheckedChangeAndroidWidgetCompoundButtonAndBooleanAndroidWidgetCompoundButtonBoolean, (InverseBindingListener) null);
            // All four pickers share one click listener. The view model tells them apart by the
            // view passed to onClicked.
            this.timeRangeEndDatePicker.setOnClickListener(viewModelOnClickEtAndroidViewViewAndroidWidgetTextViewView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeRangeEndDatePicker, viewModelEndDate);
            this.timeRangeEndTimePicker.setOnClickListener(viewModelOnClickEtAndroidViewViewAndroidWidgetTextViewView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeRangeEndTimePicker, viewModelEndTime);
            this.timeRangeStartDatePicker.setOnClickListener(viewModelOnClickEtAndroidViewViewAndroidWidgetTextViewView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeRangeStartDatePicker, viewModelStartDate);
            this.timeRangeStartTimePicker.setOnClickListener(viewModelOnClickEtAndroidViewViewAndroidWidgetTextViewView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeRangeStartTimePicker, viewModelStartTime);
            CompoundButtonBindingAdapter.setListeners(this.timeRangeUnreadSwitch, viewModelOnCheckedChangeAndroidWidgetCompoundButtonAndBooleanAndroidWidgetCompoundButtonBoolean, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.timeRangeWarningSwitch, viewModelOnCheckedChangeAndroidWidgetCompoundButtonAndBooleanAndroidWidgetCompoundButtonBoolean, (InverseBindingListener) null);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.telvolia.srpmodule.android.viewmodel.MainViewModel value;
        /**
         * Returning null for a null value means views get no listener, rather than one whose
         * callback would dereference null.
         */
        public OnClickListenerImpl setValue(com.telvolia.srpmodule.android.viewmodel.MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view unchanged to the view model.
            this.value.onClicked(view);
        }
    }
    /**
     * Same reuse pattern as OnClickListenerImpl, but for switch state changes.
     */
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        private com.telvolia.srpmodule.android.viewmodel.MainViewModel value;
        public OnCheckedChangeListenerImpl setValue(com.telvolia.srpmodule.android.viewmodel.MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
            // Forwards both the switch and its new checked state, so one handler can serve the
            // critical, unread and warning switches.
            this.value.onChecked(button, isChecked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
