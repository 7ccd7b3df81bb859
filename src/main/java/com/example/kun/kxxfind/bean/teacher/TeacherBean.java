/*
 * Response wrapper holding a result code and one VideoInfoTeacher.
 */
package com.example.kun.kxxfind.bean.teacher;

public class TeacherBean {
    public int resultCode;
    public VideoInfoTeacher result;

    public VideoInfoTeacher getResult() {
        return result;
    }
}
