// Stand-in for the Amazon ads SDK: properties of a loaded ad (none is ever loaded here).
package com.amazon.device.ads;

public class AdProperties {
}
