/*
 * Starts one activity of the app under Robolectric and prints what it shows. The activity comes
 * from the "screen" property, or else from the launcher entry, and string extras come from
 * "extras"; after setup and a drained main looper it prints the view tree, then any started
 * activity, a showing dialog and the latest toast.
 */
package tools.start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start command (./start.sh): starts one screen under Robolectric as Android would (through the
 * manifest and its Application) and prints what it shows. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val pm = app.packageManager
        val wanted = System.getProperty("screen").orEmpty()
        val component = if (wanted.isEmpty()) {
            pm.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        } else {
            // A name matches if it equals the wanted one or ends with a dot and it, so "Main"
            // finds "a.b.Main" but not "a.b.OtherMain"; the first match in manifest order wins.
            pm.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
                .map { it.name }.firstOrNull { it == wanted || it.endsWith(".$wanted") }
                ?: error("no screen $wanted in the manifest")
        }
        val intent = Intent().setClassName(app, component)
        // Extras are space-separated key=value words, all put as strings; words without '=' are
        // dropped and only the first '=' splits, so "k=a=b" gives k the value "a=b".
        System.getProperty("extras").orEmpty().split(' ').filter { '=' in it }
            .forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(component) as Class<Activity>, intent).setup()
        // Runs the work that setup posted to the main looper, so view changes made that way are in
        // place before printing.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        println("screen: $component")
        show(activity.window.decorView)
        shadowOf(app).nextStartedActivity?.let { println("started: ${it.component?.className ?: it.action} ${it.data ?: ""}") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("dialog:"); show(it.window!!.decorView) }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
    }

    private fun show(view: View) {
        if (!view.isShown) return
        // WebView is tested before ViewGroup because it is one; a text of zero width is skipped.
        when (view) {
            is WebView -> println("webview: ${shadowOf(view).lastLoadedUrl}")
            is TextView -> if (view.text.isNotEmpty() && view.width > 0) println("text: ${view.text}")
            is ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it)) }
        }
    }
}
