/*
 * Shows language names with their translations in a RecyclerView and marks one row as selected.
 * Row colors are resolved once, when the adapter is built. The selected index lives in the
 * companion object, so every instance of this adapter reads and writes the same value. Binding
 * styles each row from that index. A row click stores the new index, redraws the old and new rows,
 * then reports the click to the listener.
 */
package com.telvolia.srpmodule.android.main.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener

/**
 * Both lists are read at the same position, but the row count comes from items alone, so translate
 * needs at least as many entries as items or binding throws.
 */
class LanguageListAdapter (private val items: ArrayList<String>, private val translate: ArrayList<String>, private val listener: OnCustomItemClickListener):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "LanguageListAdapter"
        private const val DEBUG = false
        // Shared by all adapter instances
        var selectedPosition = 0
    }

    /**
     * Both colors stay null when the application or its context is null; binding then leaves the
     * title color as it is.
     */
    private var selected: Int? = null
    private var normal: Int? = null

    init{
        selected = SRPModule.application?.applicationContext?.let{ ContextCompat.getColor(it, R.color.skyBlue) }
        normal = SRPModule.application?.applicationContext?.let{ ContextCompat.getColor(it, R.color.white) }
    }

    override fun getItemCount(): Int {
        val res = (items.isNullOrEmpty())
        return if(!res) items.size else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val nHolder = holder as ViewHolder

        nHolder.title.text = (items.get(position))
        nHolder.content.text = (translate.get(position))

        // Held rows are reused, so both branches set the color and the check icon. With
        // selectedPosition 2, row 2 gets sky blue with the icon shown, and every other row gets
        // white with it gone.
        if (position != selectedPosition)
        {
            normal?.let { nHolder.title.setTextColor(it) }
            nHolder.selected.visibility = View.GONE

        } else {
            selected?.let { nHolder.title.setTextColor(it) }
            nHolder.selected.visibility = View.VISIBLE
        }

        nHolder.itemView.setOnClickListener{ view ->
            // Redraw both the newly selected and the previously selected rows
            val lastPosition = selectedPosition
            selectedPosition = position
            // Clicking the already selected row refreshes that same row twice.
            notifyItemChanged(selectedPosition)
            notifyItemChanged(lastPosition)
            // The listener gets the clicked view, the bound position and a fixed 0.
            listener.onItemClick(view, position, 0)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.language_list_title_text_view)
        val content: TextView = itemView.findViewById(R.id.language_list_content_text_view)
        val selected: ImageView = itemView.findViewById(R.id.language_list_select_image_view)
    }
}
