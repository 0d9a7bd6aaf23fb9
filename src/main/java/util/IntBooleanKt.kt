package util

/**
 * Job extras (PersistableBundle before API 22) carry flags as ints: 0 is false, anything else true.
 */
fun Int.toBoolean(): Boolean = this != 0

fun Boolean.toInt(): Int = if (this) 1 else 0
