package de.ixdara.deckinadash

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: runs the app under Robolectric, its host here, and prints the texts its screen shows.
 * Run by `mvn test -Dtest=Start`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // The host's part that Robolectric leaves out: the manifest's startup provider (WorkManager).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "de.ixdara.deckinadash.androidx-startup")
        ActivityScenario.launch(MainActivity::class.java).use {
            val loading = ApplicationProvider.getApplicationContext<Context>().getString(R.string.reading_loading)
            compose.waitUntil(10_000) { compose.onAllNodesWithText(loading).fetchSemanticsNodes().isEmpty() }
            val texts = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
            compose.onAllNodes(texts, useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { it.config[SemanticsProperties.Text] }
                .forEach { println(it.text) }
        }
    }
}
