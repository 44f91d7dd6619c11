/*
 * Exercises playback from the car screens against the test server and the shared
 * PansoftAudioServiceController singleton. Most tests start from CarScreens.main(), open the
 * Recommend tab's sound card, and then check the player page, the controller's current media, or
 * the next screen the app starts. One test empties the server's carModules table and evicts the
 * HTTP cache before and after. That way the empty first page is really fetched, and the seed rows
 * are put back even when an assertion fails. The others cover the bottom player bar, album detail
 * and the banner's detail page.
 */
package com.eltevik.ddfm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.car.activities.CarAlbumDetailActivity;
import com.eltevik.ddfm.car.activities.CarPlayProgramActivity;
import com.eltevik.ddfm.car.activities.LunboDetailActivity;
import com.eltevik.ddfm.car.activities.MainActivity;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing from the car screens: the bottom player bar, the sound player page, album detail, banner detail. */
@RunWith(RobolectricTestRunner.class)
public class CarPlayTest {

    @Test
    public void bottomBarShowsWhatPlaysAndPausesIt() {
        // playFirstStation starts playback; a non-empty bar title shows the bar has a current
        // item, and its play/pause button must then stop the controller within 5 s.
        MainActivity main = CarScreens.main();
        CarAccountTest.playFirstStation(main);
        PansoftAudioServiceController player = PansoftAudioServiceController.getInstance();
        TextView title = main.findViewById(R.id.tv_title);
        assertTrue(AppHarness.waitFor(() -> title.getText().length() > 0, 5000));
        main.findViewById(R.id.iv_play_pause).performClick();
        assertTrue(AppHarness.waitFor(() -> !player.isPlaying(), 5000));
    }

    @Test
    public void recommendedSoundOpensThePlayerPageThatPlaysItAndLinksItsAlbum() {
        MainActivity main = CarScreens.main();
        CarScreens.recommend(main).findViewById(R.id.listen_task_card).performClick();
        CarPlayProgramActivity page = CarScreens.open(CarPlayProgramActivity.class, main);
        String name = ((TextView) page.findViewById(R.id.tv_sound_name)).getText().toString();
        assertFalse(name.isEmpty());
        page.findViewById(R.id.btn_play_pause).performClick();
        PansoftAudioServiceController player = PansoftAudioServiceController.getInstance();
        // The controller's current title must equal the page's sound name, showing the button
        // played the page's own sound.
        assertTrue(AppHarness.waitFor(player::isPlaying, 5000));
        assertEquals(name, player.getCurrentMedia().getTitle());
    }

    @Test
    public void theRecommendedSoundCardOpensNothingWhenTheServerRecommendsNoSounds() throws Exception {
        // The server is started first so serverTable returns its live table; kept copies the rows
        // before clear() because modules is the list the server reads.
        AppHarness.startServer();
        java.util.List<Object> modules = AppHarness.serverTable("carModules");
        java.util.List<Object> kept = new java.util.ArrayList<>(modules);
        modules.clear();
        // Without eviction, a first page cached by an earlier test would still list sounds and the
        // card would open the player.
        forgetCarFirstPage();
        try {
            MainActivity main = CarScreens.main();
            CarScreens.recommend(main).findViewById(R.id.listen_task_card).performClick();
            // nextStarted() returning null means tapping the card started no activity.
            assertNull(AppHarness.nextStarted());
        } finally {
            // Restores the rows and evicts again so later tests fetch the full first page, not the
            // empty one.
            modules.addAll(kept);
            forgetCarFirstPage();
        }
    }

    /** The app keeps the car first page for 30 s (its Cache-Control); the next one then comes from the server. */
    private static void forgetCarFirstPage() throws java.io.IOException {
        ((okhttp3.OkHttpClient) com.eltevik.ddfm.nets.RetrofitManager.getInstance().callFactory()).cache().evictAll();
    }

    @Test
    public void thePlayerPageStaysOpenWhenAnotherSoundPlaysBeforeItsPlayButtonIsPressed() throws Exception {
        MainActivity main = CarScreens.main();
        CarScreens.recommend(main).findViewById(R.id.listen_task_card).performClick();
        CarPlayProgramActivity page = CarScreens.open(CarPlayProgramActivity.class, main);
        // Another sound starts playing while the page is open; the page must not finish itself in
        // response.
        AppHarness.playLocalSound("别的声音", 60000);
        AppHarness.idle();
        assertFalse(page.isFinishing());
    }

    @Test
    public void thePlayerPagesPlayButtonPlaysItsSoundWhileASoundOfAnotherListIsLoaded() throws Exception {
        MainActivity main = CarScreens.main();
        CarScreens.recommend(main).findViewById(R.id.listen_task_card).performClick();
        CarScreens.open(CarPlayProgramActivity.class, main).findViewById(R.id.btn_play_pause).performClick();
        PansoftAudioServiceController player = PansoftAudioServiceController.getInstance();
        assertTrue(AppHarness.waitFor(player::isPlaying, 5000));
        // A sound from another list is now loaded, and the card is then opened a second time.
        AppHarness.playLocalSound("别的声音", 60000);

        CarScreens.recommend(main).findViewById(R.id.listen_task_card).performClick();
        CarPlayProgramActivity page = CarScreens.open(CarPlayProgramActivity.class, main);
        String name = ((TextView) page.findViewById(R.id.tv_sound_name)).getText().toString();
        page.findViewById(R.id.btn_play_pause).performClick();
        // Both conditions must hold together, so a button that merely resumed the other sound
        // fails.
        assertTrue(AppHarness.waitFor(() -> player.isPlaying() && name.equals(player.getCurrentMedia().getTitle()), 5000));
    }

    @Test
    public void albumDetailFromThePlayerPageListsTheAlbumsSounds() {
        MainActivity main = CarScreens.main();
        CarScreens.recommend(main).findViewById(R.id.listen_task_card).performClick();
        CarPlayProgramActivity page = CarScreens.open(CarPlayProgramActivity.class, main);
        page.findViewById(R.id.ll_album).performClick();
        CarAlbumDetailActivity album = CarScreens.open(CarAlbumDetailActivity.class, page);
        RecyclerView sounds = album.findViewById(R.id.recyclerView);
        // The adapter is set only after the network answer, so it is null-checked before
        // getItemCount().
        assertTrue(AppHarness.waitFor(() -> sounds.getAdapter() != null && sounds.getAdapter().getItemCount() > 0, 5000));
        assertFalse(((TextView) album.findViewById(R.id.fnameTv)).getText().toString().isEmpty());
    }

    @Test
    public void bannerPageOpensItsDetailWithTheImageAndQrCode() {
        MainActivity main = CarScreens.main();
        ViewGroup banner = CarScreens.recommend(main).findViewById(R.id.convenientBanner);
        // The banner's first child is the RecyclerView holding its pages.
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        int first = ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition();
        // the page after the first one (page 0 is the AI assistant)
        int target = first + 1;
        // Scrolling and then idling lets the RecyclerView bind the target page, so
        // findViewHolderForAdapterPosition below finds a holder.
        pages.scrollToPosition(target);
        AppHarness.idle();
        pages.findViewHolderForAdapterPosition(target).itemView.performClick();
        LunboDetailActivity detail = CarScreens.open(LunboDetailActivity.class, main);
        BannerBean bean = (BannerBean) detail.getIntent().getSerializableExtra(LunboDetailActivity.LUN_BO_DETAIL);
        assertFalse(bean.getFUrl().isEmpty());
        android.widget.ImageView code = detail.findViewById(R.id.iv_code);
        assertTrue(code.getDrawable() != null);
    }
}
