/*
 * Lets the user choose the time window and the critical/warning toggles for the event list, then
 * passes the choice to the activity's shared MainViewModel and stores it in SRPModule.pref.
 * onCreateView binds the layout to that view model. onActivityCreated wires the clicks and
 * restores titles, switches and range from preferences. The Today and seven-day quick ranges and
 * the custom pickers exclude each other through the buttons' selected state, which the Done
 * handler and saveTimeRangePreference read to decide what to compute and persist. The view model's
 * resetCustomRange flag, when true, clears the quick selection.
 */
package com.telvolia.srpmodule.android.main.event

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.util.TimeConverter
import com.telvolia.srpmodule.android.databinding.NavFragmentTimeRangeBinding
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.viewmodel.MainViewModel

/**
 * Implements View.OnClickListener so that one handler serves all five clickable views registered
 * in onActivityCreated.
 */
class TimeRangeFragment : Fragment(), View.OnClickListener {

    companion object {
        private const val DEBUG = false
        private const val TAG = "TimeRangeFragment"

        /**
         * Takes no arguments; all state comes from the host activity's view model and from
         * preferences.
         */
        @JvmStatic
        fun newInstance(): TimeRangeFragment {
            return TimeRangeFragment()
        }
    }

    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    private lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil
            .inflate<NavFragmentTimeRangeBinding>(inflater, R.layout.nav_fragment_time_range, container, false)

        if (activity != null) {
            // The cast throws if the host is not a MainPageActivity, and a null view model is
            // turned into an exception, so the fragment cannot run without one.
            mainViewModel = (activity as MainPageActivity).mainViewModel ?: throw Exception("Invalid MainActivity")
            binding.viewModel = mainViewModel
        } else {
            throw Exception("Invalid MainActivity")
        }

        return binding.root
    }

    /**
     * Runs once the view exists, so every requireView() call in the helpers below is valid from
     * here on.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only true triggers a change; the false values written by the quick-range buttons reach
        // this observer and are ignored.
        mainViewModel.resetCustomRange.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                disableQuickRange()
            }
        })

        requireView().findViewById<ImageButton>(R.id.time_range_back_button).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.time_range_back_background_button).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.time_range_done_text_view).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.time_range_7day_button).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.time_range_today_button).setOnClickListener(this)

        // The three restore steps share one try, so an exception in an earlier step skips the
        // later ones, for example a failing title lookup leaves the switches and range unrestored.
        try {
            getEventConfigTitle()
            defaultEventStatus()

            defaultTimeRangeSetting()

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    private fun backToEvent() {
        findNavController().popBackStack()
    }

    /**
     * When SRPModule.pref is null, nothing is written.
     */
    private fun saveSharePreference(key: String, value: String) {
        SRPModule.pref?.edit()?.putString(key, value)?.apply()
    }

    /**
     * Quick ranges are stored as tokens, and a custom range as date text and time text joined by
     * "__" (date D and time T give "D__T"), the form that setStartTimeTextView and
     * defaultTimeRangeSetting split back apart.
     */
    private fun saveTimeRangePreference(key_from: String, key_to: String) {
        val str_from = if (requireView().findViewById<Button>(R.id.time_range_today_button).isSelected) {
            "now/d"
        } else if (requireView().findViewById<Button>(R.id.time_range_7day_button).isSelected) {
            "now-7d"
        } else {
            "${requireView().findViewById<TextView>(R.id.time_range_start_date_picker).text}__${requireView().findViewById<TextView>(R.id.time_range_start_time_picker).text}"
        }

        // Both quick ranges end at "now/d", so only the from value tells them apart, which is the
        // value defaultTimeRangeSetting switches on.
        val str_to = if (requireView().findViewById<Button>(R.id.time_range_today_button).isSelected) {
            "now/d"
        } else if (requireView().findViewById<Button>(R.id.time_range_7day_button).isSelected) {
            "now/d"
        } else {
            "${requireView().findViewById<TextView>(R.id.time_range_end_date_picker).text}__${requireView().findViewById<TextView>(R.id.time_range_end_time_picker).text}"
        }

        saveSharePreference(key_from, str_from)
        saveSharePreference(key_to, str_to)

    }

    /**
     * Index 0 pairs the "critical" key with the critical switch and index 1 pairs "warning" with
     * the warning switch, the same keys defaultEventStatus reads. Each key gets its own edit and
     * apply.
     */
    private fun saveCheckedChanged() {
        arrayOf("critical", "warning").forEachIndexed { i, value ->

            SRPModule.pref?.edit()?.putBoolean(
                value,
                when (i) {
                    0 -> {
                        requireView().findViewById<Switch>(R.id.time_range_critical_switch).isChecked
                    }
                    1 -> {
                        requireView().findViewById<Switch>(R.id.time_range_warning_switch).isChecked
                    }
                    else -> false
                }
            )?.apply()

        }
    }

    override fun onClick(v: View?) {
        if (v == null) return

        when (v.id) {
            R.id.time_range_back_button,
            R.id.time_range_back_background_button -> {
                backToEvent()
            }

            R.id.time_range_7day_button -> {
                enable7day()
                // Writes false so the flag no longer reads true once a quick range has been
                // chosen; the observer ignores false.
                mainViewModel.resetCustomRange.value = false
            }

            R.id.time_range_today_button -> {
                enableToday()
                mainViewModel.resetCustomRange.value = false
            }

            // The range is handed to the view model and persisted before backToEvent, because all
            // of these steps read state from this fragment's view.
            R.id.time_range_done_text_view -> {
                if (requireView().findViewById<Button>(R.id.time_range_today_button).isSelected) {
                    // Today passes the same token for both ends, and seven days differs only in
                    // its start token.
                    mainViewModel.quickRangeCalculation("now/d", "now/d")
                } else if (requireView().findViewById<Button>(R.id.time_range_7day_button).isSelected) {
                    mainViewModel.quickRangeCalculation("now-7d", "now/d")
                } else {
                    // Here date and time are joined with a single space for the view model, unlike
                    // the "__" separator used for storage.
                    val startTimeInfo =
                        "${requireView().findViewById<TextView>(R.id.time_range_start_date_picker).text} " +
                                "${requireView().findViewById<TextView>(R.id.time_range_start_time_picker).text}"

                    val endTimeInfo =
                        "${requireView().findViewById<TextView>(R.id.time_range_end_date_picker).text} " +
                                "${requireView().findViewById<TextView>(R.id.time_range_end_time_picker).text}"

                    mainViewModel.customRangeCalculation(startTimeInfo, endTimeInfo)
                }
                // These key names are the ones defaultTimeRangeSetting reads back.
                saveTimeRangePreference("eventStatus_from", "eventStatus_to")
                saveCheckedChanged()
                backToEvent()
            }

        }
    }

    /**
     * Expects "date__time". A string without "__" splits into one element, so the date field is
     * set, str_list[1] throws, and the catch leaves the time field unchanged.
     */
    private fun setStartTimeTextView(time: String) {
        try {
            val str_list = time.split("__")
            requireView().findViewById<TextView>(R.id.time_range_start_date_picker).text = str_list[0]
            requireView().findViewById<TextView>(R.id.time_range_start_time_picker).text = str_list[1]
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    private fun setEndTimeTextView(time: String) {
        try {
            val str_list = time.split("__")
            requireView().findViewById<TextView>(R.id.time_range_end_date_picker).text = str_list[0]
            requireView().findViewById<TextView>(R.id.time_range_end_time_picker).text = str_list[1]
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    /**
     * "red" supplies the critical title and "orange" the warning title. A blank critical title
     * keeps the layout's text, while a blank warning title hides the whole warning row;
     * saveCheckedChanged still writes the hidden switch's state.
     */
    private fun getEventConfigTitle() {
        val criticalTitle = mainViewModel.getEventTitle("red")
        val warningTitle = mainViewModel.getEventTitle("orange")

        if (!criticalTitle.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.time_range_critical_text_view).text = criticalTitle
        }

        if (warningTitle.isNullOrBlank()) {
            requireView().findViewById<ImageView>(R.id.time_range_divide_line4).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.time_range_warning_hint_image_view).visibility = View.GONE

            requireView().findViewById<Switch>(R.id.time_range_warning_switch).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.time_range_warning_text_view).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.time_range_warning_text_view).text = warningTitle
        }
    }

    /**
     * The selected flag is what Done and saveTimeRangePreference check. The selected button gets
     * white text and the other sky blue, and colours are skipped when getColor returns null while
     * selection still changes.
     */
    private fun enable7day() {
        requireView().findViewById<Button>(R.id.time_range_7day_button).isSelected = true
        requireView().findViewById<Button>(R.id.time_range_today_button).isSelected = false

        val white = getColor(R.color.white)
        val blue = getColor(R.color.skyBlue)

        white?.let { requireView().findViewById<Button>(R.id.time_range_7day_button).setTextColor(it) }
        blue?.let { requireView().findViewById<Button>(R.id.time_range_today_button).setTextColor(it) }

        // Fills the custom pickers with this range so that they show the quick selection's bounds.
        val startTime = TimeConverter.getStartOf7Day(-7)
        val endTime = TimeConverter.getEndOf7Day()

        setStartTimeTextView(startTime)
        setEndTimeTextView(endTime)

    }

    private fun enableToday() {
        requireView().findViewById<Button>(R.id.time_range_today_button).isSelected = true
        requireView().findViewById<Button>(R.id.time_range_7day_button).isSelected = false

        val white = getColor(R.color.white)
        val blue = getColor(R.color.skyBlue)

        white?.let { requireView().findViewById<Button>(R.id.time_range_today_button).setTextColor(it) }
        blue?.let { requireView().findViewById<Button>(R.id.time_range_7day_button).setTextColor(it) }

        // Fills the pickers with the current day's bounds through the same "__" split as the
        // seven-day case.
        val startTime = TimeConverter.getStartOfDay()
        val endTime = TimeConverter.getEndOfDay()

        setStartTimeTextView(startTime)
        setEndTimeTextView(endTime)

    }

    /**
     * With both buttons unselected, Done and saveTimeRangePreference fall through to their
     * branches that read the pickers.
     */
    private fun disableQuickRange() {
        requireView().findViewById<Button>(R.id.time_range_7day_button).isSelected = false
        requireView().findViewById<Button>(R.id.time_range_today_button).isSelected = false

        val blue = getColor(R.color.skyBlue)
        blue?.let {
            requireView().findViewById<Button>(R.id.time_range_7day_button).setTextColor(it)
            requireView().findViewById<Button>(R.id.time_range_today_button).setTextColor(it)
        }
    }

    /**
     * With no stored value the default is "now/d", so a first run starts on Today. If
     * SRPModule.pref is null, both values are null and the else branch runs.
     */
    private fun defaultTimeRangeSetting() {
        val eventStatusFrom =
            SRPModule.pref?.getString("eventStatus_from", "now/d")
        val eventStatusTo =
            SRPModule.pref?.getString("eventStatus_to", "now/d")

        val startTimeList: List<String>?
        val endTimeList: List<String>?

        when (eventStatusFrom) {
            "now/d" -> {
                enableToday()

                // Quick ranges are recomputed from TimeConverter at restore time instead of being
                // read back, so the bounds follow the clock each time the screen opens.
                startTimeList = TimeConverter.getStartOfDay().split("__")
                endTimeList = TimeConverter.getEndOfDay().split("__")
            }

            "now-7d" -> {
                enable7day()

                startTimeList = TimeConverter.getStartOfDay(-7).split("__")
                endTimeList = TimeConverter.getEndOfDay().split("__")
            }

            else -> {
                disableQuickRange()

                // Custom ranges come back from the stored "date__time" strings; a null preference
                // leaves the list null.
                startTimeList = eventStatusFrom?.split("__")
                endTimeList = eventStatusTo?.split("__")
            }
        }

        // Element 0 is the date part and element 1 the time part. A null list makes the argument
        // the text "null", and a list with one element throws on get(1), which the caller's catch
        // handles.
        mainViewModel.startDate = TimeConverter.getDefaultDate(startTimeList?.get(0).toString())
        mainViewModel.startTime = TimeConverter.getDefaultDate(startTimeList?.get(1).toString())
        mainViewModel.endDate = TimeConverter.getDefaultDate(endTimeList?.get(0).toString())
        mainViewModel.endTime = TimeConverter.getDefaultDate(endTimeList?.get(1).toString())

    }

    private fun defaultEventStatus() {
        // Keeps the last read value when no preferences are available
        var status = false
        // A missing key reads as false, and index 0 and index 1 map to the critical and warning
        // switches as in saveCheckedChanged.
        arrayOf("critical", "warning").forEachIndexed { i, value ->

            SRPModule.pref?.let { status = it.getBoolean(value, false) }

            when (i) {
                0 -> {
                    requireView().findViewById<Switch>(R.id.time_range_critical_switch).isChecked = status
                }
                1 -> {
                    requireView().findViewById<Switch>(R.id.time_range_warning_switch).isChecked = status
                }
            }

        }

    }

    /**
     * Returns null when the fragment has no context, for example once it is detached, so callers
     * wrap colour use in let.
     */
    private fun getColor(color: Int): Int? {
        val wrapper = context
        var colorCode: Int? = null

        if (wrapper != null)
            colorCode = ContextCompat.getColor(wrapper, color)

        return colorCode
    }

}
