package com.evdanix.video.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's video list as VideoListDao reads it: the course, its chapters and its lectures (empty
 * lists for a course it does not hold).
 */
public class Video {
    public Course course;
    public List<Chapters> chapters = new ArrayList<>();
    public List<Lecture> lectures = new ArrayList<>();

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public List<Chapters> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapters> chapters) {
        this.chapters = chapters;
    }

    public List<Lecture> getLectures() {
        return lectures;
    }

    public void setLectures(List<Lecture> lectures) {
        this.lectures = lectures;
    }
}
