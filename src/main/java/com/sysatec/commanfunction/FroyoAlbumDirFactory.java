/*
 * Places the album as a child of the shared public Pictures directory; only the File path is
 * built, no folder is made.
 */
package com.sysatec.commanfunction;

import android.os.Environment;

import java.io.File;

public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory
{
    @Override   
    public File getAlbumStorageDir(String albumName) 
    {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),  albumName);
    }
}
