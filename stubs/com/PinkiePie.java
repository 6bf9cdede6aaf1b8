// Stand-in for the ad loader the app calls under this name: no ad is ever served here, so it
// loads nothing and answers that nothing can be shown.
package com;

public class PinkiePie {
    public static void DianePie() {
    }

    public static boolean DianePieNull() {
        return false;
    }
}
