/*
 * Builds the country picker list from every ISO country code the JVM knows, naming each in the
 * default locale and marking the one whose lowercase code equals the stored prefs value or, when
 * that is null, the SIM's country.
 */
package app.repository

import android.content.Context
import app.context.PrefsStore
import app.core.getCountryFromSim
import app.country.CountryItem
import java.util.Locale

class CountryRepositoryImpl(
    private val context: Context,
    private val prefs: PrefsStore
) : CategoryProvider {
    override fun getCategoryList(): List<CountryItem> {
        val list = mutableListOf<CountryItem>()

        val locales = Locale.getISOCountries()
        val simLocale = context.getCountryFromSim()

        locales.forEachIndexed { index, iso ->
            val name = Locale("", iso).displayCountry
            list.add(
                CountryItem(
                    index = index,
                    name = name,
                    iso = iso.lowercase(),
                    isSelected =
                        iso.lowercase() == (prefs.getUserEmail()?.lowercase() ?: simLocale)
                )
            )
        }

        return list
    }
}
