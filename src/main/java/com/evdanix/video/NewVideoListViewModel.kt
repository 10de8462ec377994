/*
 * Holds one nullable NewCourse in a ViewModel so it outlives configuration changes.
 */
package com.evdanix.video

import androidx.lifecycle.ViewModel
import com.evdanix.video.bean.NewCourse

class NewVideoListViewModel : ViewModel() {
    var newCourse: NewCourse? = null

}
