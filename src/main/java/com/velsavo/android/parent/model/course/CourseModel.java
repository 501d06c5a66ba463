/*
 * Groups what one timetable view needs: a CourseSchedule, the lesson times, the courses and the
 * week dates, with each list held as a mutable ArrayList. Because the class is Serializable, Java
 * serialization of the whole object succeeds only if every contained type is Serializable too, as
 * Course and LessonTime are.
 */
package com.velsavo.android.parent.model.course;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseModel implements Serializable {
    private CourseSchedule schedule;
    private ArrayList<LessonTime> times;
    private ArrayList<Course> courses;
    private ArrayList<WeekDate> weekDate;

    public CourseSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(CourseSchedule schedule) {
        this.schedule = schedule;
    }

    public ArrayList<LessonTime> getTimes() {
        return times;
    }

    public void setTimes(ArrayList<LessonTime> times) {
        this.times = times;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<Course> courses) {
        this.courses = courses;
    }

    public ArrayList<WeekDate> getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(ArrayList<WeekDate> weekDate) {
        this.weekDate = weekDate;
    }
}
