// Stands in for the exception-parser library (github.library.parser.ExceptionParseMgr): sorts a throwable into an
// error kind and hands it, with the throwable's message, to the callback at once.
package github.library.parser;

import github.library.utils.Error;
import lib.parser.error.callback.ExceptionParseCallback;

public class ExceptionParseMgr {
    public static final ExceptionParseMgr Instance = new ExceptionParseMgr();

    public void parse(Throwable throwable, ExceptionParseCallback callback) {
        Error error;
        if (throwable instanceof java.io.IOException) error = Error.NetWork;
        else if (throwable instanceof retrofit2.HttpException) error = Error.Server;
        else if (throwable instanceof com.google.gson.JsonParseException) error = Error.Invalid;
        else if (throwable instanceof RuntimeException) error = Error.Internal;
        else error = Error.UnKnow;
        String msg = throwable == null ? null : throwable.getMessage();
        callback.onParsed(error, msg != null ? msg : error.name());
    }

    public void parseException(Throwable throwable, ExceptionParseCallback callback) {
        parse(throwable, callback);
    }

    public void f(Throwable throwable, ExceptionParseCallback callback) {
        parse(throwable, callback);
    }
}
