package com.talberio.repository

/** The signed-in editor's profile: meta (name, introduction, avatar) and the header background picture. */
class UserInfo(val meta: Meta = Meta(), val bg_img: String = "") {
    class Meta(val userNickName: String = "", val description: String = "", val userImage: String = "")
}
