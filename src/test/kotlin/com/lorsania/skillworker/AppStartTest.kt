/*
 * Starts the app the way the launcher does and checks each layer in turn. First it checks the Hilt
 * singleton component behind the Application and the worker factory that WorkManager's
 * configuration hands out. Then it checks the activity resolved from the package's launch intent,
 * its permission request, its on-screen texts and a rendered screenshot. Native graphics mode and
 * the fixed screen qualifier make the screenshot a real drawing at a set size.
 */
package com.lorsania.skillworker

import android.Manifest
import android.app.Activity
import android.graphics.Color
import androidx.hilt.work.HiltWorkerFactory
import androidx.test.core.app.ApplicationProvider
import com.lorsania.skillworker.ui.MainActivity
import dagger.hilt.internal.GeneratedComponentManagerHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app started as Android starts it — the Application named in the manifest, then the
 * manifest's LAUNCHER activity. Also the README's start command: it prints the first screen's
 * texts and writes target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStartTest {
    @Test
    fun launcherActivity_buildsHiltGraph_configuresWorkManager_andDrawsFirstScreen() {
        val app = ApplicationProvider.getApplicationContext<SkillWorkerApp>()
        val component = (app as GeneratedComponentManagerHolder).generatedComponent()
        assertTrue(component.javaClass.name, component is SkillWorkerApp_HiltComponents.SingletonC)
        assertTrue(app.workerFactory is HiltWorkerFactory)
        // The configuration must return that same factory instance, so WorkManager builds its
        // workers through the Hilt factory.
        assertSame(app.workerFactory, app.workManagerConfiguration.workerFactory)

        // The activity class comes from the manifest's launch intent rather than being named, so
        // the test follows whatever the manifest declares as LAUNCHER.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Runs pending main-looper work, so the first composition and the permission request have
        // happened before anything is read.
        TestScreens.idle()
        assertTrue(activity is MainActivity)
        assertSame(app, activity.application)
        assertEquals(
            listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList()
        )

        val texts = TestScreens.texts(activity)
        println("First screen texts:\n" + texts.joinToString("\n") { "  $it" })
        assertTrue(texts.toString(), texts.any { "Quick Agent Access" in it })

        val png = File("target/first-screen.png")
        val bmp = TestScreens.screenshot(activity, png)
        println("Screenshot: ${png.absolutePath} (${bmp.width}x${bmp.height})")
        var logoPixels = 0
        // Samples every second pixel in each direction and counts those with red above 240, green
        // between 195 and 225 and blue under 20. More than 50 such samples means the logo
        // placeholder was drawn.
        for (y in 0 until bmp.height step 2) for (x in 0 until bmp.width step 2) {
            val p = bmp.getPixel(x, y)
            if (Color.red(p) > 240 && Color.green(p) in 195..225 && Color.blue(p) < 20) logoPixels++
        }
        assertTrue("logo placeholder visible ($logoPixels px)", logoPixels > 50)
    }
}
