/*
 * Supplies a ResultCallAdapter only for service methods returning Call<Result<X>>, and returns
 * null for other types so Retrofit tries its other factories. For Call<Result<User>>, the first
 * check finds Call, the second finds Result, and User becomes the parsed type.
 */
package app.network.result

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        val rawType = CallAdapter.Factory.getRawType(returnType)
        if (rawType != Call::class.java) {
            return null
        }
        // A raw Call with no type argument throws IllegalStateException here instead of being
        // declined.
        check(returnType is ParameterizedType) { "Return type must be a parameterized type." }
        val parameterType = CallAdapter.Factory.getParameterUpperBound(0, returnType)
        if (CallAdapter.Factory.getRawType(parameterType) != Result::class.java) {
            return null
        }
        check(parameterType is ParameterizedType) { "Response type must be a parameterized type." }
        val responseType = CallAdapter.Factory.getParameterUpperBound(0, parameterType)
        return ResultCallAdapter<Any>(responseType)
    }
}
