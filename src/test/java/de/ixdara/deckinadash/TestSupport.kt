/*
 * Shared test setup: a complete birth config, a reset of the app's state, and a blocking save into
 * the config store.
 */
package de.ixdara.deckinadash

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import de.ixdara.deckinadash.data.ConfigRepository
import de.ixdara.deckinadash.data.DeckConfig
import de.ixdara.deckinadash.data.configDataStore
import kotlinx.coroutines.runBlocking

/**
 * Tests copy this and change single fields, such as the day, language or notifications.
 */
val birthConfig = DeckConfig(
    configured = true, birthYear = 1990, birthMonth = 5, birthDay = 17, birthHour = 14, birthMinute = 30,
    utcOffsetHours = 2.0, latitude = 52.52, longitude = 13.4,
)

/** A fresh start for each test: the process-wide config store emptied, WorkManager in test mode. */
fun resetApp(): Context {
    val context = ApplicationProvider.getApplicationContext<Context>()
    // The store is process-wide and outlives each test, so it is cleared explicitly; runBlocking
    // waits until the edit is written.
    runBlocking { context.configDataStore.edit { it.clear() } }
    // A SynchronousExecutor runs enqueued work on the calling thread.
    WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
    )
    return context
}

/**
 * Blocks until the save is done, so the next step already sees the stored config.
 */
fun Context.save(config: DeckConfig) = runBlocking { ConfigRepository(this@save).save(config) }
