/*
 * Turns messages from the web page into native actions. Each JsBaseBean reaches accept, and its
 * integer tag picks one branch, which reads fields of the bean and calls into the activity held as
 * jsUtil.context. For some tags the name field carries a JSON object. Tags 4 to 9 cast that
 * context to OralDefenseActivity without checking, while most later tags first check for
 * MainActivity or OralDefenseActivity and do nothing otherwise. Shared state touched here includes
 * JsUtil's upload callbacks and the UserInfoCache singleton, and unknown tags are only logged.
 */
package com.misazo.ksbao.js

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import com.misazo.ksbao.R
import com.misazo.ksbao.activity.HeadUpdateActivity
import com.misazo.ksbao.activity.MainActivity
import com.misazo.ksbao.activity.OralDefenseActivity
import com.misazo.ksbao.bdylive.mvp.activity.LiveRoomShow
import com.misazo.ksbao.entity.DbLiveBen
import com.misazo.ksbao.entity.JsBaseBean
import com.misazo.ksbao.entity.UserInfoBean
import com.misazo.ksbao.repository.Const
import com.misazo.ksbao.repository.UserInfoCache
import com.misazo.ksbao.util.APKVersionCodeUtils
import com.misazo.ksbao.util.MediaPlayUtil
import com.misazo.ksbao.util.RecordUtil
import com.misazo.ksbao.util.callPhone
import com.misazo.ksbao.util.openBrowser
import com.misazo.ksbao.util.showToast
import com.misazo.ksbao.widget.CustomAlertDialog
import com.blankj.utilcode.util.StringUtils
import com.google.gson.GsonBuilder
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * js接口监听
 */
class JsUtilAndroidListener<T>(val jsUtil: JsUtil) : Consumer<JsBaseBean> {

    /**
     * Implements the RxJava Consumer callback; it returns nothing, so all of its effect is the
     * side effect of the single branch picked by bean.tag.
     */
    override fun accept(bean: JsBaseBean) {
        when (bean.tag) {
            1 -> {
            }

            2 -> openBrowser(jsUtil.context, bean.name)
            3 -> callPhone(jsUtil.context, bean.name)

            // Tags 4 to 9 require the context to be an OralDefenseActivity, because the as cast
            // throws ClassCastException for any other activity. After a cast, Kotlin smart-casts
            // the stable context, so later lines in the same branch call activity members
            // directly.
            4 -> {
                //语音主动提问 开始录音
                (jsUtil.context as OralDefenseActivity).setUserInfo(bean.name, false)
                RecordUtil.startRecording(jsUtil.context)
            }

            5 -> RecordUtil.stopRecording(jsUtil.context as OralDefenseActivity)
            6 -> {
                (jsUtil.context as OralDefenseActivity).hideRecordingAnimation()
                jsUtil.context.clearUserInfo()
                showToast(
                    jsUtil.context,
                    "答辩若未结束刷新界面，将不保存当前的做题记录，需重新答题。"
                )
            }

            7 -> {
                //语音主动提问 发布话题
                (jsUtil.context as OralDefenseActivity).showQuestionList(bean.name)
            }
            8 -> {
                //答疑助手 开始答疑
                (jsUtil.context as OralDefenseActivity).clearRecyclerView()
            }

            // The list and the recording animation are hidden, playback through the MediaPlayUtil
            // singleton is stopped, and only then is isStart set to true on the activity.
            9 -> {
                //结束答疑
                (jsUtil.context as OralDefenseActivity).recyclerView.visibility =
                    View.GONE
                jsUtil.context.hideRecordingAnimation()
                MediaPlayUtil.getInstance().stop()
                jsUtil.context.isStart = true
            }


            // Parses bean.name as JSON into DbLiveBen and uses only roomId and guid, together with
            // the WebView whose id is webView, looked up in the context's layout.
            10 -> {
                //发起修改用户头像请求
                val headUpdateBean = GsonBuilder().create().fromJson(
                    bean.name,
                    DbLiveBen::class.java
                )
                val headUpdateActivity = HeadUpdateActivity(jsUtil.context)
                headUpdateActivity.setShowDialog(
                    headUpdateBean.roomId, headUpdateBean.guid, jsUtil.context
                        .findViewById<WebView>(
                                R.id.webView
                        )
                )
            }
            11 -> {
                val dbLiveBean = GsonBuilder().create().fromJson(
                    bean.name,
                    DbLiveBen::class.java
                )
                // StringUtils.isEmpty counts both null and "" as empty. For example, roomId ""
                // with a nickname set shows the toast and starts nothing. The uid and title fields
                // are not checked and are passed on as they are.
                if (StringUtils.isEmpty(dbLiveBean.roomId) || StringUtils.isEmpty(dbLiveBean.nickname)) {
                    Toast.makeText(jsUtil.context, "直播间有误请稍后在试", Toast.LENGTH_LONG)
                        .show()
                } else {
                    val mIntent = Intent(jsUtil.context, LiveRoomShow::class.java)
                    mIntent.putExtra("dbRoomID", dbLiveBean.roomId) //主播id guid
                    mIntent.putExtra("dbNickName", dbLiveBean.nickname) //主播昵称
                    mIntent.putExtra("dbUid", dbLiveBean.uid) //消息聊天id
                    mIntent.putExtra("dbTitle", dbLiveBean.title) //直播间title  房间标题
                    jsUtil.context.startActivity(mIntent)
                }
            }
            12 -> {
                //联系客服
                val source = ConsultSource(
                    "", "安卓APP", "考试宝典七鱼客服"
                )
                // If the service is not available, this tag does nothing and shows no message.
                if (Unicorn.isServiceAvailable()) {
                    Unicorn.openServiceActivity(
                        jsUtil.context,
                        "考试宝典客服",  // 会话窗口的标题
                        source // 会话发起来源
                    )
                }
            }
            13 -> {
                //检测app版本
                val name = APKVersionCodeUtils.getVerName(jsUtil.context)
                APKVersionCodeUtils.getVersionCode(jsUtil.context)
                // The version name read from the installed package is what jsUtil.checkVersion
                // receives.
                jsUtil.checkVersion(name)
            }

            14 -> {
                //copy上传Url 至QQ
                val key = GsonBuilder().create().fromJson(
                    bean.name,
                    DbLiveBen::class.java
                ).key
                // Only the key from the JSON is used. Nothing further happens until the user taps
                // a button, and the positive listener receives this listener along with that key.
                CustomAlertDialog(jsUtil.context).builder()
                    .setMsg("即将离开考试宝典，前往QQ")
                    .setPositiveButton("确定", PositiveClickListener(this, key))
                    .setNegativeButton("取消", NegativeClickListener).show()
            }

            23, 24 -> {
            }

            /**
             * 关闭H5相机
             */
            15 -> {
                // uploadMessage is checked first, so at most one of the two pending callbacks gets
                // null for each message. The callback that is answered is then cleared, so it is
                // not answered a second time.
                if (jsUtil.uploadMessage != null) {
                    jsUtil.uploadMessage!!.onReceiveValue(null)
                    jsUtil.uploadMessage = null
                } else if (jsUtil.uploadMessageAboveL != null) {
                    jsUtil.uploadMessageAboveL!!.onReceiveValue(null)
                    jsUtil.uploadMessageAboveL = null
                }
                // MainActivity keeps its own copies of both callbacks, and both are reset to null
                // whichever one was set in jsUtil.
                if (jsUtil.context is MainActivity) {
                    jsUtil.context.updateUploadMessage(null)
                    jsUtil.context.updateUploadMessageAboveL(null)
                }
            }
            // Unlike tags 4 to 9, this tag and the ones that follow check the context type first.
            // A message sent to the wrong activity is silently ignored rather than throwing.
            29 -> if (jsUtil.context is MainActivity) {
                //下载视频
                jsUtil.context.getDownloadInfo(bean)
            }

            31 -> if (jsUtil.context is MainActivity) {
                //批量下载
                jsUtil.context.batchDownloadData(bean)
            }

            20 -> if (jsUtil.context is OralDefenseActivity) {
                //播放本地视频
                jsUtil.context.playVideo(bean.name, bean.isShow)
            }

            21 -> if (jsUtil.context is OralDefenseActivity) {
                //隐藏播放本地视频
                jsUtil.context.hideVideoPlay()
            }

            27 -> if (jsUtil.context is MainActivity) {
                jsUtil.context.hideVideoPlay(bean.isShow)
            }

            30 -> {
                if (jsUtil.context is MainActivity) {
                    // The app id and guid from the bean are written to the cache singleton before
                    // the download list is opened, and only when the context is MainActivity.
                    UserInfoCache.getInstance().appID = bean.app_id
                    UserInfoCache.getInstance().guid = bean.guid
                    //查看下载列表
                    jsUtil.context.goToVideoManagementActivity()
                }
            }
            100 -> {
                //APP获取登录信息
                val userInfoBean = UserInfoBean()
                // Each of the three fields becomes "" when it is null or empty, so initUserInfo
                // never receives null for them. For example, userName null gives "".
                if (bean.userName.isNullOrEmpty()) {
                    userInfoBean.userName = ""
                } else {
                    userInfoBean.userName = bean.userName
                }
                if (bean.password.isNullOrEmpty()) {
                    userInfoBean.password = ""
                } else {
                    userInfoBean.password = bean.password
                }
                if (bean.guid.isNullOrEmpty()) {
                    userInfoBean.guid = ""
                } else {
                    userInfoBean.guid = bean.guid
                }
                // plant is always Const.PLANT, whatever the page sent. The bean is built even when
                // the context is not MainActivity, and in that case it is then dropped.
                userInfoBean.plant = Const.PLANT
                if (jsUtil.context is MainActivity) {
                    jsUtil.context.initUserInfo(userInfoBean)
                }
            }
            28 -> {
                //播放自定义视频控制
                if (jsUtil.context is MainActivity) {
                    // 1暂停,0播放
                    if (bean.pause == 1) {
                        // Only the value 1 pauses playback. Any other value, such as 0 or 2, calls
                        // start. The hidden field works the same way, with 1 meaning GONE and
                        // anything else meaning VISIBLE.
                        jsUtil.context.videoPlay.pause()
                    } else {
                        jsUtil.context.videoPlay.start()
                    }
                    //1隐藏,0显示
                    if (bean.hidden == 1) {
                        jsUtil.context.videoPlay.visibility = View.GONE
                    } else {
                        jsUtil.context.videoPlay.visibility = View.VISIBLE
                    }
                }
            }
            22 -> {
                if (jsUtil.context is MainActivity) {
                    jsUtil.context.clearDialog()
                }
            }
            26 -> {
                if (jsUtil.context is MainActivity) {
                    //播放视频
                    jsUtil.context.playVideo(bean)
                }
            }
            25 -> {
                if (jsUtil.context is OralDefenseActivity) {
                    // Closes the OralDefenseActivity. Under any other context, this tag has no
                    // effect.
                    jsUtil.context.finish()
                }
            }


            else -> Timber.e("未实现的方法:   " + bean.tag)
        }
    }

}
