/*
 * Immutable value pairing an id string with an attention flag.
 */
package com.fenralia.app.appfactory.fragment.jishibang

class AttentionStateChangeEvent(val id: String, val attention: Boolean) {

}
