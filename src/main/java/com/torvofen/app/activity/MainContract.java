package com.torvofen.app.activity;

import com.torvofen.app.bean.PlanCurrentBean;

/**
 * The main screen and its presenter: the user's study plan.
 */
public interface MainContract {

    interface PlanView {
        /** The server made a plan of the user's picks. */
        void onPlanCreated(int planId);

        /** The picked plan is now the user's current plan. */
        void onPlanCurrentSet();

        /** The user's current plan as the server has it (id 0: none). */
        void onPlanCurrentLoaded(PlanCurrentBean event);

        /** The user's info was loaded: make the plan of the user's picks if all are made. */
        void createPlanIfInfoComplete();

        /** The user's current plan is finished. */
        void openPlanCompletedPage();
    }
}
