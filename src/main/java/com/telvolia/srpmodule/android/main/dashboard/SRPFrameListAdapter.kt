/*
 * Shows an array of items as a RecyclerView list, writing each SRPFrame's name into an inflated
 * row and marking one row as selected. onBindViewHolder styles each row from the shared
 * selectedPosition. A click listener bound with the row's position moves the selection, asks both
 * affected rows to rebind, then reports the click to the given listener.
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
import com.telvolia.srpmodule.android.common.data.srpframe.SRPFrame
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener

class SRPFrameListAdapter(private val items: Array<Any>, private val listener: OnCustomItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Kept in the companion, so every adapter instance shares one selection that outlives the
         * adapter; -1 means nothing is selected and matches no row.
         */
        var selectedPosition = -1
        private const val DEBUG = false
        private const val TAG = "SRPFrameListAdapter"
    }

    // 使用application的context來取得顏色
    private var selected: Int? = null
    /**
     * Both stay null when SRPModule.application is null, and binding then leaves the title's
     * existing text color as it is.
     */
    private var normal: Int? = null

    init {
        SRPModule.application?.applicationContext?.let { context ->
            selected = ContextCompat.getColor(context, R.color.skyBlue)
            normal = ContextCompat.getColor(context, R.color.white)
        }
    }

    /**
     * 注意下面這個function：
     * createOnClickListener(position)
     * 把 position直接綁在點擊事件上，因為：
     * holder裡面的itemView會隨者滑動換掉
     * 如果當原來的 A item 被selected時holder.itemView給拉出螢幕之後，A item被回收
     * 改用B item變更樣式
     * 如果這個時候我要取消A item 的selected
     * 我就不可以用holder.itemView來取得item
     * 因為holder.itemView是B item , A item跟B item並不是同一個
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only returns this ViewHolder type; items that are not SRPFrame get no
        // text, style or click listener.
        holder as ViewHolder
        (items[position] as? SRPFrame)?.let { frame ->
            holder.title.text = frame.srpName
            if (position == selectedPosition) {
                selected?.let {
                    holder.title.setTextColor(it)
                }
                holder.select.visibility = View.VISIBLE
            } else {
                normal?.let {
                    holder.title.setTextColor(it)
                }
                // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
                // shift when the selection moves.
                holder.select.visibility = View.INVISIBLE
            }
            holder.itemView.setOnClickListener(createOnClickListener(position))
        }
    }

    private fun createOnClickListener(position: Int): View.OnClickListener {
        return View.OnClickListener { v ->
            // 當這個item被按下以後
            // 取消舊的 item
            // 選取新的 item
            // 呼叫 listener 事件
            notifyItemChanged(selectedPosition)
            // For example, with row 2 selected, clicking row 5 rebinds row 2 normally, rebinds row
            // 5 highlighted, then calls onItemClick with position 5.
            selectedPosition = position
            notifyItemChanged(selectedPosition)
            listener.onItemClick(v, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_srp_frame_list, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        val title: TextView = itemView.findViewById(R.id.srp_frame_list_item_title_text_view)
        val select: ImageButton = itemView.findViewById(R.id.srp_frame_list_item_select_button)

        constructor(itemView: View) : super(itemView) {}
    }
}
