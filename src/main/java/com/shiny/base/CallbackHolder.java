package com.shiny.base;

import com.gallefen.jni.CompletionHandler;

/**
 * The game's handler for the result of the reward video being shown.
 */
public class CallbackHolder {

    /**
     * Stays null until assigned, so readers must check before calling it.
     */
    public static CompletionHandler<Integer> rewardCompletionHandler;
}
