// Stands in for the Aztec rich-text editor's toolbar button plugin interface.
package org.wordpress.aztec.plugins

/** A toolbar button added by a plugin; a tap toggles its formatting. */
interface IToolbarButton {
    fun toggle()
}
