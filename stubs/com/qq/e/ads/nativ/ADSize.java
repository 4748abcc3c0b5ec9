package com.qq.e.ads.nativ;

/** Stand-in for the Tencent GDT ad SDK: a native ad's size in dp; -1 fills the width, -2 lets the ad pick its height. */
public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
