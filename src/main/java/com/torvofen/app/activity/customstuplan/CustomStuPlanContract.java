package com.torvofen.app.activity.customstuplan;

import com.torvofen.app.bean.ListPlanItemBean;

import java.util.ArrayList;

/**
 * The plan wizard screens and their presenter.
 */
public interface CustomStuPlanContract {

    interface ContractView {
        /** The jobs to choose from, in groups. */
        void showPlanList(ArrayList<ListPlanItemBean> items);

        /** The server made the plan of the picks; planId is the new plan. */
        void submitPlan(int planId);

        /** No plan could be made of the picks: the wizard starts again. */
        void showFirstPage();

        /** The new plan is now the user's current plan. */
        void onPlanCreated(int planId);
    }
}
