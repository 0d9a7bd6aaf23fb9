/*
 * An abstract input-to-output contract in which createIntent builds the launch intent and
 * getSynchronousResult can answer without launching, returning null by default. parseResult turns
 * the returned code and intent into the output.
 */
package contract

import android.content.Context
import android.content.Intent

public abstract class ResultContract<I, O> {
    public abstract fun createIntent(context: Context, input: I): Intent

    public open fun getSynchronousResult(
        context: Context,
        input: I
    ): Value<O>? {
        return null
    }

    public abstract fun parseResult(resultCode: Int, intent: Intent?): O

    public class Value<out T>(public val value: @UnsafeVariance T)
}
