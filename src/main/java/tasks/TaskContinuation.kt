/*
 * Implements two continuations over Task2, chosen by kind. Kind 0 copies a finished task's outcome
 * into the TaskCompletionSource2 held in argument's b field. It checks cancellation first, then
 * error, then result, reading each under the task's lock. Any other kind turns an errored task
 * into a new Task2 completed with that error. It returns Task2.completedTask for a cancelled task
 * and otherwise chains the TaskContinuationFunction in argument through continueWith.
 */
package tasks

import com.facebook.share.internal.i_2

class TaskContinuation(val argument: Any?, val kind: Int) : TaskContinuationFunction {
    override fun then(task: Task2): Any? {
        when (kind) {
            0 -> {
                val tcs = argument as i_2
                val lock = task.lock
                lock.lock()
                val isCancelled: Boolean
                try {
                    isCancelled = task.isCancelled
                } finally {
                    lock.unlock()
                }
                val completionSource = tcs.b as TaskCompletionSource2
                if (isCancelled) {
                    // A false return from cancel means the target task was already finished, which
                    // raises IllegalStateException.
                    if (!completionSource.task.cancel()) throw IllegalStateException("Cannot cancel a completed task.")
                    return null
                }
                // Each field is read in its own short lock section, so the lock is never held
                // while completionSource is updated.
                lock.lock()
                val hasError: Boolean
                try {
                    hasError = task.error != null
                } finally {
                    lock.unlock()
                }
                if (hasError) {
                    completionSource.setError(task.getError())
                    return null
                }
                lock.lock()
                val result: Any?
                try {
                    result = task.result
                } finally {
                    lock.unlock()
                }
                completionSource.setResult(result)
                return null
            }
            else -> {
                val lock = task.lock
                lock.lock()
                val hasError: Boolean
                try {
                    hasError = task.error != null
                } finally {
                    lock.unlock()
                }
                return if (hasError) {
                    val executor = Task2.executor
                    val error = task.getError()
                    // The new task is completed by hand under its own lock, in this order: mark it
                    // completed, store the error, wake waiters, then run its continuations.
                    val error1 = Task2()
                    val lock1 = error1.lock
                    lock1.lock()
                    try {
                        if (error1.isCompleted) {
                            throw IllegalStateException("Cannot set the error on a completed task.")
                        }
                        error1.isCompleted = true
                        error1.error = error
                        error1.condition.signalAll()
                        error1.runContinuations()
                        error1
                    } finally {
                        lock1.unlock()
                    }
                } else {
                    lock.lock()
                    val isCancelled: Boolean
                    try {
                        isCancelled = task.isCancelled
                    } finally {
                        lock.unlock()
                    }
                    if (isCancelled) {
                        val executor = Task2.executor
                        Task2.completedTask
                    } else {
                        // The continuation stored in argument is chained on the task, and the task
                        // returned by continueWith is the result.
                        task.continueWith(argument as TaskContinuationFunction)
                    }
                }
            }
        }
    }
}
