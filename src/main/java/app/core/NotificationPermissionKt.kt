package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import h0.a_2

/**
 * Android 13 (TIRAMISU) added the POST_NOTIFICATIONS runtime permission, so older versions always
 * report true.
 */
fun areNotificationsEnabled(context: Context) = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        a_2.a(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
