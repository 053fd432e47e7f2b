package com.talberio.repository.model

/** An editor account: what the account list shows and the token its requests carry. */
class User(var name: String?, var avatar: String?, var accessToken: String)
