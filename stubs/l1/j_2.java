// Stand-in for the ad SDK, which cannot be had here (its classes carry shortened names in this code).
// It shows no ads. This is the callback of a full-screen ad.
package l1;

public interface j_2 {

    /** The ad was dismissed. */
    void b();

    /** The ad failed to show. */
    void c(a_2 adError);

    /** The ad was shown. */
    void e();
}
