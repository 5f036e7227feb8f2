/*
 * Persists the user's DeckConfig in the deck_config preferences store, with one typed key per
 * field. The config flow maps each new snapshot of the store to a DeckConfig. Before the first
 * save, it emits an unconfigured config with zero birth data and coordinates, English, and an
 * 08:00 notification time. save writes the fields in one edit and sets the configured flag, which
 * the application checks before rescheduling notifications.
 */
package de.ixdara.deckinadash.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Instances hold no state of their own, so any number of them read and write the same store
 * through the given Context.
 */
class ConfigRepository(private val context: Context) {

    // Missing keys fall back to default values.
    val config: Flow<DeckConfig> = context.configDataStore.data.map { p ->
        DeckConfig(
            configured = p[Keys.CONFIGURED] ?: false,
            birthYear = p[Keys.BIRTH_YEAR] ?: 0,
            birthMonth = p[Keys.BIRTH_MONTH] ?: 0,
            birthDay = p[Keys.BIRTH_DAY] ?: 0,
            birthHour = p[Keys.BIRTH_HOUR] ?: 0,
            birthMinute = p[Keys.BIRTH_MINUTE] ?: 0,
            utcOffsetHours = p[Keys.UTC_OFFSET_HOURS] ?: 0.0,
            latitude = p[Keys.LATITUDE] ?: 0.0,
            longitude = p[Keys.LONGITUDE] ?: 0.0,
            gender = p[Keys.GENDER]?.let { Gender.valueOf(it) } ?: Gender.UNSPECIFIED,
            lang = p[Keys.LANG] ?: "en",
            notifyEnabled = p[Keys.NOTIFY_ENABLED] ?: false,
            notifyHour = p[Keys.NOTIFY_HOUR] ?: 8,
            notifyMinute = p[Keys.NOTIFY_MINUTE] ?: 0,
        )
    }

    /**
     * Runs as one edit transaction, so collectors never see a half-written config; configured is
     * always written as true, whatever config.configured holds.
     */
    suspend fun save(config: DeckConfig) {
        context.configDataStore.edit { p ->
            p[Keys.CONFIGURED] = true
            p[Keys.BIRTH_YEAR] = config.birthYear
            p[Keys.BIRTH_MONTH] = config.birthMonth
            p[Keys.BIRTH_DAY] = config.birthDay
            p[Keys.BIRTH_HOUR] = config.birthHour
            p[Keys.BIRTH_MINUTE] = config.birthMinute
            p[Keys.UTC_OFFSET_HOURS] = config.utcOffsetHours
            p[Keys.LATITUDE] = config.latitude
            p[Keys.LONGITUDE] = config.longitude
            // Stored as the enum constant's name so the reader can restore it with Gender.valueOf;
            // renaming a constant makes earlier saved values fail to parse.
            p[Keys.GENDER] = config.gender.name
            p[Keys.LANG] = config.lang
            p[Keys.NOTIFY_ENABLED] = config.notifyEnabled
            p[Keys.NOTIFY_HOUR] = config.notifyHour
            p[Keys.NOTIFY_MINUTE] = config.notifyMinute
        }
    }

    /**
     * These strings are the on-disk identifiers; changing one orphans its stored value, and reads
     * then fall back to the defaults.
     */
    private object Keys {
        val CONFIGURED = booleanPreferencesKey("configured")
        val BIRTH_YEAR = intPreferencesKey("birth_year")
        val BIRTH_MONTH = intPreferencesKey("birth_month")
        val BIRTH_DAY = intPreferencesKey("birth_day")
        val BIRTH_HOUR = intPreferencesKey("birth_hour")
        val BIRTH_MINUTE = intPreferencesKey("birth_minute")
        val UTC_OFFSET_HOURS = doublePreferencesKey("utc_offset_hours")
        val LATITUDE = doublePreferencesKey("latitude")
        val LONGITUDE = doublePreferencesKey("longitude")
        val GENDER = stringPreferencesKey("gender")
        val LANG = stringPreferencesKey("lang")
        val NOTIFY_ENABLED = booleanPreferencesKey("notify_enabled")
        val NOTIFY_HOUR = intPreferencesKey("notify_hour")
        val NOTIFY_MINUTE = intPreferencesKey("notify_minute")
    }
}
