// Stand-in for the Amazon ads SDK: banner sizes.
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize SIZE_320x50 = new AdSize();
    public static final AdSize SIZE_600x90 = new AdSize();
}
