/*
 * Drives MainActivity under Robolectric through the navigation shell, the settings form and the
 * reading. Each test starts from resetApp's empty store and test WorkManager. Nodes are found by
 * the same string resources the app shows, read from the test's context. Waits of up to ten
 * seconds let the stored config and the reading appear. Expected reading content is computed with
 * ReadingRepository for the current instant and then looked for on the screen.
 */
package de.ixdara.deckinadash

import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import de.ixdara.deckinadash.data.DeckConfig
import de.ixdara.deckinadash.data.ReadingDto
import de.ixdara.deckinadash.data.ReadingRepository
import de.ixdara.deckinadash.ui.cardDrawableRes
import de.ixdara.deckinadash.util.localizedContext
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = resetApp()
    }

    private fun string(id: Int) = context.getString(id)

    /**
     * waitUntil fails the test after 10 000 ms; onAllNodesWithText is used because an empty match
     * returns an empty list instead of throwing.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits until the reading's list can scroll to a node that matches. */
    private fun scrollTo(matcher: SemanticsMatcher) = compose.waitUntil(10_000) {
        // performScrollToNode throws while the scrollable list or the match is not there yet, or
        // if more than one scrollable node exists; runCatching turns each throw into another try
        // until the timeout.
        runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(matcher) }.isSuccess
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * The settings form scrolls, so the chips and buttons near its end must be brought into view
     * before the click.
     */
    private fun clickInSettings(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Replacement swaps the whole text, so "1985" replaces "1990" instead of being appended to it.
     */
    private fun enter(label: String, value: String) = compose.onNodeWithText(label).performTextReplacement(value)

    private fun compute(config: DeckConfig) =
        ReadingRepository(context).compute(config, Instant.now().epochSecond)

    /**
     * Builds the text the reading shows for the day's significance, such as "<label> (3/10)" for
     * rank 3 of 10.
     */
    private fun significance(reading: ReadingDto) =
        reading.daySignificance.run { "$levelLabel ($rank/$count)" }

    @Test
    fun notConfiguredHintOpensSettings() {
        waitFor(string(R.string.reading_not_configured))
        click(string(R.string.reading_go_to_settings))
        waitFor(string(R.string.config_birth_date))
    }

    @Test
    fun aboutShowsItsBody() {
        click(string(R.string.nav_about))
        waitFor(string(R.string.about_body))
    }

    @Test
    fun saveShowsTheReadingAndKeepsTheValues() {
        click(string(R.string.nav_settings))
        waitFor(string(R.string.config_birth_date))
        enter("yyyy", "1990")
        enter("MM", "5")
        enter("dd", "17")
        // Birth time and notify time both have an "hh" field; index 0 is the birth hour, which
        // comes first in the form.
        compose.onAllNodesWithText("hh")[0].performTextReplacement("14")
        enter(string(R.string.config_utc_offset), "5.5")
        enter(string(R.string.config_latitude), "52.52")
        clickInSettings(string(R.string.config_save))
        waitFor(string(R.string.reading_day_significance_heading))

        // Recreating the activity drops all composition state, so the values seen afterwards must
        // come from the store.
        compose.activityRule.scenario.recreate()
        click(string(R.string.nav_settings))
        waitFor("1990")
        compose.onNodeWithText("dd").assert(hasText("17"))
        compose.onNodeWithText(string(R.string.config_utc_offset)).assert(hasText("5.5"))
    }

    @Test
    fun cancelDropsTheDraftAndTextThatIsNoNumberChangesNothing() {
        // Saving before opening settings makes 1990 the loaded, clean state of the form.
        context.save(birthConfig)
        click(string(R.string.nav_settings))
        waitFor("1990")
        val cancel = compose.onNodeWithText(string(R.string.config_cancel))
        // "abc" does not parse, so the draft stays unchanged and Cancel stays disabled.
        enter("yyyy", "abc")
        cancel.assertIsNotEnabled()
        enter("yyyy", "1985")
        // After Cancel the draft returns to 1990, and NumberField's effect sees that 1985 differs
        // from it and rewrites the text.
        cancel.performScrollTo().assertIsEnabled().performClick()
        compose.onNodeWithText("yyyy").assert(hasText("1990"))
        cancel.assertIsNotEnabled()
    }

    @Test
    fun readingShowsTheComputedReading() {
        // A birth day whose spread today has a reversed card, so that both headlines are seen.
        val config = (1..28).map { birthConfig.copy(birthDay = it) }
            .first { c -> compute(c).spread.any { it.reversed } }
        context.save(config)
        val reading = compute(config)
        waitFor(reading.date)
        compose.onNodeWithText(significance(reading)).assertExists()
        val attitude = reading.spread.single { it.positionSlug == "attitude" }
        // single fails unless exactly one position is "attitude"; its card image is found by the
        // card name as content description.
        scrollTo(hasContentDescription(attitude.cardName))
        val transit = reading.transits.firstOrNull()?.title ?: string(R.string.reading_no_notable_transits)
        scrollTo(hasText(transit))
        scrollTo(hasText(reading.guidance))
        for (position in reading.spread) {
            // A reversed card is shown as its name, a space and the reversed label.
            val reversed = if (position.reversed) " " + string(R.string.reading_reversed) else ""
            scrollTo(hasText(position.cardName + reversed))
            scrollTo(hasText(position.cardMeaning))
        }
        // Another birth date gives another reading.
        val other = compute(config.copy(birthYear = 1975, birthMonth = 11))
        // This holds if either the spread or the transits differ between the two birth dates.
        assertTrue(other.spread != reading.spread || other.transits != reading.transits)
    }

    @Test
    fun cardArtIsFoundBySlugElseThePlaceholder() {
        assertEquals(R.drawable.high_priestess, cardDrawableRes(context, "high_priestess"))
        // A slug with no drawable falls back to the platform's placeholder image.
        assertEquals(android.R.drawable.ic_menu_report_image, cardDrawableRes(context, "ace_of_cups"))
    }

    @Test
    fun impossibleBirthDateShowsTheError() {
        // February 31 does not exist, so the reading shows its error text instead of a reading.
        context.save(birthConfig.copy(birthMonth = 2, birthDay = 31))
        waitFor(string(R.string.reading_error))
    }

    @Test
    fun savingGermanTurnsTheAppAndTheReadingGerman() {
        context.save(birthConfig)
        waitFor(string(R.string.reading_day_significance_heading))
        click(string(R.string.nav_settings))
        waitFor("1990")
        clickInSettings("de")
        clickInSettings(string(R.string.config_save))
        // German strings are read through the same localization the app uses, so they match what
        // the screen shows after the switch.
        val german = localizedContext(context, "de")
        waitFor(german.getString(R.string.reading_day_significance_heading))
        compose.onNodeWithText(german.getString(R.string.nav_settings)).assertExists()
        val reading = compute(birthConfig.copy(lang = "de"))
        scrollTo(hasText(significance(reading)))
        scrollTo(hasText(reading.guidance))
        scrollTo(hasText(reading.spread[0].cardMeaning))

        // The labels are German now, so the buttons are found by German strings; the "en" chip is
        // a raw tag and is found as it stands.
        click(german.getString(R.string.nav_settings))
        clickInSettings("en")
        clickInSettings(german.getString(R.string.config_save))
        waitFor(string(R.string.nav_reading))
        scrollTo(hasText(significance(compute(birthConfig))))
    }
}
