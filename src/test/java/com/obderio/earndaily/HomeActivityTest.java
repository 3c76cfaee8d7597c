/*
 * Drives HomeActivity under Robolectric and checks what the user sees: toolbar, stored balance,
 * Earn and Bank tabs, the gift and wallet flow, toasts, transfer dialogs and share choosers. Each
 * test builds a fresh activity with start(). The balance is a string in the "data" preferences, so
 * tests seed it before launch and read it back afterwards. Clicks go through tap, which runs
 * queued main-looper work before anything is asserted. The share test starts the local ShareServer
 * and routes plain HTTP through it with the proxy system properties, then expects the chooser text
 * to come from that server's reply.
 */
package com.obderio.earndaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so the launch fragment
     * and toolbar exist before any view is read.
     */
    private HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Same file and key the activity keeps the balance in; Robolectric resets preferences between
     * tests, so a test starts with no balance unless it saves one.
     */
    private SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private void saveBalance(String balance) {
        data().edit().putString("balance", balance).commit();
    }

    private String savedBalance() {
        // Gives null when nothing is stored. addToWalletAddsFive starts from that state and
        // expects "5", so the activity counts a missing balance as 0.
        return data().getString("balance", null);
    }

    private void tap(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs work posted to the main looper, such as InterstitialAd's load callback or
        // fragment transactions; without it, assertions would see the state from before those
        // tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(HomeActivity activity) {
        // Whichever fragment currently sits in the R.id.frame container, or null if none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private void assertTabSelected(HomeActivity activity, int image, int selected, int label) {
        assertEquals(selected, shadowOf(activity.findViewById(image).getBackground()).getCreatedFromResId());
        assertEquals(Color.parseColor("#2055ab"), ((TextView) activity.findViewById(label)).getCurrentTextColor());
    }

    private String chooserText(HomeActivity activity) {
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after this one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share text lives in the intent wrapped by the chooser, not on the chooser itself.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void launchShowsToolbarSavedBalanceBannerAndEarnTab() {
        // Seeded before start because the activity reads the balance at launch.
        saveBalance("120");
        HomeActivity activity = start();
        assertEquals("Earn Daily", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The stored "120" is shown behind a rupee sign and a space.
        assertEquals("₹ 120", ((TextView) activity.findViewById(R.id.txt_balance)).getText().toString());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(shown(activity) instanceof EarnFragment);
        assertTabSelected(activity, R.id.img_bag, R.drawable.ic_bag_select, R.id.txt_bag);
        assertEquals(R.drawable.ic_bank, shadowOf(activity.findViewById(R.id.img_bank).getBackground()).getCreatedFromResId());
    }

    @Test
    public void giftShowsInterstitialThenPrizePanel() {
        HomeActivity activity = start();
        // Hidden at launch; the panel appears only after the tap and the idle that follows it.
        assertEquals(View.GONE, activity.findViewById(R.id.ly_prise).getVisibility());
        tap(activity, R.id.img_gift);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_prise).getVisibility());
    }

    @Test
    public void addToWalletAddsFiveAndRestartsWithNewBalance() {
        HomeActivity activity = start();
        tap(activity, R.id.img_gift);
        // No balance counts as 0, so one add gives 0 + 5 = "5".
        tap(activity, R.id.ic_addtowallet);
        assertEquals(View.GONE, activity.findViewById(R.id.ly_prise).getVisibility());
        assertEquals("5", savedBalance());
        // The activity finishes itself and starts a new HomeActivity, which is how the new balance
        // reaches the screen.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());

        // Built from the restart intent, as the system would. performClick works even on a view
        // that is GONE, so the second add needs no gift tap and gives 5 + 5 = "10".
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        assertEquals("₹ 5", ((TextView) restarted.findViewById(R.id.txt_balance)).getText().toString());
        tap(restarted, R.id.ic_addtowallet);
        assertEquals("10", savedBalance());
    }

    @Test
    public void addToWalletAtNineThousandTakesTwoHundredAndWarns() {
        // At 9000 the add does not give 9005: the stored value drops by 200 to 8800 and a warning
        // toast is shown.
        saveBalance("9000");
        HomeActivity activity = start();
        tap(activity, R.id.ic_addtowallet);
        assertEquals("8800", savedBalance());
        assertEquals("You didn't follow Term & Condition Carefully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAsksTheShareServiceAndClosesOnError() throws Exception {
        int port;
        // Binding port 0 gets a free port; the socket is closed so that ShareServer can bind to
        // it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // main returns once the server is listening, and this test leaves it running.
        share.ShareServer.main(new String[] {String.valueOf(port), "Earn every day", "http://share.example/app"});
        // Java's HTTP client reads these properties for plain http URLs. The server picks its
        // reply by path alone, whatever host the request names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            HomeActivity activity = start();
            tap(activity, R.id.ic_share);
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals("Loading...", shadowOf(progress).getMessage().toString());
            waitUntilClosed(progress);
            assertEquals("Earn every day\n\nhttp://share.example/app", chooserText(activity));

            // The port is bound and released, so nothing listens there; the connection is refused
            // and the error path runs, closing the dialog and starting no chooser.
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            }
            tap(activity, R.id.ic_share);
            waitUntilClosed(progress);
            assertNull(shadowOf(activity).getNextStartedActivity());

            // There is no idle between these clicks, so the tab changes before the reply is
            // handled; the test expects no chooser to start in that case.
            System.setProperty("http.proxyPort", String.valueOf(port));
            activity.findViewById(R.id.ic_share).performClick();
            activity.findViewById(R.id.bank).performClick();
            activity.getSupportFragmentManager().executePendingTransactions();
            // 20 × 50 ms gives the reply about a second to arrive and its callback to run.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Cleared in finally so the proxy settings don't reach other tests in the same JVM.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private void waitUntilClosed(Dialog progress) throws InterruptedException {
        // Polls up to 200 × 50 ms = 10 s, idling the main looper each time so a response callback
        // posted there can dismiss the dialog.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
    }

    @Test
    public void nextSaysComingSoon() {
        HomeActivity activity = start();
        tap(activity, R.id.ic_next);
        assertEquals("coming soon..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppOffersStoreLink() {
        HomeActivity activity = start();
        ((EarnFragment) shown(activity)).shareapp();
        // Only the end of the text is checked: the store link must come last.
        assertTrue(chooserText(activity).endsWith("https://play.google.com/store/apps/details?id=com.obderio.earndaily"));
    }

    @Test
    public void bankTabShowsTransferDialogsAndEarnTabReturns() {
        HomeActivity activity = start();
        tap(activity, R.id.bank);
        assertTrue(shown(activity) instanceof BankFragment);
        assertTabSelected(activity, R.id.img_bank, R.drawable.ic_bank_select, R.id.txt_bank);
        assertDialog(activity, R.id.l1, "PAYTM TRANSFER", "PayTm Transfer");
        // The message must contain both the given fragment and the "Rs. 10,000" amount.
        assertDialog(activity, R.id.l2, "BANK TRANSFER", "बैंक में भेज");

        tap(activity, R.id.earn);
        assertTrue(shown(activity) instanceof EarnFragment);
        assertTabSelected(activity, R.id.img_bag, R.drawable.ic_bag_select, R.id.txt_bag);
    }

    private void assertDialog(HomeActivity activity, int id, String title, String part) {
        tap(activity, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        String message = ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
        assertTrue(message.contains(part) && message.contains("Rs. 10,000"));
    }

    @Test
    public void moreAppsSaysComingSoon() {
        HomeActivity activity = start();
        tap(activity, R.id.moreapps);
        // The exact text is checked, and it differs from the ic_next toast.
        assertEquals("coming soon...!", ShadowToast.getTextOfLatestToast());
    }
}
