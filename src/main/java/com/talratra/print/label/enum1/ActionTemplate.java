/*
 * Records one editing action on print item views as an Action type code plus per-view lists, which
 * only the four factory methods fill. Create and delete store each view's token id and base data
 * in matching order. Move stores one view with one old and one new position, and rotation stores
 * token ids with the given old and new rotation arrays. Lists that an action does not use stay
 * empty rather than null.
 */
package com.talratra.print.label.enum1;

import com.talratra.print.label.print.data.BasePrintData;
import com.talratra.print.label.print.view.base.PrintItemView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ActionTemplate {
    @Action
    private int action;

    /**
     * 旋转操作时保存每个视图旋转前和旋转后的角度
     */
    List<Float[]> oldAndNewRotationList = new ArrayList<>();

    List<Float[]> oldXyList = new ArrayList<>();

    List<Float[]> newXyList = new ArrayList<>();

    /**
     * Filled only by the create and delete factories, one entry per view at the same index as its
     * token id.
     */
    List<BasePrintData> basePrintDataList = new ArrayList<>();
    private List<Long> viewTokenId = new ArrayList<>();


    /**
     * For views [a, b], viewTokenId and basePrintDataList each end up with two entries, with index
     * 0 for a and index 1 for b.
     */
    public static ActionTemplate createCreateAction(List<PrintItemView> baseViews) {
        ActionTemplate actionTemplate = new ActionTemplate(Action.Type_Create);
        for (PrintItemView printItemView : baseViews) {
            actionTemplate.viewTokenId.add(printItemView.getTokenId());
            actionTemplate.basePrintDataList.add(printItemView.getBaseData());
        }
        return actionTemplate;
    }

    public static ActionTemplate createDeleteAction(List<PrintItemView> baseViews) {
        ActionTemplate actionTemplate = new ActionTemplate(Action.Type_Delete);
        for (PrintItemView printItemView : baseViews) {
            actionTemplate.viewTokenId.add(printItemView.getTokenId());
            actionTemplate.basePrintDataList.add(printItemView.getBaseData());
        }
        return actionTemplate;
    }

    /**
     * Stores exactly one token id and one coordinate pair, so index 0 is the only index a move
     * action uses.
     */
    public static ActionTemplate createMoveAction(PrintItemView view, Float[] oldXY, Float[] newXY) {
        ActionTemplate actionTemplate = new ActionTemplate(Action.Type_Move);
        actionTemplate.viewTokenId.add(view.getTokenId());
        actionTemplate.oldXyList.add(oldXY);
        actionTemplate.newXyList.add(newXY);

        return actionTemplate;
    }

    /**
     * The two lists are copied separately and their sizes are never compared, so callers must pass
     * one rotation entry per view, in the same order, for the indexes to line up.
     */
    public static ActionTemplate createRotationAction(List<PrintItemView> baseViews, List<Float[]> oldAndNewRotations) {
        ActionTemplate actionTemplate = new ActionTemplate(Action.Type_Rotate);
        for (PrintItemView printItemView : baseViews) {
            actionTemplate.viewTokenId.add(printItemView.getTokenId());
        }

        for (Float[] rotation : oldAndNewRotations) {
            actionTemplate.oldAndNewRotationList.add(rotation);
        }
        return actionTemplate;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        int Type_Move = 0;
        int Type_Rotate = 1;
        int Type_Create = 2;
        int Type_Delete = 3;
    }

    /**
     * Being private, this constructor leaves the static factories as the only way to create
     * instances outside this class.
     */
    private ActionTemplate(@Action int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public List<BasePrintData> getBasePrintDataList() {
        return basePrintDataList;
    }

    public List<Float[]> getNewXyList() {
        return newXyList;
    }

    public List<Float[]> getOldAndNewRotationList() {
        return oldAndNewRotationList;
    }

    public List<Float[]> getOldXyList() {
        return oldXyList;
    }

    public List<Long> getViewTokenId() {
        return viewTokenId;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
