package ad.load.resource;

/**
 * The shared cache is created once, when this class first loads.
 */
public class ResourceCacheHolder {

    /**
     * The one resource cache that every ad shares.
     */
    public static final ResourceCache instance = new ResourceCache();
}
