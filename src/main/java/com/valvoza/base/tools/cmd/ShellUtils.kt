package com.valvoza.base.tools.cmd

/** Runs a shell command (through su when rooted) and keeps its exit code and output. */
object ShellUtils {
    class CommandResult(val result: Int, val successMsg: String, val errorMsg: String)

    fun execCmd(command: String, isRooted: Boolean): CommandResult = runCatching {
        val process = ProcessBuilder(if (isRooted) "su" else "sh", "-c", command).start()
        val out = process.inputStream.bufferedReader().readText()
        val err = process.errorStream.bufferedReader().readText()
        CommandResult(process.waitFor(), out, err)
    }.getOrElse { CommandResult(-1, "", it.toString()) }

    fun isSuccess(result: CommandResult): Boolean = result.result == 0
}
