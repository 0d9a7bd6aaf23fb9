/*
 * Joins the class name, the qualifier value (empty when null) and the scope qualifier with colons.
 */
package app.di.qualifier

import org.koin.ext.getFullName
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

fun qualifiedKey(
    clazz: KClass<*>,
    qualifier: Qualifier?,
    scopeQualifier: Qualifier
): String {
    return "${clazz.getFullName()}:${qualifier?.value ?: ""}:$scopeQualifier"
}
