/*
 * Live room page: it reads the title, room id, nickname and uid from the db-prefixed intent
 * extras. It joins the room through LivePlayer on create and leaves it on destroy, so time in the
 * room matches the activity's life.
 */
package com.misazo.ksbao.bdylive.mvp.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.misazo.ksbao.R
import com.duobeiyun.player.LivePlayer

/**
 * 直播间: shows the room's title and joins the room
 */
class LiveRoomShow : Activity() {

    private lateinit var livePlayer: LivePlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_room_show)
        findViewById<TextView>(R.id.live_room_title).text = intent.getStringExtra("dbTitle")
        livePlayer = LivePlayer(this)
        livePlayer.joinRoom(
            intent.getStringExtra("dbRoomID"), intent.getStringExtra("dbNickName"), intent.getStringExtra("dbUid")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        livePlayer.leaveRoom()
    }
}
