package app.jobs

/**
 * The job class's name seeds the hash, so the id depends on the class and tagData. The array is
 * never empty, so reduce cannot fail.
 */
fun JobSchedulerArguments.computeHash(): Int = arrayOf(jobClass.java.name, *tagData.toTypedArray())
        .map { it.hashCode() }
        .reduce { acc, hash -> 31 * acc + hash }
