package wang.haloo.vpngo.lite.mit.core

import android.os.Handler
import android.os.Looper
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.handler.impl.AdvertHandler
import wang.haloo.vpngo.studio.AdxLogger

/**
 * Runs tasks one at a time from the head of the list; timeouts fire on the main thread.
 */
class TaskConsole(private val tag: String, private var startTime: Long = 15000) {
    private val tasks: MutableList<Task2> = ArrayList()
    private val handler = Handler(Looper.getMainLooper())
    private val typeLimits = mutableMapOf<String, Int>()

    fun setTypeLimit(type: String, limit: Int) {
        typeLimits[type] = limit
    }

    /**
     * A task whose code is already queued is rejected. Either way the head is refreshed, so the
     * first task added starts at once.
     */
    fun addTask(task: Task2): Boolean {
        synchronized(tasks) {
            val result = if (hasTask(task).not()) {
                tasks.add(task)
                log("[addTask]: ${task.type} ," + task.kitCode)
                true
            } else {
                log("[addTask-out]: ${task.type} ," + task.kitCode)
                false
            }
            refreshTaskQueue()
            return result
        }
    }

    fun completeTask(kitCode: String) {
        log("[complete]:" + kitCode)
        synchronized(tasks) {
            val task = findTaskByCode(kitCode)
            task?.let {
                // Clears every pending timeout of this console, not only this task's.
                handler.removeCallbacksAndMessages(null)
                task.state = Task2.STATE_COMPLETED

                // Without a per-type limit, the limit is the number of platform configs, read once
                // on first use.
                val limit = typeLimits[task.type] ?: defaultLimit()
                val orPutTypeQueue =
                    AdvertHandler.registry.countFilledAds(task.type)

                // Once this many ads of the type are filled, every queued task of that type is
                // dropped.
                if (orPutTypeQueue >= limit) {
                    log("[complete][removeTaskByType]:size:" + orPutTypeQueue + ", type:" + task.type)
                    removeTasksByType(task.type)
                } else {
                    removeTask(task)
                }
            }
        }
    }

    private fun findTaskByCode(code: String): Task2? {
        for (task in tasks) {
            if (task.kitCode == code) return task
        }

        return null
    }

    /**
     * Matches on code alone; type is not compared.
     */
    private fun hasTaskWithTypeAdCode(type: String, code: String): Boolean {
        for (task in tasks) {
            if (task.kitCode == code) {
                return true
            }
        }

        return false
    }

    /**
     * Only the head moves: a pending head arms its timeout and is executed, and a running head at or
     * past its timeout is told so (onTimeout) and dropped, then the next head is checked. Nested
     * calls re-enter the same monitor.
     */
    fun refreshTaskQueue() {
        synchronized(tasks) {
            log("[refreshTaskQueue]:size=" + tasks.size)
            if (tasks.isNotEmpty()) {
                val current = tasks.first()
                if (current.state == Task2.STATE_PENDING) {
                    current.state = Task2.STATE_RUNNING
                    current.startTime = System.currentTimeMillis()
                    handler.postDelayed({ postRefresh(this) }, current.timeoutMs)
                    current.execute()
                } else if (current.state == Task2.STATE_RUNNING) {
                    if (current.isTimedOut) {
                        current.onTimeout()
                        tasks.remove(current)
                        refreshTaskQueue()
                    }
                }
            }
        }
    }

    private fun removeTasksByType(type: String) {
        tasks.removeAll { it.type == type }
    }

    fun removeTask(task: Task2) {
        log("[removeTask]:" + task.type + "," + task.kitCode)
        synchronized(tasks) {
            tasks.remove(task)
            refreshTaskQueue()
        }
    }

    /**
     * Check whether a task with the same ad code already exists
     */
    private fun hasTask(task: Task2) =
        hasTaskWithTypeAdCode(task.type, task.kitCode)

    private fun log(message: String) {
        logger.log("[TaskConsole]:" + message)
    }

    /**
     * Fields are copied from the AdParameter when the task is built, so later edits to it are not
     * seen.
     */
    abstract class Task2(adParameter: AdParameter) {
        val group = adParameter.slotGroup()
        val kitCode = adParameter.code
        val type = adParameter.type
        val adTag = adParameter.adTag
        val tier = adParameter.tier
        var state = STATE_PENDING
        var startTime: Long = 0
        var timeoutMs: Long = 15000

        abstract fun execute()

        abstract fun onTimeout()

        val isTimedOut get() = System.currentTimeMillis() - startTime >= timeoutMs

        companion object {
            const val STATE_PENDING = 0
            const val STATE_RUNNING = 1
            const val STATE_COMPLETED = 2
        }
    }

    companion object {
        private var logger: AdxLogger = AdxLogger.create(100)
        private val confSize by lazy { AdvertConfig.instance.platformConfigs.size }

        private fun postRefresh(console: TaskConsole) {
            console.refreshTaskQueue()
        }

        private fun defaultLimit() = confSize
    }
}
