package de.ixdara.deckinadash.data

/** UI-side configuration: birth date and time fields, location, gender, language and notification settings. */
data class DeckConfig(
    val configured: Boolean = false,
    val birthYear: Int = 0,
    val birthMonth: Int = 0,
    val birthDay: Int = 0,
    val birthHour: Int = 0,
    val birthMinute: Int = 0,
    val utcOffsetHours: Double = 0.0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val gender: Gender = Gender.UNSPECIFIED,
    /** UI language as a language code; defaults to "en". */
    val lang: String = "en",
    /** Whether a daily notification is posted at [notifyHour]:[notifyMinute]. */
    val notifyEnabled: Boolean = false,
    val notifyHour: Int = 8,
    val notifyMinute: Int = 0,
)
