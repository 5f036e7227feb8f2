package de.ixdara.deckinadash.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import de.ixdara.deckinadash.util.localizedContext

/**
 * Currently selected app language (language tag such as "en").
 * String resources re-resolve against it via [appStringResource].
 */
val LocalAppLanguage: ProvidableCompositionLocal<String> = compositionLocalOf { "en" }

/**
 * Resolves strings in the app's current language rather than the system locale. A bare
 * [androidx.compose.ui.res.stringResource] follows the system locale, so we re-resolve against a
 * locale-overridden context read from [LocalAppLanguage], which is remembered per context and language.
 */
@Composable
private fun rememberLocalizedContext(): Context {
    // Reading the local subscribes this composable, so a change to LocalAppLanguage recomposes
    // every appStringResource caller.
    val lang = LocalAppLanguage.current
    val base = LocalContext.current
    // Keyed on both so a language switch or a new base context rebuilds the localized context
    // instead of keeping the old language.
    return remember(base, lang) { localizedContext(base, lang) }
}

/** App-language-aware [androidx.compose.ui.res.stringResource]. */
@Composable
fun appStringResource(@StringRes id: Int): String =
    rememberLocalizedContext().getString(id)

/** App-language-aware [androidx.compose.ui.res.stringResource] with format arguments. */
@Composable
fun appStringResource(@StringRes id: Int, vararg formatArgs: Any?): String =
    rememberLocalizedContext().getString(id, *formatArgs)
