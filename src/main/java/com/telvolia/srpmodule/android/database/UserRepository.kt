/*
 * Thin pass-through over UserDao where each method forwards to the query of the same name, and
 * users is read once at construction so all observers share one LiveData stream.
 */
package com.telvolia.srpmodule.android.database

import androidx.lifecycle.LiveData

class UserRepository(private val userDao: UserDao) {
    /**
     * Only this field is observable; the other methods return their results synchronously.
     */
    val users: LiveData<List<User>> = userDao.getUsers()

    fun insert(user: User) {
        userDao.insert(user)
    }

    fun getUser(url: String): List<User> {
        return userDao.getUser(url)
    }

    fun getUser(url: String, email: String): User {
        return userDao.getUser(url, email)
    }

    fun getAll(): List<User> {
        return userDao.getAll()
    }

    fun deleteUser(email: String, url: String) {
        userDao.deleteUser(email, url)
    }

    fun deleteUsers(url: String) {
        userDao.deleteUsers(url)
    }

    fun deleteAll() {
        userDao.deleteAll()
    }
}
