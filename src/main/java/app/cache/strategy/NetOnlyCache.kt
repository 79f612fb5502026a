/*
 * Adds no behaviour; it inherits the network-only pass-through of NetOnlyStrategy unchanged.
 */
package app.cache.strategy

class NetOnlyCache : NetOnlyStrategy()
