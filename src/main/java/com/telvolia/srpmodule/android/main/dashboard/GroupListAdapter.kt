/*
 * Shows group names with one row marked as selected. The selected row gets the skyBlue text color
 * and a visible selection image; other rows get white text and a hidden image. A click moves the
 * selection, redraws the old and new rows, and reports the position to the listener with section
 * 0. The selected index lives in the companion object, so it outlasts any one adapter.
 */
package com.telvolia.srpmodule.android.main.dashboard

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

class GroupListAdapter(private val listItem: ArrayList<String>, private val listener: OnCustomItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "GroupListAdapter"
        private const val DEBUG = false
        // Shared by all adapter instances
        var selectedPosition = 0
    }

    private var selected: Int? = null
    private var normal: Int? = null

    init {
        // Colors are resolved once here. If SRPModule.application is null, both stay null and
        // binding leaves the text color as inflated.
        selected = SRPModule.application?.applicationContext?.let { ContextCompat.getColor(it, R.color.skyBlue) }
        normal = SRPModule.application?.applicationContext?.let { ContextCompat.getColor(it, R.color.white) }
    }

    override fun getItemCount(): Int {
        return listItem.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_group_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val nHolder = holder as ViewHolder

        nHolder.title.text = listItem[position]

        if (position != selectedPosition) {
            normal?.let { nHolder.title.setTextColor(it) }
            nHolder.selected.visibility = View.GONE
        } else {
            selected?.let { nHolder.title.setTextColor(it) }
            nHolder.selected.visibility = View.VISIBLE
        }

        nHolder.itemView.setOnClickListener { view ->
            // Redraw both the newly selected and the previously selected rows
            val lastPosition = selectedPosition
            // Uses the position from the bind that set this listener. With row 2 selected, tapping
            // row 5 redraws rows 5 and 2, and each redraw reattaches this listener.
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            notifyItemChanged(lastPosition)
            listener.onItemClick(view, position, 0)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.group_list_title_text_view)
        val selected: ImageView = itemView.findViewById(R.id.group_list_select_image_view)
    }
}
