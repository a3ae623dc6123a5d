/*
 * Carries ten nullable fields in one data class, so instances get value equality, copy and
 * destructuring, while nested variable and time data stay as raw JSONObject values.
 */
package com.telvolia.srpmodule.android.common.data

import java.util.ArrayList

import org.json.JSONObject

data class JSParameter(val title :String?,
                       val type : String?,
                       val url : String?,
                       val dashboard : String?,
                       val popup : Boolean?,
                       val selfRedirect : Boolean?,
                       val variable : ArrayList<JSONObject>?,
                       val time: JSONObject?,
                       val name : String?,
                       val status: String?
)
