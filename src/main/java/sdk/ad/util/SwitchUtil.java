package sdk.ad.util;

public class SwitchUtil {

    /**
     * A remote switch is on when its value is 1.
     */
    public static boolean isOn(int value) {
        // Any other value, such as 2 or -1, counts as off.
        return value == 1;
    }
}
