package com.valvoza.app.sdk.taskmanager.config

/** Marks a page of its own (start, network check) on which the task manager shows nothing. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TaskConfig2
