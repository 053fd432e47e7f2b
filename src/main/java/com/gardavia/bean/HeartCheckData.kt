package com.gardavia.bean

/** The answer to the live-room heartbeat; the caller reads nothing from it. */
class HeartCheckData
