/*
 * Backs a RecyclerView of accounts in which each User row can be toggled as selected and the shown
 * list can be narrowed by a search string. Construction copies items into originItems, which is
 * shared by every adapter instance, and builds a parallel list of false selection flags. Binding
 * reads each position's flag to pick icons, background and title colour. A tap flips that flag,
 * rebinds the row and reports the position to the listener. filter rebuilds items from
 * originItems, clears every flag and reports to the listener, first with -1 and then with each
 * match.
 */
package com.telvolia.srpmodule.android.sso

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener
import com.telvolia.srpmodule.android.database.User
import java.util.Locale

class AccountManagerAdapter(val items: ArrayList<Any>, private val listener: OnCustomItemClickListener? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds one flag per position, true when that row is drawn as selected; it is sized once, from
     * the items passed in.
     */
    var selected: ArrayList<Boolean>? = null
    /**
     * These colours and drawables are resolved once; if SRPModule.application is null they stay
     * null, and binding leaves the row's colour and background untouched.
     */
    private var skyBlue: Int? = null
    private var white: Int? = null
    private var bgNormal: Drawable? = null
    private var bgSelect: Drawable? = null

    init {
        // Because originItems lives in the companion, creating any new adapter replaces the master
        // list for all instances.
        originItems.clear()
        originItems.addAll(items)
        selected = ArrayList()
        for(i in items.indices){
            selected?.add(false)
        }
        SRPModule.application?.applicationContext?.apply {
            skyBlue = ContextCompat.getColor(this, R.color.skyBlue)
            white = ContextCompat.getColor(this, R.color.white)
            bgNormal = ContextCompat.getDrawable(this, R.drawable.text_view_border_account_list)
            bgSelect = ContextCompat.getDrawable(this, R.drawable.text_view_border_account_list_select)
        }
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val header: TextView = itemView.findViewById(R.id.account_manager_title_text_view)
        val email: TextView = itemView.findViewById(R.id.account_manager_email_text_view)
        val url: TextView = itemView.findViewById(R.id.account_manager_url_text_view)
        val iconSelect: ImageButton = itemView.findViewById(R.id.account_manager_select_button)
        val iconNormal: ImageButton = itemView.findViewById(R.id.account_manager_normal_button)
    }

    override fun getItemCount(): Int = if(items.isNotEmpty()) items.size else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val views = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_account_manager, parent, false)
        return ContentViewHolder(views)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Rows whose item is not a User get no text, styling or click listeners.
        if(item is User) {
            val viewHolder = (holder as ContentViewHolder)
            try {
                viewHolder.header.text = item.srpName
                viewHolder.email.text = item.name
                viewHolder.url.text = item.url
            }catch (ex: Exception){
                ex.printStackTrace()
                Log.e(TAG, Unit.toString())
            }
            selected?.let {
                // Positions without a matching flag keep whatever styling the recycled view
                // already had.
                if (it.size > position) {
                    val isSelected = it[position]
                    when (isSelected) {
                        true -> {
                            viewHolder.iconSelect.visibility = View.VISIBLE
                            viewHolder.iconNormal.visibility = View.INVISIBLE
                            bgSelect?.let {
                                holder.itemView.background = it
                            }
                            skyBlue?.let {
                                viewHolder.header.setTextColor(it)
                            }
                        }
                        false -> {
                            viewHolder.iconSelect.visibility = View.INVISIBLE
                            viewHolder.iconNormal.visibility = View.VISIBLE
                            bgNormal?.let {
                                holder.itemView.background = it
                            }
                            white?.let {
                                viewHolder.header.setTextColor(it)
                            }
                        }
                        else -> { }
                    }
                }
            }
            // The row and both icons share one position-bound toggle, so a tap on any of them
            // flips the same flag.
            viewHolder.itemView.setOnClickListener(createOnClickListener(position))
            viewHolder.iconNormal.setOnClickListener(createOnClickListener(position))
            viewHolder.iconSelect.setOnClickListener(createOnClickListener(position))

        }
    }

    /**
     * The position is captured at bind time. A tap flips selected[position], redraws only that
     * row, then passes the clicked view and the position to the listener.
     */
    private fun createOnClickListener(position: Int): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                selected?.apply {
                    this[position] = !this[position]
                }

                notifyItemChanged(position)
                listener?.onItemClick(v, position)


            }
        }
    }

    fun selectAll() {
        selected?.let {
            for (index in it.indices){
                it[index] = true
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Clears every flag so that no selection survives into a new search result.
     */
    private fun resetAll(){
        selected?.let {
            for (index in it.indices){
                it[index] = false
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Removal relies on User equality, and nothing here notifies the adapter, so the row stays on
     * screen until it is next refreshed.
     */
    fun deleteUser(user: User){
        try {
            items.remove(user)
            originItems.remove(user)
        }catch (ex: Exception){
            ex.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    fun filter(searchText: String){
        // Matching is a case-insensitive substring test under the default locale. For example,
        // "ab" matches a srpName of "LAB".
        val temp = searchText.toLowerCase(Locale.getDefault())
        items.clear()
        resetAll()
        // The null view with index -1 reaches the listener right after the flags are cleared,
        // before any match is reported.
        listener?.onItemClick(null, -1)
        if(temp.isEmpty()) items.addAll(originItems)
        else {
            try{
                // The listener receives each match's index in originItems, not its new position in
                // items. If only originItems[3] matches, it lands at items position 0, yet the
                // listener is called with 3.
                for(index in originItems.indices){
                    val contain = (originItems[index] as User)
                        .let {
                            // A null name, srpName or url throws here. The catch then ends the
                            // scan, so items keeps only the matches found before that entry.
                            it.name!!.toLowerCase(Locale.getDefault()).contains(temp) ||
                            it.srpName!!.toLowerCase(Locale.getDefault()).contains(temp) ||
                            it.url!!.toLowerCase(Locale.getDefault()).contains(temp)
                        }

                    if(contain) {
                        items.add(originItems[index])
                        listener?.onItemClick(null, index)
                    }
                }
            }catch (ex: Exception){
                ex.printStackTrace()
                Log.e(TAG, Unit.toString())
            }
        }

        // This refresh runs in every case, including after a caught exception.
        notifyDataSetChanged()
    }

    companion object{
        private const val TAG = "AccountManagerAdapter"
        private const val DEBUG = false
        /**
         * This master list is what filter searches, and all adapter instances share it.
         */
        private val originItems = ArrayList<Any>()
    }
}
