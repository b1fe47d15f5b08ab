/*
 * Exposes one permission-name string constant, JPUSH_MESSAGE.
 */
package com.valnenia.blf;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.valnenia.blf.permission.JPUSH_MESSAGE";
    }

}
