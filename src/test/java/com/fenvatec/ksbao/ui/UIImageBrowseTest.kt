/*
 * Opens the image browse screen under Robolectric with an imageName extra and checks that its
 * WebView loads the image as a file URL with zoom controls on.
 */
package com.fenvatec.ksbao.ui

import android.content.Intent
import android.webkit.WebView
import com.fenvatec.gongcheng.Activity.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UIImageBrowseTest {
    @Test
    fun loadsTheImageFile() {
        val intent = Intent().putExtra("imageName", "/data/pic.png")
        val activity = Robolectric.buildActivity(UIImageBrowse::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.wv_image)
        assertEquals("file:///data/pic.png", shadowOf(web).lastLoadedUrl)
        assertEquals(true, web.settings.builtInZoomControls)
    }
}
