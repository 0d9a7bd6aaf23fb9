package com.solrilix.newsaggregatorwidget.domain.model

/**
 * Direction of a skip in the list being read aloud.
 */
enum class SwitchPosition {
    NEXT,
    PREVIOUS,
}
