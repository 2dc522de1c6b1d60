/*
 * Never instantiated, since its only constructor is private; only its class loader is used.
 */
package com.unionpay.uppay.resource;

/**
 * Anchor for the packed images: DrawableCache and DrawablePreloader load res/drawable/data_high.bin
 * and data_low.bin through this class's class loader.
 */
public final class DrawableResources {
    private DrawableResources() {
    }
}
