/*
 * Runs ad tasks one at a time from a list guarded by its own monitor. addTask queues a task unless
 * its code is already present, and refreshTaskQueue starts the head and posts a main-thread
 * refresh for when its timeout ends. completeTask, given a task's code, cancels those posted
 * refreshes and marks the task completed. It then removes that task, or every queued task of its
 * type once AdvertHandler.registry reports at least the type's limit of filled ads.
 */
package wang.haloo.vpngo.lite.mit.core

import android.os.Handler
import android.os.Looper
import wang.haloo.vpngo.lite.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.mit.config.model.AdParameter
import wang.haloo.vpngo.lite.mit.handler.impl.AdvertHandler
import wang.haloo.vpngo.studio.AdxLogger

class TaskConsole(private val tag: String, private var timeoutMs: Long = 15000) {
    private val tasks: MutableList<Task> = ArrayList()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Per-type filled-ad limits set by setTypeLimit; a type with no entry uses defaultLimit().
     */
    private val typeLimits = mutableMapOf<String, Int>()

    fun setTypeLimit(type: String, limit: Int) {
        typeLimits[type] = limit
    }

    /**
     * Duplicates are judged by code alone; the queue is refreshed either way, so a pending head
     * starts at once.
     */
    fun addTask(task: Task): Boolean {
        synchronized(tasks) {
            val result = if (hasTask(task).not()) {
                tasks.add(task)
                log("[addTask]: ${task.type} ," + task.code)
                true
            } else {
                log("[addTask-out]: ${task.type} ," + task.code)
                false
            }
            refreshTaskQueue()
            return result
        }
    }

    fun completeTask(code: String) {
        log("[complete]:" + code)
        synchronized(tasks) {
            val task = findTaskByCode(code)
            task?.let {
                // The handler belongs to this console, so this drops every pending timeout refresh
                // it posted.
                handler.removeCallbacksAndMessages(null)
                task.state = Task.STATE_COMPLETED

                // Example: with no limit set and three platform configs the limit is 3; with two
                // filled banner ads only this task is removed, and with three every banner task
                // goes.
                val limit = typeLimits[task.type] ?: defaultLimit()
                val filledCount =
                    AdvertHandler.registry.countFilledAds(task.type)

                if (filledCount >= limit) {
                    log("[complete][removeTaskByType]:size:" + filledCount + ", type:" + task.type)
                    removeTasksByType(task.type)
                } else {
                    removeTask(task)
                }
            }
        }
    }

    private fun findTaskByCode(code: String): Task? {
        for (task in tasks) {
            if (task.code == code) return task
        }

        return null
    }

    /**
     * Compares code only, so tasks of different types with the same code count as one.
     */
    private fun hasTaskWithTypeAdCode(type: String, code: String): Boolean {
        for (task in tasks) {
            if (task.code == code) {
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
                if (current.state == Task.STATE_PENDING) {
                    current.state = Task.STATE_RUNNING
                    // Set before posting, so when the delayed refresh runs at least timeoutMs has
                    // passed, and isTimedOut holds if the task is still running.
                    current.startTime = System.currentTimeMillis()
                    handler.postDelayed({ postRefresh(this) }, current.timeoutMs)
                    current.execute()
                } else if (current.state == Task.STATE_RUNNING) {
                    // A refresh before the deadline, such as one from addTask, leaves a running
                    // head in place.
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

    fun removeTask(task: Task) {
        log("[removeTask]:" + task.type + "," + task.code)
        synchronized(tasks) {
            tasks.remove(task)
            refreshTaskQueue()
        }
    }

    /**
     * Check whether a task with the same ad code already exists
     */
    private fun hasTask(task: Task) =
        hasTaskWithTypeAdCode(task.type, task.code)

    private fun log(message: String) {
        logger.log("[TaskConsole]:" + message)
    }

    /**
     * Code, type, tag, tier and group are read once when the task is built, so later changes to
     * the AdParameter's tier or group do not reach it.
     */
    abstract class Task(adParameter: AdParameter) {
        val group = adParameter.slotGroup()
        val code = adParameter.code
        val type = adParameter.type
        val adTag = adParameter.adTag
        val tier = adParameter.tier
        var state = STATE_PENDING
        var startTime: Long = 0
        var timeoutMs: Long = 15000

        abstract fun execute()

        abstract fun onTimeout()

        /**
         * With startTime 1000 and timeoutMs 15000 this turns true at 16000.
         */
        val isTimedOut get() = System.currentTimeMillis() - startTime >= timeoutMs

        companion object {
            const val STATE_PENDING = 0
            const val STATE_RUNNING = 1
            const val STATE_COMPLETED = 2
        }
    }

    companion object {
        private var logger: AdxLogger = AdxLogger.create(100)
        /**
         * Lazy, so the platform count is read once on first use and shared by all consoles.
         */
        private val platformCount by lazy { AdvertConfig.instance.platformConfigs.size }

        private fun postRefresh(console: TaskConsole) {
            console.refreshTaskQueue()
        }

        private fun defaultLimit() = platformCount
    }
}
