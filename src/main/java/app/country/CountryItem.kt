package app.country

/**
 * One country of the region list: its position in Locale.getISOCountries, display name, lower-case
 * ISO code and whether it is the chosen one.
 */
data class CountryItem(
    val index: Int,
    val name: String,
    val iso: String,
    val isSelected: Boolean
)
