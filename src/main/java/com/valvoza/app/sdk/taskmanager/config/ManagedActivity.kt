package com.valvoza.app.sdk.taskmanager.config

/** Marks an activity whose task-manager float is hidden (TaskManager reads it at run time). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ManagedActivity
