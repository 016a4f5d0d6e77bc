package ad.config;

/**
 * The environment the SDK runs in, set on each ad it shows.
 */
public class Environment {

    public static class Holder {
        public static final Environment instance = new Environment();
    }

    /**
     * The value is fixed, so get always returns production.
     */
    private final String value = "production";

    public String get() {
        return value;
    }
}
