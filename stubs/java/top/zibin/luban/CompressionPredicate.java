// Stand-in for Luban's CompressionPredicate (library not served): decides which paths are compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
