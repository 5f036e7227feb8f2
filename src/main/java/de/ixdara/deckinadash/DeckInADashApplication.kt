/*
 * At process start, copies every entry listed in the bundled i18n asset folder into an i18n
 * directory in internal storage, overwriting earlier copies, before the launch. It then reads the
 * stored config on a background coroutine and re-registers notifications only if setup has been
 * completed.
 */
package de.ixdara.deckinadash

import android.app.Application
import de.ixdara.deckinadash.data.ConfigRepository
import de.ixdara.deckinadash.notify.NotificationScheduler
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DeckInADashApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Copy the bundled i18n assets into local storage.
        syncI18nAssets()
        // Re-register notifications on process start once the app is configured.
        CoroutineScope(Dispatchers.Default).launch {
            val config = ConfigRepository(this@DeckInADashApplication).config.first()
            if (config.configured) NotificationScheduler.reschedule(this@DeckInADashApplication, config)
        }
    }

    private fun syncI18nAssets() {
        val outDir = File(filesDir, "i18n").apply { mkdirs() }
        // A null listing stops the copy, leaving only the created directory.
        val files = assets.list("i18n") ?: return
        for (name in files) {
            assets.open("i18n/$name").use { input ->
                outDir.resolve(name).outputStream().use { output -> input.copyTo(output) }
            }
        }
    }
}
