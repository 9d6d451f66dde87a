// Stand-in for the ActivityCompat of androidx.core, which these machines can't fetch:
// only the member the app calls, asking the context itself.
package androidx.core.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
