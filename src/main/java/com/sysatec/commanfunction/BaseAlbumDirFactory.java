/*
 * Builds an album path by joining the external storage root, "/dcim/" and the album name as text;
 * only the File path is built, nothing is created on disk.
 */
package com.sysatec.commanfunction;

import android.os.Environment;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory
{
    private static final String CAMERA_DIR = "/dcim/";
    
    @Override   
    public File getAlbumStorageDir(String albumName) 
    {
        return new File(Environment.getExternalStorageDirectory() + CAMERA_DIR + albumName);
    }
}
