/*
 * Action-bar title and up-icon resources that BaseFragment applies on each resume.
 */
package com.selsalix.motionvibe.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class NavigationSettings(@StringRes val title: Int, @DrawableRes val iconRes: Int)
