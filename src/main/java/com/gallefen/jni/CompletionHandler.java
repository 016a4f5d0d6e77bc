package com.gallefen.jni;

/**
 * Hands a result back to the game's script.
 */
public interface CompletionHandler<T> {

    /**
     * What result holds depends on the caller that passes this handler.
     */
    void complete(T result);
}
