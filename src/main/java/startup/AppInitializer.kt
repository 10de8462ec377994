package startup

import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.tool_core.helper.ApplicationsHelper2

/**
 * Set up once the home screen opens: the download manager reads its settings and task list and
 * starts its loop before the home screen registers it for network changes.
 */
object AppInitializer {

    fun initialize() {
        DuiaDownManager.getInstance().init(ApplicationsHelper2.getApplication())
    }
}
