/*
 * Supplies ValueConverter's text form for Long values as plain decimal, so 42L becomes "42" and
 * -7L becomes "-7".
 */
package rf

import og.ErrorCollectors
import of.ExpressionsRuntimeProvider

public open class LongValueConverter(
    errorCollectors: ErrorCollectors,
    expressionsRuntimeProvider: ExpressionsRuntimeProvider
) : ValueConverter<Long>(errorCollectors, expressionsRuntimeProvider) {

    override fun Long.convert(): String = this.toString()
}
