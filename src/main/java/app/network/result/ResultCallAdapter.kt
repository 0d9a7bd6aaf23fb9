/*
 * Tells Retrofit to parse bodies as successType and wraps each call in a ResultCall.
 */
package app.network.result

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ResultCallAdapter<T>(
    val successType: Type
) : CallAdapter<T, Call<Result<T>>> {

    override fun responseType(): Type {
        return successType
    }

    override fun adapt(call: Call<T>): Call<Result<T>> {
        return ResultCall(call, successType)
    }
}
