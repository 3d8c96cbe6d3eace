/*
 * Runs an interstitial ad request on its own background looper, tied to one Activity. The
 * constructor starts the thread and builds a handler that answers message 0 by posting mAdAction.
 * It sends that message only when LocalShared's banner ad switch is on. mAdAction asks AdHelper to
 * load an ad while the Activity is still alive. destroy() cancels the pending action, drops the
 * Activity and quits the looper.
 */
package avatar.cute.avatar.animefactory;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import co.uk.prinonix.avatar2016face.LocalShared;

public class AdDisplayUtils {

    private Activity mContext;
    private HandlerThread mAdThread = new HandlerThread("ad");
    private Handler mHandler;

    private Runnable mAdAction = () -> {
        Log.i("RequestManager", "mAdAction");
        if (mContext != null && !mContext.isFinishing()) {
            Log.i("RequestManager", "mAdAction11");
            AdHelper.INSTANCE.loadInteractionAd(mContext, mHandler);
        }
    };

    public AdDisplayUtils(Activity context) {
        mContext = context;
        mAdThread.start();
        // The looper only exists once the thread has been started
        mHandler = new Handler(mAdThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Log.i("RequestManager", "handleMessage");
                // Every queued callback and message is cleared first, so repeated what == 0
                // messages collapse into a single pending mAdAction.
                removeCallbacksAndMessages(null);
                if (message.what == 0) {
                    postDelayed(mAdAction, 0);
                }
            }
        };
        if (LocalShared.getBannerAdSwitch()) {
            mHandler.sendEmptyMessage(0);
        }
    }

    public void destroy() {
        Log.i("RequestManager", "destroy");
        mHandler.removeCallbacks(mAdAction);
        // An mAdAction that runs after this point skips the load, because it checks mContext
        // first.
        mContext = null;
        mAdThread.quit();
    }
}
