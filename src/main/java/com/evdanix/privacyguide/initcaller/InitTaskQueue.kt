/*
 * Holds initialization tasks in a TreeSet sorted by priority. The priority comes from Prioritized
 * tasks, or is DEF_PRIORITY for any other task. Subclasses add tasks and walk them in that order
 * through getTasks.
 */
package com.evdanix.privacyguide.initcaller

import java.util.TreeSet

abstract class InitTaskQueue {

    // Higher priority first; never returns 0, so distinct tasks of equal priority are all kept.
    private val tasks: TreeSet<Executable> = sortedSetOf(Comparator<Executable> { task1, task2 ->
        val p1 = priorityOf(task1)
        val p2 = priorityOf(task2)
        if (p1 > p2 || p1 >= p2 && task1.hashCode() > task2.hashCode()) -1 else 1
    })

    /**
     * Tasks that are not Prioritized rank at DEF_PRIORITY, so a Prioritized task returning -1
     * sorts after them.
     */
    private fun priorityOf(executable: Executable): Int {
        return if (executable is Prioritized) {
            executable.priority.invoke()
        } else {
            Prioritized.DEF_PRIORITY
        }
    }

    open fun addTask(executable: Executable){
        tasks.add(executable)
    }

    protected fun getTasks(): Set<Executable> {
        return tasks
    }

}
