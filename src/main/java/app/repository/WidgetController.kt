/*
 * getWidgetId, getActionKey, observeState and observeIntent may return null; only fetchData
 * suspends.
 */
package app.repository

import android.content.Intent
import app.mapper.UserData

interface WidgetController {
    fun getWidgetId(): String?
    fun getActionKey(): String?
    fun getLaunchIntent(): Intent
    fun updateWidget()
    fun observeState(): UserData?
    fun observeIntent(intent: Intent): UserData?
    suspend fun fetchData()
}
