/*
 * Drives the coin shop and the user page through their activities. The coin test follows the home
 * buy button, the GoldActivity with its product and record pages, an unpaid purchase, the records
 * refresh and both ways out of the shop. The user-page test checks the page with a session and
 * without one. State is reset before each test and users log in partway through, so what a click
 * opens depends on that order. Screens are read through findViewById and the latest dialog, and
 * each asynchronous load is awaited on a visible effect before any assertion.
 */
package com.fenvolio.android.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.TestSupport;
import com.fenvolio.android.hd.core.BootstrapService;
import com.fenvolio.android.hd.core.Constants;
import com.fenvolio.android.hd.ui.ch.adapter.GoldBuyAdapter;
import com.fenvolio.android.hd.ui.ch.adapter.GoldRecordAdapter;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoinsFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.GoldBuyFormat;
import com.google.gson.Gson;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The coin shop with its records, and the user page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CoinsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void unpaidCoinPurchaseAddsNoCoinsAndShowsAsFailedOrder() throws Exception {
        CarouselActivity home = Robolectric.buildActivity(CarouselActivity.class).setup().get();
        // Before any login, the buy button shows the not-logged-in dialog and starts nothing.
        home.findViewById(R.id.buy_bt).performClick();
        assertEquals(home.getString(R.string.nologin), dialogText(R.id.dialog_message));
        assertNull(shadowOf(home).getNextStartedActivity());

        TestSupport.loginNewUser(1);
        home.findViewById(R.id.buy_bt).performClick();
        // After login the same click starts the shop and finishes the home screen. The started
        // intent is replayed to build the GoldActivity.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(home.isFinishing());
        final GoldActivity gold = Robolectric.buildActivity(GoldActivity.class, next).setup().get();
        assertEquals("账户充值", gold.pager.getAdapter().getPageTitle(0));
        assertEquals("购买记录", gold.pager.getAdapter().getPageTitle(1));
        final ListView products = page(gold, 0).findViewById(R.id.listview);
        final ListView records = page(gold, 1).findViewById(R.id.record_list);
        // The product rows, the records adapter and the first row's image load separately, so the
        // wait covers all three together.
        TestSupport.waitUntil(() -> products.getChildCount() == 3 && records.getAdapter() != null
                && products.getChildAt(0).findViewById(R.id.img).getBackground() instanceof BitmapDrawable);
        // A new user's balance reads 40 coins, and the first product costs 6 RMB for 60 coins.
        assertTrue(text(page(gold, 0), R.id.gold_text).contains("您当前金币余额40个"));
        View first = products.getChildAt(0);
        assertEquals("RMB:6", text(first, R.id.price));
        assertEquals("金币:60", text(first, R.id.gold));

        // An uncompleted payment ends in the unfinished-payment dialog. The balance, read back
        // through BootstrapService, stays at 40.
        first.findViewById(R.id.gd_buy).performClick();
        TestSupport.waitUntil(() -> "支付未完成".equals(dialogText(R.id.dialog_message)));
        assertEquals(40, service().getPersonMessage().getJewel().getGoldCoin());

        // The records page was loaded empty when the shop opened; refresh reloads the page shown.
        gold.pager.setCurrentItem(1);
        // Switching pages alone does not reload the records; the count stays 0 until refresh is
        // pressed.
        assertEquals(0, records.getCount());
        gold.findViewById(R.id.refresh).performClick();
        TestSupport.waitUntil(() -> records.getChildCount() == 1);
        // The record date has the form yyyy-MM-dd HH:mm, and the unpaid order shows as a failed
        // trade.
        assertTrue(text(records.getChildAt(0), R.id.date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("交易失败", text(records.getChildAt(0), R.id.state));

        // Without the back extra, back_home starts the home screen and finishes the shop.
        gold.findViewById(R.id.back_home).performClick();
        assertEquals(CarouselActivity.class.getName(), shadowOf(gold).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gold.isFinishing());

        // Opened from a course's 充值, back only closes the shop.
        GoldActivity fromCourse = Robolectric.buildActivity(GoldActivity.class,
                new Intent().putExtra("back", true)).setup().get();
        ListView loaded = page(fromCourse, 0).findViewById(R.id.listview);
        // The wait covers both the product list and the balance text, so the shop is fully loaded
        // before the test leaves it.
        TestSupport.waitUntil(() -> loaded.getChildCount() == 3 && text(page(fromCourse, 0), R.id.gold_text).contains("40"));
        fromCourse.findViewById(R.id.back_home).performClick();
        assertTrue(fromCourse.isFinishing());
        assertNull(shadowOf(fromCourse).getNextStartedActivity());
    }

    /** A recycled coin row shows its current item's photo, not a late one of the item before. */
    @Test
    public void coinAdaptersRebindRecycledRowsToTheirCurrentItem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Item 0 has a real photo URL and item 1 an empty one, so a late load of item 0's photo is
        // the only way row 1 could get a bitmap.
        String photo = "{\"coinPhotoURL\":\"" + Constants.Http.URL_BASE + "files/coin_1.png\"}";
        assertRebound(new GoldBuyAdapter(activity, Arrays.asList(new Gson().fromJson(photo, GoldBuyFormat.class),
                new Gson().fromJson("{\"coinPhotoURL\":\"\"}", GoldBuyFormat.class)), "", null));
        assertRebound(new GoldRecordAdapter(activity, Arrays.asList(new Gson().fromJson(photo, CoinsFormat.class),
                new Gson().fromJson("{\"coinPhotoURL\":\"\"}", CoinsFormat.class))));
    }

    private static void assertRebound(ArrayAdapter<?> adapter) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The row built for position 0 is passed as the convertView for position 1, which is the
        // recycling case. The test then waits for the adapters' background work to finish before
        // checking.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        TestSupport.waitForWorkers("com.fenvolio.android.hd.ui.ch.adapter.");
        // The background must remain a BitmapDrawable with no bitmap, showing that position 0's
        // photo never landed on the recycled row.
        assertNull(((BitmapDrawable) row.findViewById(R.id.img).getBackground()).getBitmap());
    }

    @Test
    public void userPageShowsTheServersFiguresOrFailure() throws Exception {
        String email = TestSupport.loginNewUser(2);
        // Today's reward gives the user one red gem.
        service().getDayFormat(RuntimeEnvironment.getApplication());
        // The day reward requested just above gives the user the single ruby asserted later.
        CarouselActivity home = Robolectric.buildActivity(CarouselActivity.class).setup().get();
        // The home pager must be filled before the person button is clicked.
        TestSupport.waitUntil(() -> home.pager.getAdapter() != null);
        home.findViewById(R.id.person_message).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), next.getComponent().getClassName());

        final UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class, next).setup().get();
        // user_score is filled only when the server's answer arrives, so non-empty text marks the
        // page as loaded.
        TestSupport.waitUntil(() -> text(page, R.id.user_score).length() > 0);
        assertEquals(email, text(page, R.id.user_name));
        assertEquals("0", text(page, R.id.user_score));
        assertEquals("1个", text(page, R.id.user_ruby));
        assertEquals("0个", text(page, R.id.user_sapphire));
        assertEquals("0个", text(page, R.id.user_diamond));

        // Without a session the server refuses the call.
        service().logout();
        // After logout, the page is built without an intent and must show the failure text in the
        // name field.
        final UserPageActivity failed = Robolectric.buildActivity(UserPageActivity.class).setup().get();
        TestSupport.waitUntil(() -> "获取失败".equals(text(failed, R.id.user_name)));
    }

    /**
     * Reaches the pager adapter's fragments directly. Their views exist only after the activity
     * has been set up.
     */
    private static View page(GoldActivity gold, int position) {
        return gold.goldPagerAdapter.fragments.get(position).getView();
    }

    /**
     * Each call creates a new BootstrapService on the application context.
     */
    private static BootstrapService service() {
        return new BootstrapService(RuntimeEnvironment.getApplication());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no dialog has been shown or the latest one is dismissed, so a wait on it
     * keeps polling.
     */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
