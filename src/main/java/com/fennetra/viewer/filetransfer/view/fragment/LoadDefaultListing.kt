package com.fennetra.viewer.filetransfer.view.fragment

import android.os.Build
import android.os.Environment
import android.view.View
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @brief Load the app's default storage entry points and index into the adapter.
 *
 * Strategy:
 * - Always add internal storage; add the SD card on Android 10 and lower if one is found.
 * - Add each public folder (Music, Pictures, Movies, DCIM, Downloads) only if it contains files.
 * - Publish list to UI on the main dispatcher.
 */

suspend fun LocalFTFragment.loadDefaultListing() {
    val context = requireActivity()
    // Entries are collected here first, so fileList is replaced in one clear-and-add step after
    // every folder check has run. The order of the adds below is the order of entries in fileList.
    val pathList_ = ArrayList<FTData>()
    val path =
        Environment.getExternalStorageDirectory().absolutePath
    pathList_.add(
        FTData(
            "Internal Storage",
            path,
            true
        )
    )

    // The SD Card entry is added only on API 29 (Q) and lower, and only when a non-empty path
    // comes back.
    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
        if(AppUtils.getExternalSdCardPath(context).isNotEmpty()){
            pathList_.add(
                FTData(
                    "SD Card",
                    AppUtils.getExternalSdCardPath(context),
                    true
                )
            )
        }
    }

    val absolutePath =
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_MUSIC
        ).absolutePath
    // Each public folder is listed only when hasFiles reports content; empty folders are left out.
    if (AppUtils.hasFiles(absolutePath)) {
        val myMusic = "My Music"
        pathList_.add(
            FTData(
                myMusic,
                absolutePath,
                true
            )
        )
    }

    val pictures =
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
    val picturesPath = pictures.absolutePath
    if (AppUtils.hasFiles(picturesPath)) {
        val myPictures = "My Pictures"
        pathList_.add(
            FTData(
                myPictures,
                picturesPath,
                true
            )
        )
    }

    val movies =
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_MOVIES
        )
    val moviesPath = movies.absolutePath
    if (AppUtils.hasFiles(moviesPath)) {
        val myMovies = "My Videos"
        pathList_.add(
            FTData(
                myMovies,
                moviesPath,
                true
            )
        )
    }

    // This entry points at DCIM and is labelled My Photos.
    val downloads_ =
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
        )
    val downloadsPath_ = downloads_.absolutePath
    if (AppUtils.hasFiles(downloadsPath_)) {
        val myPhotos = "My Photos"
        pathList_.add(
            FTData(
                myPhotos,
                downloadsPath_,
                true
            )
        )
    }

    val downloads =
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )
    val downloadsPath = downloads.absolutePath
    if (AppUtils.hasFiles(downloadsPath)) {
        val myDownloads = "My Downloads"
        pathList_.add(
            FTData(
                myDownloads,
                downloadsPath,
                true
            )
        )
    }

    // fileList is replaced on the main thread, just before the refresh shows the new entries,
    // hides the progress indicator and rebuilds the options menu.
    withContext(Dispatchers.Main) {
        fileList.clear()
        fileList.addAll(pathList_)
        adapter?.refresh()
        binding.progress.visibility = View.GONE

        activity?.invalidateOptionsMenu()
    }
}
