/*
 * Checks an activity item against a fixed, ordered series of ten ratify steps to configure the
 * bottom view, from sign-up not yet open through to viewing a submitted work. Each step either
 * stops the chain or passes it on. This means earlier checks take precedence, and moving a step
 * changes which one takes effect.
 */
package com.eltevik.ddfm.ratify.responsibility;

import com.eltevik.ddfm.bean.WonderfulItemEntity;
import com.eltevik.ddfm.ratify.Ratify;
import com.eltevik.ddfm.ratify.RealChain;
import com.eltevik.ddfm.ratify.wonderfulRatify.GoSignUpRatify;
import com.eltevik.ddfm.ratify.wonderfulRatify.LookSignInfoRatify;
import com.eltevik.ddfm.ratify.wonderfulRatify.LookUpWorkRatify;
import com.eltevik.ddfm.ratify.wonderfulRatify.NoBeginSignUpRatify;
import com.eltevik.ddfm.ratify.wonderfulRatify.OverNumLimitRatify;
import com.eltevik.ddfm.ratify.wonderfulRatify.SignOverRatify;
import com.eltevik.ddfm.ratify.wonderfulRatify.SubmitWorkRatify;
import com.eltevik.ddfm.ratify.wonderfulRatify.SubmitZuoWorkRatify;
import com.eltevik.ddfm.ratify.wonderfulRatify.WorkCheckFailureRatify;
import com.eltevik.ddfm.ratify.wonderfulRatify.WorkCheckRatify;
import com.eltevik.ddfm.view.WonderfulBottomView;

import java.util.ArrayList;

public class WonderfulResponsibilityClient extends ChainOfResponsibilityClient<WonderfulItemEntity, WonderfulBottomView> {

    /**
     * Kept here because the parent's view field is private and execute below builds its own chain.
     */
    private WonderfulBottomView bottomView;

    public WonderfulResponsibilityClient(WonderfulBottomView bottomView) {
        super(bottomView);
        this.bottomView = bottomView;

    }

    /**
     * Does nothing, so steps added through the base class never run; only the list built in
     * execute is used.
     */
    @Override
    public void addRatifys(Ratify ratify) {
        // 校验链在 execute() 中固定构建，不接受外部添加
    }

    @Override
    public void execute(WonderfulItemEntity obj) {
        // A new list and new step objects are made on every call, so no step state carries over
        // between items.
        ArrayList<Ratify> ratifies = new ArrayList<>();
        ratifies.add(new NoBeginSignUpRatify());//未开始报名
        ratifies.add(new SignOverRatify());//报名结束
        ratifies.add(new GoSignUpRatify());//去报名
        ratifies.add(new OverNumLimitRatify());//报名人数超限
        ratifies.add(new LookSignInfoRatify());//去报名,已报名
        ratifies.add(new SubmitWorkRatify());//作品提交
        ratifies.add(new SubmitZuoWorkRatify());//投稿提交
        ratifies.add(new WorkCheckFailureRatify());//作品审核未通过
        ratifies.add(new WorkCheckRatify());//作品审核中
        ratifies.add(new LookUpWorkRatify());//查看作品
        // Starts at index 0 with the item and this client's bottom view, and hands the item to the
        // first step.
        RealChain<WonderfulItemEntity, WonderfulBottomView> chain
                = new RealChain<>(ratifies, obj, bottomView, 0);
        chain.proceed(obj);
    }
}
