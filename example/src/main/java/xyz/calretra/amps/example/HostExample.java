/*
 * Runs one Robolectric test that plays the host for the ASNP and BZ adapters and prints each step,
 * so the output reads as a walkthrough. main starts the test through JUnitCore, prints any failure
 * traces and exits with 0 on success or 1 otherwise. The test serves one ad per network and loads
 * each without bidding, failing loads included. It then shows both items, prints app details,
 * destroys the BZ adapter, runs a two-way auction on the two prices and renders an ASNPNativeAd.
 * Every callback arrives through proxy listeners from host, which also refresh loaded on each
 * successful load.
 */
package xyz.calretra.amps.example;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.fusion.NativeUnifiedAdResponse;
import com.beizi.fusion.model.UnifiedAdDownloadAppInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import biz.beizi.adn.ad.publish.ad.StubAd;
import biz.beizi.adn.ad.publish.ad.unified.ASNPUnifiedPattern;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedAdEventListener;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.asnp.ASNPUnifiedNativeAdapter;
import xyz.calretra.amps.adapter.asnp.data.ASNPNativeAd;
import xyz.calretra.amps.adapter.bz.BZUnifiedNativeAdapter;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.model.AMPSInitAdapterConfig;

/**
 * Does the AMPS host's part for both adapters under Robolectric: puts ads into the two network
 * stand-ins, then loads, bids, shows and renders them, printing what reaches the host. Each
 * network's ad title and price come from -Dasnp.title, -Dasnp.price, -Dbz.title and -Dbz.price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HostExample {

    /**
     * Holds only the items of the latest successful load; run reads index 0 right after each load,
     * before the next load can replace it.
     */
    private final List<AMPSUnifiedNativeItem> loaded = new ArrayList<>();

    public static void main(String[] args) {
        // Runs the test class in this JVM; the Robolectric runner set on the class supplies the
        // Android environment.
        Result result = JUnitCore.runClasses(HostExample.class);
        result.getFailures().forEach(failure -> say(failure.getTrace()));
        // Robolectric's main thread never ends, so the run ends here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void say(String line) {
        System.out.println(line);
    }

    /** The host's listener of the given type: prints each call, and keeps the items of a load. */
    private <T> T host(Class<T> type, String who) {
        // One lambda serves every listener interface, and who labels the output so that host, item
        // and bidder calls can be told apart.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onAdLoad")) {
                // Clearing first keeps items from an earlier load out of the list; a failed load
                // never reaches this branch, so loaded keeps the last good items.
                loaded.clear();
                loaded.addAll((List<AMPSUnifiedNativeItem>) args[0]);
                say("  " + who + " onAdLoad, " + loaded.size() + " item(s)");
                for (AMPSUnifiedNativeItem item : loaded) {
                    say("    title=" + item.getTitle() + " desc=" + item.getDesc() + " button=" + item.getActionButtonText()
                            + " logo=" + item.getAdSourceLogoUrl() + " icon=" + item.getIconUrl() + " main=" + item.getMainImageUrl()
                            + " images=" + item.getImagesUrl() + " pattern=" + item.getAdPattern() + " ecpm=" + item.getECPM());
                }
            } else {
                // Other callbacks print their name, followed by their arguments if there are any.
                say("  " + who + " " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            }
            return null;
        }));
    }

    private static AMPSAdapterModel model(String spaceId, String appId) {
        // A plain load reports this price of 10; the adapters' tests show that a load after a bid
        // reports the auction price instead.
        return new AMPSAdapterModel(spaceId, 10, 3000, 600, 400, new AMPSInitAdapterConfig(appId));
    }

    private static void printAppDetail(AMPSAppDetail detail) {
        say("    name=" + detail.getAppName() + " size=" + detail.getAppSize() + " package=" + detail.getAppPackageName()
                + " icon=" + detail.getAppIconUrl() + " version=" + detail.getAppVersion() + " developer=" + detail.getAppDeveloper()
                + " description=" + detail.getAppDescription());
        String permission = detail.getAppPermissionInfo();
        // Newlines in the permission text print as a backslash-n so each detail stays on one line;
        // a null permission prints as null.
        say("    permission=" + (permission == null ? null : permission.replace("\n", "\\n")) + " policy=" + detail.getAppPrivacyPolicy());
    }

    private void show(Activity activity, String name, AMPSUnifiedNativeItem item) {
        AMPSUnifiedRootContainer root = new AMPSUnifiedRootContainer(activity);
        // The click view and the media stub both sit inside the root, and the media stub also
        // serves as the creative view.
        TextView click = new TextView(activity);
        root.addView(click);
        AMPSUnifiedMediaViewStub media = new AMPSUnifiedMediaViewStub(activity);
        root.addView(media);
        // The listener is set before binding, as in the adapters' tests, where bind itself fires
        // onAdShow and onADExposed.
        item.setAdEventListener(host(AMPSUnifiedAdEventListener.class, name + " item"));
        activity.setContentView(root);
        item.bindAdToRootContainer(activity, root, List.of(click), List.of(media));
        item.bindAdToMediaView(activity, media, null);
        // Index 0 is the view the adapter placed into the stub on binding; this line throws if
        // binding left the stub empty.
        say("  " + name + " media view holds " + media.getChildAt(0).getClass().getSimpleName() + "; the user clicks");
        click.performClick();
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Integer.getInteger reads a system property and falls back to 120 (and to 90 below) when
        // the property is absent or not a number.
        int asnpPrice = Integer.getInteger("asnp.price", 120);
        int bzPrice = Integer.getInteger("bz.price", 90);
        StubAd asnpAd = new StubAd();
        asnpAd.title = System.getProperty("asnp.title", "ASNP travel deals");
        asnpAd.desc = "Cheap flights";
        asnpAd.actionButtonText = "Book";
        asnpAd.adLogoUrl = "https://asnp.example/logo.png";
        asnpAd.iconUrl = "https://asnp.example/icon.png";
        asnpAd.mainImageUrl = "https://asnp.example/main.mp4";
        asnpAd.imagesUrl = List.of("https://asnp.example/1.png");
        asnpAd.pattern = ASNPUnifiedPattern.PATTERN_VIDEO;
        asnpAd.ecpm = asnpPrice;
        asnpAd.name = "Trips";
        asnpAd.size = "30MB";
        asnpAd.packageName = "example.trips";
        asnpAd.version = "2.1";
        asnpAd.permissionUrl = "https://asnp.example/permissions";
        asnpAd.permission = List.of(StubAd.permission("Location", "finds flights near you"), StubAd.permission("Camera", "scans passports"));
        asnpAd.policyUrl = "https://asnp.example/policy";
        asnpAd.policy = "We keep your data for 30 days.";
        asnpAd.appIntroduction = "Plan your trips";
        asnpAd.developer = "Trips Ltd";
        // The ad is served under asnp-space; empty-space is never served, and that drives the
        // failing loads below.
        StubAd.serve("asnp-space", asnpAd);
        NativeUnifiedAdResponse bzAd = new NativeUnifiedAdResponse();
        bzAd.title = System.getProperty("bz.title", "BZ puzzle game");
        bzAd.description = "Train your brain";
        bzAd.actionText = "Play";
        bzAd.iconUrl = "https://bz.example/icon.png";
        bzAd.imageUrl = "https://bz.example/main.png";
        bzAd.imgList = List.of("https://bz.example/1.png", "https://bz.example/2.png");
        // materialType 1 is the only value the BZ tests map to text-image.
        bzAd.materialType = 1;
        bzAd.ecpm = bzPrice;
        bzAd.videoView = new View(activity);
        bzAd.downloadAppInfo = new UnifiedAdDownloadAppInfo("Puzzles", "1.0", "storage", "https://bz.example/policy", "Daily puzzles", "Puzzle Co");
        NativeUnifiedAdResponse.serve("bz-space", bzAd);

        say("ASNP load, not bidding");
        ASNPUnifiedNativeAdapter asnp = new ASNPUnifiedNativeAdapter();
        asnp.loadNetworkAd(activity, model("asnp-space", "asnp-app"), host(AMPSUnifiedNativeAdAdapterListener.class, "host"));
        // The item is taken at once, because the next loads go through host again.
        AMPSUnifiedNativeItem asnpItem = loaded.get(0);
        say("  a space with nothing served:");
        new ASNPUnifiedNativeAdapter().loadNetworkAd(activity, model("empty-space", "asnp-app"), host(AMPSUnifiedNativeAdAdapterListener.class, "host"));
        say("  a config with no app id:");
        // A null app id fails channel init, so this adapter reports 30001, as an empty one would.
        new ASNPUnifiedNativeAdapter().loadNetworkAd(activity, model("asnp-space", null), host(AMPSUnifiedNativeAdAdapterListener.class, "host"));

        say("BZ load, not bidding");
        BZUnifiedNativeAdapter bz = new BZUnifiedNativeAdapter();
        bz.loadNetworkAd(activity, model("bz-space", "bz-app"), host(AMPSUnifiedNativeAdAdapterListener.class, "host"));
        AMPSUnifiedNativeItem bzItem = loaded.get(0);
        // The BZ item gives its source logo as a view, not only as a link; its size is printed
        // when it is an ImageView.
        View logo = bzItem.getAdSourceLogo();
        Drawable image = logo instanceof ImageView ? ((ImageView) logo).getDrawable() : null;
        say("    source logo: " + logo.getClass().getSimpleName() + (image == null ? "" : " of " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight()));
        say("  a space with nothing served:");
        new BZUnifiedNativeAdapter().loadNetworkAd(activity, model("empty-space", "bz-app"), host(AMPSUnifiedNativeAdAdapterListener.class, "host"));

        say("Show");
        show(activity, "ASNP", asnpItem);
        show(activity, "BZ", bzItem);
        say("  ASNP bound with no click views:");
        // Binding to a fresh root with empty click lists prints whatever the item reports without
        // click views; the ASNP test checks the null case as a show failure.
        asnpItem.bindAdToRootContainer(activity, new AMPSUnifiedRootContainer(activity), List.of(), List.of());

        say("App details");
        say("  ASNP:");
        printAppDetail(asnpItem.getAppDetail());
        // With both links cleared, the detail falls back to the permission list, printed as
        // name:description lines, and to the policy text.
        asnpAd.permissionUrl = null;
        asnpAd.policyUrl = null;
        say("  ASNP with no permission or policy link:");
        printAppDetail(asnpItem.getAppDetail());
        say("  BZ:");
        printAppDetail(bzItem.getAppDetail());

        say("destroy() on the BZ adapter: isValid " + bz.isValid());
        // The auction below uses new adapters, so this destroy has no effect on it.
        bz.destroy();
        say("  after: isValid " + bz.isValid());

        say("Bidding");
        ASNPUnifiedNativeAdapter asnpBid = new ASNPUnifiedNativeAdapter();
        asnpBid.startBid(activity, model("asnp-space", "asnp-app"), host(AMPSAdBiddingListener.class, "ASNP bidder"));
        BZUnifiedNativeAdapter bzBid = new BZUnifiedNativeAdapter();
        bzBid.startBid(activity, model("bz-space", "bz-app"), host(AMPSAdBiddingListener.class, "BZ bidder"));
        // Ties go to ASNP. With the defaults of 120 and 90, ASNP wins at 120 and BZ's 90 becomes
        // the second price.
        boolean asnpWins = asnpPrice >= bzPrice;
        AMPSUnifiedNativeAdapter<?> winner = asnpWins ? asnpBid : bzBid;
        AMPSUnifiedNativeAdapter<?> loser = asnpWins ? bzBid : asnpBid;
        int winPrice = Math.max(asnpPrice, bzPrice);
        say("  " + (asnpWins ? "ASNP" : "BZ") + " wins at " + winPrice);
        // The win result names the other channel with the lower price, then the winning price and
        // reason 0; with defaults it is (BZ, 90, 120, 0), which the ASNP adapter turns into
        // winPrice 120 and secondPrice 90.
        winner.sendWinNotice(new AMPSBidResult(asnpWins ? "BZ" : "ASNP", Math.min(asnpPrice, bzPrice), winPrice, 0));
        // The loss result names the winner, gives the winning price twice and reason 1; with
        // defaults the BZ adapter sends winPrice 120, winner ASNP and reason 1.
        loser.sendLossNotice(new AMPSBidResult(asnpWins ? "ASNP" : "BZ", winPrice, winPrice, 1));
        say("  ASNP stand-in got wins " + asnpAd.wins + " losses " + asnpAd.losses);
        say("  BZ stand-in got wins " + bzAd.wins + " losses " + bzAd.losses);
        say("  the winner's load, from its bid:");
        // No new bid or serve is needed: the winner loads the ad it kept from startBid, and the
        // item's price comes from the auction rather than the model's 10.
        winner.loadNetworkAd(activity, model(asnpWins ? "asnp-space" : "bz-space", "app"), host(AMPSUnifiedNativeAdAdapterListener.class, "host"));

        say("ASNPNativeAd, created by the host");
        // Every callback the native ad may make is printed, so the output shows which ones render,
        // attach, click and detach trigger.
        AMPSNativeAdapter nativeAdapter = new AMPSNativeAdapter() {
            @Override public void onRender() { say("  host adapter onRender"); }
            @Override public void onRenderSuccess() { say("  host adapter onRenderSuccess"); }
            @Override public void onRenderFail(AMPSError error) { say("  host adapter onRenderFail " + error.getCode() + " " + error.getMessage()); }
            @Override public void onAdShow() { say("  host adapter onAdShow"); }
            @Override public void onAdShowFailed(String code, String message) { say("  host adapter onAdShowFailed " + code + " " + message); }
            @Override public void onAdClicked() { say("  host adapter onAdClicked"); }
            @Override public void onAdDismiss() { say("  host adapter onAdDismiss"); }
        };
        StubAd express = new StubAd();
        express.expressView = new TextView(activity);
        ASNPNativeAd nativeAd = new ASNPNativeAd(express, nativeAdapter, asnpPrice);
        nativeAd.setAMPSNativeAdExpressListener(host(AMPSNativeAdExpressListener.class, "express listener"));
        nativeAd.render();
        activity.setContentView(nativeAd.getNativeExpressAdView());
        // Clicks the view that the native ad handed out for display.
        nativeAd.getNativeExpressAdView().performClick();
        // Swapping the content detaches the express view, which the ASNP test shows is reported as
        // a close and a dismiss.
        activity.setContentView(new View(activity));
        say("  getECPM " + nativeAd.getECPM() + "; an item with no creative:");
        // A StubAd with no express view, so render fails with 30004, as in the ASNP test.
        ASNPNativeAd failing = new ASNPNativeAd(new StubAd(), nativeAdapter, 0);
        failing.setAMPSNativeAdExpressListener(host(AMPSNativeAdExpressListener.class, "express listener"));
        failing.render();
    }
}
