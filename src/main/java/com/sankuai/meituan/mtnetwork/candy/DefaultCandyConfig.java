package com.sankuai.meituan.mtnetwork.candy;

/**
 * Default implementation for Candy configuration
 */
public class DefaultCandyConfig implements ICandyConfig {
    
    /**
     * Returns false for every message name, so no message uses Candy.
     */
    @Override
    public boolean needSignature(String messageName) {
        // Default implementation returns false (disabled)
        return false;
    }
}
