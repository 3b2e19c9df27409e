/*
 * Runs the app by hand. It serves the backend folder on a fixed port, launches the launcher
 * activity, and applies each requested tap or back key in turn. After each step it pumps 3 s of
 * time, builds every activity the app started and prints the visible screen tree. A stack of live
 * activities is kept; its top activity and that activity's showing dialogs make up the screen.
 */
package com.dalrirel.h5project

import android.app.Activity
import android.content.ContextWrapper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import backend.Backend

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.io.File

/**
 * Starts the app as a phone's launcher does, with Robolectric as its host, and prints each screen.
 * The backend replacement serves backend/ on 127.0.0.1:8765 and the settings point the app at it.
 * -Dtaps=同意,跳过 taps the views (or links) whose text begins so, one after another; "back" is
 * the back key. Each step lets 3 seconds pass. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    private val stack = mutableListOf<Activity>()

    @Test
    fun start() {
        val base = Backend(File("backend")).start(8765)
        System.setProperty("h5.api", base)
        System.setProperty("h5.web", base + "index.html")
        stack += Host.launch()
        step("launch")
        for (tap in System.getProperty("taps", "").split(',').filter { it.isNotEmpty() }) {
            if (tap == "back") back() else tap(tap)
            step("tap $tap")
        }
    }

    private fun step(what: String) {
        // 60 slices of 50 ms make 3 s. After each slice, every queued intent is drained: those
        // with a component become activities on the stack, the others (such as a browser or
        // installer) are only printed.
        repeat(60) {
            Host.run(50)
            while (true) {
                val intent = Host.nextIntent() ?: break
                if (intent.component == null) println("opens: ${intent.action} ${intent.data} ${intent.type ?: ""}")
                else stack += Host.create(intent)
            }
        }
        // Drops finished activities before printing; stack.last() throws if every activity has
        // finished.
        stack.removeAll { it.isFinishing }
        println("== $what -> ${stack.last().javaClass.simpleName}")
        screens().forEach { print(it, "  ") }
    }

    private fun back() {
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            // Sends a full down and up pair, since an Activity handles back on the up event.
            stack.last().dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        }
    }

    private fun screens(): List<View> =
            listOf(stack.last().window.decorView) + ShadowDialog.getShownDialogs()
                    .filter { dialog -> dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.contains(stack.last()) }.map { it.window!!.decorView }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is WebView -> println(indent + "web: " + (shadowOf(view).lastLoadedUrl ?: shadowOf(view).lastLoadDataWithBaseURL?.data?.take(60)))
            is TextView -> if (view.text.isNotEmpty()) println(indent + if (view.hasOnClickListeners()) "[${view.text}]" else view.text)
            is ViewGroup -> (0 until view.childCount).forEach { print(view.getChildAt(it), indent) }
        }
    }

    private fun tap(text: String) {
        // Searches the topmost dialog first and each tree depth-first. A shown view whose text
        // starts with the tap wins; otherwise, a clickable span whose exact text equals it, with
        // no isShown check.
        for (view in screens().reversed().flatMap { all(it) }.filterIsInstance<TextView>()) {
            if (view.isShown && view.text.startsWith(text)) {
                view.performClick()
                return
            }
            val spanned = view.text as? Spanned ?: continue
            spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
                    .firstOrNull { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)) == text }
                    ?.let { it.onClick(view); return }
        }
        println("no view reads $text")
    }

    /**
     * Flattens the tree with parents before their children, so a container comes ahead of the
     * views inside it.
     */
    private fun all(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
