package top.zibin.luban;

/** Stands in for Luban's filter: false leaves the file as it is. */
public interface CompressionPredicate {
    boolean apply(String path);
}
