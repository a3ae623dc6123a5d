/*
 * Room entity for user_table that keeps one account's login details, token data and dashboard
 * address. Callers can check whether url and name are filled, copy every field from another User
 * into this object, or reset it to defaults.
 */
package com.telvolia.srpmodule.android.database

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_table")
data class User (
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "url")
    var url: String,
    @ColumnInfo(name = "name")
    var name: String,
    @ColumnInfo(name = "password")
    var password: String,
    @ColumnInfo(name = "type")
    var type: String,
    @ColumnInfo(name = "srpName")
    var srpName: String,
    @ColumnInfo(name = "expiresIn")
    var expiresIn: Int,
    @ColumnInfo(name = "tokenType")
    var tokenType: String,
    @ColumnInfo(name = "accessToken")
    var accessToken: String,
    @ColumnInfo(name = "refreshToken")
    var refreshToken: String,
    @ColumnInfo(name = "dashboardUrl")
    var dashboardUrl: String
) {
    fun isValid(): Boolean {
        // Only url and name are checked, so a blank password or token still passes.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)
    }

    /**
     * Copies into this object instead of replacing it, so code holding this reference sees the new
     * values.
     */
    fun initial(user: User) {
        url = user.url
        name = user.name
        password = user.password
        type = user.type
        srpName = user.srpName
        expiresIn = user.expiresIn
        tokenType = user.tokenType
        accessToken = user.accessToken
        refreshToken = user.refreshToken
        dashboardUrl = user.dashboardUrl
    }

    fun reset() {
        url = ""
        name = ""
        password = ""
        // Unlike the other strings, type resets to "standard" rather than empty.
        type = "standard"
        srpName = ""
        expiresIn = 0
        dashboardUrl = ""
        tokenType = ""
        accessToken = ""
        refreshToken = ""
    }

}
