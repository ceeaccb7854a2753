// Stand-in for the ad SDK, which cannot be had here (its classes carry shortened names in this code).
// It shows no ads. This is an ad error: a() its code, b() its domain, c() its message.
package l1;

public class a_2 {

    private final int code;
    private final String domain;
    private final String message;

    public a_2(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return domain;
    }

    public String c() {
        return message;
    }
}
