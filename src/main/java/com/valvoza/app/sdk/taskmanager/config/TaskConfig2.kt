package com.valvoza.app.sdk.taskmanager.config

/** Marks a page for the task manager's page settings; the pages carry it with no arguments. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TaskConfig2
