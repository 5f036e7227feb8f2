/*
 * Keeps at most one pending daily-reading job in WorkManager under a fixed unique name, either
 * cancelling it or replacing it with a one-time job delayed until the next configured local time.
 */
package de.ixdara.deckinadash.notify

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import de.ixdara.deckinadash.data.DeckConfig
import java.util.Calendar
import java.util.concurrent.TimeUnit

object NotificationScheduler {
    private const val WORK_NAME = "daily_reading_notification"

    /** (Re)enqueue or cancel the daily notification, based on [config]. */
    fun reschedule(context: Context, config: DeckConfig) {
        val wm = WorkManager.getInstance(context)
        if (!config.notifyEnabled) {
            wm.cancelUniqueWork(WORK_NAME)
            return
        }
        val delayMs = millisUntilNext(config.notifyHour, config.notifyMinute)
        val request = OneTimeWorkRequestBuilder<ReadingNotificationWorker>()
            .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
            .build()
        // REPLACE swaps out any job already queued under this name, so repeated calls never stack
        // duplicates.
        wm.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    private fun millisUntilNext(hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // A time equal to or before now rolls to tomorrow: at 08:30 with 07:00 configured, the
            // delay is 22.5 hours, or 81,000,000 ms.
            if (!after(now)) add(Calendar.DAY_OF_YEAR, 1)
        }
        return next.timeInMillis - now.timeInMillis
    }
}
