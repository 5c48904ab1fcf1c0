package com.misazo.ksbao.entity

/**
 * A video of the offline store (ObjectBox entity). downloadState: 1 waiting, 2 downloading, 3 paused,
 * 4 failed, 5 done. videoPath: "functionName|level1|level2|" as KtStringUtil.getNameForPosition reads it.
 */
class DbVideoBean(
    var id: Long = 0,
    var vid: String = "",
    var title: String = "",
    var videoCode: String = "",
    var videoPath: String = "",
    var pictureUrl: String = "",
    var functionType: String = "",
    var functionName: String = "",
    var accessKeyId: String = "",
    var accessKeySecret: String = "",
    var securityToken: String = "",
    var region: String = "",
    var hlsUriToken: String = "",
    var downloadState: Int = 0,
    var downloadProgress: Int = 0
) {
    override fun toString(): String = "DbVideoBean(id=$id, vid=$vid, title=$title, videoPath=$videoPath, downloadState=$downloadState)"
}
