package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

/** Stand-in for the Tencent GDT ad SDK: what a banner reports. */
public interface BannerADListener {
    void onNoAD(AdError adError);

    void onADReceiv();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
