package cn.com.pritarel.myprinter;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.Arrays;

/**
 * Robolectric lists an asset folder of a zip without folder entries as the paths of all the files
 * below it ("001/a.png"); the phone lists the names one level down ("001"). Registered for every
 * run in robolectric.properties.
 */
@Implements(AssetManager.class)
public class ShadowAssetFolders extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        return names == null ? null : Arrays.stream(names).map(name -> name.split("/")[0]).distinct().toArray(String[]::new);
    }
}
