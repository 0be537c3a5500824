/*
 * Exposes BuildConfig's flavor name beside the constant string mossa.
 */
package com.selsalix.motionvibe

object Flavor {
    const val mossa = "mossa"

    val flavor: String = BuildConfig.FLAVOR
}
