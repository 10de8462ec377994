/*
 * Hosts a single WebView row that loads the URL fixed when the adapter is built. getItemCount is
 * always 1, so every bind loads that same URL. update configures the WebView settings, loads the
 * page, and attaches two clients that share one progress bar. The bar is shown and reset to 0 when
 * a page starts, follows the load progress, and is hidden when the page finishes.
 */
package com.evdanix.posters.adapters

import android.graphics.Bitmap
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.posters.R

/**
 * The URL cannot change for the life of the adapter; a different page needs a new adapter.
 */
class PosterWebAdapter(private val url: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.poster_item_web, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.update(url)
        }
    }

    override fun getItemCount(): Int {
        // There is always exactly one row.
        return 1
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        }

        private val webView: WebView = itemView.findViewById(R.id.web_view)
        private val processBar: ProgressBar = itemView.findViewById(R.id.poster_web_progress)

        fun update(url: String) {
            val settings = webView.settings
            // JavaScript and DOM storage are both enabled for pages that rely on scripts and web
            // storage.
            settings.javaScriptEnabled = true
            settings.setSupportZoom(false)
            settings.builtInZoomControls = false
            // Together with loadWithOverviewMode, the page is laid out at its viewport width and
            // zoomed out to fit the screen; user zoom is off.
            settings.useWideViewPort = true
            // Every load goes to the network instead of the HTTP cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            settings.loadWithOverviewMode = true
            settings.setAppCacheEnabled(true)
            settings.domStorageEnabled = true
            // mixedContentMode exists only from API 21; compatibility mode lets some plain HTTP
            // resources load inside HTTPS pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            webView.loadUrl(url)
            webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // newProgress runs from 0 to 100 as the page loads.
                    processBar.progress = newProgress
                }
            }

            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Hides the bar at the end of each page load, including links followed inside
                    // the WebView.
                    processBar.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Shown and reset on every page start, so a second navigation restarts the bar
                    // from 0.
                    processBar.visibility = View.VISIBLE
                    processBar.progress = 0
                }
            }
        }

    }
}
