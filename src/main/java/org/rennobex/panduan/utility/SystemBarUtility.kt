/*
 * Sets the status and navigation bar colours from resources for one Activity, and picks light or
 * dark bar icons. It uses the WindowInsetsController API on Android 11 and later, and the older
 * system UI visibility flags below that.
 */
package org.rennobex.panduan.utility

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import org.rennobex.panduan.R

class SystemBarUtility(private val activity: Activity) {

    fun applyStyle(
        @ColorRes statusBarColorRes: Int = R.color.primary,
        @ColorRes navigationBarColorRes: Int = android.R.color.black,
        useDarkIcons: Boolean = false
    ) {
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, statusBarColorRes)
        window.navigationBarColor = ContextCompat.getColor(activity, navigationBarColorRes)

        val decorView: View = window.decorView

        // The mask in the second argument limits the change to the two light-bar bits. Passing 0
        // as the value clears them, which gives light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                if (useDarkIcons) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                else 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else {
            // On older versions the value replaces all the visibility flags. The layout flags are
            // set in both branches so that content is drawn behind the status bar either way.
            decorView.systemUiVisibility = if (useDarkIcons) {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }
}
