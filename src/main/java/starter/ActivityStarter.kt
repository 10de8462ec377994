/*
 * Builds an intent for the activity class, copies the pairs into it in order through the matching
 * putExtra overload, and starts it; startActivity just calls start.
 */
package starter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Starts an activity with the given name/value pairs as its intent extras (outside an activity a
 * new task is asked for). A value of a type an intent cannot carry is refused.
 */
object ActivityStarter {

    @JvmStatic
    fun start(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        // All extras are copied before starting, so an unsupported value throws here and no
        // activity opens; a repeated key keeps its last value.
        params.forEach { (key, value) -> putExtra(intent, key, value) }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from an application or
        // service context.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) = start(context, activity, params)

    private fun putExtra(intent: Intent, key: String, value: Any?) {
        // Order matters: Bundle is tested before Parcelable (a Bundle is Parcelable), and
        // Parcelable before Serializable, so a class that is both goes in as Parcelable.
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Byte -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
}
