package app.jobs

/**
 * The literal "jobClass" seeds the hash, so the id depends only on tagData. The array is never
 * empty, so reduce cannot fail.
 */
fun JobSchedulerArguments.computeHash(): Int = arrayOf("jobClass", *tagData.toTypedArray())
        .map { it.hashCode() }
        .reduce { acc, hash -> 31 * acc + hash }
