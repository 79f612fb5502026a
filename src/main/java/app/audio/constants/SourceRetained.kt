/*
 * Marker annotation kept only in source, not in compiled classes.
 */
package app.audio.constants

@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetained
