// Stand-in for the ad SDK, which cannot be had here (its classes carry shortened names in this code).
// It shows no ads. This is an error in loading an ad.
package l1;

public class k_2 extends a_2 {

    public k_2(int code, String domain, String message) {
        super(code, domain, message);
    }
}
