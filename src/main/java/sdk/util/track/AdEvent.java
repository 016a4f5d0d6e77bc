/*
 * Names three tracked ad events, each with the lowercase text that getValue returns.
 */
package sdk.util.track;

public enum AdEvent {
    VIEW("view"),
    CLICK("click"),
    CLOSE("close");

    private final String value;

    AdEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
