package com.torvofen.app.fragment.studyplan;

import com.torvofen.app.bean.CoursesBean;
import com.torvofen.app.bean.LectureBean;
import com.torvofen.app.bean.PlanCurrentBean;

import java.util.ArrayList;

/**
 * The study plan tab and its presenter.
 */
public interface StudyPlanContract {

    interface ContractView {
        void showError(String errorCode, String errorMsg);

        /** The lecture of the plan to go on with. */
        void showLecture(LectureBean lecture);

        /** Head images of some of the users of the plan, and how many users it has. */
        void showStudyUsers(ArrayList<String> headImages, int count);

        void showCourses(ArrayList<CoursesBean> courses);

        void showCurrentPlan(PlanCurrentBean planCurrent);
    }
}
