/*
 * Wraps each upstream value in Result.success before passing it downstream; upstream exceptions
 * are not converted and propagate out of collect.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultFlow<T>(val upstream: Flow<T>): Flow<Result<T>> {

    override suspend fun collect(collector: FlowCollector<Result<T>>) {
        upstream.collect(ResultFlowCollector(collector))
    }

    class ResultFlowCollector<T>(val downstream: FlowCollector<Result<T>>): FlowCollector<T> {
        override suspend fun emit(value: T) {
            downstream.emit(Result.success(value))
        }
    }
}
