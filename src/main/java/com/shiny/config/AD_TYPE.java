/*
 * Lists four kinds of native ad: a big one and three banner variants.
 */
package com.shiny.config;

public enum AD_TYPE {
    NATIVE_BIG,
    NATIVE_BANNER,
    NATIVE_BANNER_TWO,
    NATIVE_BANNER_MINI
}
