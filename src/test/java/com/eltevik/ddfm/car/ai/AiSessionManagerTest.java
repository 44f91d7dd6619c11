/*
 * Seeds three sessions in SessionStorage, opens the session manager on them and checks that its
 * row actions change what is stored. Each check of order reads storage back through stored(),
 * which lists the first questions in stored order. Every row action goes through row(), which taps
 * the row before returning its view.
 */
package com.eltevik.ddfm.car.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevik.ddfm.R;
import com.eltevik.ddfm.car.activities.AiChatNameControlActivity;
import com.eltevik.ddfm.car.utils.SessionStorage;
import com.eltevik.ddfm.testsupport.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The AI session manager: the sessions the chat pane stored, renamed, pinned, deleted and cleared. */
@RunWith(RobolectricTestRunner.class)
public class AiSessionManagerTest {

    private AiChatNameControlActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Added oldest to newest, yet the rows and the stored list come out newest first. Row 0 is
        // therefore 违停怎么处理, row 1 驾照怎么换证 and row 2 闯红灯扣几分, and the later assertions hold only with
        // that order.
        for (String q : new String[]{"闯红灯扣几分", "驾照怎么换证", "违停怎么处理"}) {
            SessionStorage.addSession(RuntimeEnvironment.getApplication(),
                    new SessionStorage.SessionItem("id-" + q, q, "2026-12-15 20:00:00"));
        }
        AiChatNameControlActivity.open();
        screen = AppHarness.launch(AiChatNameControlActivity.class);
        list = screen.findViewById(R.id.recycler_view_name_list);
    }

    private View row(int position) {
        AppHarness.clickItem(list, position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> stored() {
        List<String> out = new ArrayList<>();
        for (SessionStorage.SessionItem item : SessionStorage.getAllSessions(RuntimeEnvironment.getApplication())) {
            out.add(item.firstQuestion);
        }
        return out;
    }

    @Test
    public void renamePinAndDeleteChangeTheStoredSessions() {
        assertEquals("违停怎么处理", ((TextView) row(0).findViewById(R.id.tv_ai_chat_name)).getText().toString());

        row(1).findViewById(R.id.tv_ai_edit_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_ai_question)).setText("换证要带什么");
        dialog.findViewById(R.id.bt_confirm_dialog_ok).performClick();
        // Rows and storage share one order, so renaming row 1 changes index 1.
        assertEquals("换证要带什么", stored().get(1));

        row(2).findViewById(R.id.tv_ai_change_top).performClick();
        // Trace: before the pin, storage is [违停怎么处理, 换证要带什么, 闯红灯扣几分]; pinning row 2 moves 闯红灯扣几分
        // to index 0 and shifts the other two down.
        assertEquals(java.util.Arrays.asList("闯红灯扣几分", "违停怎么处理", "换证要带什么"), stored());

        row(0).findViewById(R.id.iv_ai_delete_name).performClick();
        // After the pin, row 0 is the pinned session, so deleting it leaves the other two and the
        // adapter shrinks to match.
        assertEquals(java.util.Arrays.asList("违停怎么处理", "换证要带什么"), stored());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void clearEmptiesTheListAndAnEmptyListSaysSo() {
        screen.findViewById(R.id.tv_ai_clear_list).performClick();
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_ai_control_no_data).getVisibility());

        // A clear on a list that is already empty only shows a toast.
        screen.findViewById(R.id.tv_ai_clear_list).performClick();
        assertEquals("列表已经空空如也！", AppHarness.lastToast());
    }
}
