/*
 * Pairs an srp with a name.
 */
package com.telvolia.srpmodule.android.common.data.srpframe

data class SSOSRPList(
    val srp: String,
    val name: String
) {
    /**
     * Set once at construction; srp "a" and name "b" give "a/b".
     */
    val srpAndName: String = "$srp/$name"
}
