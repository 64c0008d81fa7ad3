package com.zalnonex.telemetry;

import com.google.a.l;

/** Maps the l.i method constants to the case numbers used by the dynamic method switches. */
final class ProtoMethodMap {
    /**
     * One slot per method constant. Each constant is 1-based, so it is used as an index minus 1.
     */
    static final int[] index = new int[l.i.a().length];

    static {
        // A NoSuchFieldError is swallowed so that a constant the runtime lacks leaves its slot at
        // 0 instead of breaking class loading.
        try {
            index[l.i.e - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            index[l.i.a - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            index[l.i.d - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            index[l.i.f - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            index[l.i.b - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            index[l.i.c - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            index[l.i.g - 1] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            index[l.i.h - 1] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
