package app.net.cache

public interface EntryFilter<T> {
  /**
   * Tests the entry.
   * @return the result of the test
   */
  public fun accepts(entry: T): Boolean
}
