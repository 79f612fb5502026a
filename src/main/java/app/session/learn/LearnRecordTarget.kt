/*
 * Marker annotation for classes and parameters, kept only in source, never at runtime.
 */
package app.session.learn

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER)
annotation class LearnRecordTarget
