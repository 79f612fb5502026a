// Stands in for the exception-parser library's result callback.
package lib.parser.error.callback;

import github.library.utils.Error;

public interface ExceptionParseCallback {
    void onParsed(Error error, String msg);
}
