/*
 * A single-permission contract that reuses the multi-permission intent with a one-element array.
 * It returns true at once when the permission is already granted and otherwise reports the
 * launched request's outcome as a Boolean.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestPermission : ResultContract<String, Boolean>() {
    override fun createIntent(context: Context, input: String): Intent {
        return RequestMultiplePermissions.buildIntent(arrayOf(input))
    }

    override fun getSynchronousResult(
        context: Context,
        input: String
    ): ResultContract.Value<Boolean>? {
        return if (ContextCompat.checkSelfPermission(
                context,
                input
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            ResultContract.Value(true)
        } else null
    }

    @Suppress("DEPRECATION")
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (intent == null || resultCode != Activity.RESULT_OK) return false
        val grantResults: IntArray =
            intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS") ?: return false
        // Any granted entry counts as true, and because only one permission is requested this is
        // that permission's result; a missing intent, a non-OK code or missing results give false.
        return grantResults.any { it == PackageManager.PERMISSION_GRANTED }
    }
}
