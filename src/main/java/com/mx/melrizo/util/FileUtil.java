/*
 * Shares an image file through a chooser, turning the path into a content URI from the app's
 * FileProvider.
 */
package com.mx.melrizo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {

    /**
     * 通过应用的FileProvider分享图片文件
     */
    public static void shareHeader(Context context, String path) {
        // The authority is the package name plus .fileprovider and must match the provider
        // declared in the manifest; getUriForFile throws IllegalArgumentException for a path
        // outside its configured roots.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
