/*
 * Measures latency to a list of hosts by running one system ping per host in IO coroutines and
 * writing each parsed average into its PingResult. runExec launches all pings, waits a fixed
 * second, cancels whatever is still running and hands back the same list, so hosts that did not
 * answer in time keep their earlier delay. The job list is shared across calls, and each run first
 * cancels the jobs of the previous one.
 */
package app.quality

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.math.min

object PingExecutor {
    private val jobs = ArrayList<Job>()

    fun cancelAll() {
        jobs.forEach { it.cancel() }
        jobs.clear()

    }

    suspend fun runExec(
        results: List<PingResult>,
        onPing: ((PingResult) -> Unit)?,
        onDone: ((List<PingResult>) -> Unit)?,
    ) {
        val start = System.currentTimeMillis()
        val timeout = 1000L
        val maxConcurrent = 20
        // 45 results give ceil(45 / 20) = 3 groups covering indices 0–20, 20–40 and 40–45; the
        // groups are launched one after another without waiting, so every host is pinged at once.
        // An empty list gives no groups but still waits the full timeout.
        val batches = Math.ceil(results.size.toDouble() / maxConcurrent).toInt()
        cancelAll()
        repeat(batches) {
            val fromIndex = maxConcurrent * it
            val toIndex = min(fromIndex + maxConcurrent, results.size)
            results.subList(fromIndex, toIndex).forEach {
                jobs.add(GlobalScope.launch(Dispatchers.IO) {
                    PingTask(it, timeout, onPing, start).run()
                })
            }
        }
        // The wait is fixed rather than tied to the jobs finishing; cancelAll below stops the
        // rest.
        delay(timeout)
        val result = StringBuffer()
        results.forEach {
            result.append(it.ip).append("->").append(it.delay).append("\n")
        }
        "测试完成：\n $result"
        cancelAll()
        onDone?.invoke(results)
    }


    class PingTask(
        private val result: PingResult,
        private val timeout: Long,
        private val callback: ((PingResult) -> Unit)?,
        private val startTime: Long,
    ) {

        fun run() {
            val ip = result.ip
            val runtime = Runtime.getRuntime()
            var process: Process? = null
            try {
                // If exec fails, process stays null and the result is left untouched.
                // -W takes seconds, and timeout is in milliseconds.
                process = runtime.exec("ping -c 1 -W ${timeout / 1000} $ip")
            } catch (ignored: Exception) {
            }
            process?.let {
                val out = it.inputStream
                val inputLine = StringBuffer()
                var inReader: BufferedReader? = null
                inputLine.append("InputStreamReader ").append(":\n")
                try {
                    inReader = BufferedReader(InputStreamReader(out))
                    var line: String?
                    while (true) {
                        line = inReader.readLine()
                        if (line == null) break
                        if (line.contains("avg")) {
                            // For "rtt min/avg/max/mdev = 12.345/13.5/14.0/0.1 ms", the first
                            // slash at or after index 20 is at 29 and the next dot at 32, giving
                            // "13", the integer part of avg. Only an all-digit value is stored and
                            // reported through callback, which runs on the IO thread.
                            val begin = line.indexOf("/", 20)
                            val end = line.indexOf(".", begin)
                            val delay = line.substring(begin + 1, end)
                            if (TextUtils.isDigitsOnly(delay)) {
                                result.delay = delay.toInt()
                                callback?.invoke(result)
                                System.currentTimeMillis()
                            }
                        }
                        inputLine.append(line).append("\n")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    inputLine.toString()
                    try {
                        out.close()
                        inReader?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }


        }
    }

}
