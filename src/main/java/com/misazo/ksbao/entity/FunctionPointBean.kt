/*
 * Gson model of the function-point answer: a status, a message, and a data block. In that block,
 * @SerializedName maps each server key to a PointBean that carries only that point's IsVip flag.
 * Keys absent from the JSON leave their field null, so callers must null-check before reading
 * isIsVip; a point present without IsVip reads false.
 */
package com.misazo.ksbao.entity

import com.google.gson.annotations.SerializedName

/** The answer of NetService.getFunctionPointInfo: the user's function points, each with its VIP flag. */
class FunctionPointBean {
    /**
     * Stays 0 when the server sends no status, since Gson leaves absent primitives at their
     * defaults.
     */
    var status: Int = 0
    var msg: String = ""
    /**
     * Defaults to an empty DataBean, so a response with no data key still gives a non-null data
     * whose points are all null.
     */
    var data: DataBean = DataBean()

    class DataBean {
        // Only the SerializedName string ties a field to its JSON key: the Kotlin name can change
        // freely, the string cannot.
        @SerializedName("ExamPointRemembe") var examPointRemembe: PointBean? = null
        @SerializedName("VideoCourse") var videoCourse: PointBean? = null
        @SerializedName("BaseTest") var baseTest: PointBean? = null
        @SerializedName("Defend") var defend: PointBean? = null
        @SerializedName("BetExam") var betExam: PointBean? = null
        @SerializedName("SprintPackage") var sprintPackage: PointBean? = null
        @SerializedName("SpeakPoint") var speakPoint: PointBean? = null
        @SerializedName("SpeakError") var speakError: PointBean? = null
        // Lower-case keys like this one must match exactly, since Gson compares names
        // case-sensitively.
        @SerializedName("yhyczxlx") var yhyczxlx: PointBean? = null
        @SerializedName("PaperVideo") var paperVideo: PointBean? = null
        @SerializedName("SprintOldExam") var sprintOldExam: PointBean? = null
        @SerializedName("Special") var special: PointBean? = null
        @SerializedName("PrivateEdu") var privateEdu: PointBean? = null
        @SerializedName("zdaljjk") var zdaljjk: PointBean? = null
        @SerializedName("alzxlx") var alzxlx: PointBean? = null
        @SerializedName("msqtfdk") var msqtfdk: PointBean? = null
        @SerializedName("gpkdcck") var gpkdcck: PointBean? = null
        @SerializedName("YMLJPTest") var ymljpTest: PointBean? = null
        @SerializedName("YMLJPVideo") var ymljpVideo: PointBean? = null
        @SerializedName("Grabpoints") var grabpoints: PointBean? = null
        @SerializedName("examana") var examana: PointBean? = null
        @SerializedName("Pocketbook") var pocketbook: PointBean? = null
        @SerializedName("DoubleTeacher") var doubleTeacher: PointBean? = null
        @SerializedName("ClinicalCase") var clinicalCase: PointBean? = null
        @SerializedName("ExamOldAnalyze") var examOldAnalyze: PointBean? = null
        @SerializedName("SprintBefExam") var sprintBefExam: PointBean? = null
        @SerializedName("HigncallVideo") var higncallVideo: PointBean? = null
        @SerializedName("CaseExam") var caseExam: PointBean? = null
        @SerializedName("PointExam") var pointExam: PointBean? = null
        @SerializedName("ExamAnalyse") var examAnalyse: PointBean? = null
        @SerializedName("PrepareExam") var prepareExam: PointBean? = null
        @SerializedName("ShorthandTest") var shorthandTest: PointBean? = null
        @SerializedName("PracticalSkill") var practicalSkill: PointBean? = null
        @SerializedName("PerefineTest") var perefineTest: PointBean? = null
        @SerializedName("kdsj") var kdsj: PointBean? = null
        @SerializedName("ThTrain") var thTrain: PointBean? = null
        @SerializedName("ZbPlayback") var zbPlayback: PointBean? = null
        @SerializedName("yyzn") var yyzn: PointBean? = null
        @SerializedName("ReviewReply") var reviewReply: PointBean? = null
        @SerializedName("ReviewTest") var reviewTest: PointBean? = null
        @SerializedName("OnlineTraining") var onlineTraining: PointBean? = null
        @SerializedName("BookATraining") var bookATraining: PointBean? = null
        @SerializedName("TheoreGuid") var theoreGuid: PointBean? = null
    }

    class PointBean {
        /**
         * Kotlin callers read pointBean.isIsVip; Java sees the getter isIsVip() and the setter
         * setIsVip().
         */
        @SerializedName("IsVip") var isIsVip: Boolean = false
    }
}
