package com.weldato.fundapter;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class string {
        public static final int app_name=2131099694;
    }
    public static final class drawable {
        public static final int ic_launcher=2130837704;
    }
}
