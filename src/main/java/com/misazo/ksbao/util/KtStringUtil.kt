/*
 * Pure string helpers for the offline videos; none of them reads stored state.
 */
package com.misazo.ksbao.util

/**
 * For "A|B|C|", position 1 gives "B", and positions 3 (the piece after the last bar) and 4 both
 * give "". "h/v.mp4?t=1" gives "v.mp4".
 */
object KtStringUtil {

    //路径"一级|二级|…|"中第position级的名字
    fun getNameForPosition(path: String, position: Int): String = path.split("|").getOrElse(position) { "" }

    //地址中的文件名
    fun getNameForPath(url: String): String = url.substringAfterLast("/").substringBefore("?")

    //功能名对应的功能点(fpPermission中的名字); 未知的名字原样返回
    fun getfunctionPointName(name: String): String = when (name) {
        "视频课程" -> "VideoCourse"
        "考点速记" -> "ExamPointRemembe"
        "冲刺包" -> "SprintPackage"
        "押题密卷" -> "BetExam"
        "试卷视频" -> "PaperVideo"
        "高频考点视频" -> "HigncallVideo"
        "直播回放" -> "ZbPlayback"
        "双师课堂" -> "DoubleTeacher"
        else -> name
    }
}
