/*
 * Declares the operations on the tbl_toolbox rows of app entries: an ordered listing, lookups by
 * package and activity name, position updates, and insert, update and delete of a whole AppEntry.
 */
package com.sollazo.toolbox.database.dao;

import com.sollazo.toolbox.database.entity.AppEntry;

import java.util.List;

public interface AppDao {
    List<AppEntry> getAllApps();

    // Emits the ordered list again whenever tbl_toolbox changes
    kotlinx.coroutines.flow.Flow<List<AppEntry>> observeAllApps();

    Integer findId(String packageName, String activityName);

    int updatePosition(int position, int id);

    int deleteByPackageAndActivity(String packageName, String activityName);

    int delete(AppEntry appEntry);

    int update(AppEntry appEntry);

    long insert(AppEntry appEntry);

    Integer getHideLaunchApp(String packageName, String activityName, int hideLaunchApp);
}
