/*
 * Checks connectivity through ConnectivityManager's deprecated network info and shows a dialog
 * when there is none. It keeps at most one connectivity broadcast receiver per activity in a map,
 * so registering again replaces the old receiver and unregistering removes it.
 */
package org.rennobex.panduan.utility

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.afollestad.materialdialogs.MaterialDialog
import org.rennobex.panduan.App
import org.rennobex.panduan.R

object NetworkUtil {

    // One receiver per activity that registered, so each can be unregistered on its own.
    private val receivers = HashMap<Activity, BroadcastReceiver>()

    fun isConnected(): Boolean = isNetworkAvailable(App.context)

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network counts as not connected.
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun showNoInternetDialog(activity: Activity) {
        MaterialDialog(activity).show {
            title(text = "Tidak ada koneksi internet")
            message(text = "Periksa koneksi internet kamu, lalu coba lagi.")
            positiveButton(R.string.ok)
        }
    }

    /** The callback gets the connected state after each network change, not the state at registration. */
    @Suppress("DEPRECATION")
    fun registerNetworkChangeReceiver(activity: Activity, onChange: (Boolean) -> Unit) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (!isInitialStickyBroadcast) onChange(isNetworkAvailable(context))
            }
        }
        // Any earlier receiver of this activity is dropped first, so a second registration never
        // leaves two live receivers.
        unregisterNetworkChangeReceiver(activity)
        activity.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        receivers[activity] = receiver
    }

    fun unregisterNetworkChangeReceiver(activity: Activity) {
        // Does nothing for an activity that never registered; until then the map holds the
        // activity strongly.
        receivers.remove(activity)?.let { activity.unregisterReceiver(it) }
    }
}
