/*
 * Gender choices stored in DeckConfig.gender.
 */
package de.ixdara.deckinadash.data

/**
 * DeckConfig defaults to UNSPECIFIED.
 */
enum class Gender { UNSPECIFIED, MALE, FEMALE }
