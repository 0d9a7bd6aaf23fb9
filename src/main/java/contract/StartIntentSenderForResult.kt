/*
 * A contract that wraps an IntentSenderRequest in an intent under the intent-sender action and
 * extra key, then returns the result code and data as an ActivityResult.
 */
package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

class StartIntentSenderForResult : ResultContract<IntentSenderRequest, ActivityResult>() {

    companion object {}

    override fun createIntent(context: Context, input: IntentSenderRequest): Intent {
        // The request itself becomes the extra value, since putExtra accepts it as a Parcelable.
        return Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra(
                "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST",
                input
            )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
