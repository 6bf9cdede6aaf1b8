// Stand-in for the Amazon ads SDK: an ad handed to listeners.
package com.amazon.device.ads;

public interface Ad {
}
