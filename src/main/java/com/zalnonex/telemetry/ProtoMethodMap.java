/*
 * Gives each GeneratedMessageLite.MethodToInvoke constant the case number that the message
 * classes' dynamicMethod switches test, stored at the constant's ordinal. Each slot is filled in
 * its own try block, so a constant that the runtime enum lacks is skipped and its slot keeps 0,
 * which no switch case matches.
 */
package com.zalnonex.telemetry;

import com.google.protobuf.GeneratedMessageLite;

/** Maps the MethodToInvoke constants to the case numbers used by the dynamic method switches. */
public final class ProtoMethodMap {
    /**
     * One slot per method constant, indexed by the constant's ordinal.
     */
    public static final int[] index = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        // Example: if NEW_MUTABLE_INSTANCE has ordinal 0, index[0] becomes 1 and the switches
        // treat it as case 1.
        try {
            index[GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            index[GeneratedMessageLite.MethodToInvoke.IS_INITIALIZED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            index[GeneratedMessageLite.MethodToInvoke.MAKE_IMMUTABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            index[GeneratedMessageLite.MethodToInvoke.NEW_BUILDER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            index[GeneratedMessageLite.MethodToInvoke.VISIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            index[GeneratedMessageLite.MethodToInvoke.MERGE_FROM_STREAM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            index[GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            index[GeneratedMessageLite.MethodToInvoke.GET_PARSER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
