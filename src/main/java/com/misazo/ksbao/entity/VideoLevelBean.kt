/*
 * Response model of the video list: each VideoResultBean carries a video's ids, name, image, three
 * menu levels and the access key fields for downloading, while data and videoResult may be null.
 */
package com.misazo.ksbao.entity

/** The answer of NetService.getVideoLevel: the videos to download with their STS credentials. */
class VideoLevelBean(val status: Int = 0, val msg: String = "", val data: DataBean? = null) {

    class DataBean(val videoResult: List<VideoResultBean>? = null)

    class VideoResultBean(
        val video_id: String = "",
        val video_code: String = "",
        val videoName: String = "",
        val video_img: String = "",
        val video_menu_1: String = "",
        val video_menu_2: String = "",
        val video_menu_3: String = "",
        val access_key_id: String = "",
        val access_secret: String = "",
        val security_token: String = "",
        val region: String = "",
        val hls_uri_token: String = ""
    )
}
