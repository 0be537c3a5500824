/*
 * Shows the about screen with the app name and version, and for every flavor except mossa picks
 * black or white text from the splash background. onViewCreated decodes that drawable and builds a
 * Palette from it. When a vibrant swatch exists, it colors three text views by how dark the
 * swatch's title text color is, judged by isColorDark.
 */
package com.selsalix.motionvibe.ui.fragment

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.palette.graphics.Palette

import com.selsalix.motionvibe.BaseFragment
import com.selsalix.motionvibe.BuildConfig
import com.selsalix.motionvibe.Flavor
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.utils.NavigationSettings

class AboutUsFragment : BaseFragment() {

    private val navigationSettings = NavigationSettings(
        title = R.string.about,
        iconRes = R.drawable.ic_up_arrow
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Flavor.flavor != Flavor.mossa) {
            val bitmap = BitmapFactory.decodeResource(requireContext().resources, R.drawable.bg_splash)
            // generate() runs synchronously; with no vibrant swatch the text keeps its layout
            // color.
            val palette = Palette.Builder(bitmap).generate()
            palette.vibrantSwatch?.let {
                // A dark title color yields black text, else white; e.g. a swatch title color of
                // pure black gives darkness 1.0, so the text becomes black.
                val textColor = if (isColorDark(it.titleTextColor)) Color.BLACK else Color.WHITE
                requireView().findViewById<TextView>(R.id.aboutAppName).setTextColor(textColor)
                requireView().findViewById<TextView>(R.id.aboutVersion).setTextColor(textColor)
                requireView().findViewById<TextView>(R.id.aboutMotionVibe).setTextColor(textColor)
            }
        }

        requireView().findViewById<TextView>(R.id.aboutAppName).text = getString(R.string.app_name)
        requireView().findViewById<TextView>(R.id.aboutVersion).text = getString(R.string.login_appVersion, BuildConfig.VERSION_NAME)
    }

    override fun getNavigationSettings(): NavigationSettings? {
        return navigationSettings
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_us
    }

    // Dark when the perceived luminance is at most half of the maximum
    private fun isColorDark(color: Int): Boolean {
        // The weights sum to 1, so darkness spans 0 to 1; mid gray (128,128,128) gives 1 - 128/255
        // ≈ 0.498, not dark.
        val darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        return darkness >= 0.5
    }

}
