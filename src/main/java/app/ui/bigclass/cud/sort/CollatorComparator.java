/*
 * Orders items by a string key that KeyExtractor takes from each one, compared with a Collator for
 * Locale.CHINA.
 */
package app.ui.bigclass.cud.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders items by their extracted key using Chinese collation.
 */
public class CollatorComparator<T> implements Comparator<T> {

    public KeyExtractor<T> keyExtractor;

    public CollatorComparator(KeyExtractor<T> keyExtractor) {
        this.keyExtractor = keyExtractor;
    }

    @Override
    public int compare(T o1, T o2) {
        String s1 = keyExtractor.extractKey(o1);
        String s2 = keyExtractor.extractKey(o2);
        // Collator.getInstance is called on each comparison. The sign is negative, zero or
        // positive as s1 sorts before, equal to or after s2.
        return Collator.getInstance(Locale.CHINA).compare( s1, s2 );
    }
}
