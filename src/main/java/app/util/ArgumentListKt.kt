/*
 * Shorthands for building Koin parameter holders, either empty or from the given values in order.
 */
package app.util

import org.koin.core.parameter.ParametersHolder

fun empty(): ParametersHolder = ParametersHolder()

fun of(vararg parameters: Any?): ParametersHolder = ParametersHolder(parameters.toMutableList())
