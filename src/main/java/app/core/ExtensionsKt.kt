/*
 * Top-level helpers shared across the app: awaiting coroutines with failures turned into null,
 * guarded navigation and back-stack result passing, home-screen widget refreshes and broadcasts,
 * JobScheduler jobs, toasts, theme attribute lookups and tinting, and cleanup of HTML and other
 * text. The functions keep no state of their own. resolveAttrResourceId and resolveThemeColor feed
 * the tinting and toolbar helpers. setPreviousResult and observeNavResult work as a pair through
 * the SavedStateHandle of one back stack entry: the sender writes a key into the previous entry,
 * and the receiver reads and clears it on its next resume.
 */
package app.core

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.os.Build
import android.text.Html
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.play.core.splitinstall.SplitInstallManager
import app.logging.ErrorLogger
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.widget.presentation.NewsWidgetBroadcastReceiver
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import kotlinx.coroutines.Deferred
import java.util.Locale

/**
 * If await throws any Exception, the exception is printed, passed to ErrorLogger and replaced by
 * null, so callers cannot tell a failure from a result that is legitimately null.
 */
suspend fun <T> Deferred<T>.safeAwait(): T? {
    return try {
        this.await()
    }catch (e: Exception) {
        e.printStackTrace()
        ErrorLogger.instance().log(e)
        null
    }
}

/**
 * Navigates only when the current destination defines the direction's action id, which avoids the
 * exception navigate throws when the same action fires again after the destination has already
 * changed.
 */
fun NavController.navigateIfValid(direction: NavDirections) {
    if (currentDestination?.getAction(direction.actionId) != null) {
       navigate(direction)
    }
}

/**
 * Broadcasts ACTION_APPWIDGET_UPDATE to widgetProvider with every widget id currently bound to it,
 * so the provider's update path redraws all placed instances.
 */
fun Context.updateWidgets() {

    val intent = Intent(this, widgetProvider::class.java)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE

    val ids: IntArray = AppWidgetManager.getInstance(this)
        .getAppWidgetIds(ComponentName(this, widgetProvider::class.java))
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)

    sendBroadcast(intent)
}

fun Fragment.setHomeAsUpEnabled(isEnabled: Boolean) {
    (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(isEnabled)
}

fun ImageButton.setThemedImageResource(@AttrRes attrRes: Int) {
    setImageResource(resolveThemeResId(context, attrRes))
}

fun <T> Fragment.setPreviousResult(key: String, value: T) {
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, value)
}

/**
 * Visibility switches at once, and the alpha animation then runs toward 1 or 0 over 200 ms.
 */
fun View.setVisibleAnimated(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
    animate().alpha(if (isVisible) 1f else 0f).setDuration(200L)
}

@SuppressLint("InflateParams")
fun Context.showToast(@StringRes messageRes: Int) {

    // Inflated without a parent because the view goes into a Toast rather than a layout, which is
    // why the InflateParams lint check is suppressed.
    val toastView = LayoutInflater.from(this).inflate(R.layout.toast_with_custom_view, null)
    toastView.findViewById<TextView>(R.id.textView)!!.text = getString(messageRes)

    val toast = Toast(applicationContext)
    toast.view = toastView
    toast.show()
}

@SuppressLint("InflateParams")
fun Context.showCustomToast(string: String) {

    val toastView = LayoutInflater.from(this).inflate(R.layout.toast_custom, null)
    toastView.findViewById<TextView>(R.id.textView)!!.text = string

    val toast = Toast(applicationContext)
    toast.view = toastView
    // A vertical margin of 0.1 moves the toast by a tenth of the container height from its default
    // gravity position.
    toast.setMargin(0f, 0.1f)
    toast.show()
}

/**
 * Runs one job with no minimum delay and a deadline of 1000 ms, after which it runs even if the
 * network requirement is unmet. Failed runs retry with linear backoff starting from jitterDelay.
 * Scheduling again with the same jobId replaces the pending job.
 */
fun Context.scheduleJob(
    clazz: Class<*>,
    networkType: Int,
    jitterDelay: Long,
    jobId: Int
) {
    val componentName = ComponentName(this, clazz)

    val builder = JobInfo.Builder(jobId, componentName)
        .setRequiredNetworkType(networkType)
        .setMinimumLatency(0L)//long minLatency
        .setOverrideDeadline(1000L)//long max time
        .setBackoffCriteria(jitterDelay, JobInfo.BACKOFF_POLICY_LINEAR)//long jitter delay

    (getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(builder.build())
}

/**
 * setPersisted keeps the job across reboots, which needs the RECEIVE_BOOT_COMPLETED permission.
 * periodWindow is the repeat interval in milliseconds.
 */
fun Context.schedulePeriodicJob(
    clazz: Class<*>,
    networkType: Int,
    periodWindow: Long,
    jitterDelay: Long,
    jobId: Int
) {
    val componentName = ComponentName(this, clazz)

    val builder = JobInfo.Builder(jobId, componentName)
        .setRequiredNetworkType(networkType)
        .setPersisted(true)
        .setPeriodic(periodWindow)
        .setBackoffCriteria(jitterDelay, JobInfo.BACKOFF_POLICY_LINEAR)//long jitter delay

    (getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(builder.build())
}

/**
 * Uses the single-argument fromHtml, then drops spans and trims the surrounding whitespace.
 */
fun String.stripHtml(): String {
    return Html.fromHtml(this).toString().trim()
}

/**
 * color is a theme attribute and is resolved to a real color first. The wrapped drawable replaces
 * the original so the tint also applies on older API levels.
 */
fun ImageView.tintImage(@AttrRes color: Int) {
    val wrappedDrawable = DrawableCompat.wrap(drawable)
    DrawableCompat.setTint(wrappedDrawable, resolveThemeColor(context, color))
    setImageDrawable(wrappedDrawable)
}

/**
 * A SRC_IN filter gives every non-transparent pixel of each present compound drawable the given
 * color. Empty slots are skipped.
 */
fun AppCompatTextView.tintCompoundDrawables(@ColorInt color: Int) {
    compoundDrawables.forEach {
        it?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

/**
 * Integer division truncates: 999 gives "999", 1500 gives "1k" and 2500000 gives "2m". Negative
 * counts take the first branch unchanged.
 */
fun formatCount(count: Int): String {
    return if (count < 1000) count.toString()
    else if (count in 1000..999999)
        "${count / 1000}k"
    else
        "${count / 1000000}m"
}

/**
 * URLs and emails are removed first; replacing '/' and '@' earlier would split them so the
 * patterns no longer match. A '.' followed by whitespace or by a non-dot character becomes ". ",
 * so "Hi-there.See" ends as "Hi, there. See", while a trailing dot or the dots of "..." are left
 * alone. Characters that are not letters, digits, punctuation or separators are then dropped, and
 * each remaining hyphen becomes ", ".
 */
fun String.normalizeText(): String {
    return this.replace("(http|https)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]".toRegex(), "")
        .replace(Patterns.EMAIL_ADDRESS.toRegex(), "")
        .replace("""[/_*@]""".toRegex(), " ")
        .replace("""[.*](?:\s|(?=[^.]))""".toRegex(), ". ")
        .replace("""[^\p{L}\p{N}\p{P}\p{Z}]""".toRegex(), "")
        .replace("-".toRegex(), ", ")
}

/**
 * Draws this bitmap into a new ARGB_8888 bitmap of the same size, clipped to a rounded rectangle
 * with a default radius of 30 px. The corners outside the clip stay transparent, and the source
 * bitmap is left untouched.
 */
fun Bitmap.roundCorners(radius: Float = 30f): Bitmap {

    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val path = Path().apply {
        addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            radius,
            radius,
            Path.Direction.CCW
        )
    }
    canvas.clipPath(path)

    canvas.drawBitmap(this, 0f, 0f, null)

    return output
}

/**
 * Java's formatter rounds half up in the default locale, so 2.4 gives "2" and 2.5 gives "3".
 */
fun Float.formatRounded(): String = String.format("%.0f", this)

/**
 * All three ids must exist in the menu, because findItem returns null for a missing item and the
 * assignment then throws.
 */
fun Menu.setMenuVisibility(add: Boolean, edit: Boolean, delete: Boolean) {
    findItem(R.id.menu_add).isVisible = add
    findItem(R.id.menu_edit).isVisible = edit
    findItem(R.id.menu_delete).isVisible = delete
}

/**
 * The arrow takes the color resource that the theme's toolbarTextColor attribute points to. If the
 * attribute holds a literal color, resolveAttrResourceId yields 0 and getColor throws, so the
 * attribute must reference a color resource.
 */
@SuppressLint("RestrictedApi")
fun Toolbar.setBackNavigation(clickListener: () -> Unit) {
    val drawable = DrawableCompat.wrap(
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_arrow_24
        )!!
    )
    DrawableCompat.setTint(
        drawable,
        ContextCompat.getColor(
            context,
            resolveAttrResourceId(
                context,
                R.attr.toolbarTextColor
            )
        )
    )

    navigationIcon = drawable
    setNavigationOnClickListener { clickListener() }
}

/**
 * The callback is returned so the caller can later pass it to removePageSelectedListener, and it
 * stays registered until then.
 */
fun ViewPager2.addPageSelectedListener(block: (Int) -> Unit): ViewPager2.OnPageChangeCallback {

    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            block(position)
        }
    }

    registerOnPageChangeCallback(pageChangeCallback)

    return pageChangeCallback
}

fun ViewPager2.removePageSelectedListener(callback: ViewPager2.OnPageChangeCallback) {
    unregisterOnPageChangeCallback(callback)
}

/**
 * Returns the first array entry that occurs anywhere in this string as a substring, checked in
 * array order. For example, "en-US" with ["ru","en"] gives "en", and no match gives null.
 */
fun String.findFirstLanguage(languages: Array<String>): String? {
    languages.forEach {
        if (contains(it)) return it
    }
    return null
}

/**
 * Removing through the iterator avoids ConcurrentModificationException. Only the first match is
 * removed and returned, and null means nothing matched.
 */
fun <T> MutableCollection<T>.removeFirstMatch(predicate: (T) -> Boolean): T? {
    iterator().apply {
        while (hasNext()) {
            next().apply {
                if (predicate(this)) {
                    remove()
                    return this
                }
            }
        }
    }
    return null
}

fun resolveColor(context: Context, @ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

/**
 * The argument is a theme attribute. It is resolved to the resource it references and then to a
 * color int.
 */
fun resolveThemeColor(context: Context, @AttrRes colorRes: Int): Int {
    return resolveColor(context, resolveAttrResourceId(context, colorRes))
}

/**
 * The reference is resolved fully, and 0 is returned when the attribute is missing or holds a
 * literal value instead of a reference.
 */
@AttrRes
fun resolveAttrResourceId(context: Context, @AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.resourceId
}

/**
 * Before Android N the single deprecated locale is read; from N on, the first entry of the locale
 * list is used. The region may be an empty string.
 */
fun Context.getCountryCode(): String {
    val locale: Locale
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
        locale = resources.configuration.locale
    } else {
        locale = resources.configuration.locales.get(0)
    }
    return locale.country
}

/**
 * Performs the same lookup as resolveAttrResourceId, including the 0 result when nothing resolves.
 */
fun resolveThemeResId(context: Context, @AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.resourceId
}

/**
 * Because T is erased, the cast cannot fail here and a wrong type surfaces at the caller. The
 * function throws only when the arguments or the value are null.
 */
fun <T> Fragment.requireArgument(extraName: String): T {
    return arguments?.get(extraName) as? T
        ?: throw IllegalArgumentException("Arguments or extra is null")
}

/**
 * The result always starts with "en" and then adds "ru" or "fr" only if that language split is
 * installed. Other installed languages are ignored.
 */
fun SplitInstallManager.getSupportedLanguages(): Array<String> {
    return mutableListOf("en").apply {
        installedLanguages.forEach { language ->
            if (language == "ru" || language == "fr") {
                add(language)
            }
        }
    }.toTypedArray()
}

/**
 * Watches the back stack entry of navigationId, which must be on the back stack or
 * getBackStackEntry throws. On each ON_RESUME of that entry, a stored non-null result is delivered
 * once. The watching observer is removed when this fragment's view is destroyed, so a recreated
 * view does not leave duplicates behind.
 */
@SuppressLint("ObsoleteSdkInt")
fun <T> Fragment.observeNavResult(
    @IdRes navigationId: Int,
    key: String,
    onResult: (T) -> Unit
) {

    val navBackStackEntry = findNavController().getBackStackEntry(navigationId)

    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && navBackStackEntry.savedStateHandle.contains(key)) {
            navBackStackEntry.savedStateHandle.get<T>(key)?.let { resultValue ->
                onResult(resultValue)
            }
            // The key is removed even when its value was null, so every result is consumed exactly
            // once.
            navBackStackEntry.savedStateHandle.remove<T>(key)
        }
    }

    navBackStackEntry.lifecycle.addObserver(observer)

    viewLifecycleOwner.lifecycle.addObserver(
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                navBackStackEntry.lifecycle.removeObserver(observer)
            }
        }
    )
}

/**
 * Resolves each string resource id to its text, keeping the order.
 */
fun Context.getStrings(colorIntRes: Array<Int>): Array<String> {
    return colorIntRes.map { getString(it) }.toTypedArray()
}

/**
 * Prefers the SIM's country code and falls back to the network's only on non-CDMA phones. A code
 * counts only when it has two letters, and it is returned in lowercase. Any exception, or no valid
 * code, gives null.
 */
fun Context.getCountryFromSim():  String? {
    return try {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as android.telephony.TelephonyManager

        val simCountry = telephonyManager.simCountryIso
        if (simCountry != null && simCountry.length == 2) {
            simCountry.lowercase(Locale.US)
        }
        else if (telephonyManager.phoneType != android.telephony.TelephonyManager.PHONE_TYPE_CDMA) {
            val networkCountry = telephonyManager.networkCountryIso
            if (networkCountry != null && networkCountry.length == 2) {
                networkCountry.lowercase(Locale.US)
            }
            else null
        }
        else null
    }catch (e: Exception) {
        e.printStackTrace()
        null
    }
}


/**
 * Returns widget ids
 */
fun Context.getWidgetIds(): List<Int> {
    // Returns an empty list when no widget of this provider is placed.
    val componentName =  ComponentName(packageName, widgetProvider::class.java.name)
    return AppWidgetManager.getInstance(this).getAppWidgetIds(componentName).toList()
}

/**
 * Does nothing when the fragment is detached or its activity is not an AppCompatActivity.
 */
fun Fragment.refreshActionBar() {
    ((activity as? AppCompatActivity)?.supportActionBar) ?.invalidateOptionsMenu()
}

/**
 * Always false below Android 10, whatever the night mode setting.
 */
fun Context.isDarkMode(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

/**
 * Sends the intent right away through a PendingIntent, with INVALID_APPWIDGET_ID because it
 * targets no single widget. Request code 0 together with FLAG_UPDATE_CURRENT overwrites the extras
 * of any matching existing PendingIntent, so the latest link wins. FLAG_IMMUTABLE is required on
 * Android 12 and later.
 */
fun Context.sendWidgetBroadcast(action:String, newsUrl:String?){
    Intent(this,NewsWidgetBroadcastReceiver::class.java).apply {
        setAction(action)
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID)
        putExtra("com.solrilix.newsaggregatorwidget.EXTRA_LINK",newsUrl)
        (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE).let {
            PendingIntent.getBroadcast(this@sendWidgetBroadcast,0,this,it).send()
        }
    }
}

fun String.stripImagesAndTrim(): String {
    // Removes "</img>" and each "<img ...>" up to its first '>' before the HTML is converted to
    // text.
    val strippedText = Regex("(<(/)img>)|(<img.+?>)").replace(this, "")
    val spannedText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(strippedText, Html.FROM_HTML_MODE_LEGACY).toString()
    else @Suppress("DEPRECATION") Html.fromHtml(strippedText).toString()

    // Drops leading and trailing whitespace and control characters
    var text = spannedText
    var start = 0
    var end = text.length - 1
    var isStart = true

    // Moves start forward past characters up to ' ' (spaces and control characters), then moves
    // end backward the same way. For "  \nHi \t", start stops at 3 and end at 4, giving "Hi". Text
    // that is empty or all whitespace ends with start past end, which gives "".
    while (start <= end) {
        val charToCheck = if (isStart) {
            text[start]
        } else {
            text[end]
        }
        val shouldRemove = charToCheck <= ' '
        when {
            isStart && !shouldRemove -> isStart = false
            isStart && shouldRemove -> start++
            !isStart && !shouldRemove -> break
            !isStart && shouldRemove -> end--
        }
    }
    text = text.subSequence(start, end + 1).toString()

    return text
}
