package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each value becomes Result.success. Upstream exceptions are not wrapped and propagate out of
 * collect.
 */
class ResultFlow(val upstream: Flow<Any>): Flow<Result<Any>> {

    override suspend fun collect(collector: FlowCollector<Result<Any>>) {
        upstream.collect(ResultFlowCollector(collector))
    }

    class ResultFlowCollector<T>(val downstream: FlowCollector<Result<T>>): FlowCollector<T> {
        override suspend fun emit(value: T) {
            downstream.emit(Result.success(value))
        }
    }
}
