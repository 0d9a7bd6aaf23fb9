/*
 * Paging settings with an id; loads 30 items per page, prefetches 60, shows placeholders.
 */
package app.pager

import androidx.paging.PagingConfig

data class PagingDataConfig(
    val config: PagingConfig = PagingConfig(
        pageSize = 30,
        prefetchDistance = 60,
        enablePlaceholders = true
    ),
    val id: Long
)
