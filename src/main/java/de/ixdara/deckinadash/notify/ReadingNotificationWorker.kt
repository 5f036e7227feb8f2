/*
 * Runs as the daily WorkManager job: it reads the saved config, computes a reading for the current
 * moment on a background dispatcher, posts a notification built from it, then calls
 * NotificationScheduler.reschedule to queue the next day's one-time job. The reschedule also runs
 * when computation throws, so one failure does not break the daily chain.
 */
package de.ixdara.deckinadash.notify

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import de.ixdara.deckinadash.MainActivity
import de.ixdara.deckinadash.R
import de.ixdara.deckinadash.data.ConfigRepository
import de.ixdara.deckinadash.data.ReadingDto
import de.ixdara.deckinadash.data.ReadingRepository
import de.ixdara.deckinadash.util.localizedContext
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

private const val CHANNEL_ID = "daily_reading"

private const val NOTIFICATION_ID = 1

class ReadingNotificationWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val configRepo = ConfigRepository(applicationContext)
        val config = configRepo.config.first()
        // Disabled or unconfigured settings end the run as success without rescheduling, so no
        // further job is queued from here.
        if (!config.notifyEnabled || !config.configured) return Result.success()

        val reading = try {
            withContext(Dispatchers.Default) {
                ReadingRepository(applicationContext).compute(config, Instant.now().epochSecond)
            }
        } catch (e: Throwable) {
            // Any throwable from the computation lands here, and the next day's job is still
            // queued before failure is reported.
            NotificationScheduler.reschedule(applicationContext, config)
            return Result.failure()
        }

        postNotification(reading, config.lang)
        NotificationScheduler.reschedule(applicationContext, config)
        return Result.success()
    }

    private fun postNotification(reading: ReadingDto, lang: String) {
        // Title and channel strings come from a context localized to the configured language, not
        // the device locale.
        val ctx = localizedContext(applicationContext, lang)
        ensureChannel(ctx)
        // The first transit's title and narrative form the text; with no transits, the reading's
        // guidance is used.
        val strap = reading.transits.firstOrNull()?.let { "${it.title}. ${it.narrative}" }
            ?: reading.guidance

        // Tapping opens MainActivity; FLAG_IMMUTABLE stops the wrapped intent from being changed
        // when it is sent.
        val tapIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            Intent(applicationContext, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE,
        )

        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(
                ctx.getString(
                    R.string.notification_title,
                    reading.daySignificance.levelLabel,
                ),
            )
            .setContentText(strap)
            .setStyle(NotificationCompat.BigTextStyle().bigText(strap))
            .setAutoCancel(true)
            .setContentIntent(tapIntent)
            .build()

        // Only post when the notification permission is granted.
        if (ActivityCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS,
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        // A fixed ID makes each new daily notification replace the previous one if it is still
        // showing.
        NotificationManagerCompat.from(applicationContext).notify(NOTIFICATION_ID, notification)
    }

    private fun ensureChannel(ctx: Context) {
        // Channels exist only from Android O on; creating one again with the same ID updates its
        // name and description to the current language.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = applicationContext.getSystemService(NotificationManager::class.java)
        val channel = NotificationChannel(
            CHANNEL_ID,
            ctx.getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = ctx.getString(R.string.notification_channel_description)
        }
        manager.createNotificationChannel(channel)
    }
}
