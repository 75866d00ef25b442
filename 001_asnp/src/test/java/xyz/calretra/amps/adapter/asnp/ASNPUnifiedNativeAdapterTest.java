/*
 * Checks the ASNP unified native adapter and ASNPNativeAd under Robolectric against ads placed
 * with StubAd.serve. Proxy listeners fill two lists that the tests read: events holds one string
 * per callback with its arguments, and items holds what each onAdLoad hands over. Before each
 * test, setUp serves one fully filled three-image ad at price 120 under "space". Several tests
 * change fields on that same ad after loading, which shows that the item and its app detail read
 * the ad live rather than copying it.
 */
package xyz.calretra.amps.adapter.asnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import biz.beizi.adn.ad.publish.ad.StubAd;
import biz.beizi.adn.ad.publish.ad.unified.ASNPUnifiedPattern;
import biz.beizi.adn.ad.publish.ad.unified.view.ASNPUnifiedExpressContainer;
import biz.beizi.adn.ad.publish.ad.unified.view.ASNPUnifiedMediaView;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdapter;
import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedAdEventListener;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.adapter.asnp.data.ASNPNativeAd;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.model.AMPSInitAdapterConfig;

@RunWith(RobolectricTestRunner.class)
public class ASNPUnifiedNativeAdapterTest {

    /**
     * All listeners in a test share this list, so an assertion sees the host's and the item's
     * callbacks in the order they fired, e.g. onAdShow then onADExposed.
     */
    private final List<String> events = new ArrayList<>();
    private final List<AMPSUnifiedNativeItem> items = new ArrayList<>();
    private Activity activity;
    private StubAd ad;

    /** A listener of the given type that writes each call, with its arguments, to events. */
    private <T> T recorder(Class<T> type) {
        // A dynamic proxy serves any of the listener interfaces used here without writing each
        // method, and answers every call with null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onAdLoad")) {
                // The items are kept before the event is written, so a test can both read the
                // loaded items and compare the onAdLoad event, whose text includes that list.
                items.addAll((List<AMPSUnifiedNativeItem>) args[0]);
            }
            // A call without arguments is recorded by bare name, e.g. onAdShow; otherwise the
            // arguments follow in brackets, e.g. onBiddingSuccess[120].
            events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }

    private static AMPSAdapterModel model(String spaceId, String appId) {
        // The model's price is 50, which lets the tests tell a plain load, where the item reports
        // 50, from a bid, where it reports the ad's own 120.
        return new AMPSAdapterModel(spaceId, 50, 3000, 600, 400, new AMPSInitAdapterConfig(appId));
    }

    private ASNPUnifiedNativeAdapter load(String spaceId) {
        ASNPUnifiedNativeAdapter adapter = new ASNPUnifiedNativeAdapter();
        // A plain load with no bid; results land in events and items through the recorder.
        adapter.loadNetworkAd(activity, model(spaceId, "app1"), recorder(AMPSUnifiedNativeAdAdapterListener.class));
        return adapter;
    }

    @Before
    public void setUp() {
        // A fully set-up activity gives views a context and lets tests attach them with
        // setContentView.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new StubAd();
        ad.title = "Title";
        ad.desc = "Desc";
        ad.actionButtonText = "Open";
        ad.adLogoUrl = "logo.png";
        ad.iconUrl = "icon.png";
        ad.mainImageUrl = "main.png";
        ad.imagesUrl = List.of("a.png", "b.png");
        ad.pattern = ASNPUnifiedPattern.PATTERN_3_IMAGES;
        ad.ecpm = 120;
        // load("space") finds this ad; a space that is never served fails the load.
        StubAd.serve("space", ad);
    }

    @Test
    public void loadGivesTheServedAdAtTheConfiguredPrice() {
        ASNPUnifiedNativeAdapter adapter = load("space");

        assertEquals(1, items.size());
        AMPSUnifiedNativeItem item = items.get(0);
        assertEquals(List.of("Title", "Desc", "Open", "logo.png", "icon.png", "main.png", List.of("a.png", "b.png")),
                Arrays.asList(item.getTitle(), item.getDesc(), item.getActionButtonText(), item.getAdSourceLogoUrl(),
                        item.getIconUrl(), item.getMainImageUrl(), item.getImagesUrl()));
        assertEquals(AMPSUnifiedPattern.AD_PATTERN_3_IMAGES, item.getAdPattern());
        // A plain load reports the model's 50, not the ad's 120.
        assertEquals(50, item.getECPM());
        assertEquals(true, adapter.isValid());
    }

    @Test
    public void loadFailuresReachTheHost() {
        ASNPUnifiedNativeAdapter adapter = new ASNPUnifiedNativeAdapter();
        // An empty app id fails channel init, so this adapter reports 30001 and afterwards is not
        // valid.
        adapter.loadNetworkAd(activity, model("space", ""), recorder(AMPSUnifiedNativeAdAdapterListener.class));
        load("nothing-served");
        // A space served with no ad fails differently from a space never served: 30003 instead of
        // 40001.
        StubAd.serve("empty");
        load("empty");

        // There are exactly three failures and no onAdLoad, so a failing load hands no items to
        // the host.
        assertEquals(List.of("onAdFailed[30001, channel init failed]",
                "onAdFailed[40001, no ad for space nothing-served]",
                "onAdFailed[30003, channel returned no ad]"), events);
        assertEquals(false, adapter.isValid());
    }

    @Test
    public void bidThenNoticesThenLoadWithoutANewRequest() {
        ASNPUnifiedNativeAdapter adapter = new ASNPUnifiedNativeAdapter();
        // The bid reports the ad's 120 and keeps the ad for the later load.
        adapter.startBid(activity, model("space", "app1"), recorder(AMPSAdBiddingListener.class));
        // A null result sends nothing; ad.wins ends with a single entry.
        adapter.sendWinNotice(null);
        adapter.sendWinNotice(new AMPSBidResult("other", 90, 120, 0));
        adapter.sendLossNotice(new AMPSBidResult("other", 200, 200, 2));
        // Clearing the space shows that the load below takes the ad kept by the bid instead of
        // requesting again.
        StubAd.serve("space");
        adapter.loadNetworkAd(activity, model("space", "app1"), recorder(AMPSUnifiedNativeAdAdapterListener.class));

        // From the win result the adapter sends 120 as winPrice and 90 as secondPrice; winnerType
        // is -1 in both maps.
        assertEquals(List.of(Map.of("winPrice", 120, "secondPrice", 90, "winner", "other", "winnerType", -1)), ad.wins);
        // The loss map carries secondPrice -1 and the reason as the string "2", though it was
        // passed as a number.
        assertEquals(List.of(Map.of("winPrice", 200, "secondPrice", -1, "winner", "other", "reason", "2", "winnerType", -1)), ad.losses);
        assertEquals("onBiddingSuccess[120]", events.get(0));
        // After a bid the item reports the bid's 120 rather than the model's 50.
        assertEquals(120, items.get(0).getECPM());
        assertEquals("Title", items.get(0).getTitle());
    }

    @Test
    public void shownAndClickedReachTheHostAndTheItem() {
        load("space");
        AMPSUnifiedNativeItem item = items.get(0);
        item.setAdEventListener(recorder(AMPSUnifiedAdEventListener.class));
        AMPSUnifiedRootContainer root = new AMPSUnifiedRootContainer(activity);
        View click = new View(activity);
        View creative = new View(activity);
        root.addView(click);
        activity.setContentView(root);
        // The creative view is never added to the root, yet its click still counts, as the second
        // click pair in the events shows.
        item.bindAdToRootContainer(activity, root, List.of(click), List.of(creative));
        click.performClick();
        creative.performClick();
        AMPSUnifiedMediaViewStub media = new AMPSUnifiedMediaViewStub(activity);
        item.bindAdToMediaView(activity, media, null);

        // Each signal goes first to the adapter listener and then to the item's: onAdShow before
        // onADExposed, and onAdClicked before onADClicked once per clicked view.
        assertEquals(List.of("onAdLoad[" + items + "]", "onAdShow", "onADExposed", "onAdClicked", "onADClicked",
                "onAdClicked", "onADClicked"), events);
        // Binding wraps the click view in an ASNPUnifiedExpressContainer placed inside the root,
        // so the click view's grandparent is the root.
        assertSame(root, click.getParent().getParent());
        assertEquals(ASNPUnifiedExpressContainer.class, click.getParent().getClass());
        // Binding the media view puts an ASNPUnifiedMediaView at its index 0.
        assertEquals(ASNPUnifiedMediaView.class, media.getChildAt(0).getClass());
    }

    @Test
    public void bindWithoutClickViewsFailsTheShow() {
        load("space");
        items.get(0).setAdEventListener(recorder(AMPSUnifiedAdEventListener.class));
        // Null click views fail the show instead of throwing.
        items.get(0).bindAdToRootContainer(activity, new AMPSUnifiedRootContainer(activity), null, null);

        // subList skips the onAdLoad event at index 0; the host gets code 30004 while the item's
        // listener gets -1 with the same message.
        assertEquals(List.of("onAdShowFailed[30004, channel ad render failed]",
                "onADExposeError[-1, channel ad render failed]"), events.subList(1, 3));
    }

    @Test
    public void patternsMapToTheHostsOrToUnknown() {
        load("space");
        // The item reads the pattern from the ad on each call, so a change after load is seen
        // without a reload.
        ad.pattern = ASNPUnifiedPattern.PATTERN_TEXT_IMAGE;
        assertEquals(AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE, items.get(0).getAdPattern());
        ad.pattern = ASNPUnifiedPattern.PATTERN_VIDEO;
        assertEquals(AMPSUnifiedPattern.AD_PATTERN_VIDEO, items.get(0).getAdPattern());
        // A single-image pattern has no host counterpart here and maps to AD_PATTERN_UNKNOWN.
        ad.pattern = ASNPUnifiedPattern.PATTERN_IMAGE;
        assertEquals(AMPSUnifiedPattern.AD_PATTERN_UNKNOWN, items.get(0).getAdPattern());
    }

    @Test
    public void appDetailsComeFromTheDownloadInfo() {
        load("space");
        AMPSAppDetail detail = items.get(0).getAppDetail();
        // With no download info set, the fields read as null rather than failing.
        assertNull(detail.getAppName());
        assertNull(detail.getAppPermissionInfo());

        ad.name = "App";
        ad.size = "12MB";
        ad.packageName = "com.app";
        ad.version = "1.2";
        ad.permissionUrl = "perm.html";
        ad.policyUrl = "policy.html";
        ad.appIntroduction = "Intro";
        ad.developer = "Dev";
        // The icon is the ad's iconUrl, the same one the item reports, and the detail object
        // fetched earlier sees the later changes to the ad.
        assertEquals(List.of("App", "12MB", "com.app", "icon.png", "1.2", "perm.html", "policy.html", "Intro", "Dev"),
                Arrays.asList(detail.getAppName(), detail.getAppSize(), detail.getAppPackageName(), detail.getAppIconUrl(),
                        detail.getAppVersion(), detail.getAppPermissionInfo(), detail.getAppPrivacyPolicy(),
                        detail.getAppDescription(), detail.getAppDeveloper()));

        // An empty permission link counts as no link, and a missing policy link falls back to the
        // policy text.
        ad.permissionUrl = "";
        ad.policyUrl = null;
        ad.policy = "Policy text";
        // With no link and no permission list, the permission info is null.
        assertNull(detail.getAppPermissionInfo());
        ad.permission = List.of(StubAd.permission("A", "x"), StubAd.permission("B", "y"));
        // Each permission becomes its name, a colon and its description, and every line ends with
        // a newline, including the last.
        assertEquals("A:x\nB:y\n", detail.getAppPermissionInfo());
        assertEquals("Policy text", detail.getAppPrivacyPolicy());
    }

    @Test
    public void nativeAdRendersAndForwardsItsCallbacks() {
        List<String> adapterEvents = new ArrayList<>();
        // Only three host callbacks are overridden: the ones the native ad calls on render
        // success, dismiss and render fail.
        AMPSNativeAdapter host = new AMPSNativeAdapter() {
            @Override
            public void onRenderSuccess() {
                adapterEvents.add("renderSuccess");
            }

            @Override
            public void onRenderFail(AMPSError error) {
                adapterEvents.add("renderFail " + error.getCode());
            }

            @Override
            public void onAdDismiss() {
                adapterEvents.add("dismiss");
            }
        };
        View view = new FrameLayout(activity);
        ad.expressView = view;
        // 75 is the price the native ad reports through getECPM, independent of the ad's own 120.
        ASNPNativeAd nativeAd = new ASNPNativeAd(ad, host, 75);
        nativeAd.setAMPSNativeAdExpressListener(recorder(AMPSNativeAdExpressListener.class));
        // Rendering with an express view reports success with that view and sizes of 0.0.
        nativeAd.render();
        activity.setContentView(nativeAd.getNativeExpressAdView());
        view.performClick();
        // Replacing the content detaches the express view; the listener gets onAdClosed and the
        // host adapter gets onAdDismiss.
        activity.setContentView(new View(activity));
        ad.expressView = null;
        // With the express view gone, rendering again fails with 30004 to both listeners.
        nativeAd.render();

        // The listener's onRenderFail takes the view (null here), then the message, then the code,
        // while the host adapter gets one error object.
        assertEquals(List.of("onRenderSuccess[" + view + ", 0.0, 0.0]", "onAdShow", "onAdClicked",
                "onAdClosed[" + view + "]", "onRenderFail[null, channel ad render failed, 30004]"), events);
        assertEquals(List.of("renderSuccess", "dismiss", "renderFail 30004"), adapterEvents);
        assertEquals(75, nativeAd.getECPM());
    }
}
