// Stand-in for the Amazon ads SDK: why a load failed.
package com.amazon.device.ads;

public class AdError {
}
