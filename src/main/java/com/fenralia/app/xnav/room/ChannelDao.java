/*
 * Declares reading, clearing and writing of the channel rows in the second_nav table;
 * ChannelDao_Impl runs these as SQL.
 */
package com.fenralia.app.xnav.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** The stored channels of a navigation, in their order. */
@Dao
public interface ChannelDao {
    @Query("SELECT * FROM second_nav")
    List<NavChannel> getChannelList();

    @Query("DELETE FROM second_nav")
    void deleteAllChannel();

    /**
     * REPLACE means a channel whose id is already stored overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannel(NavChannel... channels);
}
