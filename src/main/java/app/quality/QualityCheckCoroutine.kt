/*
 * Runs a ping pass, sorts the results with DelayComparator, picks one of the first three at
 * random, looks up the server with the same IP and hands it, with whether it was found, to a
 * QualityUtil check task.
 */
package app.quality

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.Server
import java.util.Collections
import java.util.Random
import kotlin.math.min

suspend fun checkQuality(
    pingResults: ArrayList<PingResult>,
    servers: List<Server>,
    callback: ProfileWriter,
    onComplete: (Boolean) -> Unit
) {
    PingExecutor.runExec(pingResults, null, { results ->
        Collections.sort(results, DelayComparator())
        // Picks at random among the three lowest delays; an empty result list picks none.
        val index = if (results.isEmpty()) -1 else Random().nextInt(min(results.size, 3))
        val message = StringBuilder()
        for (result in results) {
            message.append(result.ip).append(" ").append(result.delay).append("\n")
        }
        message.append("Choose Index of $index")
        // With no IP match, a fresh Server() and found false go to the task.
        var target = Server()
        var found = false
        for (server in servers) {
            // getOrNull keeps an index of -1 from throwing.
            if (server.ip == results.getOrNull(index)?.ip) {
                target = server
                found = true
                break
            }
        }
        val messages = "Connect testing:\n$message"
        // run() executes the task directly on the calling thread.
        QualityUtil.CheckQualityTask(QualityUtil(callback, onComplete), found, target).run()
    })
}
