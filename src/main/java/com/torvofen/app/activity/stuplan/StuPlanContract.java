package com.torvofen.app.activity.stuplan;

import com.torvofen.app.bean.ChangeStuPlanListBean;
import com.torvofen.app.bean.PlanValidateBean;

import java.util.ArrayList;

/**
 * The plan list screen and its presenter.
 */
public interface StuPlanContract {

    interface StuPlanView {
        void showPlanList(ArrayList<ChangeStuPlanListBean> planListBeans);

        /** Whether one more plan may be added. */
        void onPlanValidated(PlanValidateBean planValidateBean);

        /** The plan at position was removed (exists: yes). */
        void onPlanRemoved(PlanValidateBean planValidateBean, int position);

        void onPlanSwitched(int position);

        void onCurrentPlanSet(int planId);
    }
}
