// Stand-in for Casty: no cast device here.
package pl.droidsonroids.casty;

public class Casty {
    public static void configure(String receiverApplicationId) {
    }
}
