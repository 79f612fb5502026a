/*
 * Starts the command through su or sh -c, reads both output streams, waits for the exit, and wraps
 * the exit code and texts. Any thrown error becomes code -1 with the error text.
 */
package com.valvoza.base.tools.cmd

/** Runs a shell command (through su when rooted) and keeps its exit code and output. */
object ShellUtils {
    class CommandResult(val result: Int, val successMsg: String, val errorMsg: String)

    fun execCmd(command: String, isRooted: Boolean): CommandResult = runCatching {
        val process = ProcessBuilder(if (isRooted) "su" else "sh", "-c", command).start()
        try {
            var err = ""
            // stderr is read on its own thread while stdout is read here, so neither full pipe can
            // stall the process.
            val errReader = Thread { err = process.errorStream.bufferedReader().use { it.readText() } }.apply { start() }
            val out = process.inputStream.bufferedReader().use { it.readText() }
            errReader.join()
            CommandResult(process.waitFor(), out, err)
        } finally {
            process.destroy()
        }
    }.getOrElse { CommandResult(-1, "", it.toString()) }

    fun isSuccess(result: CommandResult): Boolean = result.result == 0
}
