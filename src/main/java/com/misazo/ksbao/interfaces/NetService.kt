/*
 * Retrofit calls that post form fields to a full address given per call, each returning an RxJava
 * stream of the parsed answer; @Url overrides the base URL.
 */
package com.misazo.ksbao.interfaces

import com.misazo.ksbao.entity.FunctionPointBean
import com.misazo.ksbao.entity.VideoLevelBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface NetService {

    //视频下载信息
    @FormUrlEncoded
    @POST
    fun getVideoLevel(@Url url: String, @FieldMap params: Map<String, String>): Observable<VideoLevelBean>

    //用户功能点
    @FormUrlEncoded
    @POST
    fun getFunctionPointInfo(@Url url: String, @FieldMap params: Map<String, String>): Observable<FunctionPointBean>
}
