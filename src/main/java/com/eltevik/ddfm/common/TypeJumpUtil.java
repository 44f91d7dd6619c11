/*
 * Sends the user to the screen for a numbered object type. The two jumpType overloads and
 * jumpTypeUseID all pass into jump, which switches on the type and gives each screen the id, link,
 * name or column id it needs. Only the BannerBean overload supplies a name and a column id. For
 * type 3 the link is taken from the id when no link is given. Type 8 also needs a login and a
 * foreground activity.
 */
package com.eltevik.ddfm.common;

import android.app.Activity;
import android.text.TextUtils;

import com.eltevik.ddfm.JNTVApplication;
import com.eltevik.ddfm.activities.AlbumDetailActivity;
import com.eltevik.ddfm.activities.BaseWebActivity;
import com.eltevik.ddfm.activities.ChildCommentListActivity;
import com.eltevik.ddfm.activities.ColumnActivity;
import com.eltevik.ddfm.activities.IndependentCommunityActivity;
import com.eltevik.ddfm.activities.NewDetailActivity;
import com.eltevik.ddfm.activities.PlayProgramActivity;
import com.eltevik.ddfm.activities.TopicDetailNewActivity;
import com.eltevik.ddfm.activities.UserHomePageActivity;
import com.eltevik.ddfm.activities.subject.SpecialActivity;
import com.eltevik.ddfm.activities.subject.SubjectDetailActivity;
import com.eltevik.ddfm.activities.wonderful.VoteDetailBaseActivity;
import com.eltevik.ddfm.activities.wonderful.WonderfulDetailActivity;
import com.eltevik.ddfm.bean.BannerBean;
import com.eltevik.ddfm.itemdelegate.recommenddelegate.LiveRecommendItemDelegateImpl;
import com.eltevik.ddfm.utils.ToastUtils;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.tool.LoginUtils;

/**
 * Opens the screen for an object from an ad, banner, notification, subject card or web page, by
 * the object type code: 0 column, 1 topic, 2 sound, 3 news (its link), 4 replay, 5 activity,
 * 6 activity work, 7 and 16 comment, 8 live room (login needed), 9 user, 10 album, 11 subject,
 * 13 community, 20 special; 9999 is a plain notice. Any other type opens its link, if it has one,
 * in the web page.
 */
public class TypeJumpUtil {

    /**
     * A null bean is ignored. Otherwise all five banner fields are passed on, so a banner is the
     * only caller here that gives a title or a column id.
     */
    public static void jumpType(BannerBean bean) {
        if (bean == null) return;
        jump(bean.getFObjType(), bean.getFObjId(), bean.getFUrl(), bean.getfName(), bean.getFColumnId());
    }

    /**
     * The name is empty and the column id null, so types 3 and 11 and the web fallback get an
     * empty title, and type 4 gets no column.
     */
    public static void jumpType(int objType, String objId, String url) {
        jump(objType, objId, url, "", null);
    }

    /** For type 3 (news) the id is the news link. */
    public static void jumpTypeUseID(String objId, int objType) {
        // url is null here, so type 3 uses objId as the link. Every type that falls to the default
        // branch opens nothing, because its url stays empty.
        jump(objType, objId, null, "", null);
    }

    private static void jump(int type, String id, String url, String name, String columnId) {
        // Lets news carry its link in the id. For example, type 3 with id "n1" and an empty url
        // opens NewDetailActivity with "n1" as the link.
        if (type == 3 && TextUtils.isEmpty(url)) {
            url = id;
        }
        switch (type) {
            case 0:
                ColumnActivity.open(id, "community");
                break;
            case 1:
                TopicDetailNewActivity.open(JNTVApplication.getAppContext(), id, "", null);
                break;
            case 2:
                PlayProgramActivity.open(id);
                break;
            case 3:
                // Still checked, because the id can be empty too, and then nothing opens. A null
                // name becomes an empty title.
                if (!TextUtils.isEmpty(url)) NewDetailActivity.open(url, name == null ? "" : name);
                break;
            case 4:
                // Type 4 uses the same player as type 2 but also passes the column id, which only
                // the BannerBean path fills.
                PlayProgramActivity.open(id, columnId);
                break;
            case 5:
                WonderfulDetailActivity.open(id);
                break;
            case 6:
                VoteDetailBaseActivity.open(id);
                break;
            case 7:
            case 16:
                ChildCommentListActivity.open(JNTVApplication.getAppContext(), id);
                break;
            case 8:
                Activity top = ActivityUtils.getTopActivity();
                // The live room opens only when loginToDo reports success and there is a top
                // activity to build the live delegate on. Otherwise the login toast is shown.
                if (LoginUtils.loginToDo(JNTVApplication.getAppContext(), false) && top != null) {
                    new LiveRecommendItemDelegateImpl(top).goToLive(id);
                } else {
                    ToastUtils.showCustomeShortToast("请先登录");
                }
                break;
            case 9:
                UserHomePageActivity.open(id);
                break;
            case 10:
                AlbumDetailActivity.open(id);
                break;
            case 11:
                SubjectDetailActivity.open(id, "", name == null ? "" : name, "");
                break;
            case 13:
                IndependentCommunityActivity.open(id);
                break;
            case 20:
                SpecialActivity.open(id);
                break;
            // Type 9999 has nothing to open. It must stay ahead of default, which would otherwise
            // open its link.
            case 9999:
                break;
            default:
                // Unlisted types, such as 12, 14, 15 and 17 to 19, land here. They open the link
                // in the web page, or do nothing when the link is empty.
                if (!TextUtils.isEmpty(url)) BaseWebActivity.open(url, name == null ? "" : name);
                break;
        }
    }
}
