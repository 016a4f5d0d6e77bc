/*
 * Copies an AdErrorCode's number and message into a plain error value.
 */
package sdk.util.error;

public class AdError {

    public final int code;
    public final String message;

    public AdError(AdErrorCode errorCode) {
        this.code = errorCode.code;
        this.message = errorCode.message;
    }
}
