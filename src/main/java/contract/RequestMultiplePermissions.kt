/*
 * A result contract for requesting several runtime permissions at once. getSynchronousResult skips
 * the request when nothing is asked for or everything is already granted. Otherwise parseResult
 * pairs each returned permission name with whether its grant code equals PERMISSION_GRANTED.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ResultContract<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>() {

    companion object {
        fun buildIntent(input: Array<out String>): Intent {
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        }
    }

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return buildIntent(input)
    }

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): ResultContract.Value<Map<String, Boolean>>? {
        if (input.isEmpty()) return ResultContract.Value(emptyMap())
        // If even one permission is missing, null is returned, so the whole request is launched.
        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            return ResultContract.Value(input.associate { it to true })
        }
        return null
    }

    @Suppress("DEPRECATION")
    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A non-OK result code or a missing extra gives an empty map rather than all-false
        // entries.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        val permissions = intent?.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS") ?: return emptyMap()
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS") ?: return emptyMap()
        val grantState = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // zip pairs names with results by position and stops at the shorter array; for example,
        // names [A, B] with results [granted, denied] give {A=true, B=false}.
        return permissions.zip(grantState).toMap()
    }
}
