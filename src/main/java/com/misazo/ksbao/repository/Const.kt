/*
 * Holds app-wide settings in a companion object: a mutable switch that RequestInterceptor checks
 * before logging, fixed intent extra keys, storage subfolder names that DownloadService appends to
 * a storage root, and service base URLs.
 */
package com.misazo.ksbao.repository

class Const {

    companion object {

        var IS_PRINT_REQUEST = true
        const val INTENT_TAG_TYPE= "type"
        const val INTENT_TAG_NAME= "name"
        const val INTENT_TAG_JSON= "json"
        const val INTENT_TAG_DATA= "data"
        const val INTENT_TAG_POSITION= "position"
        const val INTENT_TAG_URL= "url"
        const val INTENT_TAG_TAG= "tag"
        const val INTENT_TAG_TIME= "time"
        const val INTENT_TAG_USERNAME= "username"
        const val INTENT_TAG_ID= "id"
        const val INTENT_TAG_VN= "vn"

        var EXTERNAL_STORAGE = ""
        /**
         * Appended to a storage root with no separator added, so that root must already end with
         * one.
         */
        var VIDEO_STORAGE = "download"
        var VIDEO_PICTURE_STORAGE = "picture"

        var INITIAL_URL = ""
        var PLANT = ""

        fun initAgnt(){
            INITIAL_URL="https://home.demo.example/?ac=9012"
            PLANT="9012"

        }

        //播放视频接口地址
        var G_AjaxApi_video = "https://media.demo.example"
        var G_Mian_Shen = "https://portal.demo.example"

        var G_AjaxApi_activity = "https://events.demo.example"
    }
}
