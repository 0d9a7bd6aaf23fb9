/*
 * Supplies ValueConverter's text form for String values by returning the string itself unchanged.
 */
package rf

import og.ErrorCollectors
import of.ExpressionsRuntimeProvider

public open class StringValueConverter(
    errorCollectors: ErrorCollectors,
    expressionsRuntimeProvider: ExpressionsRuntimeProvider
) : ValueConverter<String>(errorCollectors, expressionsRuntimeProvider) {

    override fun String.convert(): String = this
}
