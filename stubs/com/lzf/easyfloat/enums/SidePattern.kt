// Stands in for EasyFloat's SidePattern (EasyFloat is not served by Maven Central).
package com.lzf.easyfloat.enums

/** Which screen edge a float window snaps to after a drag. */
enum class SidePattern { DEFAULT, LEFT, RIGHT }
