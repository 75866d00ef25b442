/*
 * Checks the BZ unified native adapter under Robolectric against ads placed with
 * NativeUnifiedAdResponse.serve. Proxy listeners write every callback into events and keep loaded
 * items in items. Before each test, setUp serves a text-image ad at price 80 under "space".
 * Several tests change the served ad after loading, which shows that the item reads its fields
 * live.
 */
package xyz.calretra.amps.adapter.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.beizi.fusion.NativeUnifiedAdResponse;
import com.beizi.fusion.model.UnifiedAdDownloadAppInfo;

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

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdAdapterListener;
import xyz.calretra.amps.ad.unified.inter.AMPSAppDetail;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedAdEventListener;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedPattern;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;
import xyz.calretra.amps.base.AMPSBidResult;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.model.AMPSInitAdapterConfig;

@RunWith(RobolectricTestRunner.class)
public class BZUnifiedNativeAdapterTest {

    /**
     * The tests share this model, with price 50 and app id app2; a plain load reports the model's
     * price.
     */
    private static final AMPSAdapterModel MODEL = new AMPSAdapterModel("space", 50, 3000, 600, 400, new AMPSInitAdapterConfig("app2"));
    private final List<String> events = new ArrayList<>();
    private final List<AMPSUnifiedNativeItem> items = new ArrayList<>();
    private Activity activity;
    private NativeUnifiedAdResponse ad;

    /** A listener of the given type that writes each call, with its arguments, to events. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onAdLoad")) {
                items.addAll((List<AMPSUnifiedNativeItem>) args[0]);
            }
            events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }

    private BZUnifiedNativeAdapter load(AMPSAdapterModel model) {
        BZUnifiedNativeAdapter adapter = new BZUnifiedNativeAdapter();
        adapter.loadNetworkAd(activity, model, recorder(AMPSUnifiedNativeAdAdapterListener.class));
        return adapter;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new NativeUnifiedAdResponse();
        ad.title = "Title";
        ad.description = "Desc";
        ad.actionText = "Open";
        ad.iconUrl = "icon.png";
        ad.imageUrl = "main.png";
        ad.imgList = List.of("a.png");
        ad.materialType = 1;
        ad.ecpm = 80;
        NativeUnifiedAdResponse.serve("space", ad);
    }

    @Test
    public void loadGivesTheServedAdWithItsLogo() {
        load(MODEL);

        AMPSUnifiedNativeItem item = items.get(0);
        assertEquals(List.of("Title", "Desc", "Open", "icon.png", "main.png", List.of("a.png")),
                Arrays.asList(item.getTitle(), item.getDesc(), item.getActionButtonText(), item.getIconUrl(),
                        item.getMainImageUrl(), item.getImagesUrl()));
        assertEquals(50, item.getECPM());
        ImageView logo = (ImageView) item.getAdSourceLogo();
        // The source logo is an ImageView holding a bitmap 42 pixels wide, and only that width is
        // checked.
        assertEquals(42, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void loadFailuresReachTheHost() {
        // A null init config does not stop the load: the expected events hold only the channel's
        // own failures and no init failure.
        load(new AMPSAdapterModel("nothing-served", 50, 3000, 600, 400, null));
        // Serving null counts as an empty answer and is reported as 30003, unlike a space never
        // served, which is reported as 40001.
        NativeUnifiedAdResponse.serve("empty", null);
        load(new AMPSAdapterModel("empty", 50, 3000, 600, 400, null));

        assertEquals(List.of("onAdFailed[40001, beizi unified failed]", "onAdFailed[30003, channel returned no ad]"), events);
    }

    @Test
    public void patternIsTextImageOnlyForMaterialOne() {
        load(MODEL);
        // Only materialType 1 maps to a known pattern; 2 reads as AD_PATTERN_UNKNOWN, and the
        // change is seen without a reload.
        assertEquals(AMPSUnifiedPattern.AD_PATTERN_TEXT_IMAGE, items.get(0).getAdPattern());
        ad.materialType = 2;
        assertEquals(AMPSUnifiedPattern.AD_PATTERN_UNKNOWN, items.get(0).getAdPattern());
    }

    @Test
    public void bidThenNoticesThenLoadWithoutANewRequest() {
        BZUnifiedNativeAdapter winner = new BZUnifiedNativeAdapter();
        winner.startBid(activity, MODEL, recorder(AMPSAdBiddingListener.class));
        // A null result is dropped; ad.wins ends with one entry.
        winner.sendWinNotice(null);
        // Only the result's win price, 70, reaches the network.
        winner.sendWinNotice(new AMPSBidResult("bz", 60, 70, 0));
        // The loss map names asnp as the winner at 90 and keeps the reason as the number 2.
        winner.sendLossNotice(new AMPSBidResult("asnp", 90, 90, 2));
        // Nothing is served any more, so the load below must use the ad kept by the bid.
        NativeUnifiedAdResponse.serve("space", null);
        winner.loadNetworkAd(activity, MODEL, recorder(AMPSUnifiedNativeAdAdapterListener.class));

        assertEquals("onBiddingSuccess[80]", events.get(0));
        assertEquals(List.of(Map.of("winPrice", 70)), ad.wins);
        assertEquals(List.of(Map.of("winPrice", 90, "winner", "asnp", "reason", 2)), ad.losses);
        // The item reports 70, the win notice's price, rather than the bid's 80 or the model's 50.
        assertEquals(70, items.get(0).getECPM());
        assertEquals("Title", items.get(0).getTitle());
    }

    @Test
    public void shownAndClickedReachTheHostAndTheItemUntilDestroyed() {
        BZUnifiedNativeAdapter adapter = load(MODEL);
        AMPSUnifiedNativeItem item = items.get(0);
        item.setAdEventListener(recorder(AMPSUnifiedAdEventListener.class));
        AMPSUnifiedRootContainer root = new AMPSUnifiedRootContainer(activity);
        View click = new View(activity);
        root.addView(click);
        activity.setContentView(root);
        // An empty creative list is accepted; only the click view is wired.
        item.bindAdToRootContainer(activity, root, List.of(click), List.of());
        click.performClick();
        assertTrue(adapter.isValid());
        // After destroy, clicks send no events, isValid turns false and win notices no longer
        // reach the ad.
        adapter.destroy();
        click.performClick();
        adapter.sendWinNotice(new AMPSBidResult("bz", 60, 70, 0));

        assertEquals(List.of("onAdLoad[" + items + "]", "onAdShow", "onADExposed", "onAdClicked", "onADClicked"), events);
        assertSame(root, click.getParent().getParent());
        assertFalse(adapter.isValid());
        // No win was sent before destroy, so the empty list shows that the late notice was
        // dropped.
        assertEquals(List.of(), ad.wins);
    }

    @Test
    public void appDetailsComeFromTheDownloadInfo() {
        load(MODEL);
        AMPSAppDetail detail = items.get(0).getAppDetail();
        // Without download info, the name reads as an empty string while the developer reads as
        // null, so the two absent cases differ.
        assertEquals("", detail.getAppName());
        assertNull(detail.getAppDeveloper());

        // The detail fetched before this line still sees the info set here.
        ad.downloadAppInfo = new UnifiedAdDownloadAppInfo("App", "1.2", "perm", "policy", "Intro", "Dev");
        assertEquals(List.of("App", "1.2", "perm", "policy", "Intro", "Dev"),
                Arrays.asList(detail.getAppName(), detail.getAppVersion(), detail.getAppPermissionInfo(),
                        detail.getAppPrivacyPolicy(), detail.getAppDescription(), detail.getAppDeveloper()));
    }
}
