package com.torvofen.app.fragment.home.view;

import com.torvofen.app.bean.BarrageMessage;
import com.torvofen.app.bean.Carousel;
import com.torvofen.app.bean.Plan;
import com.torvofen.app.bean.RandomCourse;

import java.util.List;

/**
 * The recommend page of the home tab as its presenter sees it.
 */
public interface RecommendView {
    void showCourses(List<RandomCourse> courses);

    void showBarrage(BarrageMessage message);

    void showCarousel(List<Carousel> carousels);

    /** One indicator dot per carousel slide. */
    void showIndicators(int count);

    void scrollCarouselTo(int position);

    /** The ready-made plans offered to a user without a plan. */
    void showFastPlans(List<Plan> plans);

    void showLoading();

    void hideLoading();

    void showNoNet();

    void hideNoNet();

    /** The line on the study plan entry. */
    void showStatus(String status);

    void openCourse(RandomCourse course);

    void onCarouselClick(Carousel carousel);

    void hideFastPlan();

    void showFastPlan();
}
