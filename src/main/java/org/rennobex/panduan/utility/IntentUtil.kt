/*
 * Starts external activities from a Context and wraps each launch in a Result, so that a failure
 * is logged and handed back instead of thrown. The general start method builds an intent from an
 * action plus typed extras. When the target app is missing, it can send the user to that package's
 * store page through openMarket. openUrl and openMarket are simple ACTION_VIEW launches.
 */
package org.rennobex.panduan.utility

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

object IntentUtil {

    private const val TAG = "IntentUtil"

    fun start(
        context: Context,
        action: String,
        packageFallback: String? = null,
        vararg extras: Pair<String, Any>
    ): Result<Int> {
        return runCatching {
            val intent = Intent(action).apply {
                // NEW_TASK lets a non-Activity context start the activity, and NEW_DOCUMENT gives
                // the launched screen its own entry in recents.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

                // Only String, Int and Boolean values are copied into the intent, and extras of
                // any other type are dropped without notice.
                extras.forEach { (key, value) ->
                    when (value) {
                        is String -> putExtra(key, value)
                        is Int -> putExtra(key, value)
                        is Boolean -> putExtra(key, value)
                    }
                }
            }
            context.startActivity(intent)

            // The success value of the Result is whatever Log.d returns, so callers should check
            // only for failure.
            Log.d(TAG, "Intent started: $action with ${extras.toList()}")
        }.onFailure { e ->
            Log.e(TAG, "Intent failed: $action", e)

            // Only ActivityNotFoundException, meaning no app handles the action, leads to the
            // store. Other errors are just logged and returned.
            if (e is ActivityNotFoundException && packageFallback != null) {
                openMarket(context, packageFallback)
            }
        }
    }

    fun openUrl(context: Context, url: String): Result<Unit> {
        return runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure { e ->
            Log.e(TAG, "Failed open URL $url", e)
        }
    }

    fun openMarket(context: Context, packageName: String): Result<Unit> {
        return runCatching {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName&referrer=utm_source%3Dother_app%26utm_medium%3Dpanduan_alkitab")
                )
            )
        }.onFailure { e ->
            Log.e(TAG, "Failed open market for $packageName", e)
        }
    }
}
