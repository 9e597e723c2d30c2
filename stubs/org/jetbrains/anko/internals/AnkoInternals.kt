// Stand-in for Anko (not served): starts an activity with the pairs as extras.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

/**
 * Puts pairs as extras and starts; unlisted types are skipped, where Anko throws AnkoException.
 */
object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            @Suppress("UNCHECKED_CAST")
            when {
                value is ArrayList<*> && value.all { it is Parcelable } ->
                    intent.putParcelableArrayListExtra(key, value as ArrayList<Parcelable>)
                value is Int -> intent.putExtra(key, value)
                value is String -> intent.putExtra(key, value)
                value is Parcelable -> intent.putExtra(key, value)
                value is Serializable -> intent.putExtra(key, value)
            }
        }
        ctx.startActivity(intent)
    }
}
