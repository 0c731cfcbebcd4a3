// Stand-in for io.fotoapparat.result.PendingResult (Fotoapparat, not served): a result the camera
// thread is still working on. await() blocks for it; whenDone() hands it to the main thread (null
// if the work failed).
package io.fotoapparat.result

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask

interface WhenDoneListener<in T> {
    fun whenDone(it: T?)
}

open class PendingResult<T> internal constructor(callable: Callable<T>, executor: Executor) {
    private val listeners = mutableListOf<WhenDoneListener<T>>()
    private val task = object : FutureTask<T>(callable) {
        override fun done() {
            val waiting = synchronized(listeners) { listeners.toList().also { listeners.clear() } }
            waiting.forEach { deliver(it) }
        }
    }

    init {
        executor.execute(task)
    }

    @Throws(ExecutionException::class, InterruptedException::class)
    fun await(): T = task.get()

    fun whenDone(listener: WhenDoneListener<T>) {
        val now = synchronized(listeners) { task.isDone || !listeners.add(listener) }
        if (now) deliver(listener)
    }

    private fun deliver(listener: WhenDoneListener<T>) {
        val result = try {
            task.get()
        } catch (e: ExecutionException) {
            null
        }
        Handler(Looper.getMainLooper()).post { listener.whenDone(result) }
    }
}
