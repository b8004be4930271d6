// Stand-in for an unknown screenshot-watch library (obfuscated e.f.a.a, not identifiable):
// k(activity) gives the stream of screenshot paths; none are taken here, so it never emits.
package e.f.a.a;

import android.app.Activity;

import io.reactivex.Observable;

public class f_2 {
    public static Observable<Object> k(Activity activity) {
        return Observable.never();
    }
}
