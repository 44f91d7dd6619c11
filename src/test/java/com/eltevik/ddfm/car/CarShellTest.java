/*
 * Robolectric tests that take the car app from its first start to the main screen, its tabs, a
 * live room, the theme picker and the update dialogs. Each test reaches its screens through
 * CarScreens, which launches activities, finds tab fragments by index and reads the next started
 * intent. The tests then check views, toasts, preferences and the shared
 * PansoftAudioServiceController singleton. Tab 0 holds the Recommend cards, tab 1 the radio list
 * and tab 2 the action menu. The two version tests change the server's low and high versions and
 * put the old pair back in a finally block, so later tests see them unchanged.
 */
package com.eltevik.ddfm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.GuideActivity;
import com.eltevik.ddfm.car.activities.MainActivity;
import com.eltevik.ddfm.car.activities.ThemeActivity;
import com.eltevik.ddfm.car.activities.LiveChatActivity;
import com.eltevik.ddfm.bean.RadioEntity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car app's start, main screen and its Recommend and Radio tabs, and the theme picker. */
@RunWith(RobolectricTestRunner.class)
public class CarShellTest {

    @Test
    public void guideShowsOnTheFirstStartOnlyAndItsLastPageOpensTheMainScreen() {
        Activity welcome = CarScreens.launch();
        // Accepting the first-start dialog is what lets the guide open; the second start below
        // checks that neither comes back.
        welcome.findViewById(R.id.bt_4g_dialog_yes).performClick();
        GuideActivity guide = CarScreens.open(GuideActivity.class, welcome);
        ViewPager pages = guide.findViewById(R.id.guidePages);
        assertEquals(4, pages.getAdapter().getCount());
        // Four pages make index 3 the last one; false jumps there without smooth scrolling, so the
        // click lands on the last page at once.
        pages.setCurrentItem(3, false);
        guide.findViewById(R.id.rl_gide_4).performClick();
        assertEquals(MainActivity.class.getName(), CarScreens.next(guide).getComponent().getClassName());
        // The last page's click must both start MainActivity and finish the guide, so back cannot
        // return to it.
        assertTrue(guide.isFinishing());

        // the next start: no policy dialog, no guide
        Activity again = CarScreens.launchAgain();
        // Null rather than hidden: on a repeat start the dialog's button is not in the view tree
        // at all.
        assertNull(again.findViewById(R.id.bt_4g_dialog_yes));
        assertEquals(MainActivity.class.getName(), CarScreens.next(again).getComponent().getClassName());
    }

    @Test
    public void mainScreenOffersLoginToAGuestAndLeavesOnTheSecondBack() {
        MainActivity main = CarScreens.main();
        TextView login = main.findViewById(R.id.tv_main_login);
        assertTrue(login.isShown());
        // Nothing plays here, so back takes the two-press exit path rather than the stop dialog
        // tested next.
        assertFalse(PansoftAudioServiceController.getInstance().isPlaying());
        main.onBackPressed();
        assertEquals("再按一次退回桌面", AppHarness.lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWhilePlayingAsksFirstAndStopAndExitStopsThePlayer() {
        MainActivity main = CarScreens.main();
        CarAccountTest.playFirstStation(main);
        // With a station playing, back must not finish at once; it raises a choice whose
        // stop-and-exit text is clicked next.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        CarScreens.clickText(main, "停止并退出");
        assertTrue(main.isFinishing());
        // The stop is polled for up to 5000 ms, so the player may report it after the activity is
        // already finishing.
        assertTrue(AppHarness.waitFor(() -> !PansoftAudioServiceController.getInstance().isPlaying(), 5000));
    }

    @Test
    public void recommendTabShowsTheServersBannerAndItsThemeCardOpensThePicker() {
        MainActivity main = CarScreens.main();
        View recommend = CarScreens.recommend(main);
        assertTrue(recommend.findViewById(R.id.convenientBanner).isShown());
        recommend.findViewById(R.id.theme_task_card).performClick();
        CarScreens.open(ThemeActivity.class, main);
    }

    @Test
    public void liveCardOpensTheFirstChannelsRoomWhenNothingPlaysAndTheListHasNoTrafficChannel() {
        MainActivity main = CarScreens.main();
        CarScreens.recommend(main).findViewById(R.id.car_card_living).performClick();
        LiveChatActivity room = CarScreens.open(LiveChatActivity.class, main);
        // No station plays, so the live card falls back to channel position 0, the first station,
        // whose id is m1.
        assertEquals(0, room.getIntent().getIntExtra("ChannelPosition", -1));
        assertEquals("m1", ((RadioEntity.DataBean) room.getIntent().getSerializableExtra("RadioEntry")).getFId());
    }

    @Test
    public void radioTabListsTheStationsPlaysOneAndOpensItsLiveRoom() {
        MainActivity main = CarScreens.main();
        // Tab 1 is the radio list; the first card's play button starts playback, which the test
        // then waits for.
        RecyclerView radios = CarScreens.tab(main, 1).getView().findViewById(R.id.rv_car_radio);
        assertTrue(radios.getAdapter().getItemCount() > 0);
        View card = radios.findViewHolderForAdapterPosition(0).itemView;
        card.findViewById(R.id.ib_play_pause).performClick();
        assertTrue(AppHarness.waitFor(() -> PansoftAudioServiceController.getInstance().isPlaying(), 5000));
        // Tapping the card itself rather than its button opens the room for that same first
        // position.
        card.performClick();
        LiveChatActivity room = CarScreens.open(LiveChatActivity.class, main);
        assertEquals(0, room.getIntent().getIntExtra("ChannelPosition", -1));
        // the same card's button pauses it again
        card.findViewById(R.id.ib_play_pause).performClick();
        assertTrue(AppHarness.waitFor(() -> !PansoftAudioServiceController.getInstance().isPlaying(), 5000));
    }

    @Test
    public void themePickerSavesTheChosenBackgroundAndTheMainScreenTakesIt() {
        MainActivity main = CarScreens.main();
        CarScreens.tab(main, 0).getView().findViewById(R.id.theme_task_card).performClick();
        ThemeActivity theme = CarScreens.open(ThemeActivity.class, main);
        RecyclerView tiles = theme.findViewById(R.id.rv_theme);
        // Fifteen background tiles; position 2 is the third, and it maps to car_bg_3 on the main
        // screen below.
        assertEquals(15, tiles.getAdapter().getItemCount());
        android.widget.CheckBox third = tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_theme);
        // The press state is set around the click, as a finger would leave it, and then cleared.
        third.setPressed(true);
        third.performClick();
        third.setPressed(false);
        // The switch turns the THEME_COLOR flag on, and the finish button then closes the picker.
        theme.findViewById(R.id.switchTheme).performClick();
        theme.findViewById(R.id.tv_theme_finish).performClick();
        assertTrue(theme.isFinishing());
        // The picker writes to the private preferences file named after the package, so main reads
        // the same file.
        android.content.SharedPreferences sp = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
        assertEquals(2, sp.getInt(ThemeActivity.THEME_SELECTED_POSITION, 0));
        assertTrue(sp.getBoolean(ThemeActivity.THEME_COLOR, false));
        // The main layout's background must now be built from car_bg_3, the drawable for saved
        // position 2.
        assertEquals(R.drawable.car_bg_3, org.robolectric.Shadows.shadowOf(main.findViewById(R.id.main).getBackground()).getCreatedFromResId());
    }

    @Test
    public void versionBelowTheServersLowVersionGetsAForcedUpdateDialog() {
        // Low and high both 2: the installed version is below the low one, so the update is
        // forced; the returned old pair is kept for restoring.
        String[] old = CarScreens.serverVersions("2", "2");
        try {
            MainActivity main = CarScreens.main();
            // The dialog comes after the version request, so its title is polled for.
            assertTrue(AppHarness.waitFor(() -> main.findViewById(R.id.titleTv) != null, 5000));
            assertEquals("车机新版本", ((TextView) main.findViewById(R.id.titleTv)).getText().toString());
            // An invisible close button is what makes this dialog forced; in the optional case the
            // button is there and tappable.
            assertEquals(View.INVISIBLE, main.findViewById(R.id.dismissIv).getVisibility());
        } finally {
            CarScreens.serverVersions(old[0], old[1]);
        }
    }

    @Test
    public void versionBelowTheHighVersionGetsAnOptionalDialogAndTheMyMenuCheckSaysUpToDateOtherwise() {
        // Low 1, high 2: the installed version is not below the low one but is below the high one,
        // so the dialog can be dismissed.
        String[] old = CarScreens.serverVersions("1", "2");
        try {
            MainActivity main = CarScreens.main();
            assertTrue(AppHarness.waitFor(() -> main.findViewById(R.id.dismissIv) != null, 5000));
            main.findViewById(R.id.dismissIv).performClick();
            // Idling the main looper for a second lets the dismissal finish before the check that
            // the dialog is gone.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertNull(main.findViewById(R.id.dismissIv));
            // Both versions are now 1, so the manual check finds nothing newer.
            CarScreens.serverVersions("1", "1");
            android.widget.ListView menu = CarScreens.tab(main, 2).getView().findViewById(R.id.lv_action);
            // Item 2 of the menu is the update check; its toast follows a request, hence the wait.
            menu.performItemClick(null, 2, 2);
            assertTrue(AppHarness.waitFor(() -> "当前已是最新版本".equals(AppHarness.lastToast()), 5000));
        } finally {
            CarScreens.serverVersions(old[0], old[1]);
        }
    }
}
