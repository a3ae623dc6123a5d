/*
 * Lets the user pick an app language from a list and apply it. onResume builds three parallel
 * lists (native name, English name, lowercase code) from the view model's language list, falling
 * back to all three supported languages when none match, then hands the first two to
 * LanguageListAdapter. The chosen row index lives in LanguageListAdapter.selectedPosition, a
 * static field that onResume sets from the stored preference and that the done handler reads back
 * against languageCode. Done saves the code, resets the dashboard selection, applies the locale
 * and recreates the activity; every back path pops the navigation back stack.
 */
package com.telvolia.srpmodule.android.main.setting

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.SRPModule
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.main.dashboard.DashboardExpandableAdapter
import com.telvolia.srpmodule.android.viewmodel.MainViewModel

class SettingLanguageFragment : Fragment(), View.OnClickListener  {

    /**
     * The three lists share indices, so entry i of list, translated and languageCode always
     * describes the same language, and a selected row position is looked up directly in
     * languageCode.
     */
    private var list = ArrayList<String>()
    private var translated = ArrayList<String>()
    private var languageCode = ArrayList<String>()
    private var pref: SharedPreferences? = null
    private lateinit var languageRecyclerView: RecyclerView
    private lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.nav_fragment_setting_language, container, false)
        languageRecyclerView = root.findViewById(R.id.language_recycler_view)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.language_back_button).setOnClickListener(this)
        //language back button
        requireView().findViewById<Button>(R.id.language_back_background_button).setOnClickListener(this)
        //done
        requireView().findViewById<TextView>(R.id.language_done_text_view).setOnClickListener(this)
        //set back key listener
        view?.isFocusableInTouchMode = true
        // Key events go to the focused view, so the root must be focusable and focused for the
        // back-key listener below to receive KEYCODE_BACK.
        view?.requestFocus()
        view?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-down event is consumed, so one press pops the back stack once
                // rather than on both down and up.
                return if (event.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_BACK
                ) {
                    backToSettingFragment()
                    true
                } else {
                    false
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        try {
            list.clear()
            translated.clear()
            // A host that is not MainPageActivity throws here; the catch below leaves the lists
            // cleared, so the empty-list fallback takes over.
            mainViewModel = (activity as? MainPageActivity)?.mainViewModel ?: throw Exception("Invalid MainPageActivity")
            // Codes are lowercased, then anything other than en, zh_tw or zh_cn is dropped,
            // keeping the view model's order and any duplicates; for example ["EN","ja","ZH_TW"]
            // becomes ["en","zh_tw"], giving rows English and 繁體中文.
            languageCode = ArrayList(mainViewModel.checkLanguageList().map { it.lowercase() }.filter { it == "en" || it == "zh_tw" || it == "zh_cn" })
            for (i in languageCode.indices) {
                when (languageCode[i].lowercase()) {
                    "en" -> {
                        list.add("English")
                        translated.add("English")
                    }
                    "zh_tw" -> {
                        list.add("繁體中文")
                        translated.add("Chinese Traditional")
                    }
                    "zh_cn" -> {
                        list.add("简体中文")
                        translated.add("Chinese Simplified")
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
        // Both display lists are filled together, so they are empty together; languageCode is
        // replaced as well so its order matches the fallback names.
        if (list.isEmpty()) {
            if (translated.isEmpty()) {
                list = arrayListOf("English", "简体中文", "繁體中文")
                translated = arrayListOf("English", "Chinese Simplified", "Chinese Traditional")
                languageCode = arrayListOf("en", "zh_cn", "zh_tw")
            }
        }
        drawLanguageList()
        //set language
        val defaultLanguage = SRPModule.defaultLanguage
        // This local shadows the field and holds the saved code, the default language when nothing
        // is saved, or "en" when the preferences object is null.
        val languageCode = SRPModule.srpPref?.getString("language", defaultLanguage) ?: "en"
        //iniitial select language
        LanguageListAdapter.selectedPosition =
            getLanguagePosition(languageCode)
    }

    override fun onPause() {
        super.onPause()
        view?.setOnKeyListener(null)
    }

    /**
     * Both back controls and the done text share this handler, told apart by view id.
     */
    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.language_back_button -> {
                    backToSettingFragment()
                }
                R.id.language_back_background_button -> {
                    backToSettingFragment()
                }
                R.id.language_done_text_view -> {
                    // Stays "en" if the position lookup throws, for example when the stored index
                    // is past the end of languageCode; the finally block still applies it.
                    var languageCode = "en"
                    try {
                        val position: Int = LanguageListAdapter.selectedPosition
                        languageCode = this.languageCode[position]
                        SRPModule.srpPref?.edit()?.putString("language", languageCode)?.apply()
                        //clear expand adapter
                        DashboardExpandableAdapter.selectedSection = -1
                        DashboardExpandableAdapter.selectedPosition =
                            -1
                        //clear navigation id
                        SRPModule.pref?.edit()?.remove("id")?.apply()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(
                            TAG,
                            "save language exception ${Unit}"
                        )
                    } finally {
                        // Runs whether or not saving succeeded, so the locale is always set from
                        // languageCode and the activity recreated before the back stack is popped.
                        SRPModule.defaultLanguage = languageCode
                        activity?.let{
                            SRPModule.setLocale(it)
                            it.recreate()
                        }
                        backToSettingFragment()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, Unit.toString())
        }
    }

    private fun getLanguagePosition(lang_code: String): Int {
        // indexOf gives -1 for an unknown code, which is raised to 0; for example "zh_cn" against
        // ["en","zh_tw"] selects row 0, English.
        return languageCode.indexOf(lang_code.lowercase()).coerceAtLeast(0)
    }

    private fun backToSettingFragment() {
        val navController = findNavController()
        navController.popBackStack()
    }

    //drawing language list
    private fun drawLanguageList() {
        //smooth recyclerView
        (languageRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        //set layout manager
        val layoutManager = LinearLayoutManager(context)
        layoutManager.initialPrefetchItemCount = 10
        layoutManager.isItemPrefetchEnabled = true
        languageRecyclerView.layoutManager = layoutManager
        languageRecyclerView.setHasFixedSize(true)
        //set adapter
        val languageListAdapter = LanguageListAdapter(list, translated, object : OnCustomItemClickListener {
            override fun onItemClick(v: View, position: Int, section: Int) {
            }
        })
        languageRecyclerView.adapter = languageListAdapter
    }

    companion object {
        private const val TAG = "SettingLanguageFragment"
        private const val DEBUG = false

        @JvmStatic
        fun newInstance() = SettingLanguageFragment()
    }
}
