package com.misazo.ksbao.entity

/** An EventBus message: tag = sender, time = what to do ("3" pause), id = the DbVideoBean's id. */
class EventOneBean {
    var tag: String = ""
    var time: String = ""
    var id: Long = 0
}
