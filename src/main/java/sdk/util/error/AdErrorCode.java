/*
 * Pairs each SDK error number with its message: 2001, 3000 and 3001.
 */
package sdk.util.error;

public enum AdErrorCode {
    ERROR_2001(2001, "No ad"),
    ERROR_3000(3000, "Resource download failed"),
    ERROR_3001(3001, "Create view failed");

    public final int code;
    public final String message;

    AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
