package com.fenralia.app.controller.live

/** A program on the live time line: its title and start time, with the parsed forms cached. */
interface IProgram {
    val programTitle: String?
    val startPlayTime: String?
    var startStamp: Long
    var startFormat: String?
}
