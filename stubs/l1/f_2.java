// Stand-in for the ad SDK, which cannot be had here (its classes carry shortened names in this code).
// It shows no ads. This is an ad request; a_2 builds one.
package l1;

public class f_2 {

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
