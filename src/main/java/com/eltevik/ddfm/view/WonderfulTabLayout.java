/*
 * Tab bar whose tabs after the first toggle sort menus: reselecting a tab that shows the closed
 * arrow opens a PinnerPopWondw under the bar, and reselecting again or leaving the tab closes it.
 * The last tab gets the comment menu and the other non-first tabs the work menu, and each tab's
 * icon tracks whether its menu is open. Menu clicks go to the work or comment listener set by
 * callers. showPopWindow offers a separate, lazily built dropdown whose two options are labeled
 * and dispatched by tab count and selection.
 */
package com.eltevik.ddfm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.allen.library.SuperTextView;
import com.eltevik.ddfm.R;

import java.util.Arrays;

/**
 * 精彩集合详情的tablayout
 */
public class WonderfulTabLayout extends TabLayout {

    private PopupWindow popWindowWrapper;

    /**
     * Defaults to a no-op so menu clicks before a setter is called do nothing.
     */
    private View.OnClickListener workListener = view -> {};
    private PinnerPopWondw commentPopWondow;

    private PinnerPopWondw voteProductPopWodow;
    private View.OnClickListener commentListener = view -> {};
    private View popVeiw;

    public WonderfulTabLayout(Context context) {
        super(context);
        init();
    }


    public WonderfulTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }


    public WonderfulTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }


    private void init() {
        addOnTabSelectedListener(new OnTabSelectedListener() {


            @Override
            public void onTabSelected(Tab tab) {
                // Selecting any tab but the first shows the closed arrow; the first tab never gets
                // an arrow.
                if (tab.getPosition() != 0) {
                    tab.setIcon(R.mipmap.live_topic_close);

                }

            }


            @Override
            public void onTabUnselected(Tab tab) {
                // Leaving a tab whose menu is still open closes the dropdown if it exists, plus
                // the comment menu for the last tab or the work menu otherwise.
                if (tab.getCurrentIcon() == R.mipmap.live_topic_open) {
                    if (null != popWindowWrapper) {
                        popWindowWrapper.dismiss();
                    }
                    if (tab.getPosition() == getTabCount() - 1) {
                        commentPopWondow.getPopWindowWrapper().dismiss();
                    } else {
                        voteProductPopWodow.getPopWindowWrapper().dismiss();
                    }
                }

                if (tab.getPosition() != 0) {
                    // Clears the arrow on the tab being left by passing -1.
                    tab.setIcon(-1);
                }
            }


            @Override
            public void onTabReselected(Tab tab) {
                // Reselection toggles: a closed arrow opens the matching menu, any other icon
                // closes the menus.
                boolean wasClosed = tab.getCurrentIcon() == R.mipmap.live_topic_close;
                if (wasClosed) {
                    if (tab.getPosition() == getTabCount() - 1) {
                        commentPopWondow.show(WonderfulTabLayout.this);
                    } else if (tab.getPosition() != 0) {
                        voteProductPopWodow.show(WonderfulTabLayout.this);
                    }
                } else {
                    if (null != popWindowWrapper) {
                        popWindowWrapper.dismiss();
                    }
                    if (tab.getPosition() == getTabCount() - 1) {
                        commentPopWondow.getPopWindowWrapper().dismiss();
                    } else {
                        voteProductPopWodow.getPopWindowWrapper().dismiss();
                    }
                }
                // The icon is flipped after the menu call; when a menu closes, the dismiss
                // listener resets the selected tab to the closed arrow anyway.
                if (tab.getPosition() != 0) {
                    if (wasClosed) {
                        tab.setIcon(R.mipmap.live_topic_open);

                    } else {
                        tab.setIcon(R.mipmap.live_topic_close);
                    }
                }


            }
        });


        //初始化pop
        commentPopWondow = new PinnerPopWondw(getContext(), Arrays.asList("最新", "最热"));
        voteProductPopWodow = new PinnerPopWondw(getContext(), Arrays.asList("按投票数", "按报名序号"));

        // Shared by both menus, so every dismissal puts the selected tab back to the closed arrow
        // and keeps icon and menu in step.
        PopupWindow.OnDismissListener listener = () -> getTabAt(getSelectedTabPosition()).setIcon(R.mipmap.live_topic_close);

        commentPopWondow.getPopWindowWrapper().setOnDismissListener(listener);

        voteProductPopWodow.getPopWindowWrapper().setOnDismissListener(listener);

        // Reads the field at click time, so a listener set later is still used.
        commentPopWondow.setOnClickListener(view -> {
            commentListener.onClick(view);
        });

        voteProductPopWodow.setOnClickListener(view -> workListener.onClick(view));


    }


    /**
     * Built once and reused; later calls only show, relabel and rewire it.
     */
    public void showPopWindow() {
        if (null == popWindowWrapper) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            popVeiw = inflater.inflate(R.layout.wonderful_detail_pop_window, null);
            popWindowWrapper = new PopupWindow(popVeiw, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindowWrapper.update();
            popWindowWrapper.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popWindowWrapper.setTouchable(true);
            popWindowWrapper.setOutsideTouchable(true);
            popWindowWrapper.setFocusable(true);
            popWindowWrapper.setOnDismissListener(() -> getTabAt(getSelectedTabPosition()).setIcon(R.mipmap.live_topic_close));

        }

        PopupWindowCompat.showAsDropDown(popWindowWrapper, this, 0, 0, Gravity.BOTTOM);
        SuperTextView newSt = popVeiw.findViewById(R.id.newSt);
        SuperTextView hotSt = popVeiw.findViewById(R.id.hotSt);
        // Labels change only with three tabs: selection 1 gets the work labels, selection 2 the
        // comment labels; with two tabs the layout's own text stays.
        if (getTabCount() == 3) {
            if (isWork()) {
                newSt.setCenterString("按投票数");
                hotSt.setCenterString("按报名序号");
            } else if (isComment()) {
                newSt.setCenterString("最新");
                hotSt.setCenterString("最热");
            }

        }

        // Listeners are replaced on each call and check isWork and isComment at click time; a
        // choice turns blue, the other option takes the main text color, and the dropdown closes
        // before the listener runs.
        newSt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hotSt.setCenterTextColor(getResources().getColor(R.color.main_text_color));
                newSt.setCenterTextColor(getResources().getColor(R.color.bluecolor));
                popWindowWrapper.dismiss();
                if (isWork()) {

                    if (null != workListener) {
                        workListener.onClick(view);
                    }
                }

                if (isComment()) {

                    if (null != commentListener) {
                        commentListener.onClick(view);
                    }
                }

            }
        });


        hotSt.setOnClickListener(view -> {
            hotSt.setCenterTextColor(getResources().getColor(R.color.bluecolor));
            newSt.setCenterTextColor(getResources().getColor(R.color.main_text_color));
            popWindowWrapper.dismiss();
            if (isWork()) {

                if (null != workListener) {
                    workListener.onClick(view);
                }
            }

            if (isComment()) {

                if (null != commentListener) {
                    commentListener.onClick(view);
                }
            }
        });
    }




    public void setonWorkPinnerClickListener(View.OnClickListener listener) {
        workListener = listener;
    }


    public void setonCommentPinnerClickListener(View.OnClickListener listener) {
        commentListener = listener;
    }


    /**
     * True only for the middle tab of a three-tab bar.
     */
    private boolean isWork() {
        return (getTabCount() == 3 && getSelectedTabPosition() == 1);
    }


    /**
     * The last tab counts as comment in two- or three-tab bars, e.g. 2 tabs with selection 1 or 3
     * tabs with selection 2; any other count returns false.
     */
    public boolean isComment() {
        if (getTabCount() == 2 && getSelectedTabPosition() == 1) {
            return true;
        } else if (getTabCount() == 3 && getSelectedTabPosition() == 2) {
            return true;
        } else {
            return false;
        }
    }


}
