/*
 * Declares the data-binding base for the time-range layout, holding final references to its
 * buttons, switches, pickers, text views, divider images and layout containers. Each reference is
 * assigned exactly once in the constructor from arguments a subclass supplies in a fixed order. A
 * @Bindable MainViewModel field is exposed through getViewModel, while storing a new model is left
 * to the abstract setViewModel. The static inflate and bind methods all target
 * R.layout.nav_fragment_time_range, and the overloads without a component argument fill in
 * DataBindingUtil's default component.
 */
package com.telvolia.srpmodule.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvolia.srpmodule.android.R;
import com.telvolia.srpmodule.android.viewmodel.MainViewModel;

/**
 * Subclasses supply the views and implement setViewModel; this class only stores references and
 * offers factory methods.
 */
public abstract class NavFragmentTimeRangeBinding extends ViewDataBinding {
  @NonNull
  public final Button timeRange7dayButton;

  @NonNull
  public final Button timeRangeBackBackgroundButton;

  @NonNull
  public final ImageButton timeRangeBackButton;

  @NonNull
  public final ConstraintLayout timeRangeConstraintLayout;

  @NonNull
  public final ImageView timeRangeCriticalHintImageView;

  @NonNull
  public final Switch timeRangeCriticalSwitch;

  @NonNull
  public final TextView timeRangeCriticalTextView;

  @NonNull
  public final TextView timeRangeCustomRangeTextView;

  /**
   * Five divider image views, numbered from the unsuffixed one through 5, each a separate element
   * in the layout.
   */
  @NonNull
  public final ImageView timeRangeDivideLine;

  @NonNull
  public final ImageView timeRangeDivideLine2;

  @NonNull
  public final ImageView timeRangeDivideLine3;

  @NonNull
  public final ImageView timeRangeDivideLine4;

  @NonNull
  public final ImageView timeRangeDivideLine5;

  @NonNull
  public final TextView timeRangeDoneTextView;

  @NonNull
  public final TextView timeRangeEndDatePicker;

  @NonNull
  public final TextView timeRangeEndTimePicker;

  @NonNull
  public final TextView timeRangeEndTimeTextView;

  @NonNull
  public final ConstraintLayout timeRangeEventStatusLayout;

  @NonNull
  public final TextView timeRangeEventStatusTextView;

  @NonNull
  public final ConstraintLayout timeRangeQuickCustomLayout;

  @NonNull
  public final TextView timeRangeQuickRangeTextView;

  @NonNull
  public final TextView timeRangeStartDatePicker;

  @NonNull
  public final TextView timeRangeStartTimePicker;

  @NonNull
  public final TextView timeRangeStartTimeTextView;

  @NonNull
  public final TextView timeRangeTitleTextView;

  @NonNull
  public final Button timeRangeTodayButton;

  @NonNull
  public final Switch timeRangeUnreadSwitch;

  @NonNull
  public final TextView timeRangeUnreadTextView;

  /**
   * A ConstraintLayout guideline, referenced so it can be reached from code even though it draws
   * nothing.
   */
  @NonNull
  public final Guideline timeRangeVerticalGuideline;

  @NonNull
  public final ImageView timeRangeWarningHintImageView;

  @NonNull
  public final Switch timeRangeWarningSwitch;

  @NonNull
  public final TextView timeRangeWarningTextView;

  @Bindable
  protected MainViewModel mViewModel;

  /**
   * The argument order is part of the contract: a subclass must pass its views in exactly this
   * sequence, or fields of the same type could be silently swapped.
   */
  protected NavFragmentTimeRangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button timeRange7dayButton, Button timeRangeBackBackgroundButton,
      ImageButton timeRangeBackButton, ConstraintLayout timeRangeConstraintLayout,
      ImageView timeRangeCriticalHintImageView, Switch timeRangeCriticalSwitch,
      TextView timeRangeCriticalTextView, TextView timeRangeCustomRangeTextView,
      ImageView timeRangeDivideLine, ImageView timeRangeDivideLine2, ImageView timeRangeDivideLine3,
      ImageView timeRangeDivideLine4, ImageView timeRangeDivideLine5, TextView timeRangeDoneTextView,
      TextView timeRangeEndDatePicker, TextView timeRangeEndTimePicker,
      TextView timeRangeEndTimeTextView, ConstraintLayout timeRangeEventStatusLayout,
      TextView timeRangeEventStatusTextView, ConstraintLayout timeRangeQuickCustomLayout,
      TextView timeRangeQuickRangeTextView, TextView timeRangeStartDatePicker,
      TextView timeRangeStartTimePicker, TextView timeRangeStartTimeTextView,
      TextView timeRangeTitleTextView, Button timeRangeTodayButton, Switch timeRangeUnreadSwitch,
      TextView timeRangeUnreadTextView, Guideline timeRangeVerticalGuideline,
      ImageView timeRangeWarningHintImageView, Switch timeRangeWarningSwitch,
      TextView timeRangeWarningTextView) {
    // _localFieldCount tells the superclass how many observable fields this binding may track.
    super(_bindingComponent, _root, _localFieldCount);
    this.timeRange7dayButton = timeRange7dayButton;
    this.timeRangeBackBackgroundButton = timeRangeBackBackgroundButton;
    this.timeRangeBackButton = timeRangeBackButton;
    this.timeRangeConstraintLayout = timeRangeConstraintLayout;
    this.timeRangeCriticalHintImageView = timeRangeCriticalHintImageView;
    this.timeRangeCriticalSwitch = timeRangeCriticalSwitch;
    this.timeRangeCriticalTextView = timeRangeCriticalTextView;
    this.timeRangeCustomRangeTextView = timeRangeCustomRangeTextView;
    this.timeRangeDivideLine = timeRangeDivideLine;
    this.timeRangeDivideLine2 = timeRangeDivideLine2;
    this.timeRangeDivideLine3 = timeRangeDivideLine3;
    this.timeRangeDivideLine4 = timeRangeDivideLine4;
    this.timeRangeDivideLine5 = timeRangeDivideLine5;
    this.timeRangeDoneTextView = timeRangeDoneTextView;
    this.timeRangeEndDatePicker = timeRangeEndDatePicker;
    this.timeRangeEndTimePicker = timeRangeEndTimePicker;
    this.timeRangeEndTimeTextView = timeRangeEndTimeTextView;
    this.timeRangeEventStatusLayout = timeRangeEventStatusLayout;
    this.timeRangeEventStatusTextView = timeRangeEventStatusTextView;
    this.timeRangeQuickCustomLayout = timeRangeQuickCustomLayout;
    this.timeRangeQuickRangeTextView = timeRangeQuickRangeTextView;
    this.timeRangeStartDatePicker = timeRangeStartDatePicker;
    this.timeRangeStartTimePicker = timeRangeStartTimePicker;
    this.timeRangeStartTimeTextView = timeRangeStartTimeTextView;
    this.timeRangeTitleTextView = timeRangeTitleTextView;
    this.timeRangeTodayButton = timeRangeTodayButton;
    this.timeRangeUnreadSwitch = timeRangeUnreadSwitch;
    this.timeRangeUnreadTextView = timeRangeUnreadTextView;
    this.timeRangeVerticalGuideline = timeRangeVerticalGuideline;
    this.timeRangeWarningHintImageView = timeRangeWarningHintImageView;
    this.timeRangeWarningSwitch = timeRangeWarningSwitch;
    this.timeRangeWarningTextView = timeRangeWarningTextView;
  }

  /**
   * Implementations are expected to store the model in mViewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    // Returns null until a model has been set, or after null was passed to setViewModel.
    return mViewModel;
  }

  @NonNull
  public static NavFragmentTimeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavFragmentTimeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root and attaches it only when attachToRoot is true, returning the
    // binding object for the new view tree.
    return ViewDataBinding.<NavFragmentTimeRangeBinding>inflateInternal(inflater, R.layout.nav_fragment_time_range, root, attachToRoot, component);
  }

  @NonNull
  public static NavFragmentTimeRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is not attached and no parent layout parameters
    // are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavFragmentTimeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, matching the two-argument overload above.
    return ViewDataBinding.<NavFragmentTimeRangeBinding>inflateInternal(inflater, R.layout.nav_fragment_time_range, null, false, component);
  }

  public static NavFragmentTimeRangeBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, for instance by another inflater, this returns
    // a binding over it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavFragmentTimeRangeBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for the view using this layout's id and casts the result to
    // this type.
    return (NavFragmentTimeRangeBinding)bind(component, view, R.layout.nav_fragment_time_range);
  }
}
