package com.qq.e.ads.banner;

/** Stand-in for the Tencent GDT ad SDK: banner sizes, in dp. */
public enum ADSize {
    BANNER(320, 50);

    final int width;
    final int height;

    ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
