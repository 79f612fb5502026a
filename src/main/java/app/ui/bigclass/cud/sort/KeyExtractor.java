/*
 * Supplies the string key that CollatorComparator sorts each item by.
 */
package app.ui.bigclass.cud.sort;

public interface KeyExtractor<T> {
    public String extractKey(T t);
}
