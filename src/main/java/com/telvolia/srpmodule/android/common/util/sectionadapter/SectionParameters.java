/*
 * Immutable pair of layout resource ids that StatelessSection copies in its constructor. It is
 * built through the nested Builder so that the header can be left out.
 */
package com.telvolia.srpmodule.android.common.util.sectionadapter;

import androidx.annotation.LayoutRes;

/**
 * The layouts of a section: one for its content items and, optionally, one for its header.
 */
public final class SectionParameters {

    @LayoutRes
    public final int itemResourceId;

    /**
     * Stays null when the builder's headerResourceId is never called. StatelessSection.hasHeader
     * tests exactly this null, so null means the section has no header row.
     */
    @LayoutRes
    public final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId;
        private Integer headerResourceId;

        private Builder() {
        }

        public Builder itemResourceId(@LayoutRes int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(@LayoutRes int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
