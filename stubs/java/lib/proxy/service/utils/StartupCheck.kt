// Stand-in for the VPN engine library's start-up check, which installs its bundled rule lists once per version.
package lib.proxy.service.utils

import app.core.Core
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * Once per installed version of the app, the rule lists bundled in assets/acl are copied to
 * device storage, where RuleFiles finds them. isDone tells whether this version's copy was made.
 */
object StartupCheck {
    private const val ASSET_DIR = "acl"

    private val marker: File get() = File(Core.getAppContext().noBackupFilesDir, "startup.check")

    private fun installStamp(): String =
        Core.app.packageManager.getPackageInfo(Core.app.packageName, 0).lastUpdateTime.toString()

    @JvmStatic
    fun isDone(): Boolean = marker.canRead() && marker.readText() == installStamp()

    suspend fun finish() = withContext(Dispatchers.IO) {
        val assets = Core.app.assets
        val names = try {
            assets.list(ASSET_DIR)
        } catch (e: IOException) {
            null
        } ?: emptyArray()
        for (name in names) {
            assets.open("$ASSET_DIR/$name").use { input ->
                File(Core.getAppContext().noBackupFilesDir, name).outputStream().use { input.copyTo(it) }
            }
        }
        marker.writeText(installStamp())
    }
}
