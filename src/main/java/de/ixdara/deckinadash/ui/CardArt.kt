package de.ixdara.deckinadash.ui

import android.content.Context

/** Resource id of the card's bundled illustration, or a generic placeholder if it is missing. */
fun cardDrawableRes(context: Context, cardSlug: String): Int {
    // getIdentifier returns 0 when no drawable matches the slug, hence the fallback.
    val id = context.resources.getIdentifier(cardSlug, "drawable", context.packageName)
    return if (id != 0) id else android.R.drawable.ic_menu_report_image
}
