/*
 * Forwards reads, inserts and deletes of saved accounts to a UserRepository built on the UserRoom
 * DAO, one repository per view model instance.
 */
package com.telvolia.srpmodule.android.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.telvolia.srpmodule.android.database.User
import com.telvolia.srpmodule.android.database.UserRepository
import com.telvolia.srpmodule.android.database.UserRoom

// Saved accounts; callers run these on an IO thread.
class UserViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = UserRepository(UserRoom.getInstance(application, viewModelScope).userDao())

    fun getAll(): Any? = repository.getAll()

    fun getUser(url: String, email: String): Any? = repository.getUser(url, email)

    fun insert(user: User) = repository.insert(user)

    /**
     * The arguments are email then url, the reverse of the order getUser takes.
     */
    fun deleteUser(email: String, url: String) = repository.deleteUser(email, url)
}
