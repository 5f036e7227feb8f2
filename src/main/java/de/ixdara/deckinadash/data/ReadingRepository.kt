/*
 * Turns a deck configuration and a UTC moment into a reading: the native generator gets birth
 * data, location, gender ordinal, moment and an i18n directory, and its JSON is decoded into
 * ReadingDto.
 */
package de.ixdara.deckinadash.data

import android.content.Context
import de.ixdara.deckinadash.nativebridge.DeckNative
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy

class ReadingRepository(private val context: Context) {
    private val json = Json {
        ignoreUnknownKeys = true
        // Maps snake_case JSON keys onto the camelCase properties, e.g. day_significance to
        // daySignificance.
        namingStrategy = JsonNamingStrategy.SnakeCase
    }

    private val i18nDir: String get() = "${context.filesDir}/i18n"

    fun compute(config: DeckConfig, utcMomentEpochSeconds: Long): ReadingDto {
        // Gender is sent as its enum ordinal, so reordering that enum changes the value passed.
        val jsonText = DeckNative.generateReadingJson(
            config.birthYear, config.birthMonth, config.birthDay,
            config.birthHour, config.birthMinute, config.utcOffsetHours,
            config.latitude, config.longitude, config.gender.ordinal,
            utcMomentEpochSeconds, i18nDir, config.lang,
        )
        return json.decodeFromString<ReadingDto>(jsonText)
    }
}
