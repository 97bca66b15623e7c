/*
 * Integer constants for cache levels, with values 0, 1, 7 and 30.
 */
package com.obdera.frame.cache;

/**
 * 缓存级别
 */
public class CacheLevel {
    public static final int LEVEL0 = 0;
    public static final int LEVEL1 = 1;
    public static final int LEVEL7 = 7;
    public static final int LEVEL30 = 30;

}
