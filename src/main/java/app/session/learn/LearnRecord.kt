/*
 * Pairs a base record with an optional, untyped specific record.
 */
package app.session.learn

data class LearnRecord(val baseLearnRecord: BaseLearnRecord, val specificLearnRecord: Any?)
