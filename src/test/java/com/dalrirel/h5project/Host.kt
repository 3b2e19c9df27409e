package com.dalrirel.h5project

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper

import backend.Backend

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * What a phone's system does and Robolectric leaves to the caller: launching the app, creating the
 * activities and services it starts, and letting time pass.
 */
object Host {
    /**
     * This is a getter, so each use reads the application of the test that is running.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** Serves a new folder through the backend replacement and points the app's settings at it. */
    fun serve(): File {
        val root = Files.createTempDirectory("backend").toFile()
        // Port 0 takes a free port, so separate servers don't clash.
        val base = Backend(root).start(0)
        // Set before App.API_BASE is read; that getter reads the property on every call.
        System.setProperty("h5.api", base)
        System.setProperty("h5.web", base + "index.html")
        return root
    }

    /** Starts the activity of the manifest's MAIN/LAUNCHER filter, as a launcher does. */
    fun launch(): Activity {
        val context = RuntimeEnvironment.getApplication()
        return create(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    /**
     * Lets ms of the clock pass in real time, creating each service the app starts and destroying
     * each activity that finishes.
     */
    fun run(ms: Long) {
        // Time passes in whole 50 ms steps: 1500 gives 30 steps, while 120 gives 2 and drops the
        // rest.
        repeat((ms / 50).toInt()) {
            // The real sleep gives HTTP and download threads wall time to keep pace with the
            // clock.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // filter copies the list, so removing items inside forEach is allowed.
            controllers.filter { it.get().isFinishing }.forEach {
                controllers.remove(it)
                it.pause().stop().destroy()
            }
            // At most one started service is created per 50 ms step.
            val service = app.nextStartedService
            if (service?.component != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(service.component!!.className) as Class<Service>
                Robolectric.buildService(type, service).create().startCommand(0, 1)
            }
        }
    }

    /** The next intent the app started, or null. */
    fun nextIntent(): Intent? = app.nextStartedActivity

    /** Creates and shows the app's activity that the intent names. */
    fun create(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers += controller
        return controller.get()
    }
}
