/*
 * Tests NotificationScheduler and ReadingNotificationWorker against WorkManager in test mode and
 * Robolectric's notification manager. Scheduling is observed through the enqueued work under the
 * unique name "daily_reading_notification" and its initial delay. The worker is run directly, with
 * its config saved to the store first. Posted notifications are compared with a reading computed
 * for the same instant.
 */
package de.ixdara.deckinadash

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import de.ixdara.deckinadash.data.DeckConfig
import de.ixdara.deckinadash.data.ReadingRepository
import de.ixdara.deckinadash.notify.NotificationScheduler
import de.ixdara.deckinadash.notify.ReadingNotificationWorker
import de.ixdara.deckinadash.util.localizedContext
import java.time.Instant
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private lateinit var context: Context
    private val notifying = birthConfig.copy(notifyEnabled = true)
    /**
     * A getter, because context is only set in setUp, after the object has been constructed.
     */
    private val notifications get() = context.getSystemService(NotificationManager::class.java)

    @Before
    fun setUp() {
        context = resetApp()
    }

    /**
     * Only ENQUEUED work counts, so cancelled or finished work is left out, and an empty list
     * means nothing is scheduled.
     */
    private fun enqueuedDelays() = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWork("daily_reading_notification").get()
        .filter { it.state == WorkInfo.State.ENQUEUED }.map { it.initialDelayMillis }

    private fun runWorker(config: DeckConfig): ListenableWorker.Result {
        context.save(config)
        // doWork is called directly, outside WorkManager's scheduling, and runBlocking waits for
        // its result.
        return runBlocking { TestListenableWorkerBuilder<ReadingNotificationWorker>(context).build().doWork() }
    }

    @Test
    fun scheduleRunsAtTheNextNotifyTimeOrCancels() {
        // Minutes are truncated, so the delay falls just short of the offset. At 10:15:40 plus 90
        // minutes the notify time is 11:45, a delay of about 89 min 20 s, inside 88 to 90 minutes.
        fun scheduleIn(minutes: Int): Long {
            val at = Calendar.getInstance().apply { add(Calendar.MINUTE, minutes) }
            val time = notifying.copy(notifyHour = at.get(Calendar.HOUR_OF_DAY), notifyMinute = at.get(Calendar.MINUTE))
            NotificationScheduler.reschedule(context, time)
            return enqueuedDelays().single()
        }
        assertTrue(scheduleIn(90) in TimeUnit.MINUTES.toMillis(88)..TimeUnit.MINUTES.toMillis(90))
        // A time already past today runs tomorrow.
        assertTrue(scheduleIn(-1) in TimeUnit.MINUTES.toMillis(24 * 60 - 3)..TimeUnit.HOURS.toMillis(24))

        NotificationScheduler.reschedule(context, notifying.copy(notifyEnabled = false))
        assertEquals(emptyList<Long>(), enqueuedDelays())

        // A process start of a configured app enqueues it again.
        context.save(notifying)
        (context as Application).onCreate()
        // The application's start enqueues the work without blocking, so the test polls every 50
        // ms for up to five seconds.
        val deadline = System.currentTimeMillis() + 5_000
        while (enqueuedDelays().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(1, enqueuedDelays().size)
    }

    @Test
    fun workerPostsTheReadingInTheSavedLanguageAndQueuesTheNextDay() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val config = notifying.copy(lang = "de")
        assertEquals(ListenableWorker.Result.success(), runWorker(config))

        val reading = ReadingRepository(context).compute(config, Instant.now().epochSecond)
        val german = localizedContext(context, "de")
        val posted = shadowOf(notifications).getNotification(1)
        assertEquals(
            german.getString(R.string.notification_title, reading.daySignificance.levelLabel),
            posted.extras.getString(NotificationCompat.EXTRA_TITLE),
        )
        // The expected text is the first transit as "title. narrative", or the guidance when there
        // are no transits.
        val text = reading.transits.firstOrNull()?.let { "${it.title}. ${it.narrative}" } ?: reading.guidance
        assertEquals(text, posted.extras.getString(NotificationCompat.EXTRA_TEXT))
        val channel = notifications.getNotificationChannel("daily_reading")
        assertEquals(german.getString(R.string.notification_channel_name), channel.name)
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
        // After posting, exactly one run is queued for the next day.
        assertEquals(1, enqueuedDelays().size)
    }

    @Test
    fun workerPostsNothingWithoutPermissionAndDoesNothingWhenOff() {
        // The permission is not granted yet, so nothing is posted, but the next run is still
        // queued.
        runWorker(notifying)
        assertNull(shadowOf(notifications).getNotification(1))
        assertEquals(1, enqueuedDelays().size)

        // Queued work is cleared first, so the empty list after the switched-off run cannot be
        // left over from the earlier run.
        WorkManager.getInstance(context).cancelAllWork().result.get()
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        runWorker(notifying.copy(notifyEnabled = false))
        assertNull(shadowOf(notifications).getNotification(1))
        assertEquals(emptyList<Long>(), enqueuedDelays())
    }
}
