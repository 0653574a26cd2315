/*
 * Robolectric tests of what CarouselActivity does besides its tabs: the daily reward dialog, the
 * grade-dependent start-up ad, the update offer and download, the drawer's update check, the
 * opinion screen, the about and help pages, and pressing back twice to leave. Each test resets
 * TestSupport first. Some tests set system properties that steer the stub server and clear them in
 * a finally block, so later tests see the defaults. dialogText reads the latest dialog only while
 * it is showing, which lets waitUntil poll for a message to appear.
 */
package com.fenvolio.android.hd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.TestSupport;
import com.fenvolio.android.hd.core.BootstrapService;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.PersonFormat;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the home screen does besides its tabs: daily reward, start-up ad, updates, feedback, about, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HomeExtrasTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void dailyRewardOnFirstVisitOfTheDayOnly() throws Exception {
        // The host's clock starts on 1970-01-01, the first day of a year, when the app asks for no
        // reward; the device's date is set to 2026-06-15.
        SystemClock.setCurrentTimeMillis(1781481600000L);
        // With no user logged in, the first launch must end without any dialog once its background
        // workers have finished.
        Robolectric.buildActivity(CarouselActivity.class).setup();
        // The "$" prefix matches the activity's inner classes, so this waits for their worker
        // threads.
        TestSupport.waitForWorkers(CarouselActivity.class.getName() + "$");
        assertNull(ShadowDialog.getLatestDialog());

        // Each user who logs in later that day, on the same tablet, gets the reward on one visit.
        for (int user = 0; user < 2; user++) {
            TestSupport.loginNewUser(3);
            Robolectric.buildActivity(CarouselActivity.class).setup();
            TestSupport.waitUntil(() -> dialogText(R.id.day_stone) != null);
            assertEquals("红宝石 × 1", dialogText(R.id.day_stone));
            assertEquals("5金币", dialogText(R.id.day_gold));
            PersonFormat.Jewel jewel = new BootstrapService(RuntimeEnvironment.getApplication()).getPersonMessage().getJewel();
            // A new user starts with 40 coins, as the purchase dialog in HomeTabTest shows; the
            // reward adds 5, giving 45, and one red stone.
            assertEquals(45, jewel.getGoldCoin());
            assertEquals(1, jewel.getRed());
            Dialog reward = ShadowDialog.getLatestDialog();
            reward.findViewById(R.id.dialog_positive).performClick();

            // A second visit by the same user that day must open no new dialog: the latest is
            // still the dismissed reward.
            Robolectric.buildActivity(CarouselActivity.class).setup();
            TestSupport.waitForWorkers(CarouselActivity.class.getName() + "$");
            assertSame(reward, ShadowDialog.getLatestDialog());
            assertFalse(reward.isShowing());
        }
    }

    @Test
    public void startUpAdByGrade() throws Exception {
        TestSupport.loginNewUser(1);
        // start() adds the isStart extra, which the ad tests need.
        final CarouselActivity home = start();
        final View ad = home.findViewById(R.id.ad_view);
        // The ad image loads in the background; the ad view is checked only once it has a
        // drawable.
        TestSupport.waitUntil(() -> ((ImageView) home.findViewById(R.id.ad_img)).getDrawable() != null);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // For grade 1 the ad is an image, hidden by tapping it.
        home.findViewById(R.id.ad_img).performClick();
        assertEquals(View.GONE, ad.getVisibility());

        TestSupport.loginNewUser(2);
        CarouselActivity pageAd = start();
        // For grade 2 the ad is a page: a WebActivity is started with the ad URL and the ad view
        // stays hidden.
        TestSupport.waitUntil(() -> shadowOf(pageAd).peekNextStartedActivity() != null);
        Intent web = shadowOf(pageAd).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/files/ad.html"));
        assertEquals(View.GONE, pageAd.findViewById(R.id.ad_view).getVisibility());

        TestSupport.loginNewUser(3);
        CarouselActivity none = start();
        // Waits for the workers before asserting, so the absence of an ad for grade 3 is not just
        // an early look.
        TestSupport.waitForWorkers(CarouselActivity.class.getName() + "$");
        assertEquals(View.GONE, none.findViewById(R.id.ad_view).getVisibility());
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void firstStartOffersTheUpdateAndInstallsIt() throws Exception {
        ChContent.IsCheckUp = true;
        CarouselActivity home = Robolectric.buildActivity(CarouselActivity.class).setup().get();
        // The flag is consumed during setup, so each start-up checks for an update at most once.
        assertFalse(ChContent.IsCheckUp);
        TestSupport.waitUntil(() -> "软件版本更新".equals(dialogText(R.id.dialog_title)));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("以后再说", ((TextView) offer.findViewById(R.id.dialog_negative)).getText().toString());
        offer.findViewById(R.id.dialog_positive).performClick();
        // Accepting the offer replaces it with a download dialog holding the progress bar.
        Dialog download = ShadowDialog.getLatestDialog();
        ProgressBar progress = download.findViewById(R.id.update_progress);
        assertNotNull(progress);
        TestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        // By the time the install screen is started, the download has reached 100 and its dialog
        // has closed.
        assertEquals(100, progress.getProgress());
        assertFalse(download.isShowing());
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The data URI resolves through the app's content resolver to the same APK type, so the
        // file is handed over through a provider that reports its type, together with the read
        // grant checked above.
        assertEquals(install.getType(), home.getContentResolver().getType(install.getData()));
        // The saved update.apk must match the stub file byte count for byte count.
        assertEquals(new File("stubs/data/files/fenvolio-1.1.apk").length(),
                new File(home.getExternalFilesDir(null), "update.apk").length());

        // Forced: no "later", and the offer can't be dismissed.
        System.setProperty("ett.stub.force", "true");
        try {
            ChContent.IsCheckUp = true;
            Robolectric.buildActivity(CarouselActivity.class).setup();
            // Waits for a dialog other than the closed download one, which is the new offer.
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != download);
            Dialog forced = ShadowDialog.getLatestDialog();
            assertEquals("软件版本更新", dialogText(R.id.dialog_title));
            assertEquals(View.GONE, forced.findViewById(R.id.dialog_negative).getVisibility());
            assertFalse(shadowOf(forced).isCancelable());
        } finally {
            System.clearProperty("ett.stub.force");
        }
    }

    @Test
    public void drawerUpdateCheckTellsCurrentOrFailure() throws Exception {
        CarouselActivity home = Robolectric.buildActivity(CarouselActivity.class).setup().get();
        TestSupport.waitUntil(() -> home.pager.getAdapter() != null);
        try {
            System.setProperty("ett.stub.version", "1.0");
            // With the stub version set to 1.0, the check answers that the app is current.
            home.findViewById(R.id.update).performClick();
            TestSupport.waitUntil(() -> "已是最新版本！".equals(dialogText(R.id.dialog_message)));
            // An empty version makes the server give no answer.
            System.setProperty("ett.stub.version", "");
            home.findViewById(R.id.update).performClick();
            TestSupport.waitUntil(() -> "获得更新信息失败！".equals(dialogText(R.id.dialog_message)));
        } finally {
            System.clearProperty("ett.stub.version");
        }
    }

    @Test
    public void opinionIsSentAndEmptyTextRefused() throws Exception {
        CarouselActivity home = Robolectric.buildActivity(CarouselActivity.class).setup().get();
        TestSupport.waitUntil(() -> home.pager.getAdapter() != null);
        home.findViewById(R.id.opinion).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OpinionActivity.class.getName(), next.getComponent().getClassName());
        OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class, next).setup().get();
        EditText text = opinion.findViewById(R.id.opinion_text);
        View send = opinion.findViewById(R.id.opinion_send);

        text.setText("   ");
        // Text of spaces only counts as empty and is refused at once, with the button still
        // enabled.
        send.performClick();
        // Refused at once, with no request in flight.
        assertEquals("请输入您的意见", dialogText(R.id.dialog_message));
        assertTrue(send.isEnabled());

        text.setText("希望增加物理课程");
        send.performClick();
        // The button is disabled while the request is in flight; on success it is enabled again
        // and the text is cleared.
        assertFalse(send.isEnabled());
        TestSupport.waitUntil(() -> "提交成功".equals(dialogText(R.id.dialog_message)));
        assertEquals("", text.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void aboutAndHelpPagesAndBackTwiceToLeave() throws Exception {
        CarouselActivity home = Robolectric.buildActivity(CarouselActivity.class).setup().get();
        TestSupport.waitUntil(() -> home.pager.getAdapter() != null);
        int[] items = {R.id.about, R.id.help};
        String[] titles = {"关于软件", "新手帮助"};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // Both drawer items open AboutActivity; the title tells them apart, and a body longer
            // than 50 characters shows the text was loaded.
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
            assertEquals(titles[i], text(about.findViewById(R.id.ch_title)));
            assertTrue(text(about.findViewById(R.id.br_about)).length() > 50);
        }

        CarouselActivity again = Robolectric.buildActivity(CarouselActivity.class).setup().get();
        // The first back press only shows a toast and keeps the screen open.
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("再次按下返回键退出软件", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // Sleeps past the two-press window, so the next press counts as a first press again; the
        // immediate third press is a second press and finishes the screen.
        Thread.sleep(3200);
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(again.isFinishing());
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(again.isFinishing());
    }

    private static CarouselActivity start() {
        // The isStart extra marks a start-up launch, which is what shows the ad.
        return Robolectric.buildActivity(CarouselActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarouselActivity.class).putExtra("isStart", true))
                .setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or it is hidden, so string comparisons in waitUntil
        // simply fail until the dialog is up.
        return dialog == null || !dialog.isShowing() ? null : text(dialog.findViewById(id));
    }
}
