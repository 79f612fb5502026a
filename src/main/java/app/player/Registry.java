/*
 * Holds a static, shared map from string keys to Entry records, created once when the class loads.
 * The class itself cannot be instantiated, because its constructor throws AssertionError.
 */
package app.player;

import java.util.HashMap;
import java.util.Map;

public class Registry {
    public Registry() {
        throw new AssertionError("The utility class does not allow instantiation.");
    }

    public static Map<String, Entry> entries;

    public static class Entry {
        public String label = "";
        public String url = "";
        public String path = "";
        /**
         * Priority stays 1 unless the three-argument constructor sets it, and no constructor sets
         * label, so it stays empty.
         */
        public int priority = 1;

        public Entry() {
        }

        public Entry(String url, String path, int priority) {
            this.url = url;
            this.path = path;
            this.priority = priority;
        }

        public Entry(String url, String path) {
            this.url = url;
            this.path = path;
            this.priority = 1;
        }
    }

    static {
        entries = new HashMap<>();
    }

}
