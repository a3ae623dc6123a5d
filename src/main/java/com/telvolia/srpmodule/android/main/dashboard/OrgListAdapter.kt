/*
 * Binds a list of UserRole entries to org rows, highlights one selected row and reports taps
 * through the supplied listener. The selected index lives in the companion object, so it is shared
 * by every OrgListAdapter instance and outlives any single adapter. With frameSetting true, a
 * selection only recolors the title. Otherwise the org_list button is hidden, and the org_select
 * button is shown on the selected row alone.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.data.user.UserRole
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener

class OrgListAdapter(
        private val items: ArrayList<UserRole>,
        private val frameSetting: Boolean,
        private val listener: OnCustomItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_org_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).run {
            // Each branch sets both states explicitly, because recycled holders would otherwise
            // keep the previous row's color or visibility.
            if (frameSetting) {
                if (position == selectedPosition) selected?.let { title.setTextColor(it) }
                else normal?.let { title.setTextColor(it) }
            } else {
                orgList.visibility = View.GONE
                if (position == selectedPosition) {
                    selected?.let { title.setTextColor(it) }
                    orgSelect.visibility = View.VISIBLE
                } else {
                    normal?.let { title.setTextColor(it) }
                    orgSelect.visibility = View.GONE
                }
            }

            holder.title.text = items[position].name
            // All three views get the same handler, so tapping the row or either button selects
            // it.
            holder.itemView.setOnClickListener(createOnClickListener(position))
            holder.orgList.setOnClickListener(createOnClickListener(position))
            holder.orgListBackground.setOnClickListener(createOnClickListener(position))
        }
    }

    private fun createOnClickListener(position: Int): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rebinding the old row first clears its highlight. For example, moving from row 2
                // to row 5 rebinds only rows 2 and 5, not the whole list.
                notifyItemChanged(selectedPosition)
                selectedPosition = position
                notifyItemChanged(selectedPosition)
                listener.onItemClick(v, position)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.org_list_title_text_view)
        val orgList: ImageButton = itemView.findViewById(R.id.org_list_button)
        val orgSelect: ImageButton = itemView.findViewById(R.id.org_select_button)
        val orgListBackground: ImageButton = itemView.findViewById(R.id.org_list_background_button)
    }

    /**
     * These stay null when no application context is available, and then onBindViewHolder never
     * sets a title color.
     */
    private var selected: Int? = null
    private var normal: Int? = null

    /**
     * This block must stay below the two color properties: initializers run in source order, so
     * placing it above them would let their null initializers wipe the colors.
     */
    init {
        SRPModule.application?.applicationContext?.let { context ->
            selected = ContextCompat.getColor(context, R.color.skyBlue)
            normal = ContextCompat.getColor(context, R.color.white)
        }
    }

    companion object {
        private const val TAG = "OrgListAdapter"
        private const val DEBUG = false
        /**
         * -1 means no row is highlighted until the first tap or until a caller assigns a value.
         */
        var selectedPosition = -1
    }
}
