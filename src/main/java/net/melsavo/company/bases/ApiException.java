/*
 * Unchecked, so API calls need no throws clause; callers that must survive a failure catch
 * RuntimeException, as AppContext does.
 */
package net.melsavo.company.bases;

/** A call to the company's API that failed: the message is the server's. */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
