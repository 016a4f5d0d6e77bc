package androidx.lifecycle;

/**
 * Stand-in for AndroidX's minified live-data class: i(value) keeps the value.
 */
public class l<T> {

    private T value;

    public void i(T value) {
        this.value = value;
    }
}
