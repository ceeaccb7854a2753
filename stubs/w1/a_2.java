// Stand-in for the ad SDK, which cannot be had here (its classes carry shortened names in this code).
// It shows no ads. This is a full-screen (interstitial) ad: a load answers on the main
// thread with a loaded stand-in ad, and a show reports shown, then dismissed.
package w1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import l1.j_2;

public class a_2 {

    private j_2 callback;

    public static void b(Context context, String adUnitId, l1.f_2 request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.b(new a_2());
            }
        });
    }

    public void c(j_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
