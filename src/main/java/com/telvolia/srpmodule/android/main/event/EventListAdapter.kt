/*
 * Shows a mixed list where String entries become section headers and DocumentsItem entries become
 * expandable event rows, followed by one loading footer. getItemViewType picks the row kind from
 * each entry's runtime type, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder hands the entry to that holder. Tapping an event row flips its expanded flag,
 * reports the tap and rebinds the row. The footer's loading flag lives in the companion object, so
 * every adapter instance shares it.
 */
package com.telvolia.srpmodule.android.main.event

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvolia.srpmodule.android.common.data.event.DocumentsItem
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener
import com.telvolia.srpmodule.android.databinding.ItemEventListBinding
import com.telvolia.srpmodule.android.databinding.ItemEventSectionBinding
import com.telvolia.srpmodule.android.databinding.ItemProgressLoadingBinding

class EventListAdapter(
    private val items: ArrayList<Any>, private val listener: OnCustomItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Captures the position at bind time. The expanded flag is toggled before the listener runs,
     * so the listener already sees the new state. notifyItemChanged then rebinds the row so the
     * layout shows that state.
     */
    private fun createOnClickListener(position: Int): View.OnClickListener {
        return View.OnClickListener { view ->
            items[position].also {
                if (it is DocumentsItem) it.isExpanded = !it.isExpanded
            }

            listener?.onItemClick(view, position)
            notifyItemChanged(position)
        }
    }

    companion object {
        private const val DEBUG = false

        private const val TAG = "EventListAdapter"

        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        private const val TYPE_LOAD_MORE = 0
        private const val TYPE_SECTION = 1
        private const val TYPE_CONTENT = 2
        private const val TYPE_OTHER = -1

        /**
         * Shared by all adapter instances and read by the footer holder on each bind.
         */
        private var loadingStatus = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LOAD_MORE -> {
                LoadMoreViewHolder(
                    ItemProgressLoadingBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            TYPE_SECTION -> {
                SectionViewHolder(
                    ItemEventSectionBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            TYPE_CONTENT -> {
                ContentViewHolder(
                    ItemEventListBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            else -> OtherViewHolder(View(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The footer has no entry in items, so it is bound from loadingStatus instead of
            // items[position].
            TYPE_LOAD_MORE -> (holder as LoadMoreViewHolder).bindProgress(loadingStatus)
            TYPE_SECTION -> (holder as SectionViewHolder).bindSection(items[position] as String)
            TYPE_CONTENT -> {
                (holder as ContentViewHolder).bindContent(
                    items[position] as DocumentsItem,
                    createOnClickListener(holder.adapterPosition),
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra position is kept for the loading footer: 3 entries give a count of 4, while an
        // empty list gives 0 and shows no footer.
        return if (items.isNotEmpty()) {
            items.size + 1
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Checked first because position items.size has no backing entry, and indexing it
            // would throw.
            position == items.size -> TYPE_LOAD_MORE
            items[position] is String -> TYPE_SECTION
            items[position] is DocumentsItem -> TYPE_CONTENT
            else -> TYPE_OTHER
        }
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * There is no notify call here, so the new rows appear on the next change notification, such
     * as the one showLoadMore sends.
     */
    fun add(newItems: ArrayList<Any>) {
        items.addAll(newItems)
    }

    fun showLoadMore(loading: Boolean) {
        // notifyDataSetChanged rebinds every row, and that is how the footer picks up the new
        // flag.
        loadingStatus = loading
        notifyDataSetChanged()
    }

    inner class LoadMoreViewHolder(private val binding: ItemProgressLoadingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindProgress(loading: Boolean) {
            binding.isLoading = loading
            binding.executePendingBindings()
        }
    }

    inner class SectionViewHolder(private val binding: ItemEventSectionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindSection(time: String) {
            binding.eventSectionTitleTextView.text = time
        }
    }

    inner class ContentViewHolder(private val binding: ItemEventListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindContent(item: DocumentsItem, listener: View.OnClickListener) {
            // bindContent
            val isExpanded = item.isExpanded
            binding.doc = item
            binding.isExpanded = isExpanded
            binding.clickListener = listener

            // bindColor
            item.levelColor?.let {
                // A null or blank color leaves the views' background unchanged. Color.parseColor
                // throws IllegalArgumentException for a string it cannot parse.
                if (it.isNotBlank()) {
                    val levelColor = Color.parseColor(it)
                    binding.hintEventImageView.setBackgroundColor(levelColor)
                    binding.hintEventImageView2.setBackgroundColor(levelColor)
                }
            }

            // flush
            binding.executePendingBindings()
        }
    }

    /**
     * Holds an empty View for entries that are neither String nor DocumentsItem, and
     * onBindViewHolder binds nothing to it.
     */
    inner class OtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
