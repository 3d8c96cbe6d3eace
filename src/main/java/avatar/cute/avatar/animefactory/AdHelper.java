/*
 * Loads one interactive express ad and shows it in a dialog. loadInteractionAd returns early while
 * a dialog is already showing, builds a request sized 480 by 320 dp, and passes the first loaded
 * ad to showAd. showAd replaces any earlier dialog and ad held in static fields shared by all
 * callers. It then renders the ad, moves its view into the dialog's container and shows the
 * dialog. destroy() dismisses and releases both.
 */
package avatar.cute.avatar.animefactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.anime.maker.R;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class AdHelper {

    public static final AdHelper INSTANCE = new AdHelper();

    private AdHelper() {
    }

    /**
     * Held statically so the next showAd or destroy can dismiss the current dialog and destroy the
     * current ad, whichever caller created them.
     */
    private static Dialog mAdDialog;
    private static TTNativeExpressAd mAd;

    public final void loadInteractionAd(Context context, Handler handler) {
        Log.i("AdHelper", "loadInteractionAd");
        if (mAdDialog != null && mAdDialog.isShowing()) return;
        Resources resources = context.getResources();
        // Density turns pixel sizes back into dp for the express view size: at density 2.0 the 480
        // dp width is 960 px, and 960 / 2 gives 480 again.
        float density = resources.getDisplayMetrics().density;
        final int originalImgHeightPx = SizeUtils.dp2px(320);
        final int originalImgWidthPx = SizeUtils.dp2px(480);

        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(originalImgWidthPx, originalImgHeightPx)
                .setExpressViewAcceptedSize(originalImgWidthPx / density, originalImgHeightPx / density)
                .setNativeAdType(2)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failures are only logged; nothing retries the request.
                Log.i("RequestManager", "onError msg: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.i("RequestManager", "onNativeExpressAdLoad");
                if (list != null && !list.isEmpty()) {
                    // An empty or null list shows nothing.
                    showAd(context, handler, list.get(0));
                }
            }
        });
    }

    private final void showAd(Context context, Handler handler, TTNativeExpressAd ad) {
        // Non-Activity contexts pass, but a finishing Activity gets no dialog.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            if (mAdDialog != null && mAdDialog.isShowing()) {
                mAdDialog.dismiss();
                mAdDialog = null;
            }
            // The previous ad is destroyed before being replaced, so only one ad object stays
            // held.
            if (mAd != null) {
                mAd.destroy();
            }
            mAd = ad;
            Dialog dialog = new Dialog(context, R.style.Dialog);
            mAdDialog = dialog;
            dialog.setCancelable(true);
            // The back button closes the dialog, but taps outside it do not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_ad_insert);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ViewGroup viewGroup = dialog.findViewById(R.id.container);

            dialog.findViewById(R.id.dialog_close).setOnClickListener(v -> {
                dialog.dismiss();
            });

            // Dismissal, a click or a render failure all close the dialog; show and render success
            // need no action.
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    dialog.dismiss();
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onAdClicked(View view, int type) {
                    dialog.dismiss();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    dialog.dismiss();
                }
            });


            dialog.setOnDismissListener(dialogInterface -> {
            });
            ad.render();

            // Android rejects adding a view that still has a parent, so any old parent is emptied
            // first.
            View expressAdView = ad.getExpressAdView();
            ViewParent parent = expressAdView == null ? null : expressAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            // mAd was set to ad above, so this is the same view that was just detached.
            viewGroup.addView(mAd.getExpressAdView());
            dialog.show();
        }
    }

    /**
     * Works when nothing is loaded, because each field is checked for null before it is released.
     */
    public final void destroy() {
        if (mAdDialog != null) {
            mAdDialog.dismiss();
        }
        mAdDialog = null;
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
    }
}
