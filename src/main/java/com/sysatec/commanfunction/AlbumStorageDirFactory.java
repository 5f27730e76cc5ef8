/*
 * Abstract contract that turns an album name into a directory File.
 */
package com.sysatec.commanfunction;

import java.io.File;

public abstract class AlbumStorageDirFactory 
{
    public abstract File getAlbumStorageDir(String albumName);
}
