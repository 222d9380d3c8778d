/*
 * Defines the custom permission string used for push messages.
 */
package com.talrilia.metal;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.talrilia.metal.permission.JPUSH_MESSAGE";
    }
}
