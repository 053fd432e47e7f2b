package com.fenralia.app.xnav.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A channel of a second-level navigation as the user arranged it: show 1 in "my channels", 0 among the others. */
@Entity(tableName = "second_nav")
class NavChannel(
    @PrimaryKey var id: String,
    var name: String,
    var tag_name: String,
    var snavigate_type: Int,
    var show: Int
)
