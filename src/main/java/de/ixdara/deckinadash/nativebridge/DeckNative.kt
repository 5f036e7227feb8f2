/*
 * Binds to the native deckengine library, which is loaded once when this object is first used, and
 * exposes one call that returns a reading as JSON text.
 */
package de.ixdara.deckinadash.nativebridge

object DeckNative {
    init {
        System.loadLibrary("deckengine")
    }

    external fun generateReadingJson(
        birthYear: Int,
        birthMonth: Int,
        birthDay: Int,
        birthHour: Int,
        birthMinute: Int,
        utcOffsetHours: Double,
        latitude: Double,
        longitude: Double,
        gender: Int,
        utcMomentEpochSeconds: Long,
        i18nDir: String,
        lang: String,
    ): String
}
