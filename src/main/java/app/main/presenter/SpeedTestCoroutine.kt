/*
 * Pings every server through PingExecutor, queuing each result on the presenter as it arrives,
 * then clears the presenter's running flag and calls onComplete on the main thread.
 */
package app.main.presenter

import app.quality.PingExecutor
import app.quality.PingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SpeedTestCoroutine(
    private val presenter: ServerListLoader,
    private val servers: ArrayList<PingResult>,
    private val onComplete: () -> Unit
) {
    suspend operator fun invoke() {
        PingExecutor.runExec(servers, {
            presenter.pendingTasks.offer(it)//处理单个结果
        }) {
            presenter.running.set(false)
            presenter.servers.forEach {

                if (it.isInitializedSpeed()) {
                    it.speedMs = 3000
                }
            }
            // onDone runs on whatever thread runExec resumed on, so onComplete is posted to Main.
            GlobalScope.launch(Dispatchers.Main) {
                onComplete()
            }
        }
    }
}
