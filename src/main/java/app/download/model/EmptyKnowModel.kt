/*
 * Declares a model class with no state or behaviour of its own.
 */
package app.download.model

class EmptyKnowModel
