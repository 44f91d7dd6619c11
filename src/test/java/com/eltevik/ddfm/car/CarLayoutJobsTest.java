/*
 * Drives two car flows from the Recommend tab of a freshly launched main screen and checks each
 * result against the test server's data. The first goes from the sound card to the player page,
 * then album detail, then the report entry in the "more" grid. It matches the report sheet's
 * object id back to the album row whose name the detail page shows. The second signs in by SMS,
 * opens the live room, clears any follow of the first listed host on the server, then taps that
 * host's follow icon. The @After step clears the saved user after each test, pass or fail.
 */
package com.eltevik.ddfm.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.ReportDialogActivity;
import com.eltevik.ddfm.bean.ReportObjectBean;
import com.eltevik.ddfm.car.activities.CarAlbumDetailActivity;
import com.eltevik.ddfm.car.activities.CarPlayProgramActivity;
import com.eltevik.ddfm.car.activities.LiveChatActivity;
import com.eltevik.ddfm.car.activities.MainActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.eltevik.ddfm.utils.LoginUserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Car jobs that their layouts hid: the album detail's "more" grid and following a host in the live room. */
@RunWith(RobolectricTestRunner.class)
public class CarLayoutJobsTest {

    @After
    public void forgetTheUser() {
        LoginUserUtil.saveToLocal(null);
    }

    @Test
    public void albumDetailsMoreGridOpensTheReportSheetForTheAlbum() {
        MainActivity main = CarScreens.main();
        // recommend() waits until the car first page has arrived, so the sound card has data to
        // open; open() then asserts that the started screen really is the player page.
        CarScreens.recommend(main).findViewById(R.id.listen_task_card).performClick();
        CarPlayProgramActivity page = CarScreens.open(CarPlayProgramActivity.class, main);
        page.findViewById(R.id.ll_album).performClick();
        CarAlbumDetailActivity album = CarScreens.open(CarAlbumDetailActivity.class, page);
        TextView name = album.findViewById(R.id.fnameTv);
        // The album name arrives with a network answer after setup, so it is polled for up to 5 s;
        // it is the value later compared with the server's album row.
        assertTrue(AppHarness.waitFor(() -> name.getText().length() > 0, 5000));

        album.findViewById(R.id.more).performClick();
        AppHarness.assertShows(album, "投诉举报");
        AppHarness.clickText(album.getWindow().getDecorView(), "投诉举报");
        // The report sheet receives the reported object as a serializable extra, so reading the
        // intent checks what the sheet was given, not what it draws.
        ReportDialogActivity sheet = CarScreens.open(ReportDialogActivity.class, album);
        ReportObjectBean reported = (ReportObjectBean) sheet.getIntent().getSerializableExtra(ReportDialogActivity.REPORT_OBJECT_BEAN);
        // The server row whose fId equals the reported id must carry the same fName as the detail
        // page, so a report carrying another album's id fails here.
        assertEquals(name.getText().toString(), AppHarness.serverFind("albums", "fId", reported.getObjectId()).get("fName").getAsString());
        AppHarness.assertShows(sheet, "广告");
    }

    @Test
    public void aTapOnAHostsFollowIconInTheLiveRoomFollowsTheHostAndHidesTheIcon() throws Exception {
        MainActivity main = CarScreens.main();
        // Following needs a signed-in user, whose id is read below.
        CarAccountTest.smsLogin(main);
        CarScreens.recommend(main).findViewById(R.id.car_card_living).performClick();
        LiveChatActivity room = CarScreens.open(LiveChatActivity.class, main);
        RecyclerView hosts = room.findViewById(R.id.rv_live_host);
        // Each poll advances the main looper by 50 ms so posted host-list work runs; without
        // idleFor the list could stay empty until the 10 s timeout.
        assertTrue("no hosts in the room", AppHarness.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return hosts.getChildCount() > 0;
        }, 10000));
        View row = hosts.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_live_host_name)).getText().toString();
        // The host id is found by matching the shown name against the hosts table.
        String host = AppHarness.serverFind("hosts", "fHostName", name).get("fHostId").getAsString();
        String user = LoginUserUtil.getLoginUser().getUser_id();
        // not followed yet, whatever an earlier test in this JVM did
        AppHarness.serverSetRelation("like", user, host, false);

        // Success is checked on both sides: the icon hides, and the server's like relations for
        // the user include the host.
        View follow = row.findViewById(R.id.iv_live_focuse_host);
        follow.performClick();
        assertTrue(AppHarness.waitFor(() -> follow.getVisibility() == View.GONE, 10000));
        assertTrue(AppHarness.serverRelations("like", user).contains(host));
    }
}
