/*
 * Renders one dashboard menu group as a collapsible section: a header row with a title and an
 * arrow, followed by second- or third-level entries from eList. Every instance shares the
 * selection fields in the companion object. Click listeners write these fields before they call
 * the listener, and both bind methods read them to decide which row is drawn in bold and in the
 * highlight color. Toggling expanded switches getContentItemsTotal between zero and eList.size.
 * Around the listener call, the toggle shifts selectedPosition by this section's row count when
 * this section lies above the selected one.
 */
package com.telvolia.srpmodule.android.main.dashboard

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.data.srpframe.MenuSecondList
import com.telvolia.srpmodule.android.common.data.srpframe.MenuThirdList
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener
import com.telvolia.srpmodule.android.common.util.sectionadapter.SectionParameters
import com.telvolia.srpmodule.android.common.util.sectionadapter.StatelessSection

/**
 * eList is read by type, so only MenuSecondList and MenuThirdList entries get a title. If context
 * resolves to null, every color and margin field stays null and binding skips those settings.
 */
class DashboardExpandableAdapter(
    private val section: Int,
    private val title: String,
    private val eList: ArrayList<*>,
    private val listener: OnCustomItemClickListener,
    context: Context? = SRPModule.application?.applicationContext
) : StatelessSection(
    SectionParameters.builder()
        .itemResourceId(R.layout.item_dashboard_layer2)
        .headerResourceId(R.layout.item_dashboard_layer1)
        .build()
) {

    /**
     * Set when selectedPosition has had this section's item count subtracted before a toggle, so
     * that the matching addition after the listener call runs once.
     */
    private var updateSize = false
    private var selected: Int? = null
    private var normal: Int? = null
    private var margin2: Int? = null
    private var margin3: Int? = null
    private var lineHeight: Int? = null
    private var height: Int? = null
    /**
     * One pair is kept per section and its margins are changed on each bind, so each bind copies
     * them into fresh LayoutParams before giving them to a view.
     */
    private var params: RelativeLayout.LayoutParams? = null
    private var lineParams: RelativeLayout.LayoutParams? = null
    /**
     * Public, so callers can read or preset it; it decides the item count reported to the base
     * section.
     */
    var expanded = false

    init {
        context?.let {
            selected = ContextCompat.getColor(it, R.color.skyBlue)
            normal = ContextCompat.getColor(it, R.color.white)
            margin2 = it.resources.getDimensionPixelSize(R.dimen.layer2_margin_start)
            margin3 = it.resources.getDimensionPixelSize(R.dimen.layer3_margin_start)
            lineHeight = it.resources.getDimensionPixelSize(R.dimen.divide_line_height_image_view)
            height = it.resources.getDimensionPixelSize(R.dimen.list_height_text_view)
            // The title gets a fixed pixel height and wraps its width, while the divider spans the
            // full width at its own height.
            height?.run { params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this) }
            lineHeight?.run { lineParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this) }
        }
    }

    /**
     * A collapsed section reports zero items, and so zero item rows are bound.
     */
    override fun getContentItemsTotal(): Int = if (expanded) eList.size else 0
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder as ItemViewHolder) {
        // position indexes eList inside this section and is not the adapter-wide position.
        val item = eList[position]

        when {

            item is MenuSecondList -> {
                layer2Title.text = item.title
                // Second-level entries use the layer-2 indent and third-level entries use the
                // layer-3 indent; the title and its divider share the same start margin.
                margin2?.run {
                    params?.setMargins(this, 0, 0, 0)
                    lineParams?.setMargins(this, 0, 0, 0)
                }
                lineParams?.addRule(RelativeLayout.BELOW, R.id.dashboard_layer2_title_text_view)
                layer2Title.layoutParams = RelativeLayout.LayoutParams(params)
                line.layoutParams = RelativeLayout.LayoutParams(lineParams)
            }

            item is MenuThirdList -> {
                layer2Title.text = item.title
                margin3?.run {
                    params?.setMargins(this, 0, 0, 0)
                    lineParams?.setMargins(this, 0, 0, 0)
                }
                lineParams?.addRule(RelativeLayout.BELOW, R.id.dashboard_layer2_title_text_view)
                layer2Title.layoutParams = RelativeLayout.LayoutParams(params)
                line.layoutParams = RelativeLayout.LayoutParams(lineParams)
            }

        }

        when {

            item is MenuSecondList || item is MenuThirdList -> {

                // A row is highlighted only when this section is the selected one and the holder's
                // adapter-wide position equals selectedPosition; every other row is reset to the
                // plain style because holders are reused.
                if (section == selectedSection) {
                    if (adapterPosition != selectedPosition) {
                        layer2Title.typeface = Typeface.DEFAULT
                        normal?.let { layer2Title.setTextColor(it) }
                    } else {
                        layer2Title.typeface = Typeface.DEFAULT_BOLD
                        selected?.let { layer2Title.setTextColor(it) }
                    }
                } else {
                    layer2Title.typeface = Typeface.DEFAULT
                    normal?.let { layer2Title.setTextColor(it) }
                }

                // The last entry shows line0 instead of line, so the section's closing divider
                // differs from the dividers between entries.
                if (position == eList.size - 1) {
                    line0.visibility = View.VISIBLE
                    line.visibility = View.GONE
                } else {
                    line0.visibility = View.GONE
                    line.visibility = View.VISIBLE
                }

                // The listener captures the adapter position at bind time, and a click stores that
                // value as selectedPosition.
                layer2Title.setOnClickListener(createOnClickListener(adapterPosition))
            }

        }

    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) = with(holder as HeaderViewHolder) {
        // The header uses the same highlight rule as the items, with its own adapter position.
        if (section == DashboardExpandableAdapter.selectedSection) {
            if (adapterPosition != selectedPosition) {
                layer1Title.typeface = Typeface.DEFAULT
                normal?.let { layer1Title.setTextColor(it) }
            } else {
                layer1Title.typeface = Typeface.DEFAULT_BOLD
                selected?.let { layer1Title.setTextColor(it) }
            }
        } else {
            layer1Title.typeface = Typeface.DEFAULT
            normal?.let { layer1Title.setTextColor(it) }
        }
        layer1Title.text = title
        contentView.setOnClickListener(createOnClickListener(adapterPosition))
        // An empty group hides the arrow with INVISIBLE, which keeps its layout space, and
        // attaches no expand listeners. Otherwise the arrow drawable follows expanded.
        if(eList.isNotEmpty()){
            expandButton.visibility = View.VISIBLE
            expandButton.setOnClickListener(createOnClickListener(adapterPosition))
            expandBackground.setOnClickListener(createOnClickListener(adapterPosition))
            expandButton.setBackgroundResource(if (expanded) R.drawable.list_arrow_up_normal else R.drawable.list_arrow_down_normal)
        }else{
            expandButton.visibility = View.INVISIBLE
        }
    }

    /**
     * The action is chosen by the clicked view's id, so the ids here must match those the holders
     * look up.
     */
    private fun createOnClickListener(position: Int): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {

                    // A title click records both this section and this position as the selection
                    // before it notifies the listener.
                    R.id.dashboard_layer1_title_text_view -> {
                        DashboardExpandableAdapter.selectedSection = section
                        DashboardExpandableAdapter.selectedPosition = position
                        listener.onItemClick(v, position, section)
                    }

                    R.id.dashboard_layer2_title_text_view -> {
                        DashboardExpandableAdapter.selectedSection = section
                        DashboardExpandableAdapter.selectedPosition = position
                        listener.onItemClick(v, position, section)
                    }

                    // Toggles expansion. Example: section 0 is expanded with 3 items,
                    // selectedSection is 2 and selectedPosition is 10. Before the toggle, 3 is
                    // subtracted, giving 7. After collapsing, the count is 0, so 7 stays, and the
                    // highlight follows its row up by the three removed rows. Expanding instead
                    // subtracts 0 first and adds 3 afterwards, giving 13.
                    R.id.dashboard_layer1_relative_layout, R.id.dashboard_expand_image_button, R.id.dashboard_expand_background_frame_layout -> {

                        if (DashboardExpandableAdapter.selectedPosition >= 0 && !updateSize) {
                            if (section < DashboardExpandableAdapter.selectedSection) {
                                if (contentItemsTotal >= 0) {
                                    updateSize = true
                                    DashboardExpandableAdapter.selectedPosition -= contentItemsTotal
                                }
                            }
                        }

                        expanded = !expanded
                        listener.onItemClick(v, position, section)

                        // This adds back the count after the toggle, so the net shift equals the
                        // change in this section's row count.
                        if (DashboardExpandableAdapter.selectedPosition >= 0 && updateSize) {
                            if (section < DashboardExpandableAdapter.selectedSection) {
                                updateSize = false
                                DashboardExpandableAdapter.selectedPosition += contentItemsTotal
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Its views come from item_dashboard_layer2, and the title id is the one the click dispatch
     * matches.
     */
    private inner class ItemViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val layer2Title: TextView = rootView.findViewById(R.id.dashboard_layer2_title_text_view)
        val line: ImageView = rootView.findViewById(R.id.dashboard_divide_line)
        val line0: ImageView = rootView.findViewById(R.id.dashboard_divide_line0)
    }

    /**
     * The relative layout, the arrow button and its frame all trigger the expand branch, while the
     * title triggers selection.
     */
    private inner class HeaderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val contentView: RelativeLayout = rootView.findViewById(R.id.dashboard_layer1_relative_layout)
        val layer1Title: TextView = rootView.findViewById(R.id.dashboard_layer1_title_text_view)
        val expandButton: ImageButton = rootView.findViewById(R.id.dashboard_expand_image_button)
        val expandBackground: FrameLayout = rootView.findViewById(R.id.dashboard_expand_background_frame_layout)
    }

    /**
     * This state is shared by all sections, and a value of -1 means nothing is selected, which
     * also turns off the position shifting on expand.
     */
    companion object {

        private const val TAG = "ExpandableAdapter"
        private const val DEBUG = false
        var sectionSize = 0
        var selectedSection = -1
        var selectedPosition = -1

    }

}
