/*
 * Handles taps on user items for the account list, reaching the fragment through owner.fragment. A
 * valid position records that adapter item as the fragment's currentUser and turns the Done text
 * white. Position -1 only turns the Done text dark grey. Both branches set newAccount to false,
 * and any exception is caught and logged.
 */
package com.telvolia.srpmodule.android.sso

import android.util.Log
import android.view.View
import android.widget.TextView

import com.telvolia.srpmodule.android.R
import com.telvolia.srpmodule.android.common.util.OnCustomItemClickListener
import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.viewmodel.LoginViewModel

/**
 * @Description  OnClick listener for every user items.
 */
internal class AccountListFragmentDrawAccountListListenerClosure(val owner: AccountListFragmentDrawAccountListClosure) : OnCustomItemClickListener {

    override fun onItemClick(view: View?, position: Int, section: Int) {
        try {
            if (position != -1) {
                LoginViewModel.newAccount = false
                // The cast throws if the adapter item is not a User; the catch below logs it and
                // leaves currentUser unchanged.
                val user = owner.fragment.accountListAdapter.items[position] as User

                owner.fragment.currentUser = user
                owner.fragment.white?.let {
                    owner.fragment.requireView().findViewById<TextView>(R.id.account_list_done_text_view)
                        .setTextColor(it)
                }
            } else {
                // currentUser is not cleared here, so a user selected earlier is still used if
                // Done is tapped.
                LoginViewModel.newAccount = false
                owner.fragment.darkGrey?.let {
                    owner.fragment.requireView().findViewById<TextView>(R.id.account_list_done_text_view)
                        .setTextColor(it)
                }
            }
        } catch (e: Exception){
            e.printStackTrace()
            Log.e("AccountListFragment", Unit.toString())
        }
    }
}
