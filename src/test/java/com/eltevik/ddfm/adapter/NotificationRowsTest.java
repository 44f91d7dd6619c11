/*
 * Signs in, adds an unread notice to the harness server's notices table, opens
 * NotificationActivity and checks the notice's row. The row must show the sender name, an HH:mm
 * time and the red unread point, and its content must end in a clickable 点击查看 > span. Clicking the
 * span must open WonderfulDetailActivity for the notice's object, and the red point must then
 * disappear. The try/finally removes the notice from the shared table even when an assertion
 * fails, so later tests do not list it.
 */
package com.eltevik.ddfm.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.activities.NotificationActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.testsupport.AppHarness;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The system notification list (NotificationAdapter rows in NotificationActivity). */
@RunWith(RobolectricTestRunner.class)
public class NotificationRowsTest {

    @Test
    public void tappingSeeMoreOpensTheNoticesObjectAndMarksItRead() {
        AppHarness.signIn("13800000000", "123456");
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what signing in started
        }
        long now = System.currentTimeMillis();
        JsonObject notice = new JsonObject();
        notice.addProperty("fId", "ntT6");
        notice.addProperty("fMessageContent", "活动开始了");
        // The notice is dated now, so the row time is today's HH:mm. fIsReaded 0 makes it unread.
        // fObjType 5 with fObjId E9 must lead to WonderfulDetailActivity with fid E9.
        notice.addProperty("fCrdate", now);
        notice.addProperty("fIsReaded", 0);
        notice.addProperty("fObjType", 5);
        notice.addProperty("fObjId", "E9");
        AppHarness.serverTable("notices").add(notice);
        try {
            openAndTap(now);
        } finally {
            AppHarness.serverTable("notices").remove(notice);
        }
    }

    private void openAndTap(long now) {

        NotificationActivity.open();
        NotificationActivity screen = AppHarness.launch(NotificationActivity.class);
        assertTrue(AppHarness.waitForText(screen, "活动开始了 点击查看 >"));
        View row = AppHarness.findText(screen.getWindow().getDecorView(), "活动开始了 点击查看 >");
        // Climbs until the parent is the RecyclerView, or no longer a View, which leaves row at
        // the list item itself.
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("小叮咚", ((TextView) row.findViewById(R.id.tv_nitifi_name)).getText().toString());
        // The expected time is formatted from the same millis with HH:mm in the default zone.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now)),
                ((TextView) row.findViewById(R.id.tv_notification_time)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_notifi_red_point).getVisibility());

        TextView content = row.findViewById(R.id.tv_notifi_content);
        Spanned text = (Spanned) content.getText();
        // The first ClickableSpan must cover exactly 点击查看 >, the suffix added after the message.
        ClickableSpan seeMore = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("点击查看 >", text.subSequence(text.getSpanStart(seeMore), text.getSpanEnd(seeMore)).toString());
        // The span is fired directly with the content view, because performClick on the view would
        // not pick a span.
        seeMore.onClick(content);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WonderfulDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("E9", opened.getStringExtra("fid"));

        // An effectively final copy of the row, for the lambda below.
        View readRow = row;
        assertTrue(AppHarness.waitFor(() -> readRow.findViewById(R.id.iv_notifi_red_point).getVisibility() == View.GONE, 10000));
    }
}
