package com.evlarel.sesamefield.service

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.BookCourseDate
import com.evlarel.sesamefield.bean.BookDetailsBean
import com.evlarel.sesamefield.bean.BookListBean
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.bean.GradeBean
import com.evlarel.sesamefield.bean.LearnCircleListBean
import com.evlarel.sesamefield.bean.LiveBean
import com.evlarel.sesamefield.bean.MessageListBean
import com.evlarel.sesamefield.bean.NotesBookListBean
import com.evlarel.sesamefield.bean.NotesBookListBeanItem
import com.evlarel.sesamefield.bean.NotesDateBean
import com.evlarel.sesamefield.bean.PracticeDetails
import com.evlarel.sesamefield.bean.RequestCircleShareBean
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.bean.RequestPracticeBean
import com.evlarel.sesamefield.bean.SubjectListBean
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.bean.UserInfoBeans
import com.evlarel.sesamefield.bean.UserLoginBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 网络请求接口
 */
interface ApiService {


    /**
     * app用户登录
     */
    @POST("auth/loginForApp")
    fun userLogin(@Body json: RequestLoginBean): Observable<BaseResponse<UserLoginBean>>

    /**
     *忘记密码
     */
    @POST("auth/forgetPassword")
    fun forgetPassWord(@Body json: RequestLoginBean): Observable<BaseResponse<EmptyBean>>

    /**
     *首次修改密码
     */
    @POST("auth/firstPassword")
    fun firstSetPassWord(@Body json: RequestLoginBean): Observable<BaseResponse<EmptyBean>>

    /**
     *获取验证码
     */
    @GET("auth/getMessage/{userName}/{type}")
    fun getSmsMessage(@Path("userName") userName: String, @Path("type") type: String): Observable<BaseResponse<EmptyBean>>

    /**
     * 短信登录
     */
    @POST("auth/loginForMessage")
    fun smsMessageLogin(@Body json: RequestLoginBean): Observable<BaseResponse<UserLoginBean>>

    /**
     * 退出登录
     */
    @GET("auth/signOut")
    fun loginOut(): Observable<BaseResponse<EmptyBean>>


    /**
     * 获取用户信息
     */
    @GET("system/app/info")
    fun getUserInfo(): Observable<BaseResponse<UserInfoBean>>

    /**
     * 修改用户信息
     */
    @POST("system/app/modifyUser")
    fun editUserInfo(@Body json: UserInfoBeans): Observable<BaseResponse<Int>>

    /**
     * 获取消息列表
     */
    @GET("system/app/queryMessageList")
    fun getMessageList(@Query("pageNum") pageNum: String, @Query("pageSize") pageSize: String, @Query("time") time: String): Observable<BaseResponse<MessageListBean>>

    /**
     * 获取课本列表
     */
    @POST("course/subjects/getSubjectName")
    fun getSubjectName(@Body json: SubjectListBean): Observable<BaseResponse<BookListBean>>

    /**
     * 获取课本介绍
     */
    @GET("course/subjects/getBookIntroduce/{id}")
    fun getBookIntroduce(@Path("id") id: String): Observable<BaseResponse<BookDetailsBean>>


    /**
     * 根据课本id查询班级课程信息
     */
    @GET("course/courses/getCoreseByBookId/{id}")
    fun getBookCourse(@Path("id") id: String): Observable<BaseResponse<BookCourseDate>>

    /**
     * 获取课程练习信息
     */
    @GET("learning/app/practice/getPracticeDetails")
    fun getPracticeDetails(@Query("courseId") courseId: String): Observable<BaseResponse<PracticeDetails>>

    /**
     * 提交课程练习
     */
    @POST("learning/app/practice/subPractice")
    fun subPractice(@Body json: RequestPracticeBean): Observable<BaseResponse<String>>

    /**
     * 获取课程笔记
     */
    @GET("learning/app/note/getNoteList")
    fun getNotesList(@Query("bookId") bookId: String): Observable<BaseResponse<NotesBookListBean>>


    /**
     * 获取笔记信息
     */
    @GET("learning/app/note/getNoteDetails")
    fun getNoteDetails(@Query("courseId") bookId: String): Observable<BaseResponse<NotesBookListBeanItem>>


    /**
     * 提交笔记
     */
    @POST("learning/app/note/subNote")
    fun subNotes(@Body json: NotesDateBean): Observable<BaseResponse<String>>

    /**
     * 获取课本报告
     */
    @GET("course/bookUser/getBookReport/{bookId}")
    fun getBookReport(@Path("bookId") id: String): Observable<BaseResponse<String>>

    /**
     * 获取七牛云token
     */
    @GET("system/qiniu/getToken")
    fun getQNToken(): Observable<BaseResponse<String>>

    /**
     * 学生加入直播间
     */
    @GET("course/liveRooms/studentJoinRoom/{id}")
    fun getStudentRoom(@Path("id") id: String): Observable<BaseResponse<LiveBean>>

    /**
     * 获取用户年级
     */
    @GET("learning/circle/getUserGrade")
    fun getUserGrades(): Observable<BaseResponse<GradeBean>>

    /**
     * 通过圈子年级查询圈子信息
     */
    @POST("learning/circle/circleShare")
    fun getCircleShare(@Body json: RequestCircleShareBean): Observable<BaseResponse<LearnCircleListBean>>

    /**
     * 加入学习圈
     */
    @GET("learning/circle/startUp/{circleId}")
    fun startUp(@Path("circleId") circleId: String): Observable<BaseResponse<String>>


}
