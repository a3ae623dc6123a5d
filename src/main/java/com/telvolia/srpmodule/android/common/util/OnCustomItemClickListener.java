/*
 * Row click callback; the two-argument default forwards to the three-argument form with section 0.
 */
package com.telvolia.srpmodule.android.common.util;

import android.view.View;

public interface OnCustomItemClickListener {
    void onItemClick(View view, int position, int section);

    default void onItemClick(View view, int position) {
        onItemClick(view, position, 0);
    }
}
