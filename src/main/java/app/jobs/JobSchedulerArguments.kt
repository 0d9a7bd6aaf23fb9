/*
 * Holds what scheduling a job needs: service class, identifying tag values and extras.
 */
package app.jobs

import android.app.job.JobService
import android.os.PersistableBundle
import kotlin.reflect.KClass

data class JobSchedulerArguments(val jobClass: KClass<out JobService>, val tagData: List<Any>, val data: PersistableBundle)
