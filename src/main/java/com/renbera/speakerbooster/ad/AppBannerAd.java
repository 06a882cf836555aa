/*
 * Holds one static counter shared by the whole process.
 */
package com.renbera.speakerbooster.ad;

public class AppBannerAd {

    public static int adCount;
}
