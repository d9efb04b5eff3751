/*
 * Shows a dialog of the app's release notes. The notes are a fixed HTML fragment. show builds a
 * CSS block whose list-item color comes from the caller's color argument, wraps the CSS and the
 * notes into one HTML page, Base64-encodes it and loads it into a WebView inflated from a layout.
 * It then hands that layout to an alert dialog. Nothing is kept between calls, so each call
 * inflates a new view, WebView and dialog.
 */
package com.sollazo.toolbox.support

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Base64
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.FrameLayout
import com.sollazo.toolbox.R
import com.sollazo.toolbox.util.createAlertDialogBuilder
import timber.log.Timber

object ChangeLog {

    /**
     * Static HTML body inserted verbatim into the page built in show, with the newest entries
     * first; it is not escaped, so any edit must stay valid markup.
     */
    private val changeLogHtml: String = """<body>
 <h4>Version 1.3.0.0</h4>
        <ul>
            <li>App improvements</li>
        </ul>
 <h4>Version 1.2.9.7</h4>
        <ul>
            <li>App improvement more stable</li>
        </ul>
 <h4>Version 1.2.9.4</h4>
        <ul>
            <li>App performance improvement</li>
        </ul>
<h4>Version 1.2.9.3</h4>
        <ul>
            <li>Fixed theme for Android Marshmallow</li>
        </ul>
 <h4>Version 1.2.9.2</h4>
        <ul>
            <li>Fixed the Toolbox user interface (UI) for some device</li>
        </ul>
<h4>Version 1.2.9.1</h4>
        <ul>
            <li>The Toolbox improvement</li>
        </ul>
<h4>Version 1.2.8.8</h4>
        <ul>
            <li>App improvements</li>
        </ul>
<h4>Version 1.2.8.6</h4>
        <ul>
            <li>Improved UI</li>
            <li>Added many methods in the support</li>
        </ul>
<h4>Version 1.2.8.4</h4>
        <ul>
            <li>Improved UI</li>
            <li>Bug fixes</li>
        </ul>
<h4>Version 1.2.8.3</h4>
        <ul>
            <li>Added the feature "Always expand toolbox"</li>
            <li>Theme improvement</li>
        </ul>
<h4>Version 1.2.8.2</h4>
        <ul>
            <li>Added the ToolBox quick tile (shortcut) for the notification panel (Android 7+)</li>
        </ul>
    <h4>Version 1.2.8.1</h4>
        <ul>
            <li>Improved the feature search</li>
        </ul>
    <h4>Version 1.2.7.4</h4>
        <ul>
            <li>Added the feature "Show on portrait rotate"</li>
        </ul>
    <h4>Version 1.2.7.3</h4>
        <ul>
            <li>Supported searching icon</li>
        </ul>
    <h4>Version 1.2.6.4</h4>
        <ul>
            <li>Come back with long-term support</li>
        </ul>
    <h4>Version 1.2.6.2</h4>
        <ul>
            <li>Improvement app performance</li>
        </ul>
    <h4>Version 1.2.6.1</h4>
        <ul>
            <li>Fix error change floating icon on Android 6.0</li>
        </ul>
    <h4>Version 1.2.6.0</h4>
        <ul>
            <li>Fix bugs for Android 6.0 MarshMallow</li>
        </ul>
    <h4>Version 1.2.5.8</h4>
        <ul>
            <li>Fix error sticky Edge</li>
        </ul>
    <h4>Version 1.2.5.7</h4>
        <ul>
            <li>Support Android 6.0 Marshmallow</li>
        </ul>
    <h4>ToolBox Version 1.2.5.6</h4>
        <ul>
            <li>Fix error</li>
        </ul>
    <h4>ToolBox Version 1.2.5.5</h4>
        <ul>
            <li>Remove full advertise</li>
        </ul>
    <h4>ToolBox Version 1.2.5.4</h4>
        <ul>
            <li>Fix error search app</li>
        </ul>
    <h4>ToolBox Version 1.2.5.3</h4>
        <ul>
            <li>Fix some error</li>
        </ul>
    <h4>ToolBox Version 1.2.5.2</h4>
        <ul>
            <li>Improve user interface</li>
            <li>Get full shortcut on app drawer</li>
            <li>Support search app</li>
            <li>Support choose theme from icon pack</li>
            <li>Support choose icon from icon pack</li>
        </ul>
</body>"""

    /**
     * Inflating with a null parent is intended here because the view's only parent is the dialog
     * built at the end; the lint warning for that is suppressed.
     */
    @SuppressLint("InflateParams")
    fun show(context: Context, color: Int) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // The cast needs the layout root to be a FrameLayout; any other root type throws
        // ClassCastException before the dialog is shown.
        val webLayout: FrameLayout = inflater.inflate(R.layout.change_log_layout, null, false) as FrameLayout

        val webView: WebView = webLayout.findViewById(R.id.webViewChangeLog)
        // A transparent background lets the dialog's own background show through behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT)

        // Only the RGB part of the color is used in the CSS
        val colorInHex = String.format("#%06X", 0xFFFFFF and color)
        // Example: color 0xFF0000FF gives colorInHex "#0000FF", so every li is drawn blue, while
        // h4 headings keep their fixed color whatever the argument is.
        val cssStyles =
            """* {
                        word-wrap: break-word;
                        }
                        {style-placeholder}
                        a {
                            color: #{link-color};
                        }
                        a:active {
                            color: #{link-color-active};
                        }
                        ul {
                            list-style-position: outside;
                            padding-left: 1.2em;
                        }
                        li {
                            color: $colorInHex;
                            font-size: medium;
                        }
                        li:not(:first-child) {
                            padding-top: 0.5em;
                        }
                        h4 {
                            color: #3d5afe;
                        }"""

        // The CSS sits in the head and the changelog body follows it, so the styles apply to every
        // heading and list item in the notes.
        val html =
            """<html>
                        <head><style type="text/css">$cssStyles</style></head>
                            $changeLogHtml
                      </html>"""

        // If encoding or loading throws, the error is passed to Timber.d and the dialog below still
        // opens.
        try {
            // Passing "base64" as the encoding makes loadData decode the string itself, so
            // characters such as # and % in the CSS need no URL escaping.
            val byteArray = html.toByteArray(Charsets.UTF_8)
            // NO_PADDING drops the trailing = characters; the charset in the MIME type tells the
            // WebView to read the decoded bytes as UTF-8.
            val encodedHtml = Base64.encodeToString(byteArray, Base64.NO_PADDING)
            webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64")
        } catch (e: Exception) {
            Timber.d(e, "Error show changelog -> ")
        }

        // The OK button has a null listener, so tapping it only dismisses the dialog; the view
        // passed in is the inflated FrameLayout holding the WebView.
        context
            .createAlertDialogBuilder()
            .setTitle(R.string.what_new)
            .setPositiveButton(android.R.string.ok, null)
            .setView(webLayout)
            .show()
    }
}
