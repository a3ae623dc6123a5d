/*
 * Declares the Room queries over user_table, where rows are addressed by url alone or by url plus
 * name; every email parameter is matched against the name column.
 */
package com.telvolia.srpmodule.android.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserDao {

    /**
     * A conflicting row is replaced instead of raising an error, so insert also serves as an
     * update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)

    /**
     * Room re-runs this query and emits a new list whenever user_table changes, sorted by name and
     * then url.
     */
    @Query("SELECT * from user_table ORDER BY name , url ASC")
    fun getUsers(): LiveData<List<User>>

    @Query("SELECT * from user_table WHERE url = :url")
    fun getUser(url: String): List<User>

    @Query("SELECT * from user_table WHERE url = :url AND name = :email")
    fun getUser(url: String, email: String): User

    @Query("SELECT * from user_table")
    fun getAll(): List<User>

    @Query("DELETE FROM user_table WHERE name = :email AND url = :url")
    fun deleteUser(email: String, url: String)

    @Query("DELETE FROM user_table WHERE url = :url")
    fun deleteUsers(url: String)

    @Query("DELETE FROM user_table")
    fun deleteAll()

}
