/*
 * Holds the fixed strings the app shares: storage keys for the user's profile and token, an event
 * code, the server and file host addresses, and the request path of each server call.
 */
package com.evlarel.sesamefield.config

object Constants {
    /**
     * UserInfoUtils stores each profile field and the token under these keys. Renaming one leaves
     * any value saved under the old key behind.
     */
    const val USER_INFO_ID = "id"
    const val USER_INFO_USER_NAME = "userName"
    const val USER_INFO_SEX = "sex"
    const val USER_INFO_PHONE_NUMBER = "phone_number"
    const val USER_INFO_BIRTHDAY = "birthday"
    const val USER_INFO_USER_EMAIL = "email"
    const val USER_INFO_AVATAR = "avatar"
    const val USER_INFO_USER_TYPE = "userType"
    const val USER_INFO_USER_NICK_NAME = "nickName"
    const val USER_INFO_GRADE_ID = "gradeId"
    const val USER_INFO_GRADE_NAME = "gradeName"
    const val USER_INFO_TOKEN = "token"

    //事件返回码
    const val EVENT_CODE_CHANGE_USER_INFO="0"
    //外网正式地址
    const val BASE_URL ="https://service.example/prod-api/"

    //七牛云地址
    const val QINIUYUN_URL="https://cdn.example/"

    //============================接口地址===============================//
    const val USER_LOGIN = "auth/loginForApp"//用户登录接口
    /**
     * Paths have no leading slash, so they read as relative to BASE_URL, which ends in one.
     */
    const val GET_USER_INFO = "system/app/info"//获取用户信息
    /**
     * Braced segments such as {userName} and {type} are placeholders that each request must fill
     * in.
     */
    const val GET_MESSAGE = "auth/getMessage/{userName}/{type}"//获取短信
    const val FORGET_PASSWORD = "auth/forgetPassword"//修改密码 忘记密码
    const val MESSAGE_LOGIN = "auth/loginForMessage"//短信登录
    const val FIRST_SET_PASSWORD = "auth/firstPassword"//短信登录后设置密码
    const val GET_SUBJECT_NAME = "course/subjects/getSubjectName"//按月获取书本
    const val LOGIN_OUT = "auth/signOut"//退出登录
    const val GET_BOOK_INTRODUCE = "course/subjects/getBookIntroduce/{id}"//获取书本信息
    const val GET_BOOK_REPORT = "course/bookUser/getBookReport/{bookId}"//获取读书报告
    const val GET_BOOK_COURSE = "course/courses/getCoreseByBookId/{id}"//获取课程表
    const val GET_STUDENT_ROOM = "course/liveRooms/studentJoinRoom/{id}"//获取房间号
    const val EDIT_USER_INFO="system/app/modifyUser"//修改用户信息
    const val GET_QINIUYUN_TOKEN = "system/qiniu/getToken"//获取七牛云token
    const val GET_MESSAGE_LIST = "system/app/queryMessageList"//获取提示信息
    const val NOTES_LIST = "learning/app/note/getNoteList"//获取笔记信息
    const val GET_NOTES_DETAILS = "learning/app/note/getNoteDetails"//获取笔记内容
    const val SUB_NOTES = "learning/app/note/subNote"//提交笔记
    const val GET_PRACTICE_DETAILS = "learning/app/practice/getPracticeDetails"//获取实践活动内容
    const val SUB_PRACTICE = "learning/app/practice/subPractice"//提交实践活动
    const val GET_USER_GRADES = "learning/circle/getUserGrade"//获取年级

    /**
     * {circleId} is filled per call, so one path serves every circle entry.
     */
    const val START_UP = "learning/circle/startUp/{circleId}"//点赞
    const val CIRCLE_SHARE = "learning/circle/circleShare"//学习圈




}
