/*
 * Binds a Tangram BaseCell to a LiveCardView inside a bare activity and checks what the card shows
 * and does. The cell's extras carry LiveData as a JSON string nested inside JSON. With a column on
 * air, the card shows its name, time range and hosts, and its play button starts that column in
 * the audio controller. With no column, or no LiveData at all, the item is hidden and the more
 * button is shown; clicking it yields a MainTabEvent for the radio tab.
 */
package com.eltevik.ddfm.recomend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.enums.NewModuleEnum;
import com.eltevik.ddfm.events.MainTabEvent;
import com.eltevik.ddfm.mediaplayer.PansoftAudioServiceController;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home feed's live card: the channel's on-air column plays from it; without one it offers the radio tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveCardTest {

    /**
     * Set by the EventBus subscriber below; only the test that registers this instance reads it.
     */
    private MainTabEvent tabEvent;

    @Subscribe
    public void onTab(MainTabEvent event) {
        tabEvent = event;
    }

    private LiveCardView show(String extras) throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LiveCardView card = new LiveCardView(screen);
        screen.setContentView(card, new ViewGroup.LayoutParams(1080, 1920));
        BaseCell cell = new BaseCell("LiveCard");
        cell.extras = new JSONObject(extras);
        // cellInited runs before postBindView, then the looper is idled so work the bind posts has
        // finished before the assertions.
        card.cellInited(cell);
        card.postBindView(cell);
        AppHarness.idle();
        return card;
    }

    @Test
    public void onAirColumnShowsAndPlaysFromTheCard() throws Exception {
        AppHarness.bindAudioService();
        // The column runs from 00:00:00 to 23:59:59, so it is on air at any run time; hosts A and
        // B render as "A B ", each name followed by a space.
        LiveCardView card = show("{\"LiveData\":\"{\\\"fId\\\":\\\"st1\\\",\\\"fName\\\":\\\"FM 1\\\",\\\"columns\\\":"
                + "[{\\\"fColumnId\\\":\\\"col1\\\",\\\"fName\\\":\\\"All day\\\",\\\"fStartTime\\\":\\\"00:00:00\\\","
                + "\\\"fEndTime\\\":\\\"23:59:59\\\",\\\"hosts\\\":[{\\\"fHostName\\\":\\\"A\\\"},{\\\"fHostName\\\":\\\"B\\\"}]}]}\"}");
        assertEquals("All day", ((TextView) card.findViewById(R.id.liveCard_title)).getText().toString());
        assertEquals("00:00:00-23:59:59", ((TextView) card.findViewById(R.id.liveCard_time)).getText().toString());
        assertEquals("A B ", ((TextView) card.findViewById(R.id.liveCard_predent)).getText().toString());

        card.findViewById(R.id.iv_liveCard_play_btn).performClick();
        // Playback starts asynchronously, so the test waits until the controller's current media
        // id equals the column id col1.
        assertTrue(AppHarness.waitFor(() -> PansoftAudioServiceController.getInstance().getCurrentMedia() != null
                && "col1".equals(PansoftAudioServiceController.getInstance().getCurrentMedia().getMediaId()), 10000));
    }

    @Test
    public void aChannelWithNoColumnOnAirOffersTheRadioTab() throws Exception {
        AppHarness.bindAudioService();
        LiveCardView card = show("{\"LiveData\":\"{\\\"fId\\\":\\\"st1\\\",\\\"fName\\\":\\\"FM 1\\\",\\\"columns\\\":[]}\"}");
        assertEquals(View.GONE, card.findViewById(R.id.liveCard_item_root).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_sound_look_more).getVisibility());
    }

    @Test
    public void withoutALiveChannelTheCardOffersTheRadioTab() throws Exception {
        AppHarness.bindAudioService();
        // Registers this instance so the onTab subscriber records the event the more button
        // produces.
        EventBus.getDefault().register(this);
        LiveCardView card = show("{}");
        assertEquals(View.GONE, card.findViewById(R.id.liveCard_item_root).getVisibility());
        View more = card.findViewById(R.id.ll_sound_look_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(NewModuleEnum.RADIO, tabEvent.module);
    }
}
