package app.di.qualifier

import app.util.nameOf
import app.util2.Qualifier
import kotlin.reflect.KClass

fun qualifiedKey(
    clazz: KClass<*>,
    qualifier: Qualifier?,
    scopeQualifier: Qualifier
): String {
    // Key is "name:qualifier:scope"; a null qualifier leaves the middle segment empty.
    return "${clazz.nameOf}:${qualifier?.value ?: ""}:$scopeQualifier"
}
