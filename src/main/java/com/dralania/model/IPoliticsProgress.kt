package com.dralania.model

/** One step of a question's handling: what was done and when. */
interface IPoliticsProgress : IPoliticsDetail {
    val progressContent: String?
    val progressTime: String?
}
