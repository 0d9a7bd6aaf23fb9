package app.context

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Each setter is read back by the getter its callers pair it with, and writes no other pair's key: the PrefsStore
 * of the app's own Koin graph.
 */
@RunWith(RobolectricTestRunner::class)
class PrefsStoreKeysTest {
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun eachSetterIsReadByItsGetterAlone() {
        val p = GlobalContext.get().get<PrefsStore>()
        val flags: List<Pair<(Boolean) -> Unit, () -> Boolean>> = listOf(
            p::setFirstLaunch to p::isOfflineMode,          // update on change
            p::setPushEnabled to p::isVibrationEnabled,     // read aloud in the background
            p::setVibrationEnabled to p::isAutoPlay,        // app just opened
            p::setLocationEnabled to p::isPinEnabled,       // fresh install
            p::setSoundEnabled to p::isSyncEnabled,         // region prompt
            p::setShowTips to p::isSoundEnabled,            // download on mobile network
            p::setTutorialDone to p::isAutoUpdate,          // All-news tab
            p::setBiometricEnabled to p::isTutorialDone,    // thumbnails
            p::setDataSaver to p::isShowTips,               // tutorial done
            p::setAutoUpdate to p::isFirstLaunch,           // preset loaded
            p::setOfflineMode to p::isLocationEnabled,      // account sync
            p::setWifiOnly to p::isWifiOnly,                // dark theme applied
            p::setAutoPlay to p::isTypeWifi,                // on Wi-Fi
            p::setDebugMode to p::isCompactLayout,          // ad-free
            p::setCompactLayout to p::isBiometricEnabled,   // languages to check
            p::setHapticFeedback to p::isPushEnabled,       // previously started
            p::setAnalyticsEnabled to p::isNotificationsEnabled, // push token sent
            p::setNotificationsEnabled to p::isDebugMode,   // menu's region row
        )
        flags.forEachIndexed { i, (set, get) ->
            val before = flags.map { it.second() }
            set(!before[i])
            assertEquals("pair $i", before.mapIndexed { j, v -> if (j == i) !v else v }, flags.map { it.second() })
        }

        val texts: List<Pair<(String) -> Unit, () -> String?>> = listOf(
            p::setUserName to p::getRegion,                 // theme setting
            p::setRegion to p::getDeviceId,                 // image size kept while thumbnails are off
            p::setDeviceId to p::getLanguage,               // image size
            p::setAuthToken to p::getUserName,              // bearer
            p::setLanguage to p::getAccountName,            // voice
            p::setAccountName to p::getUserEmail,           // country
        )
        texts.forEachIndexed { i, (set, _) -> set("v$i") }
        assertEquals(texts.indices.map { "v$it" }, texts.map { it.second() })
    }
}
