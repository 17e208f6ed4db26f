// Stand-in for the VPN engine library's rule-list files (the proxy ACL lists it reads).
package lib.proxy.service.acl

import android.content.Context
import app.core.Core
import java.io.File

/**
 * Where the proxy rule lists live: "<name>.acl" in the no-backup folder of the given storage,
 * device-protected storage unless another context is given.
 */
object RuleFiles {
    @JvmStatic
    @JvmOverloads
    fun getFile(name: String, context: Context = Core.getAppContext()): File =
        File(context.noBackupFilesDir, "$name.acl")
}
