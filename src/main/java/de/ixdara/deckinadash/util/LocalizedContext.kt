package de.ixdara.deckinadash.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** A context whose resources resolve in the language [lang] (a tag such as "de"), whatever the system locale. */
fun localizedContext(base: Context, lang: String): Context {
    val configuration = Configuration(base.resources.configuration)
    configuration.setLocale(Locale.forLanguageTag(lang))
    return base.createConfigurationContext(configuration)
}
