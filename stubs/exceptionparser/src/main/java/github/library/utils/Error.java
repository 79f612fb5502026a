// Stands in for the exception-parser library's error kinds (github.library.utils.Error).
package github.library.utils;

public enum Error {
    NetWork, Server, Internal, Invalid, UnKnow
}
