// Stand-in for the ad SDK, which cannot be had here (its classes carry shortened names in this code).
// It shows no ads. This is the callback of a full-screen ad's load.
package w1;

import l1.k_2;

public interface b_2 {

    /** The load failed. */
    void a(k_2 loadAdError);

    /** The ad, an a_2, was loaded. */
    void b(Object ad);
}
