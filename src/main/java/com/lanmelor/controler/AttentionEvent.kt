/*
 * Holds the id of a user that a follow action refers to, possibly null.
 */
package com.lanmelor.controler

class AttentionEvent {
    var attentionUserId: String? = null

    constructor(attentionUserId: String? = null) {
        this.attentionUserId = attentionUserId
    }
}
