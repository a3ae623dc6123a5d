/*
 * Shows the signed-in account's name, email and phone and returns to the previous screen on back.
 * In onResume both view models are taken from the hosting MainPageActivity, then getUserInfo
 * fetches the profile on an IO coroutine. If a UserInfo comes back, showUserInfo merges it with
 * the login name; otherwise only the login name is used. Either way the text views are written on
 * the UI thread. The two back buttons and the hardware Back key all pop the navigation back stack.
 */
package com.telvolia.srpmodule.android.main.setting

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

import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.common.data.userinfo.UserInfo
import com.telvolia.srpmodule.android.main.MainPageActivity
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel
import com.telvolia.srpmodule.android.viewmodel.MainViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class SettingAccountFragment : Fragment(),View.OnClickListener{
    /**
     * Both view models are assigned only in onResume, so touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var mainViewModel: MainViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.nav_fragment_setting_account, container, false)
    }
    companion object {
        @JvmStatic
        fun newInstance() = SettingAccountFragment()
        private const val TAG = "SettingAccountFragment"
        /**
         * Gates every verbose log, including the ones that print the user's name, email and phone.
         */
        private const val DEBUG = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.account_back_button).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.account_back_background_button).setOnClickListener(this)
        // The root view must be focusable and focused to receive the key events handled by the
        // listener below.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        // Consumes only the ACTION_DOWN of BACK by returning true. The matching up event and every
        // other key return false, so default handling goes on.
        view?.setOnKeyListener { _, key_code, key_event ->
            if (key_event.action == KeyEvent.ACTION_DOWN) {
                when (key_code) {
                    KeyEvent.KEYCODE_BACK -> {
                        backToSettingFragment()
                        return@setOnKeyListener true
                    }
                    else -> {}
                }
            }
            false
        }
    }
    /**
     * Request parameters carry the token type and access token of the logged-in user.
     */
    private fun getParams(): JSONObject{
        val j = JSONObject()
        j.put("tokenType", loginViewModel.user.tokenType)
        j.put("Authorization", loginViewModel.user.accessToken)
        return j
    }
    private fun getUserInfo(){
        // The profile request runs off the main thread, so every view change below is posted back
        // with runOnUiThread.
        GlobalScope.launch(Dispatchers.IO) {
            val responsebody = mainViewModel.getUserInfo(getParams())
            // Any other result, null included, takes the fallback that uses the login name alone.
            if (responsebody is UserInfo) {
                if (DEBUG) Log.v(TAG,"getUserInfo(),responsebody as UserInfo: $responsebody")
                showUserInfo(responsebody)
            } else {
                try{
                    var userName = loginViewModel.user.name
                    var userEmail = userName
                    val index = userName.indexOf("@")
                    if (index >= 0) userName = userName.removeRange(index, userName.length).toString()
                    // If the fragment has lost its activity or view by the time the request
                    // returns, the ?. calls skip the update.
                    activity?.runOnUiThread { //Update UI thread
                        view?.findViewById<TextView>(R.id.account_name_text_view)?.text = userName //first name
                        view?.findViewById<TextView>(R.id.account_email_text_view)?.text = userEmail //username
                        view?.findViewById<TextView>(R.id.account_phone_text_view)?.text = "" //mobile phone
                        if (DEBUG) {
                            Log.v(TAG, "getUserInfo(),1.userName: $userName")
                            Log.v(TAG, "getUserInfo(),2.userEmail: $userEmail")
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    Log.e(TAG,Unit.toString())
                }
            }
        }
    }
    /**
     * Computes the values on the calling thread, then posts them. A non-empty firstName replaces
     * the name cut from the login, a non-empty username replaces the email, and a null mobilePhone
     * shows as "".
     */
    fun showUserInfo(userInfo: UserInfo){
        try{
            var userName = loginViewModel.user.name
            var userEmail = userName
            val index = userName.indexOf("@")
            if (index >= 0) userName = userName.removeRange(index, userName.length).toString()
            if (userInfo?.firstName!= null && !userInfo?.firstName.isNullOrEmpty()) {
                userName = userInfo?.firstName!!
            }
            if (userInfo?.username!= null && !userInfo?.username.isNullOrEmpty()) {
                userEmail = userInfo.username
            }
            val userPhone = userInfo?.mobilePhone ?: ""
            activity?.runOnUiThread { //Update UI thread
                // requireView throws once the view is gone. This inner catch handles that, since
                // the outer try has already finished when the posted block runs.
                try {
                    requireView().findViewById<TextView>(R.id.account_name_text_view).text = userName //first name
                    requireView().findViewById<TextView>(R.id.account_email_text_view).text = userEmail //username
                    requireView().findViewById<TextView>(R.id.account_phone_text_view).text = userPhone //mobile phone
                    if (DEBUG) {
                        Log.v(TAG, "getUserInfo(),1.userName: $userName")
                        Log.v(TAG, "getUserInfo(),2.userEmail: $userEmail")
                        Log.v(TAG, "getUserInfo(),3.userPhone: $userPhone")
                    }
                } catch (e:Exception){
                    e.printStackTrace()
                    Log.e(TAG,Unit.toString())
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            Log.e(TAG,Unit.toString())
        }

    }
    override fun onResume() {
        super.onResume()
        try {
            // A null activity hits the explicit throw, and an activity of another type fails the
            // cast. Either way getUserInfo is skipped. On success the profile is fetched again on
            // every resume.
            mainViewModel = (activity as MainPageActivity?)?.mainViewModel ?: throw Exception("Invalid MainPageActivity")
            loginViewModel = (activity as MainPageActivity?)?.loginViewModel ?: throw Exception("Invalid MainPageActivity")
            getUserInfo()
        }catch (e:Exception){
            e.printStackTrace()
            Log.e(TAG,Unit.toString())
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the Back-key listener while the fragment is not in the foreground.
        view?.setOnKeyListener(null)
    }

    private fun backToSettingFragment(){
        // Returns to whichever destination opened this screen.
        findNavController().popBackStack()
    }
    /**
     * Both back controls share one path; clicks on any other view are ignored.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.account_back_button, R.id.account_back_background_button ->{
                backToSettingFragment()
            }
        }
    }
}
