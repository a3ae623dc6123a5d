/*
 * Lays StatelessSection objects end to end in one RecyclerView, in the order they were added.
 * Every adapter position goes through locate, which sums section row counts. The section index it
 * finds is packed into the view type, so onCreateViewHolder can recover the section and its
 * layouts.
 */
package com.telvolia.srpmodule.android.common.util.sectionadapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter made of sections, each one an optional header followed by its content items.
 * View types are per section: 2 * section index for its header, 2 * section index + 1 for its items.
 */
class SectionedRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val sections = ArrayList<StatelessSection>()

    fun addSection(section: StatelessSection) {
        sections.add(section)
    }

    fun removeAllSections() {
        sections.clear()
    }

    /**
     * Counts every section's rows, headers included. For example, a headed section with 3 items
     * plus a header-less one with 2 gives 4 + 2 = 6.
     */
    override fun getItemCount(): Int = sections.sumOf { it.sectionItemsTotal }

    override fun getItemViewType(position: Int): Int {
        val (index, positionInSection) = locate(position)
        val isHeader = sections[index].hasHeader() && positionInSection == 0
        // With those sections, position 0 is section 0's header, type 0. Position 4 is row 0 of
        // section 1, which has no header, so its type is 1 * 2 + 1 = 3.
        return index * VIEW_TYPE_QTY + if (isHeader) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // headerResourceId is non-null on the header branch, because header types are only
        // produced for sections whose hasHeader is true.
        val section = sections[viewType / VIEW_TYPE_QTY]
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER) {
            section.getHeaderViewHolder(inflater.inflate(section.headerResourceId!!, parent, false))
        } else {
            section.getItemViewHolder(inflater.inflate(section.itemResourceId, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (index, positionInSection) = locate(position)
        val section = sections[index]
        // Row 0 of a headed section is its header and later rows shift down by one, so in-section
        // position 2 binds content item 1.
        if (section.hasHeader()) {
            if (positionInSection == 0) section.onBindHeaderViewHolder(holder)
            else section.onBindItemViewHolder(holder, positionInSection - 1)
        } else {
            section.onBindItemViewHolder(holder, positionInSection)
        }
    }

    // (section index, position within that section counting its header) of an adapter position
    private fun locate(position: Int): Pair<Int, Int> {
        // A position outside 0 until getItemCount() matches no range and throws
        // IndexOutOfBoundsException.
        var start = 0
        for (i in sections.indices) {
            val end = start + sections[i].sectionItemsTotal
            if (position in start until end) return Pair(i, position - start)
            start = end
        }
        throw IndexOutOfBoundsException("Invalid position $position")
    }

    companion object {
        private const val TAG = "SectionedAdapter"
        private const val DEBUG = false
        private const val VIEW_TYPE_QTY = 2
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }
}
