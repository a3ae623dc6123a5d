/*
 * Fixed integer ids for the binding variable names, which each binding's setVariable compares
 * against.
 */
package com.telvolia.srpmodule.android;

public class BR {
    public static final int _all = 0;
    public static final int clickListener = 1;
    public static final int doc = 2;
    public static final int isExpanded = 3;
    public static final int isLoading = 4;
    public static final int viewModel = 5;
}
