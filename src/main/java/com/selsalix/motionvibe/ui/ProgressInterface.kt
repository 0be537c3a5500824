/*
 * Lets screens show and hide a busy indicator; MainActivity toggles its progress view.
 */
package com.selsalix.motionvibe.ui

interface ProgressInterface {
    fun showProgress()

    fun hideProgress()
}
