/*
 * Bridges page JavaScript in a WebView to native code: the @JavascriptInterface methods are the
 * ones page script can call, and each working handler packs its arguments into a JsBaseBean with a
 * numeric tag. newJsFun serializes that bean with Gson and hands the text to toAndroidListener.
 * toAndroidListener parses it back and, on the main thread, gives it to a JsUtilAndroidListener
 * built around this object. The tag is the one value that tells one request from another.
 * getJsonData is the only call that synchronously returns data to script, reading cached user
 * info. Each routed message adds a subscription to a shared CompositeDisposable, so the owner
 * should call onCleared when the page goes away.
 */
package com.misazo.ksbao.js

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.Toast
import com.misazo.ksbao.entity.DbLiveBen
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.entity.UserInfoBean
import com.misazo.ksbao.listener.JsCallbackListener
import com.misazo.ksbao.util.ACache
import com.misazo.ksbao.util.ChatImageUploadUtil
import com.misazo.ksbao.util.ClipboardUtils
import com.misazo.ksbao.util.RecordUtil
import com.blankj.utilcode.util.StringUtils
import com.duobeiyun.util.log.LogUtils
import com.google.gson.GsonBuilder
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * context is the Activity used for toasts, starting intents, the clipboard and the cache, and this
 * object holds it for its whole lifetime.
 */
class JsUtil constructor(val context: Activity) : JsCallbackListener {

    var uploadMessage: ValueCallback<Uri>? = null
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Created lazily on first use. clear() in onCleared disposes the held subscriptions but leaves
     * the container usable, so messages routed afterwards are still tracked.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    private fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Sends tag 2 with a javascript: URL in name that calls checkVersion with vername inside
     * single quotes. Unlike the handlers below, it goes to KtAndroidUtil.toJsListener rather than
     * toAndroidListener, so it is neither parsed back nor scheduled onto the main thread here. Tag
     * 2 is also what opeanHtml sends, but through the other route.
     */
    fun checkVersion(vername: String) {
        val jsBaseBean = JsBaseBean(2)

        jsBaseBean.name = "javascript:checkVersion('$vername')"
        val json = GsonBuilder().create().toJson(jsBaseBean)
        KtAndroidUtil(context).toJsListener(json)
    }

    /**
     * Shared builder for outgoing messages. Empty string arguments are skipped, so those bean
     * fields keep whatever JsBaseBean gives them by default rather than being set to empty. For
     * example, newJsFun(12) yields a bean with tag 12, isShow true and no other field set by this
     * method. The JSON is parsed again in toAndroidListener, so native-built messages and
     * script-sent ones enter through the same method.
     */
    fun newJsFun(tag: Int, name: String = "", userName: String = "", guid: String = "", password: String = "", isShow: Boolean = true) {
        val jsBaseBean = JsBaseBean(tag)
        if (!TextUtils.isEmpty(name)) jsBaseBean.name = name
        if (!TextUtils.isEmpty(userName)) jsBaseBean.userName = userName
        if (!TextUtils.isEmpty(guid)) jsBaseBean.guid = guid
        if (!TextUtils.isEmpty(password)) jsBaseBean.password = password
        // isShow is always written, and only getVideoUrl passes a value, so every other message
        // carries true.
        jsBaseBean.isShow = isShow
        val json = GsonBuilder().create().toJson(jsBaseBean)
        toAndroidListener(json)
    }

    /**
     * Page script calls this on a WebView background thread, so the handler is moved onto the main
     * thread before it runs. Flowable.just captures json once, and the flatMap re-emits that same
     * captured string, so the handler sees exactly the text passed in. Parsing into JsBaseBean
     * happens inside the consumer on the main thread. A Gson failure or an exception from the
     * handler is passed to the error consumer, which logs its message.
     */
    @JavascriptInterface
    override fun toAndroidListener(json: String) {
        Timber.e("C4:  $json")
        val disposable = Flowable
                .just(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { Flowable.just(json) }
                .subscribe({
                    // hand the message on to the native side on the main thread
                    JsUtilAndroidListener<JsBaseBean>(this).accept(GsonBuilder().create().fromJson(it, JsBaseBean::class.java))
                }, {
                    Timber.e(it.message)
                })
        // Tracked so that onCleared can drop a delivery still waiting for the main thread.
        addDisposable(disposable)
    }

    /**
     * Synchronous: the returned String goes straight back to the calling script. Only tag 102 is
     * answered, and any other tag gets an empty string. With tag 102, a cached "userInfo" string
     * is returned unchanged. Otherwise script gets the JSON of a UserInfoBean with userName,
     * password, guid and plant set to empty strings.
     */
    @JavascriptInterface
    override fun getJsonData(json: String): String {
        val gson = GsonBuilder().create()

        val fromJson = gson.fromJson(json, JsBaseBean::class.java)
        when {
            fromJson.tag == 102 -> {//获取用户信息
                val asString: String? = ACache.get(context).getAsString("userInfo")
                if (asString == null) {
                    val userInfoBean = UserInfoBean()
                    userInfoBean.userName = ""
                    userInfoBean.password = ""
                    userInfoBean.guid = ""
                    userInfoBean.plant = ""
                    val gson1 = GsonBuilder().create()
                    return gson1.toJson(userInfoBean)
                } else {
                    // An empty cached string is not usable user info, so it gets the same
                    // empty-field object as a missing entry rather than being returned unchanged.
                    if (TextUtils.isEmpty(asString)) {
                        val userInfoBean = UserInfoBean()
                        userInfoBean.userName = ""
                        userInfoBean.password = ""
                        userInfoBean.guid = ""
                        userInfoBean.plant = ""
                        val gson1 = GsonBuilder().create()
                        return gson1.toJson(userInfoBean)
                    } else {
                        return asString
                    }
                }
            }
        }
        return ""
    }

    /**
     * 刷新本地头像
     */
    fun refreshAdapter(picList: List<LocalMedia>?) {
        // Only the first picked item is used, and only when the picker compressed it. A null list
        // or an uncompressed pick does nothing. The compressed file path is what gets passed to
        // saveHeadImage.
        if (picList != null) {
            val localMedia = picList[0]
            if (localMedia.isCompressed) {
                val compressPath = localMedia.compressPath
                val chatImageUploadUtil = ChatImageUploadUtil(context, "YOUR_UPLOAD_KEY")
                chatImageUploadUtil.saveHeadImage("YOUR_APP_ID", compressPath)
            }
        }
    }

    // JS 跳转到QQ页面
    fun joinQQGroup(key: String): Boolean {
        // key is appended to the end of the URI exactly as given. When no installed app handles
        // the URI, startActivity throws and the catch returns false. true only means the start
        // request was accepted.
        val intent = Intent()
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            // 未安装手Q或安装的版本不支持
            false
        }

    }

    /**
     * Sends tag 10. The room id and guid travel inside a DbLiveBen whose JSON text becomes the
     * name field. After newJsFun serializes the outer bean, the receiver sees that JSON as an
     * escaped string and must parse name a second time.
     */
    @JavascriptInterface
    override fun getUserID(id: String, guid: String) {
        val userInfoBean = DbLiveBen()
        userInfoBean.roomId = id
        userInfoBean.guid = guid

        val gson1 = GsonBuilder().create()
        newJsFun(10, gson1.toJson(userInfoBean))
    }

    @JavascriptInterface
    override fun getVideoInfo(str: String) {
        Toast.makeText(context, "getVideoInfo", Toast.LENGTH_SHORT).show()
        Timber.e("getVideoInfo")
    }

    /**
     * Tag 2 with str as name. An empty str leaves name unset, because newJsFun skips empty
     * strings.
     */
    @JavascriptInterface
    override fun opeanHtml(str: String) {
        newJsFun(2, str)
    }

    @JavascriptInterface
    override fun contactCustomService(str: String) {
        Toast.makeText(context, "contactCustomService", Toast.LENGTH_SHORT).show()
        Timber.e("contactCustomService")
    }

    /**
     * Tag 12 carries no payload, so only tag and isShow reach the receiver.
     */
    @JavascriptInterface
    override fun qiYuService() {
        Log.e("JBCJOVCWIWCV","--------")
        newJsFun(12)
    }

    @JavascriptInterface
    override fun isHasUserName() {
        Toast.makeText(context, "isHasUserName", Toast.LENGTH_SHORT).show()
        Timber.e("isHasUserName")
    }

    @JavascriptInterface
    override fun setVideoProgressInfo(str: String) {
        Toast.makeText(context, "setVideoProgressInfo", Toast.LENGTH_SHORT).show()
        Timber.e("setVideoProgressInfo")
    }

    @JavascriptInterface
    override fun hrefto(str: String) {
        Toast.makeText(context, "hrefto", Toast.LENGTH_SHORT).show()
        Timber.e("hrefto")
    }

    @JavascriptInterface
    override fun playVideo(json: String, title: String, hight: String, padding: String) {
        Toast.makeText(context, "playVideo", Toast.LENGTH_SHORT).show()
        Timber.e("playVideo")
    }

    /**
     * Tag 11, built the same way as getUserID: the four live-room values go into a DbLiveBen, and
     * its JSON text travels as name. It is logged before sending.
     */
    @JavascriptInterface
    override fun getDBPlayerInfo(roomid: String, nickName: String, uid: String, title: String) {
        val dbPlayerInfoData = DbLiveBen()
        dbPlayerInfoData.roomId = roomid
        dbPlayerInfoData.nickname = nickName
        dbPlayerInfoData.uid = uid
        dbPlayerInfoData.title = title
        val gson1 = GsonBuilder().create()
        val toJson = gson1.toJson(dbPlayerInfoData)
        Log.e("IJBUIVUICVCW", "toJson: $toJson")
        newJsFun(11, toJson)
    }

    @JavascriptInterface
    override fun getUserVIP(str: String) {
        Toast.makeText(context, "getUserVIP", Toast.LENGTH_SHORT).show()
        Timber.e("getUserVIP")
    }

    @JavascriptInterface
    override fun setVideoMaiDianInfo(str: String) {
        Toast.makeText(context, "setVideoMaiDianInfo", Toast.LENGTH_SHORT).show()
        Timber.e("setVideoMaiDianInfo")
    }

    @JavascriptInterface
    override fun isPlayVideo(str: String) {
        Toast.makeText(context, "isPlayVideo", Toast.LENGTH_SHORT).show()
        Timber.e("isPlayVideo")
    }

    @JavascriptInterface
    override fun share(str: String) {
        Toast.makeText(context, "share", Toast.LENGTH_SHORT).show()
        Timber.e("share")
    }

    @JavascriptInterface
    override fun share(str: String, status: String) {
        Toast.makeText(context, "share", Toast.LENGTH_SHORT).show()
        Timber.e("share")
    }

    @JavascriptInterface
    override fun QQ(qqNum: String, type: String) {
        Toast.makeText(context, "QQ", Toast.LENGTH_SHORT).show()
        Timber.e("QQ")
    }

    @JavascriptInterface
    override fun product(str: String) {
        Toast.makeText(context, "product", Toast.LENGTH_SHORT).show()
        Timber.e("product")
    }

    @JavascriptInterface
    override fun getuserAnswerCardData(appId: String, cptid: String, queryHistory: Int, queryTestInfo: Int, queryKnowledge: Int, guid: String) {
        Toast.makeText(context, "getuserAnswerCardData", Toast.LENGTH_SHORT).show()
        Timber.e("getuserAnswerCardData")
    }

    /**
     * Tag 9 with str as name, skipped if str is empty.
     */
    @JavascriptInterface
    override fun hide(str: String) {
        newJsFun(9, str)
    }

    /**
     * str is ignored, and only tag 21 is sent.
     */
    @JavascriptInterface
    override fun hideVideo(str: String) {
        newJsFun(21)
    }

    @JavascriptInterface
    override fun exitLogin() {
        Toast.makeText(context, "exitLogin", Toast.LENGTH_SHORT).show()
        Timber.e("exitLogin")
    }

    @JavascriptInterface
    override fun shareMDInfo(str: String) {
        Toast.makeText(context, "shareMDInfo", Toast.LENGTH_SHORT).show()
        Timber.e("shareMDInfo")
    }

    /**
     * Tag 13 with str as name.
     */
    @JavascriptInterface
    override fun update(str: String) {
        newJsFun(13, str)
    }

    @JavascriptInterface
    override fun getuserAnswerCardData1(appId: String, cptid: String, guid: String) {
        Toast.makeText(context, "getuserAnswerCardData1", Toast.LENGTH_SHORT).show()
        Timber.e("getuserAnswerCardData1")
    }

    @JavascriptInterface
    override fun sweetShareUtils(str: String) {
        Toast.makeText(context, "sweetShareUtils", Toast.LENGTH_SHORT).show()
        Timber.e("sweetShareUtils")
    }

    @JavascriptInterface
    override fun download(str: String) {
        Toast.makeText(context, "download", Toast.LENGTH_SHORT).show()
        Timber.e("download")
    }

    @JavascriptInterface
    override fun getIsFirst() {
        Toast.makeText(context, "getIsFirst", Toast.LENGTH_SHORT).show()
        Timber.e("getIsFirst")
    }

    @JavascriptInterface
    override fun getParamsAndshow(str: String) {
        Toast.makeText(context, "getParamsAndshow", Toast.LENGTH_SHORT).show()
        Timber.e("getParamsAndshow")
    }

    @JavascriptInterface
    override fun shareSource(str: String) {
        Toast.makeText(context, "shareSource", Toast.LENGTH_SHORT).show()
        Timber.e("shareSource")
    }

    @JavascriptInterface
    override fun insideYuYinBaiDuIcon(str: String) {
        Toast.makeText(context, "insideYuYinBaiDuIcon", Toast.LENGTH_SHORT).show()
        Timber.e("insideYuYinBaiDuIcon")
    }

    @JavascriptInterface
    override fun getuserAnswerCardData(appId: String, cptid: String, guid: String) {
        Toast.makeText(context, "getuserAnswerCardData", Toast.LENGTH_SHORT).show()
        Timber.e("getuserAnswerCardData")
    }

    /**
     * isvip maps to isShow: 0 gives false, and any other value, such as 1 or -1, gives true. str
     * becomes name unless it is empty.
     */
    @JavascriptInterface
    override fun getVideoUrl(str: String, isvip: Int) {
        newJsFun(20, str, isShow = isvip != 0)
    }

    @JavascriptInterface
    override fun getAppVerOperJSON(str: String) {
        Toast.makeText(context, "getAppVerOperJSON", Toast.LENGTH_SHORT).show()
        Timber.e("getAppVerOperJSON")
    }

    override fun back() {

        Toast.makeText(context, "back", Toast.LENGTH_SHORT).show()
        Timber.e("back")
    }

    @JavascriptInterface
    override fun isCheck(str: String) {
        Toast.makeText(context, "isCheck", Toast.LENGTH_SHORT).show()
        Timber.e("isCheck")
    }

    @JavascriptInterface
    override fun getParamsPlans(str: String) {
        Toast.makeText(context, "getParamsPlans", Toast.LENGTH_SHORT).show()
        Timber.e("getParamsPlans")
    }

    @JavascriptInterface
    override fun getPlatForm() {
        Toast.makeText(context, "getPlatForm", Toast.LENGTH_SHORT).show()
        Timber.e("getPlatForm")
    }

    @JavascriptInterface
    override fun chatImage(str: String) {
        Toast.makeText(context, "chatImage", Toast.LENGTH_SHORT).show()
        Timber.e("chatImage")
    }

    @JavascriptInterface
    override fun getWXParams(str: String) {
        Toast.makeText(context, "getWXParams", Toast.LENGTH_SHORT).show()
        Timber.e("getWXParams")
    }

    @JavascriptInterface
    override fun nightMod() {
        Toast.makeText(context, "nightMod", Toast.LENGTH_SHORT).show()
        Timber.e("nightMod")
    }

    @JavascriptInterface
    override fun editHeadOnAndroid(str: String, status: String) {
        Toast.makeText(context, "editHeadOnAndroid", Toast.LENGTH_SHORT).show()
        Timber.e("editHeadOnAndroid")
    }

    @JavascriptInterface
    override fun stopVideo() {
        Toast.makeText(context, "stopVideo", Toast.LENGTH_SHORT).show()
        Timber.e("stopVideo")
    }

    @JavascriptInterface
    override fun noNightMod() {
        Toast.makeText(context, "noNightMod", Toast.LENGTH_SHORT).show()
        Timber.e("noNightMod")
    }

    @JavascriptInterface
    override fun WXwithDraw(str: String) {
        Toast.makeText(context, "WXwithDraw", Toast.LENGTH_SHORT).show()
        Timber.e("WXwithDraw")

    }

    @JavascriptInterface
    override fun speechInPosition(str: String) {
        Toast.makeText(context, "speechInPosition", Toast.LENGTH_SHORT).show()
        Timber.e("speechInPosition")

    }

    @JavascriptInterface
    override fun jsUpdated(str: String) {
        Toast.makeText(context, "jsUpdated", Toast.LENGTH_SHORT).show()
        Timber.e("jsUpdated")
    }

    @JavascriptInterface
    override fun saveDatas(str: String) {
        Toast.makeText(context, "saveDatas", Toast.LENGTH_SHORT).show()
        Timber.e("saveDatas")
    }

    @JavascriptInterface
    override fun Porirait() {
        Toast.makeText(context, "Porirait", Toast.LENGTH_SHORT).show()
        Timber.e("Porirait")
    }

    @JavascriptInterface
    override fun openShareAction(str: String) {
        Toast.makeText(context, "openShareAction", Toast.LENGTH_SHORT).show()
        Timber.e("openShareAction")
    }

    /**
     * Only logs its five arguments on one line, and nothing is routed onward.
     */
    @JavascriptInterface
    override fun getVideoMaiDian(getUrl: String, app_id: String, cpt_id: String, video_id: String, userId: String) {
        Timber.e("getVideoMaiDian  $getUrl   $app_id   $cpt_id   $video_id   $userId")
    }

    /**
     * Tag 3 with str as name.
     */
    @JavascriptInterface
    override fun call(str: String) {
        newJsFun(3, str)
    }

    @JavascriptInterface
    override fun monitorBehavior(appid: String, cptid: String) {
        Toast.makeText(context, "monitorBehavior", Toast.LENGTH_SHORT).show()
        Timber.e("monitorBehavior")
    }

    @JavascriptInterface
    override fun sendVideoList(str: String) {
        Toast.makeText(context, "sendVideoList", Toast.LENGTH_SHORT).show()
        Timber.e("sendVideoList")
    }

    /**
     * StringUtils.isEmpty is true only for null or zero length, so whitespace-only text is still
     * copied. An empty string copies nothing and shows no toast.
     */
    @JavascriptInterface
    override fun clip(str: String) {
        if (!StringUtils.isEmpty(str)) {
            ClipboardUtils.copyText(str, context)
            Toast.makeText(context, "复制成功!", Toast.LENGTH_SHORT).show()
        }

    }

    @JavascriptInterface
    override fun getDialogShow(str: String) {
        Toast.makeText(context, "getDialogShow", Toast.LENGTH_SHORT).show()
        Timber.e("getDialogShow")
    }

    @JavascriptInterface
    override fun Landscape() {
        Toast.makeText(context, "Landscape", Toast.LENGTH_SHORT).show()
        Timber.e("Landscape")
    }

    @JavascriptInterface
    override fun information(str: String) {
        Toast.makeText(context, "information", Toast.LENGTH_SHORT).show()
        Timber.e("information")
    }

    @JavascriptInterface
    override fun getParams(str: String) {
        Toast.makeText(context, "getParams", Toast.LENGTH_SHORT).show()
        Timber.e("getParams")
    }

    @JavascriptInterface
    override fun moreVideoDownloadInfo(str: String) {
        Toast.makeText(context, "moreVideoDownloadInfo", Toast.LENGTH_SHORT).show()
        Timber.e("moreVideoDownloadInfo")
    }

    @JavascriptInterface
    override fun wxPay(str: String) {
        Toast.makeText(context, "wxPay", Toast.LENGTH_SHORT).show()
        Timber.e("wxPay")
    }

    @JavascriptInterface
    override fun speechExerciseNew(str: Int) {
        Toast.makeText(context, "speechExerciseNew", Toast.LENGTH_SHORT).show()
        Timber.e("speechExerciseNew")
    }

    @JavascriptInterface
    override fun jumpDownLoadManager(str: String) {
        Toast.makeText(context, "jumpDownLoadManager", Toast.LENGTH_SHORT).show()
        Timber.e("jumpDownLoadManager")
    }

    @JavascriptInterface
    override fun startLiveVideo(roomId: String, nickname: String, guid: String, title: String) {
        Toast.makeText(context, "startLiveVideo", Toast.LENGTH_SHORT).show()
        Timber.e("startLiveVideo")
    }

    /**
     * Tag 7 with str as name. The log prefix matches the tag, which helps pair log lines with the
     * messages routed.
     */
    @JavascriptInterface
    override fun getSingleParamsAndshow(str: String) {
        Timber.e("7:    $str")
        newJsFun(7, str)
    }

    /**
     * str is ignored, and only tag 22 is sent.
     */
    @JavascriptInterface
    override fun cleanCacheFolder(str: String) {
        newJsFun(22)
    }

    /**
     * Tag 6 with str as name, logged with the matching prefix first.
     */
    @JavascriptInterface
    override fun remindUserForRefresh(str: String) {
        Timber.e("6:    $str")
        newJsFun(6, str)
    }

    @JavascriptInterface
    override fun batchDownloadVideoInfo(str: String) {
        Toast.makeText(context, "batchDownloadVideoInfo", Toast.LENGTH_SHORT).show()
        Timber.e("batchDownloadVideoInfo")
    }

    @JavascriptInterface
    override fun sendVideoListNew(str: String) {
        Toast.makeText(context, "sendVideoListNew", Toast.LENGTH_SHORT).show()
        Timber.e("sendVideoListNew   $str")
    }

    /**
     * Tag 4 with str as name.
     */
    @JavascriptInterface
    override fun getParamsAudioshow(str: String) {
        newJsFun(4, str)
    }

    /**
     * Tag 8 with str as name.
     */
    @JavascriptInterface
    override fun deleteRecordedAudio(str: String) {
        newJsFun(8, str)
    }

    /**
     * After the toast and two log lines, tag 15 is sent with no payload.
     */
    @JavascriptInterface
    override fun openAlbumAndhzsH5() {
        Toast.makeText(context, "openAlbumAndhzsH5", Toast.LENGTH_SHORT).show()
        Timber.e("openAlbumAndhzsH5")
        LogUtils.e("打开相册")
        newJsFun(15)
    }

    @JavascriptInterface
    override fun getData() {
        Toast.makeText(context, "getData", Toast.LENGTH_SHORT).show()
        Timber.e("getData")

    }

    /**
     * Tag 14. str is wrapped as the key of a DbLiveBen, so, as with tag 10, the name field holds
     * nested JSON. Returning newJsFun's Unit result is the same as returning nothing.
     */
    @JavascriptInterface
    override fun showErweima(str: String) {
        val gson = GsonBuilder().create()
        val dbPlayerInfoData = DbLiveBen()
        dbPlayerInfoData.key = str
        return newJsFun(14, gson.toJson(dbPlayerInfoData))
    }

    @JavascriptInterface
    override fun speechExerciseStart(str: Int) {
        Toast.makeText(context, "speechExerciseStart", Toast.LENGTH_SHORT).show()
        Timber.e("speechExerciseStart")
    }

    @JavascriptInterface
    override fun speechExerciseStop(str: Int) {
        Toast.makeText(context, "speechExerciseStop", Toast.LENGTH_SHORT).show()
        Timber.e("speechExerciseStop")
    }

    /**
     * Tag 5 with no payload.
     */
    @JavascriptInterface
    override fun stopRecord() {
        newJsFun(5)
    }

    @JavascriptInterface
    override fun storageSetUserName(str: String) {
        Toast.makeText(context, "storageSetUserName", Toast.LENGTH_SHORT).show()
        Timber.e("storageSetUserName")
    }

    @JavascriptInterface
    override fun speechExerciseControl(str: String) {
        Toast.makeText(context, "speechExerciseControl", Toast.LENGTH_SHORT).show()
        Timber.e("speechExerciseControl")
    }

    @JavascriptInterface
    override fun cleanUserData() {
        Toast.makeText(context, "cleanUserData", Toast.LENGTH_SHORT).show()
        Timber.e("cleanUserData")
    }

    @JavascriptInterface
    override fun Phone(str: String) {
        Toast.makeText(context, "Phone", Toast.LENGTH_SHORT).show()
        Timber.e("Phone")
    }

    @JavascriptInterface
    override fun getJpushTag(str: String) {
        Toast.makeText(context, "getJpushTag", Toast.LENGTH_SHORT).show()
        Timber.e("getJpushTag")

    }

    @JavascriptInterface
    override fun getVideoInfo(id: String, url: String, name: String, ccVideoid: String) {
        Toast.makeText(context, "getVideoInfo", Toast.LENGTH_SHORT).show()
        Timber.e("getVideoInfo")

    }

    @JavascriptInterface
    override fun getSubjectData(appid: String, cptid: String) {
        Toast.makeText(context, "getSubjectData", Toast.LENGTH_SHORT).show()
        Timber.e("getSubjectData")

    }

    @JavascriptInterface
    override fun clickOnAndroid(str: String) {
        Toast.makeText(context, "clickOnAndroid", Toast.LENGTH_SHORT).show()
        Timber.e("clickOnAndroid")

    }

    @JavascriptInterface
    override fun showYuYinBaiDuIcon(json: String, state: String) {
        Toast.makeText(context, "showYuYinBaiDuIcon", Toast.LENGTH_SHORT).show()
        Timber.e("showYuYinBaiDuIcon")

    }

    /**
     * Call this when the hosting page is torn down. clear() disposes pending main-thread
     * deliveries from toAndroidListener, so a message still queued is dropped, and the container
     * remains usable afterwards. RecordUtil's onCleared runs in the same teardown.
     */
    fun onCleared() {
        compositeDisposable.clear()
        RecordUtil.onCleared()
    }
}
