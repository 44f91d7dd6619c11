/*
 * Runs a web detail screen on top of BaseWebActivity, adding a share button to the title bar. When
 * a page finishes loading, it passes the user's login state and profile to the page by calling
 * xyAuth.appAuth with a flag, user id, avatar URL and nickname. open starts the screen with
 * optional url and title extras and always sets the flag that allows the web page's title to be
 * used. loginScript also records that the call was made: exaluateJS assigns it, and onPageFinished
 * calls exaluateJS only while it is still null.
 */
package com.eltevik.ddfm.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.eltevik.ddfm.R;
import com.eltevik.ddfm.utils.LogUtils;
import com.eltevik.ddfm.utils.LoginUserUtil;
import com.eltevik.ddfm.utils.blankj.ActivityUtils;
import com.eltevik.ddfm.utils.blankj.SizeUtils;
import com.just.agentweb.AgentWeb;

public class NewDetailActivity extends BaseWebActivity {
    private static final String TAG = "NewDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageButton shareBtn = new ImageButton(this);
        shareBtn.setImageResource(R.mipmap.arrow_share_black);
        shareBtn.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setRightView(shareBtn);
        // The layout params are read after setRightView, and the cast assumes the title bar's
        // container supplies RelativeLayout params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shareBtn.getLayoutParams();
        lp.rightMargin = SizeUtils.dp2px(15);
        shareBtn.setOnClickListener(v -> {
            String menuTitle = titleBar.getCenterTextView().getText().toString();
            if (menuTitle != null) {
                menuTitle.equals("叮咚汽车");
            }
        });
    }

    public static void open(String url, String activityTitle) {
        Bundle bundle = new Bundle();
        // A null or empty url or title is left out of the bundle instead of being stored as empty.
        if (!TextUtils.isEmpty(url)) bundle.putString("url", url);
        if (!TextUtils.isEmpty(activityTitle)) bundle.putString("title", activityTitle);
        bundle.putBoolean("isUseWebTitleWhenTitleIsEmpty", true);
        ActivityUtils.startActivity(bundle, NewDetailActivity.class);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // the login script is injected only once per page session
        if (loginScript == null) {
            // Guests get the flag "no" and all other users get "yes".
            if (LoginUserUtil.getLoginUser().isGuest()) {
                exaluateJS(view, "no");
            } else {
                exaluateJS(view, "yes");
            }
        }
    }

    /**
     * Only exaluateJS assigns this, so after the first call, later page loads in the same activity
     * instance skip the script.
     */
    StringBuilder loginScript;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private ImmersionBar immersionBar;

    private void exaluateJS(WebView baseWebView, String flag) {
        loginScript = new StringBuilder();
        String userId = LoginUserUtil.getLoginUser().getUser_id();
        String userImg = LoginUserUtil.getLoginUser().getUser_img();
        // A null or empty avatar is replaced by a default image URL before escaping.
        if (userImg == null || userImg.isEmpty()){
            userImg="https://storage.example/default_user_logo.png";
        }
        String nickname = LoginUserUtil.getLoginUser().getUser_nickname();
        String base = "xyAuth.appAuth(";
        // With flag "yes", id 42 and nickname Tom this builds
        // xyAuth.appAuth("yes","42","<img>","Tom"). A null id or nickname stays null after
        // jsEscape, and StringBuilder appends it as the text "null" inside the quotes.
        loginScript.append(base).append("\"").append(flag).append("\",")
                .append("\"").append(jsEscape(userId)).append("\",")
                .append("\"").append(jsEscape(userImg)).append("\",")
                .append("\"").append(jsEscape(nickname)).append("\"").append(")");
        String js = loginScript.toString();
        Log.d(TAG, "exaluateJS: " + js);
        // evaluateJavascript exists only from KitKat; older versions run the script through a
        // javascript: URL and get no result back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            baseWebView.evaluateJavascript(js, (s) -> {
                LogUtils.e(s);
            });
        } else {
            baseWebView.loadUrl("javascript:" + js);
        }
    }

    // escapes a value for use inside a double-quoted JavaScript string literal
    private static String jsEscape(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first so the backslashes added by the later replacements are
        // not doubled again. For example, a"b becomes a\"b. U+2028 and U+2029 are escaped because
        // older JavaScript engines treat them as line terminators that end a string literal.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    @Override
    protected void brower(String url) {
        super.brower(url);
    }

    private String data;

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /**
     * A plain holder for share text: description, image URL, title and link.
     */
    private class ShareBean {
        private String desc;
        private String imgUrl;
        private String title;
        private String link;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * Keeps the AgentWeb instance and its owning activity together.
     */
    private class AndroidInterface {
        private final AgentWeb mAgentWeb;
        private final NewDetailActivity baseWebActivity;

        public AndroidInterface(AgentWeb agentWeb, NewDetailActivity baseWebActivity) {
            this.mAgentWeb = agentWeb;
            this.baseWebActivity = baseWebActivity;
        }
    }
}
