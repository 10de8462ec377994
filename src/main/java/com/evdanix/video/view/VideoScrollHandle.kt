package com.evdanix.video.view

import android.content.Context
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle

/**
 * Scroll handle of the lecture-notes PDF view: the viewer's default handle showing the page
 * number beside the pages.
 */
class VideoScrollHandle(context: Context) : DefaultScrollHandle(context)
