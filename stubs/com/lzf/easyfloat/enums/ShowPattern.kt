// Stands in for EasyFloat's ShowPattern (EasyFloat is not served by Maven Central).
package com.lzf.easyfloat.enums

/** When an app float window shows: only while the app is in the foreground, or always. */
enum class ShowPattern { FOREGROUND, BACKGROUND, ALL_TIME }
