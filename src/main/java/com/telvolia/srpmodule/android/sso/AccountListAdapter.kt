/*
 * Shows saved User accounts as RecyclerView rows with single selection and text search. Binding
 * puts each User's srpName, name and url into a row and styles it by whether its position equals
 * selectedPosition. A row click toggles that position, redraws the old and new rows and reports
 * the result (or -1) to the listener. filter rebuilds the visible list from a snapshot taken at
 * construction and clears the selection first. selectedPosition sits in the companion object, so
 * every adapter instance shares it.
 */
package com.telvolia.srpmodule.android.sso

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
import com.telvolia.srpmodule.android.database.User
import java.util.Locale

class AccountListAdapter(val items: ArrayList<Any>, private val listener: OnCustomItemClickListener? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * filter always searches this copy, so later changes made directly to items are not searched.
     */
    private val originItems = ArrayList(items)
    /**
     * Both colors stay null without an application context; the header text color is then left
     * unchanged.
     */
    private var skyBlue: Int? = null
    private var white: Int? = null

    init {
        SRPModule.application?.applicationContext?.apply {
            skyBlue = ContextCompat.getColor(this, R.color.skyBlue)
            white = ContextCompat.getColor(this, R.color.white)
        }
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val header: TextView = itemView.findViewById(R.id.account_list_title_text_view)
        val email: TextView = itemView.findViewById(R.id.account_list_email_text_view)
        val url: TextView = itemView.findViewById(R.id.account_list_url_text_view)
        val iconSelect: ImageView = itemView.findViewById(R.id.account_list_select_image_view)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_account_list, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Entries that are not User are skipped without binding.
        val item = items[position] as? User ?: return
        val viewHolder = holder as ContentViewHolder
        viewHolder.header.text = item.srpName
        viewHolder.email.text = item.name
        viewHolder.url.text = item.url
        val isSelected = position == selectedPosition
        viewHolder.iconSelect.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        viewHolder.itemView.setBackgroundResource(
            if (isSelected) R.drawable.text_view_border_account_list_select else R.drawable.text_view_border_account_list)
        (if (isSelected) skyBlue else white)?.let { viewHolder.header.setTextColor(it) }
        viewHolder.itemView.setOnClickListener { v ->
            // a second click on the selected account deselects it
            val lastPosition = selectedPosition
            // Example: with 2 selected, clicking row 2 gives -1; clicking row 5 gives 5 and
            // redraws rows 2 and 5.
            selectedPosition = if (lastPosition == position) -1 else position
            // -1 means nothing was selected, so there is no old row to redraw.
            if (lastPosition >= 0) notifyItemChanged(lastPosition)
            notifyItemChanged(position)
            listener?.onItemClick(v, selectedPosition)
        }
    }

    fun filter(searchText: String) {
        // The query and all fields are lowercased with the default locale, so matching ignores
        // case; an empty query matches every account.
        val temp = searchText.lowercase(Locale.getDefault())
        items.clear()
        // Positions shift after filtering, so the selection is reset and the listener gets -1 with
        // a null view.
        selectedPosition = -1
        listener?.onItemClick(null, -1)
        originItems.filterTo(items) {
            // Every original item must be a User; any other type throws ClassCastException here.
            val user = it as User
            user.name.lowercase(Locale.getDefault()).contains(temp) ||
                user.srpName.lowercase(Locale.getDefault()).contains(temp) ||
                user.url.lowercase(Locale.getDefault()).contains(temp)
        }
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "AccountListAdapter"
        private const val DEBUG = false
        var selectedPosition = -1
    }
}
